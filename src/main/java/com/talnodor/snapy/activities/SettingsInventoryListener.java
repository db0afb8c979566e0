package com.talnodor.snapy.activities;

import android.util.Log;

import com.talnodor.snapy.util.billing.BillingResult;
import com.talnodor.snapy.util.billing.Inventory;
import com.talnodor.snapy.util.billing.InventoryListener;
import com.talnodor.snapy.util.billing.Purchase;

/**
 * Called when finished querying the billing inventory.
 */
class SettingsInventoryListener
        implements InventoryListener {

    /**
     * Defer to methods in containing activity.
     */
    final SettingsActivity activity;

    /**
     * Constructor.
     *
     * @param activity Settings activity to defer to.
     */
    SettingsInventoryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // Failure stops here with an error shown, so no purchases are applied.
        Log.d("TAG_SETTINGS", "Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            activity.showError("Failed to query inventory: " + result);
            return;
        }

        Log.d("TAG_SETTINGS", "Query inventory was successful.");

        // Does the user have the premium upgrade?
        Purchase unlockPurchase = inventory.getPurchase("unlock_all_features");
        // The upgrade counts only when present and it passes verification; an unverified purchase
        // is ignored.
        boolean isPremiumUser = unlockPurchase != null
                && activity.verifyPurchase(unlockPurchase);
        if (isPremiumUser) {
            activity.applyPurchase(unlockPurchase.getSku());
        }
        Log.d("TAG_SETTINGS", "User is " + (isPremiumUser ? "UNLOCKED" : "NOT UNLOCKED"));

        // Check for purchased coffee.
        if (inventory.getPurchase("buy_us_coffee") != null) {
            Log.d("TAG_SETTINGS", "We have coffee. Consuming it.");
            activity.billingHelper.consumeAsync(inventory.getPurchase("buy_us_coffee"),
                    activity.consumeListener);
            return;
        }

        Log.d("TAG_SETTINGS", "Initial inventory query finished; enabling main UI.");
    }
}
