package com.dorredor.lapptech.player;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Host;
import stubs.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a folder of tagged MP3 files, the host set up on it, the app's static state as a
 * fresh process has it, and the launch of MainActivity.
 */
class App {
    static File songs;
    static final String[] THREE_SONGS = {"Alpha|Ann|First Album|Rock", "Beta|Bob|First Album|Jazz", "Gamma|Ann|Second Album|Rock"};

    /**
     * Each song is "title|artist|album|genre"; every file holds 3 seconds of MPEG frames.
     */
    static void start(String... tagged) throws IOException {
        songs = Files.createTempDirectory("songs").toFile();
        for (String song : tagged) {
            String[] t = song.split("\\|");
            writeMp3(new File(songs, t[0].toLowerCase() + ".mp3"), t);
        }
        resetStatics();
        // Background work runs at once, so that a test sees its result on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.setUp(songs);
        Cursors.handedOut.clear();
        Host.mediaStore = Robolectric.setupContentProvider(Cursors.class, "media");
    }

    /**
     * The media store, keeping each cursor that it hands out, so that a test sees those left open.
     */
    public static class Cursors extends MediaStoreProvider {
        static final List<Cursor> handedOut = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
            handedOut.add(c);
            return c;
        }

        static int open() {
            int open = 0;
            for (Cursor c : handedOut) if (!c.isClosed()) open++;
            return open;
        }
    }

    static void writeMp3(File file, String[] tags) throws IOException {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        String[] ids = {"TIT2", "TPE1", "TALB", "TCON"};
        for (int i = 0; i < tags.length; i++) {
            byte[] text = tags[i].getBytes("ISO-8859-1");
            frames.write(ids[i].getBytes("ISO-8859-1"));
            frames.write(new byte[]{0, 0, 0, (byte) (text.length + 1), 0, 0, 0});
            frames.write(text);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            int size = frames.size();
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7F)});
            frames.writeTo(out);
            // 115 frames of MPEG1 layer III at 128 kbit/s and 44.1 kHz: 417 bytes and 1152 samples each.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            for (int i = 0; i < 115; i++) out.write(frame);
        }
    }

    static void resetStatics() {
        Logic.color = 2;
        Logic.fileList = null;
        Logic.progres = new int[10];
        Logic.progrestxt = new int[10];
        Logic.eqArr = new int[9];
        Logic.clickPreset = -1;
        Logic.customPresetClick = -1;
        Logic.bandHoJa = false;
        Logic.restart = false;
        Logic.playing = false;
        Logic.fromList = false;
        Logic.CURRENTLY_PLAYING_FROM = 0;
        Logic.NEED_TO_UPDATE_PLAYLIST = false;
        MusicService.current_Status = MusicService.state.idle;
        MusicService.songPos = 0;
        MusicService.pos_during_pause = 0;
        MusicService.bass = 0;
        MusicService.virtu = 0;
        MusicService.lowFrag = MusicService.LowerFragment.first;
        MusicService.upFrag = MusicService.UpperFragment.first;
        MusicService.doPause = MusicService.pauseReason.automatic;
        MusicService.notifi = false;
        UpperOne.listener = null;
        ItemFragment.needToUpdateNowPlaying = false;
    }

    static ActivityController<MainActivity> launch() {
        return launch(launcherIntent());
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return c;
    }

    static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lets that many milliseconds pass on the main looper, running what falls due.
     */
    static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * The last activity that a screen started by naming its class: the relaunch after a restart.
     */
    static Intent relaunch(android.app.Activity screen) {
        Intent relaunch = null;
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) relaunch = i;
        return relaunch;
    }

    /**
     * A restart as Android runs it: what the old screen sent runs first, the old screen pauses, the
     * relaunch starts, then the old screen stops and is destroyed.
     */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> old) {
        idle();
        old.pause();
        ActivityController<MainActivity> again = launch(relaunch(old.get()));
        old.stop().destroy();
        idle();
        return again;
    }

    /**
     * The song title that the app's notification shows.
     */
    static String notificationTitle() {
        return ((android.widget.TextView) notification().findViewById(R.id.songTitle)).getText().toString();
    }

    /**
     * The views that the app's notification shows.
     */
    static View notification() {
        Context app = RuntimeEnvironment.getApplication();
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(1).contentView.apply(app, null);
    }

    /**
     * The page of that type that MainActivity's pagers hold.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " is not shown");
    }

    /**
     * The drawable resource that a view's background was made from.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * The list of the library tab in front.
     */
    static RecyclerView tab(SongAndCats cats) {
        ViewPager pager = cats.findViewById(R.id.container);
        App.idle();
        return ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(pager.getCurrentItem()).getView().findViewById(R.id.list);
    }

    /**
     * Row i of a list, laid out as the screen shows it.
     */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void clickRow(RecyclerView list, int i) {
        row(list, i).performClick();
        idle();
    }

    /**
     * The first view of that type in a view tree, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A drag of row from to row to, row by row, as ItemTouchHelper takes it: picked up by a long
     * press, or by a touch on the row's handle when byHandle.
     */
    static void drag(RecyclerView list, int from, int to, boolean byHandle) {
        View row = row(list, from);
        float x = byHandle ? row.getRight() - 10 : row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        int step = to > from ? 1 : -1;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (!byHandle) idleFor(1000);
        // The first move is the one that the list takes from the row it was pressed on.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 1; i <= Math.abs(to - from); i++) {
            float dy = step * (i * row.getHeight() + 2);
            list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy, 0));
            row(list, 0);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + step * Math.abs(to - from) * row.getHeight(), 0));
        idleFor(1000);
    }

    /**
     * A swipe of a row to the right, across most of the list.
     */
    static void swipe(RecyclerView list, int i) {
        View row = row(list, i);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis(), time = down;
        int[][] events = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}};
        for (int[] e : events) list.dispatchTouchEvent(MotionEvent.obtain(down, time += 20, e[0], e[1], y, 0));
        idleFor(1000);
    }

    /**
     * Picks item i of the popup menu on screen.
     */
    static void popupItem(int i) {
        android.widget.ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /**
     * A touch on a view at (x, y) of its own size, from 0 to 1: down, move and up there.
     */
    static void touch(View view, float x, float y) {
        float px = x * view.getWidth(), py = y * view.getHeight();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, px, py, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
