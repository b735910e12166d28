package stubs;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dorredor.lapptech.player.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric, done as Android does it: the media store
 * stand-in registered and filled from a folder, MediaPlayer told each song's duration from the
 * media store, and MusicService's binding answered as Android answers a service whose onBind
 * returns null (no onServiceConnected call, and no onServiceDisconnected on an unbind). The
 * services are started by ServiceHostShadow.
 */
public class Host {
    public static MediaStoreProvider mediaStore;

    public static void setUp(File songs) throws IOException {
        ServiceHostShadow.reset();
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("media.db");
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        scan(songs);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        // Android calls onServiceDisconnected only when a bound service dies, never on an unbind.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /**
     * The text that a notification's custom view shows in the view of that id.
     */
    public static CharSequence notificationText(Notification notification, int id) {
        return ((TextView) notification.contentView.apply(RuntimeEnvironment.getApplication(), null).findViewById(id)).getText();
    }

    /**
     * Adds a folder's songs to the media store and tells MediaPlayer their durations.
     */
    public static void scan(File songs) throws IOException {
        mediaStore.scan(songs);
        try (Cursor c = mediaStore.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(0)), new ShadowMediaPlayer.MediaInfo(c.getInt(1), 0));
            }
        }
    }
}
