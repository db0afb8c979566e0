package com.talnodor.snapy.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.talnodor.snapy.util.EventTracker;

import java.util.Map;

/**
 * Base class for Google Analytics in FragmentActivity with EasyTracker.
 */
public abstract class AnalyticsFragmentActivity
        extends FragmentActivity implements EventTracker {

    /**
     * Builds campaign parameters from the given URI.
     *
     * @param data URI data.
     * @return Tracking parameters.
     */
    Map buildCampaignParams(Uri data) {
        // Returns empty parameters when there is no URI.
        MapBuilder builder = new MapBuilder();
        if (data == null) {
            return builder.build();
        }

        String referrer = data.getQueryParameter("utm_source");
        // A URI with utm_source is passed whole; otherwise only its authority is sent as a
        // referral source.
        if (referrer != null) {
            builder.setCampaignParamsFromUrl(data.toString());
        } else if (data.getAuthority() != null) {
            builder.set("&cm", "referral");
            builder.set("&cs", data.getAuthority());
        }

        return builder.build();
    }

    /**
     * Tracks an activity screen view action.
     *
     * @param screenName Name of screen.
     */
    protected void trackScreen(String screenName) {
        // The screen name is set on the shared tracker, so later hits also carry it until it is
        // changed.
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.set("&cd", screenName);
        tracker.send(MapBuilder.createAppView().build());
    }

    /**
     * Tracks an event action.
     *
     * @param category Category string.
     * @param action Action string.
     * @param label Label string.
     * @param value Value; or <code>null</code> if none.
     */
    public void trackEvent(String category, String action, String label, Long value) {
        // Value may be null when the event has no number attached.
        Tracker tracker = EasyTracker.getInstance(this);
        tracker.send(MapBuilder.createEvent(category, action, label, value).build());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must stay paired with the call in onStop for this activity.
        EasyTracker tracker = EasyTracker.getInstance(this);
        tracker.activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EasyTracker tracker = EasyTracker.getInstance(this);
        tracker.activityStop(this);
    }
}
