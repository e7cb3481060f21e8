/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsCallback {
    void onSkuDetails(BillingResult result, List<SkuDetails> skuDetails);
}
