package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the analytics library's per-app tracker (not served by a registry), written from
 * this project's callers: one tracker for the app, told when each activity starts and stops.
 */
public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /**
     * The app's tracker, made on first use.
     */
    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /**
     * An activity started: sends a screen-view hit with the activity's class name as the screen.
     */
    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getCanonicalName());
        send(MapBuilder.createAppView().build());
    }

    /**
     * An activity stopped: there is no session to close, since nothing is sent anywhere.
     */
    public void activityStop(Activity activity) {
    }
}
