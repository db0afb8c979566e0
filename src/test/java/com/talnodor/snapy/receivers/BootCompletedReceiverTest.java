package com.talnodor.snapy.receivers;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wei.mark.standout.StandOutWindow;

import static com.talnodor.snapy.TestHost.settle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Boots with the mode stored and tells the service started then, if any. */
    private Intent boot(AppMode mode) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("SNAPY_MODE", mode.ordinal()).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootRestoresTheStoredMode() {
        AppUtils.cancelTask();
        assertTrue(boot(AppMode.FloatingIcon).filterEquals(StandOutWindow.getShowIntent(app, FloatingIconWindow.class, 0)));
        assertEquals(NotificationService.class.getName(), boot(AppMode.Notification).getComponent().getClassName());
        assertNull(boot(AppMode.Off));
    }
}
