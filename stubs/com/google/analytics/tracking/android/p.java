package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics library's per-app tracker (not served by a registry), written from
 * this project's callers: one tracker for the app, told when each activity starts and stops.
 */
public class p extends bf {
    private static p instance;

    /**
     * The app's tracker, made on first use.
     */
    public static p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /**
     * An activity started: sends a screen-view hit with the activity's class name as the screen.
     */
    public void a(Activity activity) {
        a("&cd", activity.getClass().getCanonicalName());
        a(au.b().a());
    }

    /**
     * An activity stopped: there is no session to close, since nothing is sent anywhere.
     */
    public void b(Activity activity) {
    }
}
