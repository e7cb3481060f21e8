/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConnectionCallback {
    void onSetupFinished(BillingResult result);

    void onDisconnected();
}
