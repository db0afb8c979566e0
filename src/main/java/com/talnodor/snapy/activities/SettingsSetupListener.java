package com.talnodor.snapy.activities;

import android.util.Log;

import com.talnodor.snapy.util.billing.BillingResult;
import com.talnodor.snapy.util.billing.SetupListener;

/**
 * Called when billing setup has finished.
 */
class SettingsSetupListener
        implements SetupListener {

    /**
     * Defer to methods in containing activity.
     */
    final SettingsActivity activity;

    /**
     * Flag start-up inventory check.
     */
    private final boolean queryInventory;

    /**
     * Constructor.
     *
     * @param activity Settings activity to defer to.
     * @param queryInventory Query the current inventory.
     */
    SettingsSetupListener(SettingsActivity activity, boolean queryInventory) {
        this.activity = activity;
        this.queryInventory = queryInventory;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("TAG_SETTINGS", "Setup finished.");

        // A failed setup shows an error and skips the inventory query.
        if (!result.isSuccess()) {
            activity.showError("Problem setting up in-app billing: " + result);
            return;
        }

        // Skip when the billing helper is gone.
        if (activity.billingHelper == null) {
            return;
        }

        // Do start-up inventory check.
        if (queryInventory) {
            Log.d("TAG_SETTINGS", "Setup successful. Querying inventory.");
            activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
        }
    }
}
