// Stand-in for the vendor in-app billing library. No store is reached and nothing is paid: prices
// come from products.properties beside this file, in the currency of the device's region (USD
// where the list has none); each purchase and subscription fails as unpaid, and no owned purchase
// is found. Only code among the tests can set it to paid.
package vendor.billing.inapp.android.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class BillingManager {
    private static final String TAG = "BillingManager";

    /** Whether purchases are paid; false but where a test sets it. */
    static boolean paid = false;

    public interface ProductDetailsListener {
        void onProductDetailsLoaded(List<ProductDetails> products);

        void onProductDetailsError(String error);
    }

    public interface PurchasesLoadListener {
        void onPurchasesLoaded();

        void onPurchasesError();
    }

    /** Told the result of each purchase and subscription. */
    public interface BillingHandler {
        void onProductPurchased(String productId, boolean subscription, PurchaseDetails details);

        void onPurchaseFailed(String productId, String reason);
    }

    private final BillingHandler handler;
    private final Map<String, PurchaseDetails> subscriptions = new HashMap<>();

    public static boolean isServiceAvailable(Context context) {
        return true;
    }

    public BillingManager(Context context, String licenseKey, BillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        Log.i(TAG, "initialize");
    }

    public void release() {
        Log.i(TAG, "release");
    }

    public void getProductsDetails(ArrayList<String> productIds, ProductDetailsListener listener) {
        Log.i(TAG, "getProductsDetails " + productIds);
        Properties prices = new Properties();
        try (InputStream in = BillingManager.class.getResourceAsStream("products.properties")) {
            prices.load(in);
        } catch (IOException e) {
            listener.onProductDetailsError(e.toString());
            return;
        }
        String regionCurrency;
        try {
            regionCurrency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException noRegion) {
            regionCurrency = "USD";
        }
        List<ProductDetails> products = new ArrayList<>();
        for (String productId : productIds) {
            String currency = regionCurrency;
            String value = prices.getProperty(productId + "." + currency);
            if (value == null) {
                currency = "USD";
                value = prices.getProperty(productId + "." + currency);
            }
            if (value != null) {
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(Currency.getInstance(currency));
                BigDecimal priceValue = new BigDecimal(value);
                products.add(new ProductDetails(productId, currency, format.format(priceValue), priceValue));
            }
        }
        if (products.isEmpty()) {
            listener.onProductDetailsError("no known product among " + productIds);
        } else {
            listener.onProductDetailsLoaded(products);
        }
    }

    public void getSubscriptionDetails(String productId, ProductDetailsListener listener) {
        getProductsDetails(new ArrayList<>(Collections.singletonList(productId)), listener);
    }

    public void purchase(Activity activity, String productId) {
        buy(productId, false);
    }

    public void subscribe(Activity activity, String productId) {
        buy(productId, true);
    }

    private void buy(String productId, boolean subscription) {
        Log.i(TAG, (subscription ? "subscribe " : "purchase ") + productId + (paid ? ": paid" : ": not paid"));
        if (!paid) {
            handler.onPurchaseFailed(productId, "USER_CANCELED");
            return;
        }
        PurchaseDetails details = new PurchaseDetails(UUID.randomUUID().toString(), subscription);
        if (subscription) {
            subscriptions.put(productId, details);
        }
        handler.onProductPurchased(productId, subscription, details);
    }

    public void loadOwnedPurchases(PurchasesLoadListener listener) {
        Log.i(TAG, "loadOwnedPurchases");
        listener.onPurchasesLoaded();
    }

    public PurchaseDetails getSubscriptionPurchase(String productId) {
        return subscriptions.get(productId);
    }
}
