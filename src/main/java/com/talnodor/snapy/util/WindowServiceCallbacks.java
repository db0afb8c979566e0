package com.talnodor.snapy.util;

import wei.mark.standout.StandOutWindow;

/**
 * Lets settings pages open, restart and close the floating windows; SettingsActivity implements it.
 */
public interface WindowServiceCallbacks {

    /** Shows the window. */
    void openWindow(Class<? extends StandOutWindow> windowClass);

    /** Closes the window and shows it again, so new settings take effect. */
    void restartWindow(Class<? extends StandOutWindow> windowClass);

    /** A settings page about that window shows: the window is closed so the page can use the camera. */
    void onShow(Class<? extends StandOutWindow> windowClass);
}
