/*
 * Stand-in for the StandOut floating-window library (not served by a registry): a small working
 * stand-in, written from this project's callers (windows/CameraWindow, windows/FloatingIconWindow,
 * windows/NotificationService, util/AppUtils, util/NotificationFactory).
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * A Service that shows windows over other apps through WindowManager. The static calls send it
 * show and close-all intents, and notifications show and hide ones; it acts on them in
 * onStartCommand, asking the subclass's hooks first. It stays in the foreground while it holds windows and stops itself when
 * its last window closes, unless a start has come in since (the show of a close and show again).
 */
public abstract class StandOutWindow extends Service {

    public static final int DEFAULT_ID = 0;

    private static final String ACTION_SHOW = "wei.mark.standout.action.SHOW";
    private static final String ACTION_HIDE = "wei.mark.standout.action.HIDE";
    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.action.CLOSE_ALL";
    private static final String EXTRA_ID = "wei.mark.standout.extra.ID";

    /** Every window of this service by id, shown or hidden. */
    private final Map<Integer, Window> windows = new LinkedHashMap<Integer, Window>();

    /** Ids of the windows that are hidden (kept, but not in WindowManager). */
    private final Set<Integer> hiddenIds = new HashSet<Integer>();

    /** The id of the last start command, that stopSelf names. */
    private int lastStartId;

    public static void show(Context c, Class<? extends StandOutWindow> cls, int id) {
        c.startService(getShowIntent(c, cls, id));
    }

    public static void closeAll(Context c, Class<? extends StandOutWindow> cls) {
        c.startService(new Intent(c, cls).setAction(ACTION_CLOSE_ALL));
    }

    public static Intent getShowIntent(Context c, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(c, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id);
    }

    public static Intent getHideIntent(Context c, Class<? extends StandOutWindow> cls, int id) {
        return new Intent(c, cls).setAction(ACTION_HIDE).putExtra(EXTRA_ID, id);
    }

    /**
     * Acts on the intents of the static calls. A sticky restart brings a null intent: nothing to do.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null) {
            int id = intent.getIntExtra(EXTRA_ID, DEFAULT_ID);
            String action = intent.getAction();
            if (ACTION_SHOW.equals(action)) {
                showWindow(id);
            } else if (ACTION_HIDE.equals(action)) {
                hideWindow(id);
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                closeAll();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        closeAll();
        super.onDestroy();
    }

    /**
     * Shows a hidden window again, or builds and adds a new one; a window that already shows is
     * left as it is. onShow(id, window) is asked first and cancels on true.
     */
    private void showWindow(int id) {
        Window window = windows.get(id);
        if (window != null && !hiddenIds.contains(id)) {
            return;
        }
        if (window == null) {
            window = new Window(this, id);
            if (onShow(id, window)) {
                return;
            }
            window.setLayoutParams(getParams(id, window));
        } else {
            if (onShow(id, window)) {
                return;
            }
            hiddenIds.remove(id);
            getNotificationManager().cancel(hiddenNotificationId(id));
        }
        getWindowManager().addView(window, window.getLayoutParams());
        windows.put(id, window);

        Notification notification = getPersistentNotification(id);
        if (notification != null) {
            startForeground(foregroundNotificationId(), notification);
        }
    }

    /**
     * Takes a shown window off the screen but keeps it, and posts its hidden notification. Only
     * for windows with StandOutFlags.FLAG_WINDOW_HIDE_ENABLE; onHide(id, window) cancels on
     * true.
     */
    private void hideWindow(int id) {
        Window window = windows.get(id);
        if (window == null || hiddenIds.contains(id)
                || (getFlags(id) & StandOutFlags.FLAG_WINDOW_HIDE_ENABLE) == 0) {
            return;
        }
        if (onHide(id, window)) {
            return;
        }
        getWindowManager().removeView(window);
        hiddenIds.add(id);

        Notification notification = getHiddenNotification(id);
        if (notification != null) {
            getNotificationManager().notify(hiddenNotificationId(id), notification);
        }
    }

