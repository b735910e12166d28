/*
 * Drives the music library screen under Robolectric, starting from a three-song library. setUp
 * opens the library screen from the main screen's list button. Each test then clicks tabs, rows,
 * row menus and dialogs, and checks the play queue in Logic.fileList, MusicService's position and
 * player, toasts and stored playlists. The private helpers wrap repeated steps: showTab moves the
 * pager, open builds the album or playlist screen that a row click asks for, createPlaylist goes
 * through a song's popup menu and name dialog, and yes confirms the latest dialog. Tests that
 * build a new library screen reassign cats, so the helpers act on that one afterwards.
 */
package com.dorredor.lapptech.player;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 to 16: the library's tabs, one album or playlist, playlists, and Now Playing.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Used for resource strings, shared preferences and the content resolver that the assertions
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    /**
     * The library screen that every helper acts on.
     */
    private SongAndCats cats;

    @Before
    public void setUp() throws Exception {
        // The library is seeded before launch, so the main screen starts with it.
        App.start(App.THREE_SONGS);
        main = App.launch().get();
        // Robolectric records the intent this click requests instead of starting the screen. The
        // next line builds the library screen from it, and getNextStartedActivity consumes that
        // intent.
        main.findViewById(R.id.listsong).performClick();
        cats = Robolectric.buildActivity(SongAndCats.class, shadowOf(main).getNextStartedActivity()).setup().get();
        App.idle();
    }

    private void showTab(int tab) {
        ((ViewPager) cats.findViewById(R.id.container)).setCurrentItem(tab);
        // Idles after switching pages, so callers look up the tab's list only after the switch's
        // queued work has run.
        App.idle();
    }

    private static String title(RecyclerView list, int row) {
        // Reads the litem1 text of a row as App.row returns it.
        return ((TextView) App.row(list, row).findViewById(R.id.litem1)).getText().toString();
    }

    /**
     * The menu of a screen's toolbar.
     */
    private static android.view.Menu menu(android.app.Activity screen) {
        App.idle();
        return ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    private static Dialog dialog() {
        // This is whichever dialog was shown last, so yes() and createPlaylist act on the newest
        // one.
        return ShadowDialog.getLatestDialog();
    }

    private static void yes() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /**
     * A new playlist made from a song's menu in the All tab.
     */
    private void createPlaylist(int song, String name) {
        // Always switches to All first, so song is a row index in the All tab.
        showTab(0);
        App.row(App.tab(cats), song).findViewById(R.id.more).performClick();
        // Popup item 1 is Create playlist, as the album test also notes. The name goes into the
        // first EditText in the dialog's view tree.
        App.popupItem(1);
        App.find(dialog().getWindow().getDecorView(), EditText.class).setText(name);
        yes();
    }

    private SecondActivity open(int tab, int row) {
        showTab(tab);
        App.clickRow(App.tab(cats), row);
        // The row click records an intent on cats. The screen built from it is returned after
        // idling.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, shadowOf(cats).getNextStartedActivity()).setup().get();
        App.idle();
        return second;
    }

    @Test
    public void tabsPlayAllSongsSearchAndTheSongMenu() {
        TabLayout tabs = cats.findViewById(R.id.tabs);
        String[] titles = {"All", "Album", "Artist", "Genre", "Playlist", "Now Playing"};
        // The tab indexes used elsewhere follow this order: 1 is Album, 2 is Artist, 4 is Playlist
        // and 5 is Now Playing.
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());

        // Clicking the third All row makes the whole library the queue (three songs) and plays
        // Gamma.
        App.clickRow(App.tab(cats), 2);
        assertEquals(3, Logic.fileList.size());
        assertEquals("Gamma", Logic.fileList.get(MusicService.songPos).getTitle());
        assertTrue(MusicService.mPlayer.isPlaying());

        // The search field is the action view of the toolbar item searchiii. "bet" narrows All to
        // Beta alone. On tab 2, "bo" leaves one row. Each query is cleared before the next check,
        // so the next tab starts unfiltered.
        SearchView search = (SearchView) menu(cats).findItem(R.id.searchiii).getActionView();
        search.setQuery("bet", false);
        App.idle();
        assertEquals(1, App.tab(cats).getAdapter().getItemCount());
        assertEquals("Beta", title(App.tab(cats), 0));
        search.setQuery("", false);
        showTab(2);
        search.setQuery("bo", false);
        assertEquals(1, App.tab(cats).getAdapter().getItemCount());
        search.setQuery("", false);

        // The queue shrinks to two songs. Alpha, the first All row, is then added to Now Playing
        // twice: the first add appends it, the second shows not_added, so the queue ends with
        // three songs and Alpha last.
        Logic.fileList.remove(0);
        showTab(0);
        for (int i = 0; i < 2; i++) {
            App.row(App.tab(cats), 0).findViewById(R.id.more).performClick();
            App.popupItem(2); // Add to Now Playing
        }
        assertEquals(app.getString(R.string.not_added), ShadowToast.getTextOfLatestToast());
        assertEquals(3, Logic.fileList.size());
        assertEquals("Alpha", Logic.fileList.get(2).getTitle());
        showTab(5);
        App.clickRow(App.tab(cats), 2); // Alpha, third in a queue that is not the library's order
        // The playing art must come from the queue entry at row 2, not from the All tab's order,
        // where Alpha is first.
        assertEquals(Logic.fileList.get(2).getAlbumArt(), MusicService.bitmap.toString());

        // Holding AsyncTask work in a list keeps the new screen's song load waiting until
        // loading.get(0).run(), so the query "a" is typed before any songs exist. After the load,
        // all three rows show, since Alpha, Beta and Gamma each contain "a".
        java.util.List<Runnable> loading = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loading::add);
        SongAndCats early = Robolectric.buildActivity(SongAndCats.class).setup().get();
        ((SearchView) menu(early).findItem(R.id.searchiii).getActionView()).setQuery("a", false); // while the songs load
        loading.get(0).run();
        App.idle();
        assertEquals(3, App.tab(early).getAdapter().getItemCount());
    }

    @Test
    public void anAlbumPlaysAsTheQueueAndPlayAllAndAnEmptyPlaylistDisablesTheMenu() {
        showTab(4); // No Playlist, on a page that the pager keeps
        // First Album holds two songs.
        SecondActivity album = open(1, 0); // First Album
        RecyclerView songs = album.findViewById(R.id.recycler_view);
        assertEquals(2, songs.getAdapter().getItemCount());
        // Clicking the album's second row makes the album the queue: two songs, Beta at songPos,
        // and currently_playing_from stored as 1 (-1 is the default used when the key is missing).
        App.clickRow(songs, 1);
        assertEquals(2, Logic.fileList.size());
        assertEquals("Beta", Logic.fileList.get(MusicService.songPos).getTitle());
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.shared_pref), Context.MODE_PRIVATE)
                .getInt(app.getString(R.string.currently_playing_from), -1));
        // Play all restarts the queue at position 0 and plays.
        assertTrue(menu(album).performIdentifierAction(R.id.play_all, 0));
        App.idle();
        assertEquals(0, MusicService.songPos);
        assertTrue(MusicService.mPlayer.isPlaying());
        // Creates a playlist "Fresh" from the album screen. Pausing and resuming the library then
        // makes its Playlist tab show a visible list.
        App.row(songs, 0).findViewById(R.id.more).performClick();
        App.popupItem(1); // Create playlist
        App.find(dialog().getWindow().getDecorView(), EditText.class).setText("Fresh");
        yes();
        android.app.Instrumentation screens = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        screens.callActivityOnPause(cats);
        screens.callActivityOnResume(cats); // back in the library
        showTab(4);
        assertEquals(View.VISIBLE, App.tab(cats).getVisibility());

        // Inserts a playlist row with a name and no songs straight into MediaStore. A freshly
        // built library lists it at row 0 of the Playlist tab. Opening it, the first toolbar item
        // must be disabled.
        app.getContentResolver().insert(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, name("Empty"));
        cats = Robolectric.buildActivity(SongAndCats.class).setup().get();
        SecondActivity empty = open(4, 0);
        assertFalse(menu(empty).getItem(0).isEnabled());
    }

    private static android.content.ContentValues name(String name) {
        // Only the "name" column is set.
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("name", name);
        return v;
    }

    @Test
    public void playlistsAreMadeFilledReorderedTrimmedAndDeleted() {
        // Mix starts with Beta, the All row 1.
        createPlaylist(1, "Mix");
        assertEquals(app.getString(R.string.playlist_created_successfully), ShadowToast.getTextOfLatestToast());
        // Adds Gamma, Alpha and Gamma again through popup item 0 and the first list entry. The
        // repeated Gamma gives not_added, so Mix holds three songs.
        for (int song : new int[]{2, 0, 2}) {
            App.row(App.tab(cats), song).findViewById(R.id.more).performClick();
            App.popupItem(0); // Add to playlist
            ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
            App.idle();
        }
        assertEquals(app.getString(R.string.not_added), ShadowToast.getTextOfLatestToast());

        SecondActivity mix = open(4, 0);
        RecyclerView songs = mix.findViewById(R.id.recycler_view);
        assertEquals(3, songs.getAdapter().getItemCount());
        assertEquals("Beta", title(songs, 0)); // in the order they were added
        assertEquals("Gamma", title(songs, 1));
        assertEquals("Alpha", title(songs, 2));
        // A swipe followed by the snackbar's undo action leaves all three rows once 5000 ms have
        // passed.
        App.swipe(songs, 0); // then undo
        mix.findViewById(android.support.design.R.id.snackbar_action).performClick();
        App.idleFor(5000);
        assertEquals(3, songs.getAdapter().getItemCount());
        // Beta is swiped, Gamma is played, and Beta is swiped again before the first snackbar
        // ends. After 5000 ms, two rows remain with Gamma first, so Beta is removed only once.
        App.swipe(songs, 0); // Beta, not undone
        App.clickRow(songs, 1); // Gamma plays, and Beta's row comes back
        App.swipe(songs, 0); // Beta again, before the first snackbar closes
        App.idleFor(5000);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals("Gamma", title(songs, 0));
        // Dragging row 0 onto row 1 swaps them, giving Alpha then Gamma.
        App.drag(songs, 0, 1, true);
        assertEquals("Alpha", title(songs, 0));
        assertEquals("Gamma", title(songs, 1));
        App.row(songs, 1).findViewById(R.id.more).performClick();
        // Popup item 0 on row 1 removes Gamma, leaving Alpha alone.
        App.popupItem(0); // Remove
        assertEquals(1, songs.getAdapter().getItemCount());
        // After statics are reset, a new launch builds the queue from the playlist: one song,
        // Alpha.
        App.resetStatics();
        App.launch(); // the next start plays from the playlist
        assertEquals(1, Logic.fileList.size());
        assertEquals("Alpha", Logic.fileList.get(0).getTitle());
        SecondActivity reopened = open(4, 0);
        RecyclerView again = reopened.findViewById(R.id.recycler_view);
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("Alpha", title(again, 0));
        // Swiping the only song empties the playlist, and after that the first toolbar item is
        // disabled, as for the Empty playlist.
        App.swipe(again, 0); // the last song
        App.idleFor(5000);
        assertFalse(menu(reopened).getItem(0).isEnabled());

        showTab(4);
        View delete = App.row(App.tab(cats), 0).findViewById(R.id.delete);
        // Two clicks stack two confirm dialogs. yes() confirms the top one, and the next line
        // confirms the one beneath it (size - 2). After both, no tracked cursor may stay open and
        // no playlist may remain.
        delete.performClick();
        delete.performClick(); // a second dialog over the first
        yes();
        ((AlertDialog) ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(0, App.Cursors.open());
        android.database.Cursor left = app.getContentResolver().query(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(0, left.getCount());
    }

    @Test
    public void nowPlayingPlaysRemovesAndKeepsThePlayingSongThroughADrag() {
        showTab(5);
        RecyclerView queue = App.tab(cats);
        // Clicking row 1 of Now Playing sets songPos to 1 and plays.
        App.clickRow(queue, 1);
        assertEquals(1, MusicService.songPos);
        assertTrue(MusicService.mPlayer.isPlaying());

        showTab(0);
        // Playing from All rebuilds the queue in library order with Beta at 1. Dragging it from
        // row 1 to 2 moves songPos along to 2.
        App.clickRow(App.tab(cats), 1); // Beta from All: the queue is the library's
        showTab(5);
        queue = App.tab(cats);
        App.drag(queue, 1, 2, false); // the playing song dragged down
        assertEquals(2, MusicService.songPos);
        assertEquals("Beta", Logic.fileList.get(MusicService.songPos).getTitle());
        showTab(0);
        App.clickRow(App.tab(cats), 1); // Beta from All again: the dragged queue is rebuilt
        assertEquals("Beta", Logic.fileList.get(MusicService.songPos).getTitle());
        showTab(5);
        queue = App.tab(cats);

        // The more button on the playing row removes it only after a confirm dialog. Accepting
        // drops Beta, leaves two songs, and moves playback to Alpha, which the notification shows.
        App.row(queue, 1).findViewById(R.id.more).performClick(); // Beta, playing: asks first
        assertEquals(app.getString(R.string.this_song_is_currently_playing), shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        ((android.app.AlertDialog) dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals(2, Logic.fileList.size());
        assertEquals("Alpha", App.notificationTitle());
        // songPos follows Alpha as it is dragged from row 0 to row 1.
        App.drag(queue, 0, 1, false); // Alpha, now at songPos, dragged down
        assertEquals("Alpha", Logic.fileList.get(MusicService.songPos).getTitle());
        // Gamma, now row 0 and not playing, is removed at once. That leaves one song at position
        // 0.
        App.row(queue, 0).findViewById(R.id.more).performClick(); // Gamma, not playing
        assertEquals(1, Logic.fileList.size());
        assertEquals(0, MusicService.songPos);
        // Removing the only song shows you_cant_empty_nowplaying, and the queue keeps its one
        // entry.
        App.row(queue, 0).findViewById(R.id.more).performClick(); // the last one stays
        assertEquals(app.getString(R.string.you_cant_empty_nowplaying), shadowOf((android.app.AlertDialog) dialog()).getMessage().toString());
        assertEquals(1, Logic.fileList.size());
    }
}
