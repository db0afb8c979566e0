package com.talnodor.snapy.util.billing;

/**
 * An owned item: its SKU and the developer payload given when its purchase flow was launched.
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + sku + ", payload: " + developerPayload + ")";
    }
}
