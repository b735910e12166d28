/*
 * Drives the player end to end under Robolectric by pressing the main screen's buttons, sending
 * broadcasts, changing the shadow telephony call state and delivering view intents. The results
 * are read from MusicService's static fields, its shadow MediaPlayer, the button backgrounds, and
 * the broadcasts, activities and services the application's shadow records. setUp calls App.start
 * with three songs and then launches MainActivity, so each test begins on the first song with
 * nothing playing. Time moves only through App.idle and App.idleFor, so every check on a position
 * or on a finished track depends on how much time those calls advance.
 */
package com.dorredor.lapptech.player;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 to 5 and 17 to 20: play and pause, next and previous, repeat and shuffle, the seek bar,
 * the notification's buttons, the headset, a phone call and a file from a file manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Its shadow records each broadcast sent, each activity started and each service stopped,
     * which the assertions read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the controller from setUp so a test can pause, resume, destroy or hand a new intent to
     * that same MainActivity, even after main is pointed at a later launch.
     */
    private ActivityController<MainActivity> launched;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        App.start(App.THREE_SONGS);
        launched = App.launch();
        main = launched.get();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.songname)).getText().toString();
    }

    /**
     * Lists the action of every broadcast the application has recorded so far, so a contains check
     * passes whether this step or an earlier one sent it.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    /**
     * Idles after sending so the service's receiver has acted before the caller asserts anything.
     */
    private void notificationButton(String action) {
        app.sendBroadcast(new Intent(action));
        App.idle();
    }

    @Test
    public void playResumesFromTheSavedPositionAndPauseKeepsIt() {
        // A saved pause position of 1000 ms is where play must resume, which is why the position
        // is checked to be at least 1000.
        MusicService.pos_during_pause = 1000;
        view(R.id.imageButton2).performClick();
        App.idle();
        assertTrue(MusicService.mPlayer.isPlaying());
        assertTrue(MusicService.mPlayer.getCurrentPosition() >= 1000);
        assertEquals(R.drawable.white_pauseselector, App.background(view(R.id.imageButton2)));
        assertTrue(broadcasts().contains("com.android.music.metachanged"));

        // Half a second of playback takes the position from at least 1000 to at least 1500, and
        // pause must store that value in pos_during_pause.
        App.idleFor(500);
        view(R.id.imageButton2).performClick();
        assertEquals(MusicService.state.pause, MusicService.current_Status);
        assertTrue(MusicService.pos_during_pause >= 1500);
        assertEquals(R.drawable.white_playselector, App.background(view(R.id.imageButton2)));
        assertTrue(broadcasts().contains("com.android.music.playstatechanged"));
    }

    @Test
    public void nextAndPreviousWrapAtBothEndsAndTheTitleFollows() {
        // Gamma's length is missing from the media store, as for a file that was never measured.
        android.database.sqlite.SQLiteDatabase store = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("media.db").getPath(), null, 0);
        // The row is changed before the relaunch below, so the new screen reads a song with no
        // length.
        store.execSQL("UPDATE audio SET duration = NULL WHERE title = 'Gamma'");
        store.close();
        main = App.launch().get();
        // Previous from the first song wraps to the last one: songPos goes from 0 to 2, which is
        // Gamma, and its missing length must not stop this.
        view(R.id.imageButton1).performClick();
        App.idle();
        assertEquals(2, MusicService.songPos);
        assertEquals("Gamma", title());
        view(R.id.imageButton2).performClick(); // pause
        assertEquals(MusicService.state.pause, MusicService.current_Status);
        // Next from the last song, even while paused, wraps to index 0 and starts playing, as the
        // isPlaying check after a second shows.
        view(R.id.imageButton3).performClick();
        App.idleFor(1000);
        assertEquals(0, MusicService.songPos);
        assertEquals("Alpha", title());
        assertTrue(MusicService.mPlayer.isPlaying());
    }

    @Test
    public void repeatAndShuffleButtonsAndWhatAFinishedTrackDoes() {
        // imageButton5 is repeat and imageButton4 is shuffle, as the checks on their flags and
        // backgrounds below show.
        View repeat = view(R.id.imageButton5), shuffle = view(R.id.imageButton4);
        view(R.id.imageButton2).performClick();
        App.idle();
        App.idleFor(3500); // repeat on: the next song
        App.idle();
        // The extra second lets the completion's move to the next song settle before songPos is
        // read; with repeat on, the end of Alpha gives index 1.
        App.idleFor(1000);
        assertEquals(1, MusicService.songPos);

        // Repeat starts on, so one click turns it off.
        repeat.performClick();
        assertFalse(MusicService.repeat);
        assertEquals(R.drawable.white_repeatoff, App.background(repeat));
        App.idleFor(3500); // repeat off: the same song again
        assertEquals(1, MusicService.songPos);
        assertTrue(MusicService.mPlayer.isPlaying());

        // Turning shuffle on also turns repeat on, and the next repeat click clears shuffle, so
        // each of the two buttons changes the other.
        shuffle.performClick();
        assertTrue(MusicService.shuffle);
        assertTrue(MusicService.repeat);
        assertEquals(R.drawable.white_shuffleon, App.background(shuffle));
        assertEquals(R.drawable.white_repeaton, App.background(repeat));
        repeat.performClick(); // repeat turns shuffle off
        assertFalse(MusicService.shuffle);
        assertEquals(R.drawable.white_shuffleoff, App.background(shuffle));
    }

    @Test
    public void seekBarShowsElapsedOfTotalAndADropPlaysFromThere() {
        SeekBar seek = (SeekBar) view(R.id.seekBar1);
        // Before anything plays, the label shows elapsed time over total time, each rounded up to
        // the next second: 0 ms gives 0:01 and 3004 ms gives 0:04.
        assertEquals("0:01/0:04", ((TextView) view(R.id.textView1)).getText().toString());
        // The bar's maximum is the first song's length in milliseconds.
        assertEquals(3004, seek.getMax());
        // A touch at the middle of the bar starts playback from the dropped point, about half of
        // 3004 ms, and stores that point in pos_during_pause.
        App.touch(seek, 0.5f, 0.5f);
        assertTrue(MusicService.mPlayer.isPlaying());
        int dropped = MusicService.pos_during_pause;
        assertTrue(dropped > 1000 && dropped < 2000);
        assertTrue(MusicService.mPlayer.getCurrentPosition() >= dropped);
    }

    @Test
    public void notificationButtonsPlayPauseSkipCloseAndOpen() {
        // With nothing playing, ACTION_PAUSE starts playback; the same action is used again
        // further down to pause.
        notificationButton(MusicService.ACTION_PAUSE);
        assertTrue(MusicService.mPlayer.isPlaying());
        // Next must update both the screen's title and the notification's title; the second of
        // idling lets the new song start.
        notificationButton(MusicService.ACTION_NEXT);
        App.idleFor(1000);
        assertEquals("Beta", title());
        assertEquals("Beta", App.notificationTitle());
        notificationButton(MusicService.ACTION_PREV);
        assertEquals("Alpha", title());
        // 1.5 s of Alpha gives the saved position the at least 1000 ms that the later restart
        // check relies on.
        App.idleFor(1500);
        notificationButton(MusicService.ACTION_PAUSE);
        assertEquals(MusicService.state.pause, MusicService.current_Status);

        notificationButton(MusicService.ACTION_OPEN);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        int paused = MusicService.pos_during_pause;
        // ACTION_CLOSE sets Logic.bandHoJa and starts an activity; that intent is then handed to
        // the running MainActivity, which must finish on it.
        notificationButton(MusicService.ACTION_CLOSE);
        Intent close = shadowOf(app).getNextStartedActivity();
        assertTrue(Logic.bandHoJa);
        launched.pause().newIntent(close).resume();
        assertTrue(main.isFinishing());
        // Destroying the screen after close must stop MusicService, set mPlayer to null and leave
        // no notification.
        launched.pause().stop().destroy();
        App.idle();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(null, MusicService.mPlayer);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        assertTrue(paused >= 1000);
        // With the statics reset, a new launch must show Alpha and restore exactly the pause
        // position saved at close, so that position must come from somewhere other than the
        // statics.
        App.resetStatics();
        main = App.launch().get();
        assertEquals("Alpha", title());
        assertEquals(paused, MusicService.pos_during_pause);
    }

    @Test
    public void unpluggingTheHeadsetPausesPlayback() {
        view(R.id.imageButton2).performClick();
        App.idle();
        // A headset plug broadcast with state 0 means an unplug, and it must pause the playing
        // song.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        App.idle();
        assertEquals(MusicService.state.pause, MusicService.current_Status);
        assertFalse(MusicService.mPlayer.isPlaying());
    }

    @Test
    public void aCallPausesAndItsEndResumesUnlessTheUserPaused() {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        view(R.id.imageButton2).performClick();
        App.idle();
        // The shadow's call-state change reaches the app's phone listener, and idling lets it act;
        // ringing must pause playback.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        App.idle();
        assertEquals(MusicService.state.pause, MusicService.current_Status);
        // When the call ends, playback resumes, because the pause came from the call.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        App.idle();
        assertTrue(MusicService.mPlayer.isPlaying());

        // Here the user has paused before the call, so the call's end must leave playback paused.
        view(R.id.imageButton2).performClick(); // the user pauses
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        App.idle();
        assertEquals(MusicService.state.pause, MusicService.current_Status);
    }

    @Test
    public void aFileOpenedFromAFileManagerPlaysAtOnce() throws Exception {
        // Alpha plays for a second first, so a player and its equalizer exist that the arriving
        // file must release.
        view(R.id.imageButton2).performClick();
        App.idleFor(1000);
        File beta = new File(App.songs, "beta.mp3");
        // The old player and equalizer are kept so the test can check that they are released, not
        // just replaced.
        android.media.MediaPlayer before = MusicService.mPlayer;
        android.media.audiofx.Equalizer itsEqualizer = MusicService.eq;
        launched.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + beta.getAbsolutePath()))).resume();
        App.idleFor(2000);
        assertEquals(1, Logic.fileList.size());
        assertEquals("Beta", title());
        assertTrue(MusicService.mPlayer.isPlaying());
        // Both times are rounded up to the next second, as in the first label.
        assertEquals("0:02/0:04", ((TextView) view(R.id.textView1)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState()); // released
        assertThrows(IllegalStateException.class, itsEqualizer::getEnabled); // released with it

        // The screen is gone while the service plays on; a file opened then starts a new one.
        launched.pause().stop().destroy();
        // The file name holds a plus sign, which the URI carries as written; the title must still
        // come from that file's tag.
        File plus = new File(App.songs, "rock+roll.mp3");
        App.writeMp3(plus, new String[]{"Rock+Roll", "Ann"});
        // Adds the new file to the media store and gives MediaPlayer its duration before the
        // launch.
        Host.scan(App.songs);
        // A view intent that arrives with no screen alive must still start playback of that file
        // and show it in the notification.
        main = App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + plus.getAbsolutePath())).setClass(app, MainActivity.class)).get();
        assertEquals("Rock+Roll", title());
        assertEquals("Rock+Roll", App.notificationTitle());
    }
}
