package com.talnodor.snapy;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.talnodor.snapy.TestHost.settle;

/**
 * The system's order of service calls, which the host does not keep: every startService,
 * stopService and stopSelf that the program makes is queued, and deliver() hands them on in turn as
 * the system does. A start creates the service if it is not running, then gives it onStartCommand
 * with the intent and a new start id; a stop destroys it, and so does a stopSelf that names the
 * service's last start id. Tests take both shadows in their Config.
 */
public final class ServiceDelivery {

    /** More deliveries than this in one go means that services start and stop each other. */
    private static final int MAX_DELIVERIES = 60;

    /** Queued calls: an Intent to start, a class name to stop, or a SelfStop. */
    private static final List<Object> calls = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private static final Map<String, Integer> lastStartIds = new HashMap<>();
    private static Application owner;
    private static int startId;

    private ServiceDelivery() {
    }

    /** The calls of this test alone: a new test has a new application. */
    private static List<Object> calls() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            calls.clear();
            running.clear();
            lastStartIds.clear();
        }
        return calls;
    }

    /** Delivers the queued calls, and those that they make, letting the host's pending work run. */
    public static void deliver() {
        int deliveries = 0;
        do {
            while (!calls().isEmpty()) {
                if (++deliveries > MAX_DELIVERIES) {
                    throw new AssertionError("services start and stop each other without end");
                }
                Object call = calls.remove(0);
                if (call instanceof Intent) {
                    start((Intent) call);
                } else if (call instanceof String) {
                    stop((String) call, null);
                } else {
                    stop(((SelfStop) call).service.getClass().getName(), (SelfStop) call);
                }
            }
            settle();
        } while (!calls().isEmpty());
    }

    private static void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = running.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            running.put(name, service);
        }
        lastStartIds.put(name, ++startId);
        service.withIntent(intent).startCommand(0, startId);
    }

    /** Destroys the running service of the class; a stopSelf only while that instance runs, with no later start. */
    private static void stop(String name, SelfStop self) {
        ServiceController<? extends Service> service = running.get(name);
        if (service != null && (self == null
                || service.get() == self.service && lastStartIds.get(name) == self.startId)) {
            running.remove(name).destroy();
        }
    }

    /** The running service of the class, or null. */
    public static <T extends Service> T running(Class<T> cls) {
        calls();
        ServiceController<? extends Service> service = running.get(cls.getName());
        return service == null ? null : cls.cast(service.get());
    }

    /** Queues the starts and stops of every context. */
    @Implements(className = "android.app.ContextImpl")
    public static class Calls extends ShadowContextImpl {

        @Override
        @Implementation
        protected ComponentName startService(Intent intent) {
            calls().add(intent);
            return super.startService(intent);
        }

        @Override
        @Implementation
        protected boolean stopService(Intent intent) {
            calls().add(intent.getComponent().getClassName());
            return super.stopService(intent);
        }
    }

    private record SelfStop(Service service, int startId) {
    }

    /** Queues a service's stopSelf(startId). */
    @Implements(Service.class)
    public static class SelfStops extends ShadowService {

        @RealObject
        Service service;

        @Override
        @Implementation
        protected void stopSelf(int startId) {
            calls().add(new SelfStop(service, startId));
            super.stopSelf(startId);
        }
    }
}
