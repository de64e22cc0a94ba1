package vendor.billing.inapp.android.core;

/** Sets the billing stand-in to paid or unpaid, for the tests alone. */
public final class Paying {
    public static void set(boolean paid) {
        BillingManager.paid = paid;
    }
}
