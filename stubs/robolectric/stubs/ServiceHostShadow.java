package stubs;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the system's part in starting and stopping the app's own services, which
 * Robolectric only records: startService creates the service (once) and hands it the intent, and
 * stopService destroys it, as Android does.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHostShadow extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static int starts;

    @Override
    @Implementation
    @SuppressWarnings("unchecked")
    protected ComponentName startService(Intent service) {
        ComponentName name = super.startService(service);
        if (service.getComponent() != null) {
            String className = service.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(className);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(className), service).create();
                    running.put(className, controller);
                }
            } catch (ClassNotFoundException e) {
                return name;
            }
            controller.withIntent(service).startCommand(0, ++starts);
        }
        return name;
    }

    @Override
    @Implementation
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        ServiceController<? extends Service> controller = service.getComponent() == null ? null : running.remove(service.getComponent().getClassName());
        if (controller != null) controller.destroy();
        return stopped;
    }

    /**
     * A new test starts with no service running.
     */
    public static void reset() {
        running.clear();
        starts = 0;
    }
}
