package com.talnodor.snapy.activities;

import android.util.Log;

import com.talnodor.snapy.R;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.util.billing.BillingResult;
import com.talnodor.snapy.util.billing.Purchase;
import com.talnodor.snapy.util.billing.PurchaseListener;

/**
 * Called when purchase flow is complete.
 */
class SettingsPurchaseListener
        implements PurchaseListener {

    /**
     * Defer to methods in containing activity.
     */
    final SettingsActivity activity;

    /**
     * Constructor.
     *
     * @param activity Settings activity to defer to.
     */
    SettingsPurchaseListener(SettingsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("TAG_SETTINGS", "Purchase finished: " + result + ", purchase: " + purchase);

        // Not OK?
        if (result.isFailure()) {
            // 7: item already owned
            if (result.getResponse() == 7) {
                Log.d("TAG_SETTINGS", "already purchased item.");
                // Restore the owned item through the inventory, which verifies it.
                if (activity.billingHelper != null) {
                    activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
                }
            } else {
                activity.showError(
                        AppUtils.getString(activity, R.string.settings_failed_purchase)
                                + result.getMessage());
            }
            return;
        }

        // Upgrade purchases must pass verification.
        if (!purchase.getSku().equals("unlock_all_features")
                || activity.verifyPurchase(purchase)) {
            Log.d("TAG_SETTINGS", "Purchase successful.");

            // Have we bought coffee?
            if (purchase.getSku().equals("buy_us_coffee")) {
                Log.d("TAG_SETTINGS", "Purchase is coffee. Starting consumption.");
                // Coffee is consumed so it can be bought again, and applied at the same time
                // without waiting for consumption to finish.
                activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
                activity.applyPurchase(purchase.getSku());
                return;
            }

            // Did we buy the premium upgrade?
            if (purchase.getSku().equals("unlock_all_features")) {
                Log.d("TAG_SETTINGS", "Purchase is unlocking upgrade. Congratulating user.");
                activity.applyPurchase(purchase.getSku());
            }

            // Other verified SKUs are accepted with no further action.
            return;
        }

        // Authorization failed.
        activity.showError(
                AppUtils.getString(activity, R.string.settings_failed_purchase)
                        + AppUtils.getString(activity, R.string.settings_failed_purchase_auth));
    }
}