    /**
     * Removes a window for good (onClose(id, window) cancels on true); the service stops when
     * none is left.
     */
    private void closeWindow(int id) {
        Window window = windows.get(id);
        if (window == null || onClose(id, window)) {
            return;
        }
        if (!hiddenIds.remove(id)) {
            getWindowManager().removeView(window);
        }
        windows.remove(id);
        getNotificationManager().cancel(hiddenNotificationId(id));

        if (windows.isEmpty()) {
            stopForeground(true);
            stopSelf(lastStartId);
        }
    }

    /** Closes every window of this service. */
    public final void closeAll() {
        for (Integer id : new ArrayList<Integer>(windows.keySet())) {
            closeWindow(id);
        }
    }

    /** Closes the window with this id. */
    public final void close(int id) {
        closeWindow(id);
    }

    /** The window with this id, shown or hidden, or null. */
    public final Window getWindow(int id) {
        return windows.get(id);
    }

    /** One foreground notification id per window class. */
    private int foregroundNotificationId() {
        return getClass().getName().hashCode();
    }

    /** The hidden notification id of one window of this class. */
    private int hiddenNotificationId(int id) {
        return foregroundNotificationId() + 1 + id;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Hooks for the windows
    ////////////////////////////////////////////////////////////////////////////////////////////

    /** The window's StandOutFlags, ORed; none by default. */
    public int getFlags(int id) {
        return 0;
    }

    /** Size and place of a new window. */
    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** Builds the window's content into frame. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /** The app name, for notifications. */
    public abstract String getAppName();

    /** The app icon, for notifications. */
    public abstract int getAppIcon();

    /** The notification while the window shows (the service's foreground one); none by default. */
    public Notification getPersistentNotification(int id) {
        return null;
    }

    /** The notification while the window is hidden; none by default. */
    public Notification getHiddenNotification(int id) {
        return null;
    }

    /** Before the window shows; true cancels. */
    public boolean onShow(int id, Window window) {
        return false;
    }

    /** Before the window hides; true cancels. */
    public boolean onHide(int id, Window window) {
        return false;
    }

    /** Before the window closes; true cancels. */
    public boolean onClose(int id, Window window) {
        return false;
    }

    /** Before the window's layout is updated in WindowManager; true cancels the update. */
    public boolean onUpdate(int id, Window window, StandOutLayoutParams params) {
        return false;
    }

    /** Each touch on the window, before it moves or resizes. */
    public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
        return false;
    }

    /** After a pinch has resized the window. */
    public void onResize(int id, Window window, View view, MotionEvent event) {
    }

    /**
     * Size and place of a window over other apps, at the top left of the screen: x and y are
     * pixels, Integer.MAX_VALUE puts the window at the right (bottom) edge, Integer.MIN_VALUE
     * centres it. Its flags follow the window's StandOutFlags.
     */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(StandOutWindow s, int id, int w, int h, int x, int y) {
            super(w, h, overlayType(), windowFlags(s.getFlags(id)), PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;

            Point screenSize = new Point();
            s.getWindowManager().getDefaultDisplay().getSize(screenSize);
            this.x = position(x, screenSize.x - w);
            this.y = position(y, screenSize.y - h);
        }

        /** The overlay window type of this SDK. */
        private static int overlayType() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            return WindowManager.LayoutParams.TYPE_PHONE;
        }

        private static int windowFlags(int standOutFlags) {
            if ((standOutFlags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
                return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            return 0;
        }

        /** One coordinate, where space is the screen size minus the window size. */
        private static int position(int value, int space) {
            if (value == Integer.MAX_VALUE) {
                return space;
            }
            if (value == Integer.MIN_VALUE) {
                return space / 2;
            }
            return value;
        }
    }
}
