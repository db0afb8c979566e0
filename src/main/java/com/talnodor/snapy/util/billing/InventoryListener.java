package com.talnodor.snapy.util.billing;

/**
 * Told when the inventory query has finished; the inventory holds what the user owns.
 */
public interface InventoryListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
