/*
 * Reads the stored app mode from the default shared preferences when a broadcast arrives and
 * starts the matching background mode. Floating-icon mode starts the loading task for
 * FloatingIconWindow, and notification mode starts NotificationService. Any other stored mode
 * starts nothing.
 */
package com.talnodor.snapy.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talnodor.snapy.util.AppMode;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.Defaults;
import com.talnodor.snapy.windows.FloatingIconWindow;
import com.talnodor.snapy.windows.NotificationService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When no mode has been saved yet, the ordinal of Defaults.defaultMode is used, so the
        // mode is compared by enum ordinal rather than by name.
        int mode = preferences.getInt("SNAPY_MODE", Defaults.defaultMode.ordinal());

        if (mode == AppMode.FloatingIcon.ordinal()){
            AppUtils.startLoadingTask(context, FloatingIconWindow.class);
        } else if (mode == AppMode.Notification.ordinal()){
            AppUtils.startService(context, NotificationService.class);
        }
    }
}
