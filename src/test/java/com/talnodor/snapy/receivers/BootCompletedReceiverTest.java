/*
 * Checks that a boot-completed broadcast brings back the mode stored under SNAPY_MODE. Each boot
 * writes the mode's ordinal to the default preferences, sends the broadcast, and then runs
 * deliver() so that the receiver's service calls have taken effect before any check. The three
 * boots run in turn in one test, so the last check also proves that booting into Notification
 * leaves no FloatingIconWindow running from the FloatingIcon step.
 */
package com.talnodor.snapy.receivers;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.talnodor.snapy.ServiceDelivery;
import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.talnodor.snapy.ServiceDelivery.deliver;
import static com.talnodor.snapy.ServiceDelivery.running;
import static com.talnodor.snapy.TestHost.onScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceDelivery.Calls.class, ServiceDelivery.SelfStops.class})
public class BootCompletedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Boots with the mode stored and delivers the service calls that follow. */
    private void boot(AppMode mode) {
        // commit() writes at once, so the receiver reads this mode. The value stored is the
        // ordinal, so reordering AppMode changes what stored values mean.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SNAPY_MODE", mode.ordinal()).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        deliver();
    }

    @Test
    public void bootRestoresTheStoredMode() {
        AppUtils.cancelTask();
        boot(AppMode.Off);
        assertNull(shadowOf(app).getNextStartedService());
        boot(AppMode.FloatingIcon);
        assertTrue(onScreen(running(FloatingIconWindow.class).getWindow(0)));
        boot(AppMode.Notification);
        assertNotNull(shadowOf(running(NotificationService.class)).getLastForegroundNotification());
        assertNull(running(FloatingIconWindow.class));
    }
}
