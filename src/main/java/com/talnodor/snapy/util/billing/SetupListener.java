package com.talnodor.snapy.util.billing;

/**
 * Told when billing setup has finished.
 */
public interface SetupListener {
    void onSetupFinished(BillingResult result);
}
