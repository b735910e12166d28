/*
 * Shows the bass page of the player: two mirrored circular seek bars set one equalizer band,
 * rotate a knob image and display a scaled value, and a waveform visualizer draws the audio of the
 * player's session. Everything it changes lives in static fields shared through MusicService and
 * Logic, so other screens see the same bass level, band level and colour scheme. The host activity
 * must implement ChangeValueOfUIFromUpperTwo, because onAttach casts it. onCreateView builds the
 * Visualizer that the receiver, onResume, setUserVisibleHint and onDestroy then use, so it has to
 * run before them.
 */
package com.dorredor.lapptech.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UpperTwo extends Fragment {

    public VisualizerView mvisualizerView;
    /**
     * Height in density-independent pixels, multiplied by the screen density at use; a density of
     * 2.0 gives 100 px.
     */
    private static final float VISUALIZER_HEIGHT_DIP = 50f;
    /**
     * Set by checkHeadSet when a wired headset, Bluetooth A2DP or the speakerphone is on.
     */
    boolean headsetPlugged = false;
    public Visualizer mvisualizer = null;
    LinearLayout visualLayout;


    ImageView bass;
    ImageView powerbass;
    private Typeface myTypeface;
    CircularSeekBar bassSeek1, bassSeek2;
    private TextView basstext, basstext2;
    private RelativeLayout frameLayout2;

    /**
     * 0 until the first onResume or onPause, 2 after onResume, 1 after onPause; setUserVisibleHint
     * reads it to know the visualizer exists.
     */
    int fragmentState = 0;
    String PUB = "user1@examplehost";

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The host must implement the callback interface, otherwise this cast throws
        // ClassCastException on attach.
        listener = (ChangeValueOfUIFromUpperTwo) activity;
    }


    ChangeValueOfUIFromUpperTwo listener;

    /**
     * Lets the fragment hand the host a drawable resource ID when this page becomes visible.
     */
    interface ChangeValueOfUIFromUpperTwo {
        void onChangeOfUI(int resID);
    }


    /**
     * Registered on the application context in onCreateView and unregistered in onDestroy; on the
     * change action it turns visualizer capture back on.
     */
    BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Constants.INTENT_FILTER_Change)) {

                visualStartOrNot();

                mvisualizer.setEnabled(true);

            }


        }
    };

    // Scales the seek bar progress to the value shown on the bass display
    private String progress_prog(Integer value){
        // Integer division: 750 gives 50, 1500 gives 100, and anything below 15 gives 0.
        return Integer.toString(value*100/1500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        // Logic.color picks the theme: 0 default, 1 pink, anything else white; the drawable swaps
        // below follow the same three-way split.
        if (Logic.color == 0) {
            view = inflater.inflate(R.layout.upper_two, container, false);
        } else if (Logic.color == 1) {
            view = inflater.inflate(R.layout.pink_upper_two, container, false);
        }else
        {
            view = inflater.inflate(R.layout.white_upper_two, container, false);
        }

        bass = (ImageView) view.findViewById(R.id.image_basson);
        powerbass = (ImageView) view.findViewById(R.id.booster);
        bassSeek1 = (CircularSeekBar) view.findViewById(R.id.basson);
        bassSeek2 = (CircularSeekBar) view.findViewById(R.id.basson1);

        // The maximum is half the equalizer's level range; for a range of -1500 to 1500 it is
        // 1500, so the bar spans from the minimum level up to the midpoint.
        bassSeek1.setMax((MusicService.eq.getBandLevelRange()[1] - MusicService.eq.getBandLevelRange()[0]) / 2);
        bassSeek2.setMax((MusicService.eq.getBandLevelRange()[1] - MusicService.eq.getBandLevelRange()[0]) / 2);
        // Both bars start from the shared MusicService.bass so they agree when the view is
        // rebuilt.
        bassSeek1.setProgress(MusicService.bass);
        bassSeek2.setProgress(MusicService.bass);
        frameLayout2 = (RelativeLayout) view.findViewById(R.id.frameLayout2);

        basstext = (TextView)view.findViewById(R.id.bass_text);
        basstext2 = (TextView)view.findViewById(R.id.bass_text2);


                myTypeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "digital.ttf");
                basstext.setTypeface(myTypeface);
                basstext2.setTypeface(myTypeface);

// Turns the knob to match the stored bass value before any touch.
bassAnimation();
        visualLayout = (LinearLayout) view.findViewById(R.id.visual1);
        // A tap rebuilds the visualizer only when the current instance is not capturing.
        visualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visualStartOrNot();

                if (!mvisualizer.getEnabled()) {

                    enableVisualizer();


                    mvisualizer.setEnabled(true);

                }
            }
        });

        visualStartOrNot();
        // Must follow the lookup of visualLayout, which enableVisualizer fills with the new view.
        enableVisualizer();


        bassSeek1.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {

                // The fromUser guard matters: setProgress on the partner bar calls that bar's
                // listener with fromUser false, so the mirrored update does not bounce back here.
                if (fromUser) {


                    MusicService.bass = progress;
                    bassAnimation();

                    // Level is the range minimum plus progress; with a minimum of -1500 and
                    // progress 1500 the band is set to 0.
                    MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[8]),
                            (short) (MusicService.eq.getBandLevelRange()[0] + progress));

                    bassSeek2.setProgress(progress);

                    // Stores the level read back from the equalizer, not the requested one, in
                    // Logic.progres[8].
                    Logic.progres[8] = MusicService.eq.getBandLevel(MusicService.eq.getBand(Logic.Fc[8]));
                    basstext.setText(progress_prog(progress));
                    basstext2.setText(progress_prog(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

                // Releasing the knob restores the "off" drawables for the current theme, then
                // warns if no headset is detected and sets Logic.bandRefresh.
                if (Logic.color == 0) {

                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.knobwtshadow);
                } else if (Logic.color == 1) {

                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.pink_knobwtshadow);
                }else
                {
                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.white_knobwtshadow);
                }

                checkHeadSet();
                Logic.bandRefresh = 5;
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {


                // Touch start switches the knob and its frame to the "on" drawables.
                if (Logic.color == 0) {

                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.knobon);
                } else if (Logic.color == 1) {
                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.pink_knobon);
                }else
                {
                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.white_knobon);
                }
            }
        });

        // Same handling as bassSeek1, with changes copied onto bassSeek1 instead.
        bassSeek2.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {


                    MusicService.bass = progress;
                    bassAnimation();

                    MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[8]),
                            (short) (MusicService.eq.getBandLevelRange()[0] + progress));

                    bassSeek1.setProgress(progress);

                    Logic.progres[8] = MusicService.eq.getBandLevel(MusicService.eq.getBand(Logic.Fc[8]));

                    basstext.setText(progress_prog(progress));
                    basstext2.setText(progress_prog(progress));
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

                if (Logic.color == 0) {

                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.knobwtshadow);

                } else if (Logic.color == 1) {

                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.pink_knobwtshadow);
                }else
                {
                    bass.setBackgroundResource(R.drawable.bassoff);
                    frameLayout2.setBackgroundResource(R.drawable.white_knobwtshadow);
                }

                Logic.bandRefresh = 5;
                checkHeadSet();


            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {


                if (Logic.color == 0) {

                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.knobon);
                } else if (Logic.color == 1) {
                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.pink_knobon);
                }else
                {
                    bass.setBackgroundResource(R.drawable.basson);
                    frameLayout2.setBackgroundResource(R.drawable.white_knobon);
                }
            }
        });

        // Applies powerBass, then sends a broadcast with action "Hello" through the application
        // context.
        powerbass.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             powerBass();
                                             getActivity().getApplicationContext().sendBroadcast(new Intent("Hello"));

                                         }
                                     }
        );
        // Registered on the application context, so the receiver stays active until onDestroy
        // unregisters it.
        getActivity().getApplicationContext().registerReceiver(changeReceiver, new IntentFilter(Constants.INTENT_FILTER_Change));

        return view;
    }

    /**
     * Replaces the visualizer view and attaches a new Visualizer to MusicService.mPlayer's audio
     * session, capturing waveform only at the largest capture size and half the maximum rate.
     */
    private void enableVisualizer() {
        mvisualizerView = new VisualizerView(getActivity().getApplicationContext());
        mvisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (VISUALIZER_HEIGHT_DIP * getActivity().getResources()
                        .getDisplayMetrics().density)));
        // Clearing first keeps exactly one visualizer view in the layout however often this runs.
        visualLayout.removeAllViews();
        visualLayout.addView(mvisualizerView);
        if (mvisualizer != null) {
            // The previous Visualizer is released before a new one is attached to the same
            // session.
            mvisualizer.release();

        }

        mvisualizer = new Visualizer(MusicService.mPlayer.getAudioSessionId());
        // Capture size can only be changed while the Visualizer is disabled.
        mvisualizer.setEnabled(false);
        mvisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mvisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        // Draws through the mvisualizerView field, so reassigning that field (as
                        // visualize does) redirects the drawing to the new view.
                        if ( bytes != null && mvisualizer != null ) {

                            mvisualizerView.updateVisualizer(bytes);
                        }

                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                 int samplingRate) {
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, false);

        mvisualizer.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        visualStartOrNot();

        // Resuming turns capture back on and marks the fragment as resumed.
        mvisualizer.setEnabled(true);

        fragmentState = 2;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Marks the fragment as paused; capture is not disabled here.
        fragmentState = 1;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getApplicationContext().unregisterReceiver(changeReceiver);
        // The Visualizer holds the player's audio session until it is released.
        mvisualizer.release();
    }


    /**
     * Swaps in a fresh VisualizerView without creating a new Visualizer; the existing capture
     * listener draws into it because it reads the field.
     */
    public void visualize(View view) {

        mvisualizerView = new VisualizerView(getActivity().getApplicationContext());
        mvisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (VISUALIZER_HEIGHT_DIP * getActivity().getResources()
                .getDisplayMetrics().density)));

        visualLayout.removeAllViews();
        visualLayout.addView(mvisualizerView);

        visualStartOrNot();

    }

    public void visualStartOrNot() {
    }


    /**
     * Maximises the music stream volume, applies equalizer preset 3, then overrides the bass band
     * with the seek bar maximum and shows "MAX" on both displays.
     */
    public void powerBass() {
        Logic.bassPower = 5;
        MusicService.volume = MusicService.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flags of 0 ask AudioManager for no volume UI or sound.
        MusicService.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                MusicService.volume, 0);
        MusicService.eq.usePreset((short) 3);
        if (Logic.color == 0) {
            powerbass.setBackgroundResource(R.drawable.power_sel);
        } else if (Logic.color == 1) {
            powerbass.setBackgroundResource(R.drawable.pink_power_sel);
        }else
        {
            powerbass.setBackgroundResource(R.drawable.white_power_sel);
        }

        // Same formula as the seek bar maximum, so both bars show full; with a range of -1500 to
        // 1500 this is 1500.
        MusicService.bass = (MusicService.eq.getBandLevelRange()[1] - MusicService.eq.getBandLevelRange()[0]) / 2;
        bassSeek1.setProgress(MusicService.bass);
        bassSeek2.setProgress(MusicService.bass);
        basstext.setText("MAX");
        basstext2.setText("MAX");

        bassAnimation();

        // Runs after usePreset so the bass band keeps the maximum instead of the preset's level.
        setDefaultPreset();
        Logic.customPresetClick = -1;
    }

    /**
     * Converts MusicService.bass back to a band level by adding the range minimum, the same
     * mapping the seek bars use; bass 1500 with minimum -1500 gives 0.
     */
    public void setDefaultPreset() {

        MusicService.eq.setBandLevel(MusicService.eq.getBand(Logic.Fc[8]),
                (short) (MusicService.bass + MusicService.eq.getBandLevelRange()[0]));


    }


    /**
     * Any one of wired headset, Bluetooth A2DP or speakerphone counts as a suitable output; with
     * none, a long toast asks for earphones.
     */
    public void checkHeadSet() {
        if (MusicService.audioManager.isWiredHeadsetOn()) {
            headsetPlugged = true;
        }
        // Bluetooth audio output
        if (MusicService.audioManager.isBluetoothA2dpOn()) {
            headsetPlugged = true;
        }

        if (MusicService.audioManager.isSpeakerphoneOn()) {
            headsetPlugged = true;
        }

        if (!headsetPlugged) {
            Toast.makeText(getActivity(), "Please plug-in earphone or headset for better performance", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Records this page as the current upper fragment and tells the host which play button
            // drawable to show for the theme.
            MusicService.upFrag = MusicService.UpperFragment.second;

            if (MusicService.upchanger != 1) {
                MusicService.upchanger = 1;

            }

            if (Logic.color == 0) {
                listener.onChangeOfUI(R.drawable.play2_sel);
            } else if (Logic.color == 1) {
                listener.onChangeOfUI(R.drawable.pink_play2_sel);
            }else
            {
                listener.onChangeOfUI(R.drawable.white_play2_sel);
            }
            // Before onResume or onPause has run, onCreateView may not have built mvisualizer yet,
            // so capture is only re-enabled after that.
            if (fragmentState != 0) {
                visualStartOrNot();
                mvisualizer.setEnabled(true);
            }
        }
    }


    /**
     * Knob angle is bass times 0.18 plus 135 degrees: bass 0 gives 135, bass 1500 gives 405, a
     * 270-degree sweep.
     */
    private void bassAnimation() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            Logic.bassAngle = (float) (MusicService.bass * .18) + 135;
            // Older platforms lack View.setRotation, so a short RotateAnimation about the image
            // centre stands in.
            RotateAnimation raa = new RotateAnimation(
                    Logic.oldBassAngle, Logic.bassAngle,
                    bass.getLayoutParams().width / 2,
                    bass.getLayoutParams().height / 2);
            raa.setDuration(100);
            // Keeps the rotated pose after the 100 ms animation ends.
            raa.setFillAfter(true);
            bass.startAnimation(raa);
            // Remembering the angle lets the next animation start where this one stopped.
            Logic.oldBassAngle = Logic.bassAngle;
        } else {
            // Newer platforms set the rotation directly, without animating.
            bass.setRotation((float) (MusicService.bass * .18) + 135);
        }
    }

}
