package com.talnodor.snapy.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the store's in-app billing service (no store runs here), written from this
 * project's callers. It answers as for a user who has paid nothing: setup succeeds, the inventory
 * holds no purchase, and a purchase flow ends unpaid (user cancelled) unless the item is already
 * owned. Only a test's own grantPurchase puts a purchase into it. Every answer reaches its
 * listener later, on the main thread.
 */
public class BillingHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_ITEM_ALREADY_OWNED = 7;
    static final int RESPONSE_ITEM_NOT_OWNED = 8;

    private final Handler handler;
    private final Inventory inventory = new Inventory();
    /**
     * The developer payload of the last purchase flow launched for each SKU.
     */
    private final Map<String, String> payloads = new HashMap<String, String>();

    public BillingHelper(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Setup always succeeds.
     */
    public void startSetup(final SetupListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    /**
     * Answers with the purchases owned now.
     */
    public void queryInventoryAsync(final InventoryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryQueried(
                        new BillingResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Remembers payload for sku, then ends the flow unpaid: "already owned" (7) when sku is owned,
     * else "user cancelled" (1); the listener gets no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            final PurchaseListener listener, String payload) {
        payloads.put(sku, payload);
        final BillingResult result;
        if (inventory.getPurchase(sku) != null) {
            result = new BillingResult(RESPONSE_ITEM_ALREADY_OWNED, "Item already owned.");
        } else {
            result = new BillingResult(RESPONSE_USER_CANCELED, "User cancelled.");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(result, null);
            }
        });
    }

    /**
     * Removes an owned purchase from the inventory (success); a purchase not owned fails with
     * "not owned" (8).
     */
    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) {
        final BillingResult result;
        if (inventory.getPurchase(purchase.getSku()) != null) {
            inventory.erasePurchase(purchase.getSku());
            result = new BillingResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new BillingResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * No purchase flow goes through an activity here, so no result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Drops the answers not yet delivered, so their listeners are not called.
     */
    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Test hook: the user pays for sku. Puts into the inventory a purchase of sku with the payload
     * its last launchPurchaseFlow gave (null if none was launched). Only tests call it.
     */
    public void grantPurchase(String sku) {
        inventory.addPurchase(new Purchase(sku, payloads.get(sku)));
    }
}
