package com.talnodor.snapy.util.billing;

/**
 * Told when a purchase flow has finished; the purchase is null unless the result is a success.
 */
public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
