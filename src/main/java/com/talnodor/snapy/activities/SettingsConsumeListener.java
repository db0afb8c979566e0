/*
 * Receives the result of a consume request: success is only logged, while failure makes the
 * settings activity show its consume-failure text. It keeps no state beyond the activity it
 * reports to, and logs both on entry and on exit.
 */
package com.talnodor.snapy.activities;

import android.util.Log;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.billing.BillingResult;
import com.talnodor.snapy.util.billing.ConsumeListener;
import com.talnodor.snapy.util.billing.Purchase;

/**
 * Called when consumption flow is complete.
 */
class SettingsConsumeListener
        implements ConsumeListener {

    /**
     * Defer to methods in containing activity.
     */
    final SettingsActivity activity;

    /**
     * Constructor.
     *
     * @param activity Settings activity to defer to.
     */
    SettingsConsumeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("TAG_SETTINGS",
                "Consumption finished. Purchase: " + purchase + ", result: "
                        + result);

        // OK?
        if (result.isSuccess()) {
            Log.d("TAG_SETTINGS", "Consumption successful. Provisioning.");
        } else {
            // The result is appended by string concatenation, so the error shown is the resource
            // text followed directly by the result's string form.
            activity.showError(AppUtils.getString(activity, R.string.settings_failed_consume)
                    + result);
        }

        // Reached on both branches, so this line closes every consume flow in the log.
        Log.d("TAG_SETTINGS", "End consumption flow.");
    }
}
