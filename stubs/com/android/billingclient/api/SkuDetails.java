// Stand-in for Google Play Billing (billing service, not served): a product as the store lists it.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** This store keeps no price list: none, so the app shows the server's price. */
    public String getPrice() {
        return null;
    }
}
