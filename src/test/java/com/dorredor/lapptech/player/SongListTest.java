/*
 * Checks SongList in two ways. First it is rebuilt with no intent and must show no rows. Then it
 * is opened from MainActivity's song art after a skip to Beta: the playing row shows a solid icon
 * and orange text, and the other rows a faded icon and white text. A case-insensitive title search
 * narrows the list, and tapping a filtered row plays it by its index in the whole queue.
 */
package com.dorredor.lapptech.player;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: SongList shows the queue with the playing song marked, searches titles and plays a
 * tapped song.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {

    /**
     * Reads which drawable resource the row's playing icon was created from, through its shadow.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.playing)).getDrawable()).getCreatedFromResId();
    }

    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.litem1)).getCurrentTextColor();
    }

    @Test
    public void songListMarksThePlayingSongSearchesAndPlaysATappedOne() throws Exception {
        App.start(App.THREE_SONGS);
        // The queue screen as Android brings it back after the app's process had gone: no queue.
        org.robolectric.android.controller.ActivityController<SongList> restored = Robolectric.buildActivity(SongList.class).setup();
        // With no queue, the list must show zero rows.
        assertEquals(0, ((RecyclerView) restored.get().findViewById(R.id.songlist)).getAdapter().getItemCount());
        restored.pause().stop().destroy();
        MainActivity main = App.launch().get();
        main.findViewById(R.id.imageButton3).performClick(); // next: Beta
        App.idleFor(1000);
        main.findViewById(R.id.songart).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SongList.class.getName(), opened.getComponent().getClassName());
        SongList list = Robolectric.buildActivity(SongList.class, opened).setup().get();
        App.idle();
        RecyclerView rows = list.findViewById(R.id.songlist);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1, Beta after the next click, carries the playing marks; row 0 has the faded icon
        // and white text.
        assertEquals(R.drawable.ic_play_arrow_black_24px, icon(App.row(rows, 1)));
        assertEquals(Color.parseColor("#dd9800"), color(App.row(rows, 1)));
        assertEquals(R.drawable.ic_play_arrow_fade_black_24px, icon(App.row(rows, 0)));
        assertEquals(Color.WHITE, color(App.row(rows, 0)));

        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.searchiii).getActionView();
        search.setQuery("gam", false);
        App.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        App.row(rows, 0).findViewById(R.id.songListLayout1).performClick();
        App.idle();
        // The single filtered row plays as index 2, Gamma's place in the whole queue, and takes
        // the playing icon at once.
        assertEquals(2, MusicService.songPos);
        assertTrue(MusicService.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24px, icon(App.row(rows, 0)));

        search.setQuery("", false);
        App.idle();
        // Clearing the search shows all three rows again, with the mark moved from Beta to Gamma.
        assertEquals(R.drawable.ic_play_arrow_fade_black_24px, icon(App.row(rows, 1)));
        assertEquals(R.drawable.ic_play_arrow_black_24px, icon(App.row(rows, 2)));
    }
}
