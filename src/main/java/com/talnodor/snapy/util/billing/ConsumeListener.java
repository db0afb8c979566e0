package com.talnodor.snapy.util.billing;

/**
 * Told when consuming a purchase has finished.
 */
public interface ConsumeListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
