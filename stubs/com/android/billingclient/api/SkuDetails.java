// Stand-in for Google Play Billing: one product the store lists.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    /**
     * The library's constructor parses JSON instead.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
