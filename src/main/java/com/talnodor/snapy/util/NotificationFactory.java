package com.talnodor.snapy.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodor.snapy.R;
import com.talnodor.snapy.windows.CameraWindow;
import com.talnodor.snapy.windows.FloatingIconWindow;

import wei.mark.standout.StandOutWindow;

/**
 * Builds the notifications of the floating windows and of the notification mode; a tap on each
 * sends the StandOut intent that hides or shows a window.
 */
public final class NotificationFactory {

    // One request code per notification, so their PendingIntents never replace each other.
    private static final int REQUEST_WINDOW_SHOWN = 1;
    private static final int REQUEST_WINDOW_HIDDEN = 2;
    private static final int REQUEST_ICON_SHOWN = 3;
    private static final int REQUEST_ICON_HIDDEN = 4;
    private static final int REQUEST_MODE = 5;

    private NotificationFactory() {
    }

    /**
     * While the camera window shows; a tap hides it.
     */
    public static Notification createWindowNotification(int id, Context context) {
        Intent intent = StandOutWindow.getHideIntent(context, CameraWindow.class, id);
        return create(context, R.string.notif_window_shown, REQUEST_WINDOW_SHOWN, intent);
    }

    /**
     * While the camera window is hidden; a tap shows it again.
     */
    public static Notification createHiddenWindowNotification(int id, Context context) {
        Intent intent = StandOutWindow.getShowIntent(context, CameraWindow.class, id);
        return create(context, R.string.notif_window_hidden, REQUEST_WINDOW_HIDDEN, intent);
    }

    /**
     * While the floating icon shows; a tap hides it.
     */
    public static Notification createIconPersistentNotification(int id, Context context) {
        Intent intent = StandOutWindow.getHideIntent(context, FloatingIconWindow.class, id);
        return create(context, R.string.notif_icon_shown, REQUEST_ICON_SHOWN, intent);
    }

    /**
     * While the floating icon is hidden; a tap shows it again.
     */
    public static Notification createIconHiddenNotification(int id, Context context) {
        Intent intent = StandOutWindow.getShowIntent(context, FloatingIconWindow.class, id);
        return create(context, R.string.notif_icon_hidden, REQUEST_ICON_HIDDEN, intent);
    }

    /**
     * The notification mode's own; a tap opens the camera window.
     */
    public static Notification createModeNotification(Context context) {
        Intent intent = StandOutWindow.getShowIntent(context, CameraWindow.class, StandOutWindow.DEFAULT_ID);
        return create(context, R.string.notif_mode, REQUEST_MODE, intent);
    }

    /**
     * getNotification rather than build: build needs API 16 and the app runs from API 14.
     */
    @SuppressWarnings("deprecation")
    private static Notification create(Context context, int textId, int requestCode, Intent intent) {
        PendingIntent contentIntent = PendingIntent.getService(context, requestCode, intent, 0);
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(AppUtils.getString(context, R.string.app_name))
                .setContentText(AppUtils.getString(context, textId))
                .setContentIntent(contentIntent)
                .getNotification();
    }
}
