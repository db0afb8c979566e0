/*
 * Base activity that reports each start and stop to EasyTracker and, on every start, sends an
 * app-view hit tagged with campaign data taken from the launching intent's URI. The onStart hook
 * calls buildCampaignParams on that URI and merges the resulting map into the hit.
 */
package com.talnodor.snapy.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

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
        MapBuilder builder = new MapBuilder();
        if (data == null) {
            // A launch without data yields an empty map, so setAll in onStart adds nothing to the
            // hit.
            return builder.build();
        }

        String referrer = data.getQueryParameter("utm_source");
        // With utm_source present, the whole URI is parsed for campaign fields; without it, a URI
        // with authority "example.org" is recorded as medium "referral" and source "example.org".
        if (referrer != null) {
            builder.setCampaignParamsFromUrl(data.toString());
        } else if (data.getAuthority() != null) {
            builder.set("&cm", "referral");
            builder.set("&cs", data.getAuthority());
        }

        return builder.build();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        EasyTracker tracker = EasyTracker.getInstance(this);
        // This call pairs with activityStop in onStop.
        tracker.activityStart(this);

        Uri data = getIntent().getData();
        tracker.send(MapBuilder.createAppView().setAll(buildCampaignParams(data)).build());
    }

    @Override
    public void onStop() {
        super.onStop();

        EasyTracker tracker = EasyTracker.getInstance(this);
        tracker.activityStop(this);
    }
}
