// Stand-in for Google Play Billing (billing service, not served): answers unpaid; only a test's own testPurchase call makes a purchase exist.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /** Purchases owned and not yet consumed; only testPurchase adds one. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static BillingClient current;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: a purchase the store has completed, reported to the connected client. */
    public static void testPurchase(String originalJson, String signature) throws JSONException {
        Purchase purchase = new Purchase(originalJson, signature);
        synchronized (owned) {
            owned.add(purchase);
        }
        BillingClient client = current;
        if (client != null && client.ready && client.listener != null) {
            client.listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports OK at once, on the calling thread; the real client binds to the Play Store service
     * and reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        current = this;
        stateListener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void endConnection() {
        ready = false;
        if (current == this) {
            current = null;
        }
    }

    /**
     * Ignores the product type and returns every owned purchase.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (owned) {
            purchases = new ArrayList<>(owned);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(OK), purchases);
    }

    /**
     * Every requested id gets details, even ones the store would not list; the real client returns
     * only products set up in Play Console.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK), details);
    }

    /** No payment can be made here: the flow ends as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(USER_CANCELED);
        if (listener != null) {
            listener.onPurchasesUpdated(cancelled, null);
        }
        return cancelled;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (owned) {
            for (int i = 0; i < owned.size() && !removed; i++) {
                if (owned.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    owned.remove(i);
                    removed = true;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(removed ? OK : ITEM_NOT_OWNED), params.getPurchaseToken());
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
