/* Stand-in for Google Play Billing (not served here): only the members the app calls. */
package billing;

public class AcknowledgeParams {
    private String purchaseToken;

    public static AcknowledgeParams newBuilder() {
        return new AcknowledgeParams();
    }

    public AcknowledgeParams setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
        return this;
    }

    public AcknowledgeParams build() {
        return this;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
