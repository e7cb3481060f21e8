/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String token;
    private final int state;
    private final List<String> skus;
    /**
     * This flag is mutable and set on acknowledgement; the library's Purchase reads it from its
     * purchase JSON.
     */
    boolean acknowledged = false;

    Purchase(String token, int state, List<String> skus) {
        this.token = token;
        this.state = state;
        this.skus = skus;
    }

    public int getPurchaseState() {
        return state;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return token;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(skus);
    }
}
