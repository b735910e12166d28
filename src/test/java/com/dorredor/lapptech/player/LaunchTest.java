/*
 * Robolectric tests of MainActivity's start. Each test builds tagged songs in a temp folder
 * through App.start and launches the activity. The tests check the loaded list, the shown song,
 * the pagers, theme backgrounds, the notification and stored preferences. Others save playback on
 * back and relaunch after resetting statics, or drive configuration changes through App.restart to
 * see playback pause and resume. Logic and MusicService keep static state between launches, so
 * App.resetStatics stands for a new process.
 */
package com.dorredor.lapptech.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 21 and 23: the launch, coming back to the saved song and source, and a configuration
 * change.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The songs are given out of title order, so a test can show that the list is sorted by
        // title rather than kept in file order.
        App.start("Gamma|Ann|Second Album|Rock", "Alpha|Ann|First Album|Rock", "Beta|Bob|First Album|Jazz");
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launchLoadsSongsByTitleShowsTheSavedSongAndPostsTheNotification() {
        // songPos 1 indexes the title-sorted list (Alpha, Beta, Gamma), so Beta is expected on
        // screen; pos_during_pause is in milliseconds.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("songPos", 1).putInt("pos_during_pause", 2000).commit();
        // The greeting extra is JSON, and its message is expected in the UserDetails preferences.
        Intent launch = App.launcherIntent().putExtra("greetjson", "{\"greetImgURL\":\"http://img.example/a.png\",\"greetMsg\":\"Hi\"}");
        MainActivity a = App.launch(launch).get();

        assertEquals("Alpha", Logic.fileList.get(0).getTitle());
        assertEquals("Gamma", Logic.fileList.get(2).getTitle());
        assertEquals("Beta", text(a, R.id.songname));
        assertEquals("Bob", text(a, R.id.artistname));
        assertEquals(2000, MusicService.pos_during_pause);
        assertEquals("0:03/0:04", text(a, R.id.textView1));
        ViewPager upper = a.findViewById(R.id.viewPager1), lower = a.findViewById(R.id.viewPager2);
        assertEquals(2, upper.getAdapter().getCount());
        assertEquals(4, lower.getAdapter().getCount());
        assertEquals(0, upper.getCurrentItem());
        // The lower pager is expected to open on its second page.
        assertEquals(1, lower.getCurrentItem());
        // resetStatics sets Logic.color to 2, whose icons are the white_ drawables.
        assertEquals(R.drawable.white_manualoff, App.background(a.findViewById(R.id.imgbutton1)));
        assertEquals(R.drawable.white_equaon, App.background(a.findViewById(R.id.imgbutton2)));
        assertEquals(R.drawable.white_fxn, App.background(a.findViewById(R.id.fragmentpage1)));
        // The first broadcast of the launch is expected to be a pause command on the music service
        // command action.
        Intent pause = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.music.musicservicecommand", pause.getAction());
        assertEquals("pause", pause.getStringExtra("command"));
        assertEquals("Beta", App.notificationTitle());
        ImageView play = App.notification().findViewById(R.id.playButton);
        assertEquals(R.drawable.white_not_play_sel, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals("Hi", app.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("greetmsg", ""));
    }

    @Test
    public void emptyLibraryShowsNoSongAvailable() throws Exception {
        // Starting again with no tags replaces the folder with an empty one, so the library loads
        // nothing.
        App.start();
        MainActivity a = App.launch().get();
        assertEquals("No Song Available", text(a, R.id.songname));
        assertEquals(0, Logic.fileList.size());
        assertEquals(R.drawable.white_repeaton, App.background(a.findViewById(R.id.imageButton5)));
        // With no songs, tapping the art is expected to start no screen.
        a.findViewById(R.id.songart).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backSavesSongAndPositionAndTheNextLaunchComesBackToTheSameAlbum() {
        MainActivity a = App.launch().get();
        a.findViewById(R.id.listsong).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        SongAndCats cats = Robolectric.buildActivity(SongAndCats.class, list).setup().get();
        App.idle();
        ViewPager tabs = cats.findViewById(R.id.container);
        tabs.setCurrentItem(1);
        App.idle();
        App.clickRow(App.tab(cats), 0); // First Album
        SecondActivity album = Robolectric.buildActivity(SecondActivity.class, shadowOf(cats).getNextStartedActivity()).setup().get();
        App.idle();
        App.clickRow((RecyclerView) album.findViewById(R.id.recycler_view), 1); // Beta, the second song of First Album
        // Lets 1.5 s of playback pass, so the position saved on pause is at least 1000 ms.
        App.idleFor(1500);
        a.findViewById(R.id.imageButton2).performClick(); // pause
        int paused = MusicService.pos_during_pause;
        assertTrue(paused >= 1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Only the saved preferences link the two launches. The two-song queue that follows shows
        // that the album source survived, not just the song.
        App.resetStatics();
        MainActivity again = App.launch().get();
        assertEquals(2, Logic.fileList.size());
        assertEquals("Beta", text(again, R.id.songname));
        assertEquals(paused, MusicService.pos_during_pause);

        for (int source : new int[]{1, 2}) { // an album or an artist with no id saved: every song
            // An id of -1 with an album or artist source is expected to fall back to the whole
            // three-song library.
            app.getSharedPreferences(app.getString(R.string.shared_pref), Context.MODE_PRIVATE).edit()
                    .putInt(app.getString(R.string.currently_playing_from), source).putInt("id", -1).commit();
            App.resetStatics();
            App.launch();
            assertEquals(3, Logic.fileList.size());
        }
    }

    @Test
    public void configurationChangesPauseRestartAndResumePlayback() {
        ActivityController<MainActivity> c = App.launch();
        c.get().findViewById(R.id.imageButton2).performClick(); // play
        App.idle();
        assertTrue(MusicService.mPlayer.isPlaying());
        Configuration landscape = new Configuration(c.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // An orientation change is expected to finish the activity and leave playback paused.
        c.configurationChange(landscape);
        assertTrue(c.get().isFinishing());
        assertEquals(MusicService.state.pause, MusicService.current_Status);

        // restart replays the relaunch the old screen asked for; playback is expected to resume
        // there.
        c = App.restart(c);
        assertTrue(MusicService.mPlayer.isPlaying());
        c.get().findViewById(R.id.imageButton3).performClick(); // next
        App.idleFor(1000);
        assertEquals("Beta", text(c.get(), R.id.songname));
        assertTrue(MusicService.mPlayer.isPlaying());

        // The old player and queue are kept, to check afterwards that the old player stopped and
        // the queue still holds three songs.
        MediaPlayer before = MusicService.mPlayer;
        java.util.List<AudioFile> queue = Logic.fileList;
        Configuration night = new Configuration(c.get().getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        c.configurationChange(night);
        assertTrue(c.get().isFinishing());
        c = App.restart(c);
        assertFalse(before.isPlaying());
        assertTrue(MusicService.mPlayer.isPlaying());
        assertEquals("Beta", text(c.get(), R.id.songname));
        assertEquals(3, queue.size());
        // A headset broadcast with state 0 (unplugged) is expected to pause playback.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        App.idle();
        assertFalse(MusicService.mPlayer.isPlaying());
        Configuration keyboard = new Configuration(c.get().getResources().getConfiguration());
        keyboard.keyboard = Configuration.KEYBOARD_QWERTY;
        // A keyboard change is expected to finish the activity too, like the other configuration
        // changes.
        c.configurationChange(keyboard);
        assertTrue(c.get().isFinishing());
    }
}
