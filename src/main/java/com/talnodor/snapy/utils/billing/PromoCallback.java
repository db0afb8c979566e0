package com.talnodor.snapy.utils.billing;

/**
 * Starts a purchase for a settings page; SettingsActivity implements it.
 */
public interface PromoCallback {

    void onPurchaseRequested(String sku);
}
