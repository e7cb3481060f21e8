/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    /**
     * Drops the details; the library's builder keeps them.
     */
    public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
