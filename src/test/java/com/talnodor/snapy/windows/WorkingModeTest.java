package com.talnodor.snapy.windows;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.analytics.tracking.android.bf;
import com.google.analytics.tracking.android.p;
import com.talnodor.snapy.R;
import com.talnodor.snapy.activities.SettingsActivity;
import com.talnodor.snapy.activities.ShowFloatingActivity;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

import wei.mark.standout.ui.Window;

import static com.talnodor.snapy.TestHost.settle;
import static com.talnodor.snapy.windows.FloatingWindowsTest.onScreen;
import static com.talnodor.snapy.windows.FloatingWindowsTest.services;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkingModeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void noPendingTask() {
        AppUtils.cancelTask();
    }

    /** The last intent that started a service of the class since the last call; null if none. */
    private Intent started(Class<?> cls) {
        Intent last = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                last = i;
            }
        }
        return last;
    }

    /** Opens settings on its main page; its mode card restores the stored mode. */
    private ListView openModeCard() {
        ListView modes = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.listview);
        settle();
        return modes;
    }

    private static void choose(ListView modes, AppMode mode) {
        int i = mode.ordinal();
        modes.performItemClick(modes.getAdapter().getView(i, null, modes), i, i);
        settle();
    }

    /** The action of the last hit that the analytics stand-in kept. */
    @SuppressWarnings("unchecked")
    private String lastAction() throws Exception {
        Field lastHit = bf.class.getDeclaredField("lastHit");
        lastHit.setAccessible(true);
        return ((Map<String, String>) lastHit.get(p.a(app))).get("&ea");
    }

    @Test
    public void restoringTheStoredModeShowsNothing() throws Exception {
        prefs.edit().putInt("SNAPY_MODE", AppMode.Off.ordinal()).commit();
        openModeCard();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotEquals("snapy_mode", lastAction());
        prefs.edit().putInt("SNAPY_MODE", AppMode.FloatingIcon.ordinal()).commit();
        openModeCard();
        assertNull(started(FloatingIconWindow.class));
        assertNotEquals("snapy_mode", lastAction());
    }

    @Test
    public void eachModeChosenOnTheCardStartsItsBackground() {
        ListView modes = openModeCard();
        choose(modes, AppMode.Notification);
        assertEquals(AppMode.Notification.ordinal(), prefs.getInt("SNAPY_MODE", -1));
        NotificationService notifier = Robolectric.buildService(NotificationService.class,
                started(NotificationService.class)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(notifier).getLastForegroundNotification());
        String stopped = services(shadowOf(app)::getNextStoppedService);
        assertTrue(stopped.contains("CameraWindow") && stopped.contains("FloatingIconWindow"));

        choose(modes, AppMode.Off);
        stopped = services(shadowOf(app)::getNextStoppedService);
        assertTrue(stopped.contains("NotificationService") && stopped.contains("FloatingIconWindow"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShowFloatingActivity.class.getName(), target.getComponent().getClassName());

        choose(modes, AppMode.FloatingIcon);
        FloatingIconWindow icon = Robolectric.buildService(FloatingIconWindow.class,
                started(FloatingIconWindow.class)).create().startCommand(0, 1).get();
        assertNotNull(icon.v(0));
        assertEquals(AppMode.FloatingIcon.ordinal(), prefs.getInt("SNAPY_MODE", -1));
    }

    @Test
    public void notificationsOpenTheCameraAndShowHiddenWindowsAgain() throws Exception {
        NotificationService notifier = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
        shadowOf(notifier).getLastForegroundNotification().contentIntent.send();
        CameraWindow camera = Robolectric.buildService(CameraWindow.class, started(CameraWindow.class))
                .create().startCommand(0, 1).get();
        settle();
        Window window = camera.v(0);
        assertTrue(onScreen(window));

        shadowOf(camera).getLastForegroundNotification().contentIntent.send();
        camera.onStartCommand(started(CameraWindow.class), 0, 2);
        settle();
        assertFalse(onScreen(window));
        Notification hidden = hiddenNotification();
        assertNotNull(hidden);

        hidden.contentIntent.send();
        camera.onStartCommand(started(CameraWindow.class), 0, 3);
        settle();
        assertTrue(onScreen(window));
        assertNotNull(camera.cameraController.getCamera());
        assertNull(hiddenNotification());
    }

    private Notification hiddenNotification() {
        String text = app.getString(R.string.notif_window_hidden);
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        return null;
    }
}
