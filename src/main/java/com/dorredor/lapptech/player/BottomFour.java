package com.dorredor.lapptech.player;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fourth lower page: the three colour themes. A tap on one sets Logic.color (0 green, 1 blue,
 * 2 gold) and asks the host to restart, so that every screen is built in the new theme.
 */
public class BottomFour extends Fragment {
    private static final int[] CHOICES = {R.id.theme_green, R.id.theme_blue, R.id.theme_gold};
    SendInfo4 listener;
    PleaseRestart restart;

    interface SendInfo4 {
        void onChange(int manualIcon, int equalizerIcon, int presetIcon, int favouriteIcon);
    }

    interface PleaseRestart {
        void myRestart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (SendInfo4) context;
        restart = (PleaseRestart) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_four, container, false);
        // The theme in use shows as chosen; any colour but 0 and 1 is gold.
        int inUse = Logic.color == 0 || Logic.color == 1 ? Logic.color : 2;
        for (int i = 0; i < CHOICES.length; i++) {
            final int color = i;
            View choice = view.findViewById(CHOICES[i]);
            choice.setSelected(color == inUse);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logic.color = color;
                    restart.myRestart();
                }
            });
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MusicService.lowFrag = MusicService.LowerFragment.fourth;
            if (MusicService.bochanger != 1) {
                MusicService.bochanger = 1;
            }
            // The hint can come before onAttach, while listener is still null.
            if (listener != null) {
                if (Logic.color == 0)
                    listener.onChange(R.drawable.manualoff, R.drawable.equaoff, R.drawable.presetsoff, R.drawable.favon);
                else if (Logic.color == 1)
                    listener.onChange(R.drawable.pink_manualoff, R.drawable.pink_equaoff, R.drawable.pink_presetsoff, R.drawable.pink_favon);
                else
                    listener.onChange(R.drawable.white_manualoff, R.drawable.white_equaoff, R.drawable.white_presetsoff, R.drawable.white_favon);
            }
        }
    }
}
