package com.appbrain;

import android.content.Context;

/**
 * Stand-in for the ad network library's entry point (not served by a registry), written from this
 * project's callers: there is no ad network or settings server here, so setting up does nothing
 * and the remote settings answer each caller's default.
 */
public class f_2 {
    private static final RemoteSettings SETTINGS = new RemoteSettings();

    /**
     * Sets up the library for the app; nothing to set up here.
     */
    public static void b(Context context) {
    }

    /**
     * Sets up the library for a screen; nothing to set up here.
     */
    public static void a(Context context) {
    }

    /**
     * The remote settings.
     */
    public static RemoteSettings b() {
        return SETTINGS;
    }
}
