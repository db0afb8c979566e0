package com.talnodor.snapy.activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.analytics.tracking.android.au;
import com.google.analytics.tracking.android.p;

import java.util.Map;

/**
 * Base class for Google Analytics in Activity with EasyTracker.
 */
public abstract class AnalyticsActivity
        extends Activity {

    /**
     * Builds campaign parameters from the given URI.
     *
     * @param data URI data.
     * @return Tracking parameters.
     */
    Map buildCampaignParams(Uri data) {
        // Returns empty parameters when the launching intent carries no URI.
        au builder = new au();
        if (data == null) {
            return builder.a();
        }

        String referrer = data.getQueryParameter("utm_source");
        // A URI with utm_source is passed whole so its campaign fields are parsed; otherwise the
        // host is recorded as a referral source.
        if (referrer != null) {
            builder.a(data.toString());
        } else if (data.getAuthority() != null) {
            builder.a("&cm", "referral");
            builder.a("&cs", data.getAuthority());
        }

        return builder.a();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start and stop calls must stay paired with onStop so the session is opened and closed
        // for this activity.
        p tracker = p.a((Context) this);
        tracker.a(this);

        Uri data = getIntent().getData();
        tracker.a(au.b().a(buildCampaignParams(data)).a());
    }

    @Override
    public void onStop() {
        super.onStop();

        p tracker = p.a((Context) this);
        tracker.b(this);
    }
}
