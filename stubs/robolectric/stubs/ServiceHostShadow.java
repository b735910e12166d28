package stubs;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the system's part in starting and stopping the app's own services, which
 * Robolectric only records. As on Android, each step runs on a later message of the main thread:
 * startService creates the service (once) and hands it the intent, and a service is destroyed once
 * it is stopped and no connection made with BIND_AUTO_CREATE is bound to it any more. Bindings and
 * receivers are kept for each context, as Android keeps them.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ServiceHostShadow extends ShadowContextImpl {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static final Set<String> started = new HashSet<>();
    // Android keeps a binding for each context and connection.
    private static final Map<List<Object>, String> bound = new HashMap<>();
    private static int starts;

    private static void later(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    @Override
    @Implementation
    @SuppressWarnings("unchecked")
    protected ComponentName startService(final Intent service) {
        ComponentName name = super.startService(service);
        if (service.getComponent() != null) {
            String className = service.getComponent().getClassName();
            ServiceController<? extends Service> controller = running.get(className);
            if (controller == null) {
                try {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(className), service);
                } catch (ClassNotFoundException e) {
                    return name;
                }
                running.put(className, controller);
                later(controller::create);
            }
            started.add(className);
            final ServiceController<? extends Service> toStart = controller;
            final int startId = ++starts;
            later(() -> toStart.withIntent(service).startCommand(0, startId));
        }
        return name;
    }

    @Override
    @Implementation
    protected boolean stopService(Intent service) {
        boolean stopped = super.stopService(service);
        if (service.getComponent() != null) {
            started.remove(service.getComponent().getClassName());
            destroyIfUnneeded(service.getComponent().getClassName());
        }
        return stopped;
    }

    @Override
    @Implementation
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (service.getComponent() != null && (flags & Context.BIND_AUTO_CREATE) != 0)
            bound.put(Arrays.asList(this, conn), service.getComponent().getClassName());
        return super.bindService(service, conn, flags);
    }

    @Override
    @Implementation
    protected void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        String className = bound.remove(Arrays.asList(this, conn));
        if (className != null) destroyIfUnneeded(className);
    }

    /**
     * Android keeps a receiver's registration for each context, so only this context's one goes;
     * a receiver that this context does not hold is refused.
     */
    @Override
    @Implementation
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        Context self = ReflectionHelpers.getField(this, "realContextImpl");
        ShadowInstrumentation host = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<ShadowApplication.Wrapper> receivers = ReflectionHelpers.getField(host, "registeredReceivers");
        synchronized (receivers) {
            if (!receivers.removeIf(r -> r.broadcastReceiver == receiver && r.context == self))
                throw new IllegalArgumentException("Receiver not registered: " + receiver);
        }
    }

    private static void destroyIfUnneeded(String className) {
        if (started.contains(className) || bound.containsValue(className)) return;
        ServiceController<? extends Service> controller = running.remove(className);
        if (controller != null) later(controller::destroy);
    }

    /**
     * A new test starts with no service running.
     */
    public static void reset() {
        running.clear();
        started.clear();
        bound.clear();
        starts = 0;
    }
}
