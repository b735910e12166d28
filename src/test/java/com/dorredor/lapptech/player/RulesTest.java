/*
 * Checks the rules beneath the screens: DatabaseHelper's preset rows, MusicService's time strings,
 * case-insensitive search in SongAndCats, the queue's wrapping and shuffle, the knobs on the
 * BottomOne page, the sliders on BottomTwo and the preset buttons on BottomThree. Each test starts
 * from App.start with three songs and a launched MainActivity. It then acts through views (clicks,
 * App.touch, search queries) or by calling service methods and setting MusicService and Logic
 * statics directly. Results are read from those same statics, from the shadow MediaPlayer and from
 * view texts and backgrounds.
 */
package com.dorredor.lapptech.player;

import android.app.AlertDialog;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: saved presets, time formats, search filters, the queue's wrapping
 * and Now Playing's indexes, balance and percentages, equalizer levels and the preset buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        App.start(App.THREE_SONGS);
        main = App.launch().get();
    }

    /**
     * Returns the root view of the MainActivity page fragment of the given class, so ids are
     * looked up inside that page only.
     */
    private <T extends Fragment> View page(Class<T> type) {
        return App.page(main, type).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void presetsAreStoredByNameAndDeletedWithEveryRowOfThatName() {
        DatabaseHelper db = new DatabaseHelper(app);
        // The store starts empty in each test.
        assertEquals(0, db.getCountOfRecords());
        String[] levels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        db.addPreset("A", levels);
        db.addPreset("B", levels);
        db.addPreset("A", levels);
        assertEquals(3, db.getCountOfRecords());
        // Rows come back in insertion order: the second row is B, and the first row's tenth level
        // is "10".
        assertEquals("B", db.get_All_Detail().get(1).getPresetName());
        assertEquals("10", db.get_All_Detail().get(0).getSeek()[9]);
        // deleteRow removes every row with that name, so both A rows go and B remains; a name with
        // no rows deletes nothing.
        db.deleteRow("A");
        assertEquals(1, db.getCountOfRecords());
        db.deleteRow("missing");
        assertEquals(1, db.getCountOfRecords());
        // A level array shorter than ten throws ArrayIndexOutOfBoundsException and adds no row, so
        // the count stays at 1.
        try {
            db.addPreset("Short", new String[]{"1"});
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
            assertEquals(1, db.getCountOfRecords());
        }
    }

    @Test
    public void timesRoundUpToTheNextSecond() {
        // Whole seconds plus one: 215000 ms is 215 s, shown as 3:36; 0 gives 0:01; 59000 gives
        // 1:00.
        assertEquals("3:36", MusicService.duration("215000"));
        assertEquals("0:01", MusicService.duration("0"));
        assertEquals("1:00", MusicService.duration("59000"));
        assertEquals("0:01", MusicService.formatDuration()); // nothing playing
        assertEquals("0:01", MusicService.currentTIme());
        // After 2.1 s of playback, 2 whole seconds plus one gives 0:03, and the 3004 ms total
        // gives 0:04.
        main.findViewById(R.id.imageButton2).performClick();
        App.idleFor(2100);
        assertEquals("0:03", MusicService.currentTIme());
        assertEquals("0:04", MusicService.formatDuration());
        assertEquals("0:01", MusicService.duration(null)); // a length the media store lacks
    }

    @Test
    public void searchesIgnoreCaseAndNowPlayingPlaysTheFilteredSongsOwnIndex() {
        main.findViewById(R.id.listsong).performClick();
        SongAndCats cats = Robolectric.buildActivity(SongAndCats.class, shadowOf(main).getNextStartedActivity()).setup().get();
        App.idle();
        SearchView search = (SearchView) ((Toolbar) cats.findViewById(R.id.toolbar)).getMenu().findItem(R.id.searchiii).getActionView();
        ViewPager tabs = cats.findViewById(R.id.container);
        // Each pair is a tab index and the row count that tab shows with an empty query: tab 0
        // holds 3 rows, and tabs 1 and 2 hold 2 each.
        int[][] expected = {{0, 3}, {1, 2}, {2, 2}};
        // Upper-case queries must match text of any case: A matches all three rows on tab 0, and
        // FIRST and ANN match one row each on their tabs.
        String[] queries = {"A", "FIRST", "ANN"};
        for (int i = 0; i < queries.length; i++) {
            tabs.setCurrentItem(expected[i][0]);
            App.idle();
            search.setQuery(queries[i], false);
            // The query is the assertion's message, so a failure names which query failed.
            assertEquals(queries[i], i == 0 ? 3 : 1, App.tab(cats).getAdapter().getItemCount());
            search.setQuery("", false);
            assertEquals(expected[i][1], App.tab(cats).getAdapter().getItemCount());
        }

        // Tab 5 is the queue. Filtering it to one row with gAm and tapping that row must play
        // index 2, the song's place in the unfiltered queue, and leave all three songs queued.
        tabs.setCurrentItem(5);
        App.idle();
        search.setQuery("gAm", false);
        RecyclerView queue = App.tab(cats);
        assertEquals(1, queue.getAdapter().getItemCount());
        App.clickRow(queue, 0);
        assertEquals(2, MusicService.songPos);
        assertEquals(3, Logic.fileList.size());
    }

    @Test
    public void theQueueWrapsAndShuffleStaysInsideIt() {
        // Calls nextSong and previousSong directly on the service held in Logic.mservice, without
        // any clicks.
        MusicService service = Logic.mservice;
        MusicService.songPos = 2;
        service.nextSong();
        assertEquals(0, MusicService.songPos);
        service.previousSong();
        assertEquals(2, MusicService.songPos);
        // With a one-song queue, both directions stay on index 0.
        Logic.fileList = new ArrayList<>(Logic.fileList.subList(0, 1));
        MusicService.songPos = 0;
        service.nextSong();
        assertEquals(0, MusicService.songPos);
        service.previousSong();
        assertEquals(0, MusicService.songPos);
        App.idle();

        // With shuffle on and only one song, every simulated completion must still pick index 0,
        // so the random pick never leaves the queue.
        MusicService.shuffle = true;
        for (int i = 0; i < 5; i++) {
            service.onCompletion(MusicService.mPlayer);
            assertEquals(0, MusicService.songPos);
        }
    }

    @Test
    public void balanceSplitsTheChannelsAndKnobsShowPercentages() {
        View one = page(BottomOne.class);
        App.touch(one.findViewById(R.id.bal_virtu), 1f, 0.5f); // the right: 5/6 of the way, 417
        // At 417 the right channel stays at full volume and the left falls to (500 - 417) / 500;
        // R/33 is those 83 as a share of the 250 on one side of the centre.
        assertEquals(417, MusicService.balance);
        assertEquals("R/33", text(one, R.id.balance_text));
        assertEquals(83 / 500f, shadowOf(MusicService.mPlayer).getLeftVolume(), 0.001);
        assertEquals(1f, shadowOf(MusicService.mPlayer).getRightVolume(), 0.001);
        // At the centre value of 250 both channels are at full volume and the label shows 100.
        App.touch(one.findViewById(R.id.bal_virtu), 0.5f, 0f); // the top: the centre
        assertEquals(250, MusicService.balance);
        assertEquals("100", text(one, R.id.balance_text));
        assertEquals(1f, shadowOf(MusicService.mPlayer).getLeftVolume(), 0.001);
        assertEquals(1f, shadowOf(MusicService.mPlayer).getRightVolume(), 0.001);
        App.touch(one.findViewById(R.id.bal_virtu), 0.15f, 0.85f); // the bottom left: 0
        assertEquals("L/0", text(one, R.id.balance_text));
        assertEquals(0f, shadowOf(MusicService.mPlayer).getRightVolume(), 0.001);

        // The top of the volume knob sets volume step 8, which the label shows as 53 percent.
        App.touch(one.findViewById(R.id.cir_vol1), 0.5f, 0f);
        assertEquals(8, MusicService.volume);
        assertEquals("53", text(one, R.id.volume_text));
        App.touch(one.findViewById(R.id.virtuon), 1f, 0.5f);
        assertEquals("83", text(one, R.id.reverb_text));
    }

    @Test
    public void equalizerSlidersShowThePresetsLevels() {
        page(BottomThree.class).findViewById(R.id.ib11).performClick(); // Rock: 500 mB on the first band
        // Both page buttons are pressed before BottomTwo is read, so its sliders show the levels
        // after the preset was applied.
        main.findViewById(R.id.imgbutton3).performClick();
        main.findViewById(R.id.imgbutton2).performClick();
        App.idle();
        View two = page(BottomTwo.class);
        // Each slider holds the level plus 1500: Rock's 500 mB on the first band reads 2000.
        assertEquals(2000, ((SeekBar) two.findViewById(R.id.basebar1)).getProgress());
        assertEquals(1400, ((SeekBar) two.findViewById(R.id.bar6)).getProgress()); // -100 mB
        // The bottom of the slider is 0, which stores -1500 mB in Logic.progres and shows 0 in the
        // label and in progrestxt.
        App.touch(two.findViewById(R.id.basebar2), 0.5f, 1f); // the bottom of the second band
        assertEquals(-1500, Logic.progres[1]);
        assertEquals("0", text(two, R.id.prg2));
        assertEquals(0, Logic.progrestxt[1]);
    }

    @Test
    public void onePresetIsLitAndDeletingTheSavedOneInUseLightsNormal() {
        View three = page(BottomThree.class);
        assertEquals(R.drawable.white_flaton, App.background(three.findViewById(R.id.ib5))); // none picked: Flat
        three.findViewById(R.id.ib6).performClick(); // Folk
        // No preset sets 42, so if the preset were applied again this value would be overwritten.
        Logic.progres[0] = 42;
        three.findViewById(R.id.ib6).performClick(); // again: nothing is applied again
        assertEquals(42, Logic.progres[0]);
        assertEquals(R.drawable.white_folkon, App.background(three.findViewById(R.id.ib6)));
        // Only one preset is lit at a time: lighting Folk turns Flat off.
        assertEquals(R.drawable.white_flatoff, App.background(three.findViewById(R.id.ib5)));

        new DatabaseHelper(app).addPreset("Mine", new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"});
        three.findViewById(R.id.selectPreset).performClick();
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Picking the saved preset from the dialog's list turns off the light on the built-in
        // Folk.
        list.performItemClick(null, 0, 0);
        assertEquals(R.drawable.white_folkoff, App.background(three.findViewById(R.id.ib6)));
        three.findViewById(R.id.selectPreset).performClick();
        list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The delete control is reached through the adapter's view for row 0, and the deletion is
        // then confirmed with the positive button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletePresets).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        // Deleting the saved preset that is in use lights Normal, sets the equalizer's preset to 0
        // (Normal in EqualizerShadow's list) and sets Logic.eqArr[4] to 1.
        assertEquals(R.drawable.white_normalon, App.background(three.findViewById(R.id.ib2)));
        assertEquals(0, MusicService.eq.getCurrentPreset());
        assertTrue(Logic.eqArr[4] == 1);
    }
}
