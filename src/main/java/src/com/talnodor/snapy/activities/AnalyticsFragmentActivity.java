package com.talnodor.snapy.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.bf;
import com.google.analytics.tracking.android.p;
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
        au builder = new au();
        if (data == null) {
            return builder.a();
        }

        String referrer = data.getQueryParameter("utm_source");
        // A URI with utm_source is passed whole; otherwise only its authority is sent as a
        // referral source.
        if (referrer != null) {
            builder.a(data.toString());
        } else if (data.getAuthority() != null) {
            builder.a("&cm", "referral");
            builder.a("&cs", data.getAuthority());
        }

        return builder.a();
    }

    /**
     * Tracks an activity screen view action.
     *
     * @param screenName Name of screen.
     */
    protected void trackScreen(String screenName) {
        // The screen name is set on the shared tracker, so later hits also carry it until it is
        // changed.
        bf tracker = p.a((Context) this);
        tracker.a("&cd", screenName);
        tracker.a(au.b().a());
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
        bf tracker = p.a((Context) this);
        tracker.a(au.a(category, action, label, value).a());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must stay paired with the call in onStop for this activity.
        p tracker = p.a((Context) this);
        tracker.a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        p tracker = p.a((Context) this);
        tracker.b(this);
    }
}
