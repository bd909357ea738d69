// Stand-in for Google Play Billing (billing service, not served): a product as the store lists it.
package com.android.billingclient.api;

public class SkuDetails {

    /** The stand-in store's one list price. */
    static final String LIST_PRICE = "US$0.99";

    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
