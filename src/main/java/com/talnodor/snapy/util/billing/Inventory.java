package com.talnodor.snapy.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, one per SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * The owned purchase of sku, or null when it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * Records a purchase as owned, in place of an earlier one of the same SKU.
     */
    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /**
     * Removes the purchase of sku (after it was consumed).
     */
    void erasePurchase(String sku) {
        purchases.remove(sku);
    }
}
