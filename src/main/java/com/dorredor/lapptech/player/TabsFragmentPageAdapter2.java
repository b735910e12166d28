/*
 * Supplies the four bottom pager pages, BottomOne to BottomFour, making a new fragment each time
 * one is asked for.
 */
package com.dorredor.lapptech.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsFragmentPageAdapter2 extends FragmentPagerAdapter {


    public TabsFragmentPageAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // An index outside 0 to 3 gives null; getCount keeps the pager within that range.
        return index == 0 ? new BottomOne() : index == 1 ? new BottomTwo() : index == 2 ? new BottomThree(): index == 3 ? new BottomFour() : null;
    }

    @Override
    public int getCount() {
        return 4;
    }

}
