// Stand-in for the vendor billing library's record of a paid purchase.
package vendor.billing.inapp.android.core;

public class PurchaseDetails {
    public static class PurchaseData {
        public final String purchaseToken;
        public final boolean autoRenewing;

        PurchaseData(String purchaseToken, boolean autoRenewing) {
            this.purchaseToken = purchaseToken;
            this.autoRenewing = autoRenewing;
        }
    }

    public final PurchaseData purchaseData;

    PurchaseDetails(String purchaseToken, boolean autoRenewing) {
        purchaseData = new PurchaseData(purchaseToken, autoRenewing);
    }
}
