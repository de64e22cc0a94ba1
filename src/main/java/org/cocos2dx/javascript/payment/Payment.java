/*
 * Bridges an in-app billing manager and the game's JavaScript layer through static state. init
 * creates the BillingManager only when the billing service is available, and it builds the three
 * product-detail listeners. The query methods hand a request plus one of those listeners to the
 * manager. Each listener turns the returned details into a cc.Mgr.payment call sent through
 * curActivity.send2Js. curActivity has to be set before init, and init has to run before any
 * query, purchase, subscribe or state update, since those use bp and the listeners directly.
 */
package org.cocos2dx.javascript.payment;

import vendor.billing.inapp.android.core.BillingManager;
import vendor.billing.inapp.android.core.ProductDetails;
import vendor.billing.inapp.android.core.PurchaseDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class Payment {
    /**
     * Stays null when the billing service is unavailable at init; release is the only method here
     * that checks for that.
     */
    public static BillingManager bp;
    public static AppActivity curActivity;

    private static boolean isOneTimePurchaseSupported = false;
    private static boolean isSubscriptionUpdateSupported = false;
    /**
     * Set true when a purchase or subscription flow is started; this file never sets it back to
     * false.
     */
    public static boolean isPaying = false;

    public static void getProductsInfo(String productsStr) {
        // The game passes product IDs as one comma-separated string, so "a,b" becomes the list [a,
        // b]; split does not trim, so any spaces stay part of the IDs.
        String[] proX = productsStr.split(",");
        ArrayList<String> productList = new ArrayList<String>(Arrays.asList(proX));
        bp.getProductsDetails(productList,iSkuDetailsResponseListener);
    }

    public static void getSubscriptionInfo(String productID) {
        bp.getSubscriptionDetails(productID, iSkuDetailsResponseListener_subscription);
    }

    public static void getSubscriptionInfo_sale(String productID) {
        bp.getSubscriptionDetails(productID, iSkuDetailsResponseListener_subscription_sale);
    }

    public static void init() {

        if (BillingManager.isServiceAvailable(curActivity)) {
            bp = new BillingManager(curActivity, "YOUR_GOOGLE_PLAY_LICENSE_KEY", curActivity);
            bp.initialize();
        }

        // Answers getProductsInfo by building two bar-separated lists of id:value pairs, one with
        // the display price text and one with the numeric price value. Each list goes to its own
        // JavaScript handler once the loop ends.
        iSkuDetailsResponseListener = new BillingManager.ProductDetailsListener() {
            @Override
            public void onProductDetailsLoaded(List<ProductDetails> products) {
                if (products == null) {
                    return;
                }
                String productsInfo = "";
                String productsPrice = "";
                for (int i = 0; i < products.size(); i++ ) {
                    ProductDetails product = products.get(i);
                    // When this one product is priced in JPY, the JP version call reaches
                    // JavaScript before either price list, because the lists are sent only after
                    // the loop.
                    if (product.productId.equals("jp.co.digitalwill.naturestrikesback.gem_01")) {
                        if (product.currency.equals("JPY")) {
                            final String js = String.format("cc.Mgr.payment.setVersion(\"JP\");");
                            curActivity.send2Js(js);
                        }
                    }
                    // Adds a bar before every entry after the first, so p1 at "$0.99" and p2 at
                    // "$1.99" give "p1:$0.99|p2:$1.99".
                    if (productsInfo != "") {
                        productsInfo = productsInfo + "|";
                        productsPrice = productsPrice + "|";
                    }
                    productsInfo = productsInfo + product.productId + ":" + product.priceText;
                    productsPrice = productsPrice + product.productId + ":" + product.priceValue;
                }
                final String js1 = String.format("cc.Mgr.payment.dealWithProductsPrice(\"%s\");", "" + productsInfo);
                curActivity.send2Js(js1);
                final String js2 = String.format("cc.Mgr.payment.getProductsPrice(\"%s\");", "" + productsPrice);
                curActivity.send2Js(js2);
            }

            @Override
            public void onProductDetailsError(String error) {

            }

        };

        // Uses only the first returned product and passes its price text and price value as two
        // string arguments; the sale listener below does the same for the _sale handler.
        iSkuDetailsResponseListener_subscription = new BillingManager.ProductDetailsListener() {
            @Override
            public void onProductDetailsLoaded(List<ProductDetails> products) {
                if (products == null) {
                    return;
                }
                ProductDetails product = products.get(0);
                final String js = String.format("cc.Mgr.payment.dealWithSubscriptionPrice(\"%s\",\"%s\");", "" + product.priceText, "" + product.priceValue);
                curActivity.send2Js(js);
            }

            @Override
            public void onProductDetailsError(String error) {

            }

        };

        iSkuDetailsResponseListener_subscription_sale = new BillingManager.ProductDetailsListener() {
            @Override
            public void onProductDetailsLoaded(List<ProductDetails> products) {
                if (products == null) {
                    return;
                }
                ProductDetails product = products.get(0);
                final String js = String.format("cc.Mgr.payment.dealWithSubscriptionPrice_sale(\"%s\",\"%s\");", "" + product.priceText, "" + product.priceValue);
                curActivity.send2Js(js);
            }

            @Override
            public void onProductDetailsError(String error) {

            }

        };

    }

    public static void checkAvailable() {
    }

    public static void release() {
        if (bp != null) {
            bp.release();
        }
    }
    public static void purchase(String productID) {
        bp.purchase(curActivity, productID);
        isPaying = true;
    }

    public static void subscribe(String productID) {
        bp.subscribe(curActivity, productID);
        isPaying = true;
    }

    public static void restore() {
        updatePurchase();
    }

    public static void updatePurchase() {
        // Both callbacks are empty, so the load result is not reported to JavaScript from here.
        bp.loadOwnedPurchases(new BillingManager.PurchasesLoadListener() {
            @Override
            public void onPurchasesLoaded() {
            }

            @Override
            public void onPurchasesError() {
            }
        });

        // Runs right after the load is requested rather than from onPurchasesLoaded, so it reads
        // whichever purchases the manager holds at that moment.
        updateSubscriptionState();
    }

    public static void updateSubscriptionState() {
        // The second subscription ID is looked up only when the first has no purchase.
        PurchaseDetails purchaseInfo = bp.getSubscriptionPurchase("jp.co.digitalwill.naturestrikesback.vip_subscription_01");

        if (purchaseInfo == null) {
            purchaseInfo = bp.getSubscriptionPurchase("jp.co.digitalwill.naturestrikesback.vip_subscription_02");
        }

        boolean isAutoRenewing = false;
        if (purchaseInfo != null) {
            isAutoRenewing = purchaseInfo.purchaseData.autoRenewing;
        }

        // An auto-renewing subscription counts as active for one more week
        long endTime = 0;
        if (isAutoRenewing) {
            // 86400000 ms is one day, so the offset is 604800000 ms, which stays within int range
            // before being added to the long timestamp.
            endTime = (new Date()).getTime() + 86400000 * 7;
        }
        // JavaScript receives the end time as a millisecond string, or "0" when no auto-renewing
        // subscription was found.
        final String js = String.format("cc.Mgr.payment.updateVIPState(\"%s\");", "" + endTime);
        curActivity.send2Js(js);
    }

    /**
     * Null until init assigns them; each query method passes one of these to the manager as its
     * callback.
     */
    private static BillingManager.ProductDetailsListener iSkuDetailsResponseListener;
    private static BillingManager.ProductDetailsListener iSkuDetailsResponseListener_subscription;
    private static BillingManager.ProductDetailsListener iSkuDetailsResponseListener_subscription_sale;
}
