/*
 * Supplies the two upper pager pages, UpperOne and UpperTwo, making a new fragment for each
 * request.
 */
package com.dorredor.lapptech.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TabsFragmentPagerAdapter extends SmartFragmentStatePagerAdapter {

    public TabsFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {

        // An index of 2 or more gives null.
        return index == 0 ? new UpperOne() : index == 1 ? new UpperTwo() : null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
