/*
 * Robolectric tests that the settings page's mode list switches the app's background modes. The
 * chosen AppMode is stored under "SNAPY_MODE" as its ordinal. Choosing a mode starts the floating
 * icon window or the notification service, and choosing Off offers a launcher shortcut. Tapping
 * the notification opens the camera window, and hiding that window posts a notification that
 * brings it back. Each action is followed by deliver() before anything is asserted.
 */
package com.talnodor.snapy.windows;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.talnodor.snapy.R;
import com.talnodor.snapy.ServiceDelivery;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;

import wei.mark.standout.ui.Window;

import static com.talnodor.snapy.ServiceDelivery.deliver;
import static com.talnodor.snapy.ServiceDelivery.running;
import static com.talnodor.snapy.TestHost.onScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceDelivery.Calls.class, ServiceDelivery.SelfStops.class})
public class WorkingModeTest {

    // The tests write and read the mode through the app's default preferences, the same store this
    // field holds.
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void noPendingTask() {
        AppUtils.cancelTask();
    }

    /** Opens settings on its main page; its mode card restores the stored mode. */
    private ListView openModeCard() {
        // setup() takes the activity through create, start and resume, so the list exists and is
        // filled before the lookup.
        ListView modes = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.listview);
        deliver();
        return modes;
    }

    private static void choose(ListView modes, AppMode mode) {
        // The list position is the mode's ordinal, so the row clicked matches the mode; the
        // position and the id passed are both that ordinal.
        int i = mode.ordinal();
        modes.performItemClick(modes.getAdapter().getView(i, null, modes), i, i);
        deliver();
    }

    /** The action of the last hit that the analytics stand-in kept. */
    @SuppressWarnings("unchecked")
    private String lastAction() throws Exception {
        // lastHit is package-private in Tracker, so it is read through reflection.
        Field lastHit = Tracker.class.getDeclaredField("lastHit");
        lastHit.setAccessible(true);
        // "&ea" is the event action that MapBuilder.createEvent sets; a screen-view hit sent by
        // activityStart has no "&ea", so this gives null then.
        return ((Map<String, String>) lastHit.get(EasyTracker.getInstance(app))).get("&ea");
    }

    /** The main page's mode card, built again each time the page comes back, only restores the mode. */
    @Test
    public void restoringTheStoredModeShowsNothing() throws Exception {
        for (AppMode mode : new AppMode[] {AppMode.Off, AppMode.FloatingIcon}) {
            // commit() writes at once, so the activity built next reads this mode.
            prefs.edit().putInt("SNAPY_MODE", mode.ordinal()).commit();
            ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
            deliver();
            // Brings the page back to the foreground, so the mode card is built again from the
            // stored mode.
            settings.pause().stop().restart().start().resume();
            deliver();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertNotEquals("snapy_mode", lastAction());
            assertNull(running(FloatingIconWindow.class));
        }
    }

    @Test
    public void eachModeChosenOnTheCardStartsItsBackground() {
        ListView modes = openModeCard();
        choose(modes, AppMode.FloatingIcon);
        assertTrue(onScreen(running(FloatingIconWindow.class).getWindow(0)));

        // Switching from the icon to notifications must store the new mode and leave the
        // notification service as the only one running.
        choose(modes, AppMode.Notification);
        assertEquals(AppMode.Notification.ordinal(), prefs.getInt("SNAPY_MODE", -1));
        assertNotNull(shadowOf(running(NotificationService.class)).getLastForegroundNotification());
        assertNull(running(FloatingIconWindow.class));
        assertNull(running(CameraWindow.class));

        // Off stops the notification service and shows a dialog; its positive button sends the
        // shortcut broadcast checked below.
        choose(modes, AppMode.Off);
        assertNull(running(NotificationService.class));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        deliver();
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        // The shortcut must open ShowFloatingActivity.
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShowFloatingActivity.class.getName(), target.getComponent().getClassName());

        assertEquals(AppMode.Off.ordinal(), prefs.getInt("SNAPY_MODE", -1));
    }

    @Test
    public void notificationsChosenRightAfterTheIconRunAlone() {
        ListView modes = openModeCard();
        int icon = AppMode.FloatingIcon.ordinal();
        // The icon row is clicked without deliver(), so notifications are chosen before that first
        // choice is delivered, and the icon must still not be left running.
        modes.performItemClick(modes.getAdapter().getView(icon, null, modes), icon, icon);
        choose(modes, AppMode.Notification);
        assertNotNull(running(NotificationService.class));
        assertNull(running(FloatingIconWindow.class));
    }

    @Test
    public void notificationsOpenTheCameraAndShowHiddenWindowsAgain() throws Exception {
        AppUtils.startService(app, NotificationService.class);
        deliver();
        // Tapping the service's notification opens the camera window.
        shadowOf(running(NotificationService.class)).getLastForegroundNotification().contentIntent.send();
        deliver();
        CameraWindow camera = running(CameraWindow.class);
        Window window = camera.getWindow(0);
        assertTrue(onScreen(window));

        // The camera window's own notification hides the window and posts the hidden-window
        // notification.
        shadowOf(camera).getLastForegroundNotification().contentIntent.send();
        deliver();
        assertFalse(onScreen(window));
        Notification hidden = hiddenNotification();
        assertNotNull(hidden);

        // Tapping that notification must show the same window again with its camera still open,
        // and then remove the notification.
        hidden.contentIntent.send();
        deliver();
        assertSame(camera, running(CameraWindow.class));
        assertTrue(onScreen(window));
        assertNotNull(camera.cameraController.getCamera());
        assertNull(hiddenNotification());
    }

    // Finds a posted notification by its text matching the hidden-window string, or returns null
    // when none matches.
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
