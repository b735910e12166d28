/*
 * Drives a music player control panel: play/pause, next, previous, repeat and shuffle buttons, a
 * seek bar with "current/total" time text, and an optional waveform visualizer. Playback lives
 * elsewhere, so the code reads and writes static state in MusicService and Logic and calls
 * Logic.mservice, choosing each button skin from Logic.color (0, 1 or anything else). A runnable
 * on the main thread calls seekUpdation once a second and reposts itself only while the player is
 * playing. Logic.refreshSeekBar works as a one-shot flag: actions set it to 1, and the next
 * playing tick resets the seek bar maximum and sets it to 2. Song title and artist go to the host
 * through change() and the listener, which onAttach requires the host to implement.
 */
package com.dorredor.lapptech.player;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class UpperOne extends Fragment {

    ImageButton next, prev, playPause, rep, shuf;
    TextView cur_pos;
    SeekBar seek;
    /**
     * Incremented on every seekUpdation tick and only written to the debug log.
     */
    int tickCount = 0;
    static public int value = 1;
    CountDownTimer timer;
    LinearLayout visualLayout;
    VisualizerView mvisualizerView;
    /**
     * Created by visualStartOrNot. Every call site is guarded by !Logic.issmalldevice, so on small
     * devices it stays null.
     */
    Visualizer mvisualizer = null;  //For Visualization purpose
    /**
     * setUserVisibleHint reads this. It re-enables the visualizer only after onResume (2) and
     * disables it on hiding only once onResume or onPause has run (> 0), so a hint that arrives
     * before either leaves the visualizer alone.
     */
    int resumeState = 0; // 0 means nothing happened... 1 for pause and 2 for resume
    /**
     * Static, so the most recently attached host is shared by every instance. change() skips the
     * callback while it is null.
     */
    static public ChangeValueOfUIFromUpperOne listener;   // Communication with the activity through interface ChangeValueOfUIFromUpperOne
    /**
     * Carries the delayed one-second ticks. onDestroy sets it to null, and the tick runnable
     * creates a new one if it runs afterwards.
     */
    private Handler handler = new Handler();
    interface ChangeValueOfUIFromUpperOne {
        /**
         * change() passes the title, the artist, MusicService.bitmap and a drawable id that
         * matches the theme.
         */
        public void onClick(String first, String second,Uri bitmap, int id);
    }

    @Override
    public void onAttach(Context context) { // this method must be overridden so that we can send a message to activity
        super.onAttach(context);
        // Attach some listener if context is of that type
        if (context instanceof ChangeValueOfUIFromUpperOne) {
            listener = (ChangeValueOfUIFromUpperOne) context;

        } else {
            // Throw some error
            throw new RuntimeException(context.toString()
                    + "must implement sendInfo2");
        }
    }

    /**
     * Shown as cur_p + "/" + las_p. Pause ticks refresh only cur_p, so las_p keeps the last total
     * length.
     */
    String cur_p = "00:00", las_p = "00:00";
    /**
     * Converted to pixels in visualize: at a density of 2.0 the view is 50 × 2.0 = 100 px tall.
     */
    private static final float VISUALIZER_HEIGHT_DIP = 50f;

    private boolean handlerIsActive = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mview;
        // Theme 0, theme 1 and any other value each inflate their own layout. The branches below
        // repeat the same three-way choice for every drawable.
        if (Logic.color == 0) {
            mview = inflater.inflate(R.layout.upper_one, container, false);
        } else if (Logic.color == 1) {
            mview = inflater.inflate(R.layout.pink_upper_one, container, false);
        } else {
            mview = inflater.inflate(R.layout.white_upper_one, container, false);
        }
        // Setting Logic.refreshSeekBar to 1 makes the first tick refresh the seek bar maximum and
        // icon.
        Logic.refreshSeekBar = 1;
        // These static context and package references are stored for use outside this fragment.
        Logic.cont = getActivity().getApplicationContext();
        Logic.pkgname = getActivity().getPackageName();
        Logic.cont2 = getActivity();
        next = (ImageButton) mview.findViewById(R.id.imageButton3);
        playPause = (ImageButton) mview.findViewById(R.id.imageButton2);
        prev = (ImageButton) mview.findViewById(R.id.imageButton1);
        seek = (SeekBar) mview.findViewById(R.id.seekBar1);
        rep = (ImageButton) mview.findViewById(R.id.imageButton5);
        shuf = (ImageButton) mview.findViewById(R.id.imageButton4);
        cur_pos = (TextView) mview.findViewById(R.id.textView1);

        if (!Logic.issmalldevice) {
            visualize(mview); // for visualisation
        }
        // When the service is already playing, the visualizer is turned on and the button shows
        // the pause icon. Otherwise the layout's default icon stays and the visualizer is turned
        // off.
        if (MusicService.current_Status.equals(MusicService.state.play)) {
            if (!Logic.issmalldevice) {
                visualStartOrNot();
                mvisualizer.setEnabled(true);
            }
            if (Logic.color == 0) {
                playPause.setBackgroundResource(R.drawable.pauseselector);
            } else if (Logic.color == 1) {
                playPause.setBackgroundResource(R.drawable.pink_pauseselector);
            } else {
                playPause.setBackgroundResource(R.drawable.white_pauseselector);
            }
        } else {
            if (!Logic.issmalldevice) {
                mvisualizer.setEnabled(false);
            }
        }
        // Polling starts before the file list is checked, so ticks run even when there are no
        // songs.
        startThreadForSeekUpdation();

        // Listeners are installed only when songs exist at creation. Each handler checks the size
        // again when it is clicked.
        if (Logic.fileList.size() > 0) {
            int seekPro = 0;
            try {
                // The duration string is parsed as an int of milliseconds. For "215000" the max
                // becomes 215000. If parsing fails, the error is logged and the max stays 0 until
                // a playing tick resets it.
                seekPro = Integer.parseInt(Logic.fileList.get(MusicService.songPos).getDuration());
            } catch (Exception e) {
                Log.e("UpperOne", e.getMessage());
            }
            seek.setMax(seekPro);
            // Restores the thumb from pos_during_pause, the same value the pause ticks display.
            seek.setProgress(MusicService.pos_during_pause);
            cur_p = MusicService.duration(String.valueOf(MusicService.pos_during_pause));
            las_p = MusicService.duration(Logic.fileList.get(MusicService.songPos).getDuration());
            cur_pos.setText(cur_p + "/" + las_p);

            if (MusicService.repeat) {
                if (Logic.color == 0) {
                    rep.setBackgroundResource(R.drawable.repeaton);
                } else if (Logic.color == 1) {
                    rep.setBackgroundResource(R.drawable.pink_repeaton);
                } else {
                    rep.setBackgroundResource(R.drawable.white_repeaton);
                }
            } else {
                if (Logic.color == 0) {
                    rep.setBackgroundResource(R.drawable.repeatoff);
                } else if (Logic.color == 1) {
                    rep.setBackgroundResource(R.drawable.pink_repeatoff);
                } else {
                    rep.setBackgroundResource(R.drawable.white_repeatoff);
                }
            }

            // Repeat click. Shuffle is switched off first whenever it is on, so after this handler
            // shuffle is always off. For example, repeat on and shuffle on become repeat off and
            // shuffle off.
            rep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicService.shuffle) {
                        if (Logic.color == 0) {
                            shuf.setBackgroundResource(R.drawable.shuffleoff);
                        } else if (Logic.color == 1) {
                            shuf.setBackgroundResource(R.drawable.pink_shuffleoff);
                        } else {
                            shuf.setBackgroundResource(R.drawable.white_shuffleoff);
                        }
                        MusicService.shuffle = false;
                    }
                    // Toggles repeat, then picks the icon from the new value.
                    MusicService.repeat = !MusicService.repeat;
                    if (!MusicService.repeat) {
                        if (Logic.color == 0) {
                            rep.setBackgroundResource(R.drawable.repeatoff);
                        } else if (Logic.color == 1) {
                            rep.setBackgroundResource(R.drawable.pink_repeatoff);
                        } else {
                            rep.setBackgroundResource(R.drawable.white_repeatoff);
                        }
                    } else {
                        if (Logic.color == 0) {
                            rep.setBackgroundResource(R.drawable.repeaton);
                        } else if (Logic.color == 1) {
                            rep.setBackgroundResource(R.drawable.pink_repeaton);
                        } else {
                            rep.setBackgroundResource(R.drawable.white_repeaton);
                        }
                    }
                }
            });
            // Shuffle button onClick method-->
            shuf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shuffle click. Shuffle is toggled, and repeat is then forced on if it was
                    // off, so after this handler repeat is always on. With the repeat handler,
                    // this means shuffle is only ever turned on together with repeat.
                    MusicService.shuffle = !MusicService.shuffle;

                    if (MusicService.shuffle) {
                        if (Logic.color == 0) {
                            shuf.setBackgroundResource(R.drawable.shuffleon);
                        } else if (Logic.color == 1) {
                            shuf.setBackgroundResource(R.drawable.pink_shuffleon);
                        } else {
                            shuf.setBackgroundResource(R.drawable.white_shuffleon);
                        }
                    } else {
                        if (Logic.color == 0) {
                            shuf.setBackgroundResource(R.drawable.shuffleoff);
                        } else if (Logic.color == 1) {
                            shuf.setBackgroundResource(R.drawable.pink_shuffleoff);
                        } else {
                            shuf.setBackgroundResource(R.drawable.white_shuffleoff);
                        }
                    }

                    if (!MusicService.repeat) {
                        MusicService.repeat = !MusicService.repeat;
                        if (Logic.color == 0) {
                            rep.setBackgroundResource(R.drawable.repeaton);
                        } else if (Logic.color == 1) {
                            rep.setBackgroundResource(R.drawable.pink_repeaton);
                        } else {
                            rep.setBackgroundResource(R.drawable.white_repeaton);
                        }
                    }
                }
            });
            // Next button onClick method-->
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (Logic.fileList.size() > 0) {
                        if (!Logic.issmalldevice) {
                            visualStartOrNot();
                            mvisualizer.setEnabled(true);
                        }
                        if (Logic.color == 0) {
                            playPause.setBackgroundResource(R.drawable.pauseselector);
                        } else if (Logic.color == 1) {
                            playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                        } else {
                            playPause.setBackgroundResource(R.drawable.white_pauseselector);
                        }
                        Logic.mservice.nextSong();
                        Logic.refreshSeekBar = 1;
                        Logic.mservice.updateNotification();
                        change();
                    } else {
                        Toast.makeText(getActivity(), "No Song Available", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Mirrors the next handler, but calls previousSong.
            prev.setOnClickListener(new View.OnClickListener() {  // Prev Method
                @Override
                public void onClick(View v) {
                    if (Logic.fileList.size() > 0) {
                        if (!Logic.issmalldevice) {
                            visualStartOrNot();
                            mvisualizer.setEnabled(true);
                        }
                        if (Logic.color == 0) {
                            playPause.setBackgroundResource(R.drawable.pauseselector);
                        } else if (Logic.color == 1) {
                            playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                        } else {
                            playPause.setBackgroundResource(R.drawable.white_pauseselector);
                        }
                        Logic.mservice.previousSong();
                        Logic.refreshSeekBar = 1;
                        Logic.mservice.updateNotification();
                        change();
                    } else {
                        Toast.makeText(getActivity(), "No Song Available", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Play-Pause button onClick method-->
            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Logic.fileList.size() > 0) {
                        if (MusicService.current_Status.equals(MusicService.state.idle)) {
                            player();
                        } else {
                            Logic.mservice.songPause();
                            // Stores the formatted total length of the current song.
                            Logic.pause_text = MusicService.duration(Logic.fileList.get(MusicService.songPos).getDuration());
                        }

                        if (MusicService.current_Status.equals(MusicService.state.pause)) {

                            // A pause reached here is recorded as the user's choice.
                            // handlerIsActive and Logic.playing are cleared with it.
                            MusicService.doPause = MusicService.pauseReason.userChoice;
                            if (!Logic.issmalldevice) {
                                mvisualizer.setEnabled(false);
                            }
                            if (Logic.color == 0) {
                                playPause.setBackgroundResource(R.drawable.playselector);
                            } else if (Logic.color == 1) {
                                playPause.setBackgroundResource(R.drawable.pink_playselector);
                            } else {
                                playPause.setBackgroundResource(R.drawable.white_playselector);
                            }
                            handlerIsActive = false;
                            Logic.playing = false;
                            MusicService.exitOrNot = true;
                            Logic.mservice.updateNotification();
                        } else if (MusicService.current_Status.equals(MusicService.state.play)) {
                            // When the call leaves the service playing, refreshSeekBar = 1 makes
                            // the next tick reset the seek bar maximum.
                            Logic.mservice.updateNotification();
                            Logic.refreshSeekBar = 1;
                            if (!Logic.issmalldevice) {
                                visualStartOrNot();
                                mvisualizer.setEnabled(true);
                            }
                            if (Logic.color == 0) {
                                playPause.setBackgroundResource(R.drawable.pauseselector);
                            } else if (Logic.color == 1) {
                                playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                            } else {
                                playPause.setBackgroundResource(R.drawable.white_pauseselector);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Song Available", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Seekbar method for different different cases-->
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, final int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        // Changes made by code (fromUser false), such as tick updates, are ignored
                        // so they don't overwrite the stored position.
                        MusicService.pos_during_pause = progress;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                    if (Logic.fileList.size() > 0) {
                        // Only the static status changes here; the player itself is not called.
                        MusicService.current_Status = MusicService.state.pause;
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                    if (Logic.fileList.size() > 0) {
                        // songPlay runs before seekTo, and refreshSeekBar = 1 makes the next tick
                        // reset the max and the icon.
                        Logic.mservice.songPlay();
                        MusicService.mPlayer.seekTo(MusicService.pos_during_pause);
                        Logic.refreshSeekBar = 1;
                        if (Logic.color == 0) {
                            playPause.setBackgroundResource(R.drawable.pauseselector);
                        } else if (Logic.color == 1) {
                            playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                        } else {
                            playPause.setBackgroundResource(R.drawable.white_pauseselector);
                        }
                        if (!Logic.issmalldevice) {
                            visualStartOrNot();
                            mvisualizer.setEnabled(true);
                        }
                        Logic.mservice.updateNotification();
                    }
                }
            });
        }   // if fileList.size>0 ends

        // After a restart, playback resumes only if Logic.playing was true. The flag is then
        // cleared, so only the first creation after a restart does this.
        if (Logic.restart) {
            if (Logic.playing) { //previous playing
                player();
                if (Logic.color == 0) {
                    playPause.setBackgroundResource(R.drawable.pauseselector);
                } else if (Logic.color == 1) {
                    playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                } else {
                    playPause.setBackgroundResource(R.drawable.white_pauseselector);
                }
                Logic.mservice.updateNotification();
            }
            Logic.restart = false;
        }

        return mview;
    }

    // Updates the seek bar every second while the player is playing
    public void startThreadForSeekUpdation() {

        // Posts one tick right away. Each tick reposts itself 1000 ms later only while the player
        // is playing, so the chain ends once playback stops. Only onCreateView and onResume start
        // it again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekUpdation();
                if (MusicService.mPlayer.isPlaying()) {
                    // The handler is null after onDestroy, so a fresh one is created before
                    // reposting.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Queued ticks are removed before the reference is cleared, because after that they could
        // no longer be reached to cancel.
        handler.removeCallbacksAndMessages(null);
        handlerIsActive = false;
        handler = null;
        // The Visualizer holds the player's audio session until it is released.
        if (mvisualizer != null) mvisualizer.release();
        super.onDestroy();
    }

    /**
     * Calls songPlay, seeks to the saved pause position, enables the visualizer, then passes the
     * current song to startMusix. This order is kept by every caller: the playPause handler and
     * the restart branch.
     */
    public void player() {
        Logic.mservice.songPlay();
        MusicService.mPlayer.seekTo(MusicService.pos_during_pause);
        if (!Logic.issmalldevice) {
            visualStartOrNot();
            mvisualizer.setEnabled(true);
        }
        MusicService.startMusix(Logic.fileList.get(MusicService.songPos));
    }


    /**
     * Handles one tick. A pending Logic.complete first refreshes the title once and is then
     * cleared. In the pause state the tick shows the saved position with the play icon. In a state
     * other than pause or idle, with the player playing, it shows the live position. Idle changes
     * nothing.
     */
    public void seekUpdation() {
        if (Logic.complete) {
            change();
            Logic.complete = false;
        }
        Log.d("counter", String.valueOf(tickCount++));
        if (MusicService.current_Status.equals(MusicService.state.pause)) {
            // While the user drags, this shows the drag position, because the touch handler set
            // the status to pause.
            cur_p = MusicService.duration(String.valueOf(MusicService.pos_during_pause));
            cur_pos.setText(cur_p + "/" + las_p);
            MusicService.exitOrNot = true;
            if (Logic.color == 0) {
                playPause.setBackgroundResource(R.drawable.playselector);
            } else if (Logic.color == 1) {
                playPause.setBackgroundResource(R.drawable.pink_playselector);
            } else {
                playPause.setBackgroundResource(R.drawable.white_playselector);
            }
            seek.setProgress(MusicService.pos_during_pause);
        } else if (!MusicService.current_Status.equals(MusicService.state.idle)) {
            if (MusicService.mPlayer.isPlaying()) {
                cur_p = MusicService.currentTIme();
                int curPosition = MusicService.mPlayer.getCurrentPosition();
                seek.setProgress(curPosition);
                las_p = MusicService.formatDuration();
                cur_pos.setText(cur_p + "/" + las_p);

                // Runs once after Logic.refreshSeekBar is set to 1 (create, resume, next, prev, seek
                // release, play). It refreshes the seek bar maximum from the player's real
                // duration and shows the pause icon, then sets refreshSeekBar to 2 so later ticks
                // skip this.
                if (Logic.refreshSeekBar == 1 && MusicService.mPlayer.isPlaying()) {
                    if (!Logic.issmalldevice) {
                        visualStartOrNot();
                        mvisualizer.setEnabled(true);
                    }
                    // Replaces the max parsed from the song's metadata at creation with the
                    // player's own duration. For example, metadata 215000 and a player duration of
                    // 214870 give a max of 214870.
                    seek.setMax(MusicService.mPlayer.getDuration());
                    if (Logic.color == 0) {
                        playPause.setBackgroundResource(R.drawable.pauseselector);
                    } else if (Logic.color == 1) {
                        playPause.setBackgroundResource(R.drawable.pink_pauseselector);
                    } else {
                        playPause.setBackgroundResource(R.drawable.white_pauseselector);
                    }
                    Logic.refreshSeekBar = 2;
                }
            }
        }

    }


    /**
     * On becoming visible, marks this panel as the upper fragment in MusicService and refreshes
     * the title. The visualizer is switched on or off according to resumeState.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { // if fragment is visible
            MusicService.upFrag = MusicService.UpperFragment.first;
            if (MusicService.upchanger != 1) {
                MusicService.upchanger = 1;
            }
            change();
            if (resumeState == 2 && !Logic.issmalldevice) {
                visualStartOrNot();
                mvisualizer.setEnabled(true);
            }
        } else { // if fragment is not visible
            if (resumeState > 0 && !Logic.issmalldevice) {
                mvisualizer.setEnabled(false);
            }
        }
    }


    /**
     * Fills R.id.visual with a full-width VisualizerView, 50 dp tall, then tries to create the
     * Visualizer. If no player exists yet, later calls to visualStartOrNot create it.
     */
    public void visualize(View v) { // firstly this method is called

        visualLayout = (LinearLayout) v.findViewById(R.id.visual);

        mvisualizerView = new VisualizerView(getActivity());
        mvisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (VISUALIZER_HEIGHT_DIP * getActivity().getResources()
                        .getDisplayMetrics().density)));
        // Clears the container first, so inflating the view again does not stack two visualizer
        // views.
        visualLayout.removeAllViews();
        visualLayout.addView(mvisualizerView);
        visualStartOrNot();

    }


    /**
     * Does nothing once a Visualizer exists or while there is no player. Otherwise it creates one
     * on the player's audio session and disables it, since Android accepts setCaptureSize only
     * while a Visualizer is disabled. It then uses the largest capture size the device allows.
     */
    public void visualStartOrNot() {  // next method is called
        if (mvisualizer == null && MusicService.mPlayer != null) {
            mvisualizer = new Visualizer(MusicService.mPlayer.getAudioSessionId());
            mvisualizer.setEnabled(false);
            mvisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer,
                                                  byte[] bytes, int samplingRate) {
                    // Each captured waveform is passed to the view for drawing.
                    if (bytes != null && mvisualizerView != null) {
                        mvisualizerView.updateVisualizer(bytes);
                    }
                }


                // The listener is registered with waveform only and no FFT, so this stays empty.
                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft,
                                             int samplingRate) {

                }
            };
            // The rate is half the maximum, in millihertz. If the maximum were 20000 mHz,
            // waveforms would arrive 10 times a second.
            mvisualizer.setDataCaptureListener(captureListener,
                    Visualizer.getMaxCaptureRate() / 2, true, false);
        }
    }

    /**
     * Sends the current title and artist to the host. "No Song Available" is sent when the list is
     * empty or songPos is past its end: with 3 songs, songPos 3 uses the fallback.
     */
    public void change() {
        String first = "No Song Available", second = "No Song Available";

        if (Logic.fileList.size() > 0 && Logic.fileList.size() > MusicService.songPos) {
            first = Logic.fileList.get(MusicService.songPos).getTitle();

            second = Logic.fileList.get(MusicService.songPos).getArtist();
        }

        if (listener != null) {
            if (Logic.color == 0) {
                listener.onClick(first, second, MusicService.bitmap, R.drawable.fxn);
            } else if (Logic.color == 1) {
                listener.onClick(first, second, MusicService.bitmap, R.drawable.pink_fxn);
            } else {
                listener.onClick(first, second, MusicService.bitmap, R.drawable.white_fxn);
            }
        }
    }

    /**
     * onResume sets resumeState to 2 and sets refreshSeekBar to 1, so the next playing tick resets
     * the max and the icon. Pending ticks are removed before polling restarts, so only one
     * self-reposting chain runs at a time.
     */
    @Override
    public void onResume() {

        super.onResume();
        resumeState = 2;
        Logic.refreshSeekBar = 1;

        if (!Logic.issmalldevice) {
            visualStartOrNot();
            mvisualizer.setEnabled(true);
        }
        handler.removeCallbacksAndMessages(null);
        startThreadForSeekUpdation();
        Log.d("UpperOne", "onResume");
    }

    /**
     * onPause sets resumeState to 1, turns the visualizer off and drops queued ticks. onResume
     * starts the polling again.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumeState = 1;

        if (!Logic.issmalldevice) {
            mvisualizer.setEnabled(false);
        }
        handler.removeCallbacksAndMessages(null);
        Log.d("UpperOne", "onPause");
    }

    public void handlerUpdate() {
    }

}
