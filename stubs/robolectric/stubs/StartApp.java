/*
 * Host.setUp gets the -Dsongs folder, or the working directory when it is unset; idling the main
 * looper runs posted work before the views are read, and each notification adds its own title and
 * artist lines.
 */
package stubs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorredor.lapptech.player.MainActivity;
import com.dorredor.lapptech.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (the README's start command): MainActivity from the launcher
 * intent on the songs of the folder named by -Dsongs, then what the main screen and the
 * notification show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUp(new File(System.getProperty("songs", ".")));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        StringBuilder out = new StringBuilder("\n== main screen ==\n");
        out.append("title:  ").append(((TextView) activity.findViewById(R.id.songname)).getText()).append('\n');
        out.append("artist: ").append(((TextView) activity.findViewById(R.id.artistname)).getText()).append('\n');
        out.append("time:   ").append(((TextView) activity.findViewById(R.id.textView1)).getText()).append('\n');
        out.append("upper page: ").append(((ViewPager) activity.findViewById(R.id.viewPager1)).getCurrentItem()).append('\n');
        out.append("lower page: ").append(((ViewPager) activity.findViewById(R.id.viewPager2)).getCurrentItem()).append('\n');
        out.append("== notification ==\n");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            out.append("title:  ").append(Host.notificationText(n, R.id.songTitle)).append('\n');
            out.append("artist: ").append(Host.notificationText(n, R.id.songArtist)).append('\n');
        }
        System.out.println(out);
    }
}
