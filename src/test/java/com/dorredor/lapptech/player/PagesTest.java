/*
 * Exercises the main screen's pages under Robolectric with a two-song library. It covers the
 * visualizer strips, bass knobs, the manual page's volume, balance, vocal and mono controls, the
 * equalizer sliders and preset saving, the preset buttons and saved presets, the theme page, and
 * the buttons that move the two pagers. Tests touch or click views on pages fetched through
 * App.page. They then check the shared statics in MusicService and Logic, the music stream volume,
 * toasts, dialogs, button backgrounds and the preset database. setUp keeps the activity
 * controller, so the theme test can restart the same activity.
 */
package com.dorredor.lapptech.player;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 12: the visualizer, the bass page, the manual, equalizer, presets and fourth pages, and
 * the tab buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gives the system music stream volume and its maximum, to compare with the knobs.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Kept so App.restart can rebuild this activity after a theme change.
     */
    private ActivityController<MainActivity> launched;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        App.start("Alpha|Ann|First Album|Rock", "Beta|Bob|First Album|Jazz");
        launched = App.launch();
        main = launched.get();
    }

    private <T extends Fragment> T page(Class<T> type) {
        return App.page(main, type);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static short level(int band) {
        // Reads the level that MusicService.eq holds for the band found from entry band of
        // Logic.Fc. The indexes line up with Logic.progres, as the pairs of assertions show.
        return MusicService.eq.getBandLevel(MusicService.eq.getBand(Logic.Fc[band]));
    }

    private static AlertDialog dialog() {
        // The framework AlertDialog shown last, not the support one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void visualizersDrawTheCapturedWaveform() {
        // Starts playback, after which both pages' visualizers must be enabled.
        main.findViewById(R.id.imageButton2).performClick();
        App.idle();
        UpperOne one = page(UpperOne.class);
        UpperTwo two = page(UpperTwo.class);
        Visualizer[] visualizers = {one.mvisualizer, two.mvisualizer};
        VisualizerView[] strips = {one.mvisualizerView, two.mvisualizerView};
        for (int i = 0; i < 2; i++) {
            assertTrue(visualizers[i].getEnabled());
            ShadowVisualizer visualizer = Shadow.extract(visualizers[i]);
            visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
                @Override
                public int getWaveForm(byte[] waveform) {
                    // Every byte of the captured waveform is set before triggerDataCapture
                    // delivers it, so the whole strip should sit at one edge.
                    Arrays.fill(waveform, (byte) 255); // the top of the strip
                    return 0;
                }
            });
            visualizer.triggerDataCapture();
            // The overridden drawLines records the smallest y value drawn. y values sit at the odd
            // offsets of the x,y pairs. The assertion requires it to lie within the top 2% of the
            // strip: below 2 for a strip 100 high.
            final float[] lowest = {Float.MAX_VALUE};
            strips[i].draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawLines(float[] pts, int offset, int count, Paint paint) {
                    for (int y = offset + 1; y < offset + count; y += 2) lowest[0] = Math.min(lowest[0], pts[y]);
                }
            });
            assertTrue(lowest[0] < strips[i].getHeight() / 50f);
        }
    }

    @Test
    public void bassKnobsSetTheBassBandAndPowerGoesToMax() {
        View two = page(UpperTwo.class).getView();
        CircularSeekBar knob = two.findViewById(R.id.basson), twin = two.findViewById(R.id.basson1);
        // Touching the top of the knob sets half of its 1500 range. That gives 750 in
        // MusicService.bass and on the twin knob, -750 on band 8 and in Logic.progres, and "50" in
        // both labels. With no headset, a toast asks for one.
        App.touch(knob, 0.5f, 0f); // the top of the knob: half way
        assertEquals(750, MusicService.bass);
        assertEquals(750, twin.getProgress());
        assertEquals(-750, level(8));
        assertEquals(-750, Logic.progres[8]);
        assertEquals("50", text(two, R.id.bass_text));
        assertEquals("50", text(two, R.id.bass_text2));
        assertEquals("Please plug-in earphone or headset for better performance", ShadowToast.getTextOfLatestToast());

        // Booster sets the stream to its maximum, preset 3 and the knob to 1500. It returns band 8
        // to 0, shows "MAX", and puts 15 on the manual page's volume knob.
        two.findViewById(R.id.booster).performClick();
        App.idle();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, MusicService.eq.getCurrentPreset());
        assertEquals(1500, knob.getProgress());
        assertEquals(0, level(8));
        assertEquals("MAX", text(two, R.id.bass_text));
        assertEquals("MAX", text(two, R.id.bass_text2));
        assertEquals(15, ((CircularSeekBar) page(BottomOne.class).getView().findViewById(R.id.cir_vol1)).getProgress());
    }

    @Test
    public void manualPageSetsVolumeBalanceVocalAndMono() {
        View one = page(BottomOne.class).getView();
        CircularSeekBar volume = one.findViewById(R.id.cir_vol1);
        // The right of the knob is 5/6 of the way, so the stream gets round(max * 5 / 6). If max
        // is 15, that is 12.5, which Math.round makes 13, and the volume-down key then leaves 12.
        App.touch(volume, 1f, 0.5f); // the right of the knob: 5/6 of the way
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round(max * 5 / 6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(volume.getProgress(), ((CircularSeekBar) one.findViewById(R.id.cir_vol2)).getProgress());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(Math.round(max * 5 / 6f) - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After the key, the knob and MusicService.volume agree, so the knob follows hardware key
        // changes.
        assertEquals(MusicService.volume, volume.getProgress());

        // With balance 83, the label reads L/33, the left channel stays at 1 and the right gets
        // 83/500, about 0.166.
        App.touch(one.findViewById(R.id.bal_virtu), 0f, 0.5f); // the left: 1/6 of the way, 83
        assertEquals(83, MusicService.balance);
        assertEquals("L/33", text(one, R.id.balance_text));
        assertEquals(1f, shadowOf(MusicService.mPlayer).getLeftVolume(), 0.001);
        assertEquals(83 / 500f, shadowOf(MusicService.mPlayer).getRightVolume(), 0.001);

        // The top of the vocal knob puts band 4 at -750 and shows "50".
        App.touch(one.findViewById(R.id.virtuon), 0.5f, 0f);
        assertEquals(-750, level(4));
        assertEquals("50", text(one, R.id.reverb_text));

        // Mono restores the right channel to full volume and lights its button.
        one.findViewById(R.id.mono).performClick();
        assertEquals(1f, shadowOf(MusicService.mPlayer).getRightVolume(), 0.001);
        assertEquals(R.drawable.white_monoon, App.background(one.findViewById(R.id.mono)));
    }

    @Test
    public void equalizerSlidersScrollAndSavingAPreset() {
        View two = page(BottomTwo.class).getView();
        // The top of the first band gives 1500 in progres[0] and on the band. The seek bar reads
        // 3000 and the label "100".
        App.touch(two.findViewById(R.id.basebar1), 0.5f, 0f); // the top of the first band
        assertEquals(1500, Logic.progres[0]);
        assertEquals(1500, level(0));
        assertEquals(3000, ((SeekBar) two.findViewById(R.id.bar1)).getProgress());
        assertEquals("100", text(two, R.id.prg1));

        HorizontalScrollView scroll = two.findViewById(R.id.hr_scrol);
        // The right arrow scrolls 80 px within one second. The left arrow is followed by ten
        // computeScroll calls over one second, ending back at 0.
        two.findViewById(R.id.right).performClick();
        App.idleFor(1000);
        assertEquals(80, scroll.getScrollX());
        two.findViewById(R.id.left).performClick();
        for (int i = 0; i < 10; i++) {
            App.idleFor(100);
            scroll.computeScroll();
        }
        assertEquals(0, scroll.getScrollX());

        // Three saves: the empty name gives "You have not enter name.", the first "Loud" is
        // stored, and the second is rejected as a duplicate. The one stored record keeps 1500 as
        // its first value, from the earlier band touch.
        for (String name : new String[]{"", "Loud", "Loud"}) {
            two.findViewById(R.id.save).performClick();
            ((EditText) shadowOf(dialog()).getView()).setText(name);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            App.idle();
        }
        assertEquals("This name is already exists.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("You have not enter name."));
        DatabaseHelper presets = new DatabaseHelper(app);
        assertEquals(1, presets.getCountOfRecords());
        assertEquals("1500", presets.get_All_Detail().get(0).getSeek()[0]);
    }

    @Test
    public void presetButtonsLightOneAtATimeAndSavedPresetsApplyAndDelete() {
        View three = page(BottomThree.class).getView();
        // With an empty database, choosing a preset only toasts.
        three.findViewById(R.id.selectPreset).performClick();
        assertEquals("No Presets Saved", ShadowToast.getTextOfLatestToast());

        // Rock lights its own button, turns Flat off, sets preset 9 and gives 500 in progres[0].
        // Normal then turns Rock off.
        three.findViewById(R.id.ib11).performClick(); // Rock
        assertEquals(R.drawable.white_rockon, App.background(three.findViewById(R.id.ib11)));
        assertEquals(R.drawable.white_flatoff, App.background(three.findViewById(R.id.ib5)));
        assertEquals(9, MusicService.eq.getCurrentPreset());
        assertEquals(500, Logic.progres[0]);
        three.findViewById(R.id.ib2).performClick(); // Normal
        assertEquals(R.drawable.white_rockoff, App.background(three.findViewById(R.id.ib11)));
        assertEquals(R.drawable.white_normalon, App.background(three.findViewById(R.id.ib2)));

        // A preset written straight to the database appears as the first list row. Picking it
        // applies its values (-100 first, 700 on band 9) and turns Normal off.
        new DatabaseHelper(app).addPreset("Mine", new String[]{"-100", "-200", "0", "0", "0", "0", "0", "0", "0", "700"});
        three.findViewById(R.id.selectPreset).performClick();
        ListView list = (ListView) shadowOf(dialog()).getView();
        list.performItemClick(null, 0, 0);
        assertEquals(-100, Logic.progres[0]);
        assertEquals(700, level(9));
        assertEquals(R.drawable.white_normaloff, App.background(three.findViewById(R.id.ib2)));

        three.findViewById(R.id.selectPreset).performClick();
        list = (ListView) shadowOf(dialog()).getView();
        // The delete button belongs to a row view built from the dialog's adapter. Its confirm
        // dialog must be accepted before the record goes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deletePresets).performClick();
        assertEquals("Are you sure to delete this?", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(0, new DatabaseHelper(app).getCountOfRecords());
        assertEquals(300, Logic.progres[0]); // Normal's levels, not the deleted preset's
    }

    @Test
    public void fourthPageLightsItsTabAndAThemeChoiceRestartsInIt() {
        main.findViewById(R.id.imageButton2).performClick(); // play
        App.idle();
        // The player and visualizers from before the restart are kept, to check that they stopped
        // and were released.
        android.media.MediaPlayer before = MusicService.mPlayer;
        Visualizer[] visualizers = {page(UpperOne.class).mvisualizer, page(UpperTwo.class).mvisualizer};
        // The fourth button lights itself and shows a page where gold starts selected. Choosing
        // blue sets Logic.color to 1 and finishes the activity.
        main.findViewById(R.id.imgbutton4).performClick();
        App.idle();
        assertEquals(R.drawable.white_favon, App.background(main.findViewById(R.id.imgbutton4)));
        View four = page(BottomFour.class).getView();
        assertTrue(four.findViewById(R.id.theme_gold).isSelected());
        four.findViewById(R.id.theme_blue).performClick();
        assertEquals(1, Logic.color);
        assertTrue(main.isFinishing());
        // The restarted screen uses the blue theme, status bar colour and drawables. A new player
        // is playing while the old one is stopped, and the old visualizers throw when queried.
        MainActivity blue = App.restart(launched).get();
        assertEquals(R.style.AppBaseTheme_blue, (int) shadowOf(blue).callGetThemeResId());
        assertEquals(main.getResources().getColor(R.color.colorPrimaryDark_blue), blue.getWindow().getStatusBarColor());
        assertEquals(R.drawable.pink_manualoff, App.background(blue.findViewById(R.id.imgbutton1)));
        assertEquals(R.drawable.pink_fxn, App.background(blue.findViewById(R.id.fragmentpage1)));
        assertTrue(MusicService.mPlayer.isPlaying());
        assertFalse(before.isPlaying());
        for (Visualizer gone : visualizers) assertThrows(IllegalStateException.class, gone::getEnabled); // released
        // The play button on the new screen stops the new player.
        blue.findViewById(R.id.imageButton2).performClick();
        App.idle();
        assertFalse(MusicService.mPlayer.isPlaying());
    }

    @Test
    public void tabButtonsAndTheUpperToggleSwitchPages() {
        // upper and lower are the two pagers that the buttons move.
        ViewPager upper = main.findViewById(R.id.viewPager1), lower = main.findViewById(R.id.viewPager2);
        // imgbutton1 shows lower page 0 and lights only its own button. imgbutton3 shows page 2
        // and turns imgbutton1 off.
        main.findViewById(R.id.imgbutton1).performClick();
        assertEquals(0, lower.getCurrentItem());
        assertEquals(R.drawable.white_manualon, App.background(main.findViewById(R.id.imgbutton1)));
        assertEquals(R.drawable.white_equaoff, App.background(main.findViewById(R.id.imgbutton2)));
        main.findViewById(R.id.imgbutton3).performClick();
        assertEquals(2, lower.getCurrentItem());
        assertEquals(R.drawable.white_presetson, App.background(main.findViewById(R.id.imgbutton3)));
        assertNotEquals(R.drawable.white_manualon, App.background(main.findViewById(R.id.imgbutton1)));

        // fragmentpage1 toggles the upper pager between 1 and 0, and its background changes with
        // each press.
        main.findViewById(R.id.fragmentpage1).performClick();
        assertEquals(1, upper.getCurrentItem());
        assertEquals(R.drawable.white_play2_sel, App.background(main.findViewById(R.id.fragmentpage1)));
        main.findViewById(R.id.fragmentpage1).performClick();
        assertEquals(0, upper.getCurrentItem());
        assertEquals(R.drawable.white_fxselector, App.background(main.findViewById(R.id.fragmentpage1)));
    }
}
