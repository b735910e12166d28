/*
 * Runs audio playback as a foreground service around one static MediaPlayer and its Equalizer,
 * playing the entry at songPos in the shared Logic.fileList. The playback methods change the
 * static current_Status and doPause fields. The call-state listener, the completion handler and
 * the notification builder read those fields back to decide what to do next. updateNotification
 * rebuilds the ongoing notification, whose buttons send ACTION_* broadcasts that the app's
 * receiver turns into calls back into these methods. Track changes and pauses are announced
 * through the com.android.music metachanged and playstatechanged broadcasts, and the app's UI is
 * told through INTENT_FILTER_Change and a local INTENT_FILTER broadcast.
 */
package com.dorredor.lapptech.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Random;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public final IBinder mBinder = new Localbinder();
    public ArrayList<AudioFile> fileList;
    /**
     * Position in ms that songPause saves before the player is reset; resuming seeks back to it,
     * and onTaskRemoved stores it in preferences.
     */
    public static int pos_during_pause;
    /**
     * Why playback last stopped: only automatic lets the end of a call resume playback, and every
     * songPlay sets it back to automatic.
     */
    static pauseReason doPause = pauseReason.automatic;
    TelephonyManager mgr;
    PhoneStateListener phoneStateListener;
    CountDownTimer timer;
    public static boolean seekCounterCompleteListener = false;

    public static UpperFragment upFrag = UpperFragment.first;

    public static LowerFragment lowFrag = LowerFragment.first;

    public static Context c;

    // Tells music apps and scrobblers that a new track has started
    public static void startMusix(AudioFile file) {
        Intent i = new Intent();

        i.setAction("com.android.music.metachanged");
        Bundle b = new Bundle();


        b.putString("track", file.getTitle());
        b.putString("artist", file.getArtist());
        b.putString("album", file.getAlbum());
        // An unparsable duration string is logged and sent as 0.
        long duration = 0;
        try {
            duration = Long.parseLong(file.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.putLong("duration", duration);
        // Position is fixed at 1 ms because this broadcast marks the start of a track.
        b.putLong("position", 1L);

        b.putBoolean("playing", true);

        b.putString("scrobbling_source", "com.dorredor.lapptech.player");
        i.putExtras(b);
        Logic.mainContext.sendBroadcast(i);
    }

    // Tells music apps and scrobblers that the play state has changed
    public static void updateMusix(AudioFile file, boolean chk) {
        Intent i = new Intent();

        i.setAction("com.android.music.playstatechanged");
        Bundle b = new Bundle();


        b.putString("track", file.getTitle());
        b.putString("artist", file.getArtist());
        b.putString("album", file.getAlbum());

        long duration = 0;

        try {
            duration = Long.parseLong(file.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before songPause resets the player, so it carries the point where playback stopped.
        long position = mPlayer.getCurrentPosition();
        b.putLong("duration", duration);
        b.putLong("position", position);
        b.putBoolean("playing", chk);
        b.putString("scrobbling_source", "com.dorredor.lapptech.player");
        i.putExtras(b);
        Logic.mainContext.sendBroadcast(i);
    }

    @SuppressLint("DefaultLocale")
    public static String currentTIme() {
        // Truncates to whole seconds and then adds one, so 61500 ms gives 62 s, shown as "1:02",
        // and 0 ms shows "0:01".
        long seconds = mPlayer.getCurrentPosition() / 1000L + 1;

        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration() {
        long milli = 0;
        // Reports 0 while paused or stopped, which the +1 below turns into "0:01".
        if (mPlayer.isPlaying())
            milli = mPlayer.getDuration();
        long seconds = milli / 1000 + 1;

        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    @SuppressLint("DefaultLocale")
    public static String duration(String dur) {
        long milli = 0;
        // A missing or non-numeric dur counts as 0. For example, "215000" becomes 216 s, shown as
        // "3:36".
        try {
            milli = Long.parseLong(dur);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long seconds = milli / 1000 + 1;

        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public static AudioManager audioManager;

    /**
     * Builds a new MediaPlayer on every call without checking mPlayer, so callers decide whether
     * one is needed and release the old one. This service receives the completion and error
     * callbacks, and a priority-0 Equalizer is bound to the new player's audio session, so eq has
     * to be replaced whenever mPlayer is.
     */
    void createMediaPlayerIfNeeded() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        audioManager = (AudioManager) Logic.mainContext.getSystemService(Context.AUDIO_SERVICE);


        eq = new Equalizer(0, mPlayer.getAudioSessionId());
        eq.setEnabled(true);

    }

    public static MediaPlayer mPlayer = null;
    public static int bass, treble, virtu;
    public static int volume, balance;
    /**
     * Index into Logic.fileList of the current track; nextSong and previousSong wrap it at both
     * ends.
     */
    public static int songPos = 0;
    public static boolean once = false;
    public static Equalizer eq;
    /**
     * shuffle picks a random track on completion, repeat false replays the same track and repeat
     * true advances; exitOrNot is cleared on each play and set by the close action.
     */
    public static boolean shuffle = false, repeat = true, exitOrNot;
    public static NotificationManager mNotificationManager;
    public static Notification mNotification = null;
    public static PendingIntent pi = null;
    public static Intent inten = null;
    public static RemoteViews rv;
    public static int upchanger = 1, bochanger = 1;

    /**
     * notifi becomes true once updateNotification has posted the notification, so onTaskRemoved
     * cancels it only then.
     */
    public static boolean notifi, isCurrent;
    public static SharedPreferences checking;

    @Override
    public void onCreate() {
        super.onCreate();
        fileList = new ArrayList<AudioFile>();
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Pauses playback during calls and resumes it afterwards
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Resumes after a call: setting the status to pause first makes songPause
                        // take its resume branch. A pause the user chose (userChoice) is left
                        // alone.
                        if(!current_Status.equals(MusicService.state.idle)) {
                            if (mPlayer.isPlaying() == false && doPause.equals(pauseReason.automatic)) {
                                current_Status = MusicService.state.pause;
                                songPause();
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if(!current_Status.equals(MusicService.state.idle)) {
                            if (current_Status.equals(MusicService.state.play)) {
                                // Marked automatic so the later IDLE state resumes this pause.
                                doPause = pauseReason.automatic;
                                songPause();
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if(!current_Status.equals(MusicService.state.idle)) {
                            if (current_Status.equals(MusicService.state.play)) {
                                doPause = pauseReason.automatic;
                                songPause();
                            }
                        }
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Without a TelephonyManager, no call-state pauses happen.
        mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The notification has to be built before startForeground shows it, under the same
        // NOTIFICATION_ID that later notify calls replace.
        updateNotification();
        startForeground(NOTIFICATION_ID, mNotification);
    }

    /**
     * Starts Logic.fileList[songPos] on a freshly created player. Unlike songPlay, its prepared
     * callback sends no track-start intent.
     */
    public void fromFileManager(){
        if(!current_Status.equals(MusicService.state.idle)) {
            if (mPlayer != null) mPlayer.reset();
            else createMediaPlayerIfNeeded();
        }
        Logic.refreshSeekBar = 1;

        {
            exitOrNot = false;
            // Runs on every path, so a player just reset above is released and replaced by a new
            // one, with its Equalizer.
            if (mPlayer != null) {
                mPlayer.release();
                eq.release();
            }
            createMediaPlayerIfNeeded();

            try {
                isCurrent = true;

                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The path comes from the shared Logic.fileList at songPos; an index or I/O
                    // failure here is only logged.
                    mPlayer.setDataSource(Logic.fileList.get(songPos).getPath());
                // Each of the ten bands is found by the frequency in Logic.Fc[i] (in milliHertz,
                // as Equalizer.getBand expects) and set to Logic.progres[i] cast to short
                // millibels, so both arrays need at least ten entries.
                eq.setBandLevel(eq.getBand(Logic.Fc[0]), (short) Logic.progres[0]);
                eq.setBandLevel(eq.getBand(Logic.Fc[1]), (short) Logic.progres[1]);
                eq.setBandLevel(eq.getBand(Logic.Fc[2]), (short) Logic.progres[2]);
                eq.setBandLevel(eq.getBand(Logic.Fc[3]), (short) Logic.progres[3]);
                eq.setBandLevel(eq.getBand(Logic.Fc[4]), (short) Logic.progres[4]);
                eq.setBandLevel(eq.getBand(Logic.Fc[5]), (short) Logic.progres[5]);
                eq.setBandLevel(eq.getBand(Logic.Fc[6]), (short) Logic.progres[6]);
                eq.setBandLevel(eq.getBand(Logic.Fc[7]), (short) Logic.progres[7]);
                eq.setBandLevel(eq.getBand(Logic.Fc[8]), (short) Logic.progres[8]);
                eq.setBandLevel(eq.getBand(Logic.Fc[9]), (short) Logic.progres[9]);

                // Synchronous prepare; playback itself begins in the prepared callback below.
                mPlayer.prepare();

            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    mPlayer.start();
                    Logic.playing = true;
                    LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(Constants.INTENT_FILTER));
                }
            });

        }
        // Status becomes play before the prepared callback has run, so the notification built next
        // already shows the pause image.
        doPause = pauseReason.automatic;
        current_Status = MusicService.state.play;
        updateNotification();
        Logic.mainContext.sendBroadcast(new Intent(Constants.INTENT_FILTER_Change));
    }

    /**
     * Plays Logic.fileList[songPos] on the existing player: reset returns it to the idle state so
     * a new data source can be set, and the same Equalizer stays attached. fromFileManager, by
     * contrast, replaces both. It does not refresh the notification; previousSong, onCompletion
     * and the nextSong timer do that.
     */
    public void songPlay() {
        if(!current_Status.equals(MusicService.state.idle)) {
            if (mPlayer != null) mPlayer.reset();
            else createMediaPlayerIfNeeded();
        }
        Logic.refreshSeekBar = 1;


        {
            exitOrNot = false;

            try {
                isCurrent = true;

                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(Logic.fileList.get(songPos).getPath());
                // Reapplies the saved band levels to the same ten bands as fromFileManager.
                eq.setBandLevel(eq.getBand(Logic.Fc[0]), (short) Logic.progres[0]);
                eq.setBandLevel(eq.getBand(Logic.Fc[1]), (short) Logic.progres[1]);
                eq.setBandLevel(eq.getBand(Logic.Fc[2]), (short) Logic.progres[2]);
                eq.setBandLevel(eq.getBand(Logic.Fc[3]), (short) Logic.progres[3]);
                eq.setBandLevel(eq.getBand(Logic.Fc[4]), (short) Logic.progres[4]);
                eq.setBandLevel(eq.getBand(Logic.Fc[5]), (short) Logic.progres[5]);
                eq.setBandLevel(eq.getBand(Logic.Fc[6]), (short) Logic.progres[6]);
                eq.setBandLevel(eq.getBand(Logic.Fc[7]), (short) Logic.progres[7]);
                eq.setBandLevel(eq.getBand(Logic.Fc[8]), (short) Logic.progres[8]);
                eq.setBandLevel(eq.getBand(Logic.Fc[9]), (short) Logic.progres[9]);

                mPlayer.prepare();

            } catch (Exception e) {
                e.printStackTrace();
            }

            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    mPlayer.start();
                    Logic.playing = true;
                    Logic.refreshSeekBar = 1;
                    LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent(Constants.INTENT_FILTER));
                    // The track-start broadcast waits until the file is prepared and started.
                    startMusix(Logic.fileList.get(songPos));
                }
            });

        }
        // Any new play marks later pauses as automatic until the user pauses again.
        doPause = pauseReason.automatic;
        current_Status = MusicService.state.play;
        Logic.mainContext.sendBroadcast(new Intent(Constants.INTENT_FILTER_Change));

    }

    /**
     * idle means nothing has been played yet; while idle, the play methods skip the reset step and
     * updateNotification leaves the play button image from the layout.
     */
    public enum state {
        idle,
        pause,
        play,
    }

    /**
     * Only automatic pauses are resumed when a call ends.
     */
    enum pauseReason {
        userChoice,
        automatic,
    }

    public static state current_Status = state.idle;

    public class Localbinder extends Binder {
        MusicService getMusicService() {
            return MusicService.this;


        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Saves the track index and paused position with a synchronous commit before stopSelf
        // tears the service down.
        checking = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = checking.edit();
        ed.putInt("songPos", songPos);
        ed.putInt("pos_during_pause", pos_during_pause);
        ed.commit();
        // Marked as the user's choice so a call ending cannot restart playback.
        doPause = pauseReason.userChoice;
        if (notifi == true) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            notifi = false;
        }
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service after killing it unless it is started again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding to this service yields no interface.
        return null;
    }

    enum LowerFragment {

        first, second, third, fourth

    }

    enum UpperFragment {

        first, second

    }

    /**
     * Toggles. While playing, it reports a stop, saves the position and resets the player;
     * otherwise it replays the current track and seeks back. Because of the reset, resuming
     * reopens the file: for example, paused at 90000 ms, it resumes at 89999 ms.
     */
    public void songPause() {

        if (current_Status.equals(MusicService.state.play)) {                                       //pause
            // Sent before reset so updateMusix can still read the current position.
            updateMusix(Logic.fileList.get(songPos), false);
            pos_during_pause = mPlayer.getCurrentPosition();
            mPlayer.reset();
            current_Status = state.pause;            }
        else {
            current_Status = state.play;
            songPlay();
            mPlayer.seekTo(pos_during_pause-1);
        }

    }

    public void nextSong() {
        // Wraps past the end: with 5 tracks, songPos 4 becomes 5 and then 0.
        songPos++;
        if (songPos == Logic.fileList.size()) songPos = 0;

        // Status and album art change at once, so the notification and UI show the new track
        // during the delay.
        current_Status = MusicService.state.play;
        setBitmap();


        // Starts the next song after a short delay
        if (timer != null) timer.cancel();
        // Cancelling the previous timer means rapid presses start only the last chosen track, 1000
        // ms after the final press.
        timer = new CountDownTimer(1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                songPlay();
                updateNotification();
            }
        };
        timer.start();
    }

    public void previousSong() {
        // songPos 0 becomes -1 and wraps to the last index; unlike nextSong, play starts at once.
        songPos--;
        if (songPos == -1) songPos = Logic.fileList.size() - 1;
        current_Status = state.play;

        songPlay();
        setBitmap();
        updateNotification();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Returning false makes MediaPlayer call onCompletion, so a failed track moves on like a
        // finished one.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logic.refreshSeekBar = 1;
        // Picks what plays next. shuffle draws a random index in [0, size), possibly the same
        // track again; repeat false replays songPos; otherwise nextSong advances and starts play
        // after its 1 s delay.
        if (shuffle) {
            Random ran = new Random();
            songPos = ran.nextInt(Logic.fileList.size());
            songPlay();

        } else if (repeat == false) {
            songPlay();

        } else
            nextSong();

        // These run immediately, so on the nextSong path the notification shows the new track
        // before it starts.
        Logic.complete = true;
        setBitmap();
        updateNotification();

    }

    /**
     * Album-art Uri of the current track, read by updateNotification and by the broadcast
     * receiver.
     */
    public static Uri bitmap;

    public void setBitmap() {
        try {
            // If the list lookup or parsing throws, the previous Uri is kept.
            bitmap = Uri.parse(Logic.fileList.get(songPos).getAlbumArt());
        } catch (Exception e) {
        }
    }

    /**
     * These action strings must match the ones the broadcast receiver compares,
     * case-insensitively.
     */
    public static final String ACTION_PREV = "com.dorredor.lapptech.player.ACTION_PREV";
    public static final String ACTION_NEXT = "com.dorredor.lapptech.player.ACTION_NEXT";
    public static final String ACTION_PAUSE = "com.dorredor.lapptech.player.ACTION_PAUSE";
    public static final String ACTION_PLAY = "com.dorredor.lapptech.player.ACTION_PLAY";
    public static final String ACTION_CLOSE = "com.dorredor.lapptech.player.ACTION_CLOSE";
    public static final String ACTION_OPEN = "com.dorredor.lapptech.player.ACTION_OPEN";
    public static final int NOTIFICATION_ID = 1;

    /**
     * Rebuilds the whole notification on each call. The layout and button images follow
     * Logic.color (0, 1 or anything else), and the play button shows a play image when paused and
     * a pause image when playing.
     */
    public void updateNotification() {

        notifi = true;

        if (Logic.color == 0) {
            rv = new RemoteViews(Logic.mainContext.getPackageName(), R.layout.notification);
        } else if (Logic.color == 1) {
            rv = new RemoteViews(Logic.mainContext.getPackageName(), R.layout.pink_notification);
        } else {
            rv = new RemoteViews(Logic.mainContext.getPackageName(), R.layout.white_notification);
        }

        if (!current_Status.equals(MusicService.state.idle)) {
            if (current_Status.equals(MusicService.state.pause)) {
                if (Logic.color == 0) {
                    rv.setImageViewResource(R.id.playButton, R.drawable.not_play_sel);
                } else if (Logic.color == 1) {
                    rv.setImageViewResource(R.id.playButton, R.drawable.pink_not_play_sel);
                } else {
                    rv.setImageViewResource(R.id.playButton, R.drawable.white_not_play_sel);
                }
            } else {
                if (Logic.color == 0) {
                    rv.setImageViewResource(R.id.playButton, R.drawable.not_pause_sel);
                } else if (Logic.color == 1) {
                    rv.setImageViewResource(R.id.playButton, R.drawable.pink_not_pause_sel);
                } else {
                    rv.setImageViewResource(R.id.playButton, R.drawable.white_not_pause_sel);
                }
            }
        }

        // With an empty list, the title and artist stay as in the layout.
        if (Logic.fileList.size() > 0) {
            rv.setTextViewText(R.id.songTitle, Logic.fileList.get(songPos).getTitle().toString());
            rv.setTextViewText(R.id.songArtist, Logic.fileList.get(songPos).getArtist().toString());
        }

        //        Setup pending intents for buttons with action strings

        //        Previous button
        inten = new Intent();
        inten.setAction(ACTION_PREV);
        // Every PendingIntent uses request code 0 and stays distinct because the actions differ;
        // album art and text both use ACTION_OPEN and so share one.
        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.backButton, pi);

        //        Play/pause button
        inten = new Intent();
        inten.setAction(ACTION_PAUSE);
        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.playButton, pi);

        //        next song button
        inten = new Intent();
        inten.setAction(ACTION_NEXT);
        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.nextButton, pi);

        //        intent for album art
        inten = new Intent();
        inten.setAction(ACTION_OPEN);
        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.albumArt, pi);

        //                intent for text
        inten = new Intent();
        inten.setAction(ACTION_OPEN);
        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.textClick, pi);

        //        Exit button
        inten = new Intent();
        inten.setAction(ACTION_CLOSE);

        pi = PendingIntent.getBroadcast(Logic.mainContext, 0, inten, PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.exitButton, pi);

        // Before API 16 the notification carries no custom view and only opens MainActivity on
        // tap; from API 16 on it uses the RemoteViews with their buttons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Intent in = new Intent(Logic.mainContext, MainActivity.class);
            in.setAction(Intent.ACTION_GET_CONTENT);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent p = PendingIntent.getActivity(Logic.mainContext, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Logic.mainContext)
                    .setContentIntent(p).setSmallIcon(R.drawable.albumart).setOngoing(true);
            mNotification = mBuilder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //            Build the notification
            mNotification = new Notification.Builder(Logic.mainContext).setSmallIcon(R.drawable.albumart)
                    .setContent(rv).setOngoing(true).build();
        }

        //        Loads the album art, or the default artwork from resources if that fails

        Bitmap speakerPic;
        try {
            // A null or unreadable Uri throws, and the bundled albumart image is used instead.
            speakerPic = MediaStore.Images.Media.getBitmap(Logic.mainContext.getContentResolver(), bitmap);
        } catch (Exception e) {
            speakerPic = BitmapFactory.decodeResource(Logic.mainContext.getResources(), R.drawable.albumart);
        }
        rv.setImageViewBitmap(R.id.albumArt, speakerPic);
        //        Shows notification
        mNotificationManager = (NotificationManager) Logic.mainContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same id as startForeground, so this replaces the foreground notification rather than
        // adding a second one.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);

    }

    public interface seekCounterCompleteListener {
        public void onCounterFinish();
    }

    @Override
    public void onDestroy() {
        // Stops call-state callbacks so the listener no longer drives this service.
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        // Releases the player and Equalizer together and clears the shared track list, so the next
        // playback needs a fresh player and list.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            eq.release();
            eq = null;
            Logic.fileList.clear();
        }
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
