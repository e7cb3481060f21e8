/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.AcknowledgeParams;
import billing.ConnectionCallback;

/**
 * Connects at once and answers unpaid: no purchases unless a test adds one, details and a price
 * for the app's items, and billing unavailable for a purchase.
 */
public class BillingClient {
    private static final Map<String, String> PRICES = new HashMap<>();
    static {
        PRICES.put("hires_and_zoom", "$2.99");
        PRICES.put("unlimited_presets", "$1.99");
        PRICES.put("extra_lensflares", "$0.99");
    }
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private int connectionState = 0;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        clients.add(this);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Never checks; the library's build() throws without a listener or enabled pending
         * purchases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(ConnectionCallback callback) {
        // Calls back before returning; the library reports setup asynchronously.
        connectionState = 2;
        callback.onSetupFinished(new BillingResult(0));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        // Ignores skuType; the library returns only purchases of that type.
        responseListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>(purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (PRICES.containsKey(sku)) details.add(new SkuDetails(PRICES.get(sku)));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0), details);
    }

    /** Always 3, billing unavailable: nothing can be bought here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(3);
    }

    public void acknowledgePurchase(AcknowledgeParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) purchase.acknowledged = true;
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0));
    }

    /** For tests only: adds a purchase (1 purchased, 2 pending) and tells the app as a real one would. */
    public static void addTestPurchase(String sku, int purchaseState) {
        purchases.add(new Purchase("token" + purchases.size(), purchaseState, Arrays.asList(sku)));
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(new BillingResult(0), new ArrayList<>(purchases));
        }
    }

    /** For tests only: forgets every purchase that a test added. */
    public static void clearTestPurchases() {
        purchases.clear();
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(new BillingResult(0), new ArrayList<>());
        }
    }
}
