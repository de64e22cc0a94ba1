/*
 * Turns billing callbacks into JavaScript calls on the game side and links the purchase steps
 * together. Product details arriving in onProductDetailsSus start a purchase through the static
 * billProxy on the static curActivity, so both must be set before any query. Purchase updates are
 * cached in the static Payment fields and sent as cc.Mgr.payment.purchaseComplete, or as
 * cc.Mgr.payment.reportEvent with "purchase_failed" and a reason. A finished consume clears
 * Payment.currentPurchase.
 */
package org.cocos2dx.javascript.payment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.android.billingclient.api.o;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GoogleBillingListenerImpl implements GoogleBillingListener{
    public static GoogleBillHelper billProxy;
    public static AppActivity curActivity;

    /**
     * Posts the script to the GL thread instead of evaluating it on the billing callback's thread;
     * an exception while posting, such as from a null curActivity, is only printed and the script
     * is lost.
     */
    private void send2Js(final String script){
        try {
            curActivity.runOnGLThread(new Runnable(){
                @Override
                public void run()
                {
                    Cocos2dxJavascriptJavaBridge.evalString(script);
                }
            });
        }catch (Exception e){
            System.out.println(e);
        }
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.f_2 billingResult,
                                   List<Purchase> purchases) {
        f_2.c(this, billingResult, purchases);
        String a;
        String script;
        // With no purchase, the result code alone decides what is sent; codes missing from the
        // switch, 0 among them, send nothing.
        if (purchases == null || purchases.size()==0){
            switch (billingResult.b()) {
                // For product "X" this sends
                // cc.Mgr.payment.reportEvent("purchase_failed","USER_CANCELED","X"); the other
                // failure cases follow the same pattern with their own reason.
                case 1: // USER_CANCELED
                    // Handle an error caused by a user cancelling the purchase flow.
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","USER_CANCELED",Payment.currentProductID);
                    send2Js(script);
                    break;
                // An owned product is reported as complete rather than failed: from the cached
                // Payment.currentPurchase when there is one, or else from a query of owned
                // purchases.
                case 7: // ITEM_ALREADY_OWNED
                    if(Payment.currentPurchase != null){
                        Payment.currentProductID = Payment.currentPurchase.b().get(0);
                        Payment.currentPurchaseData = Payment.currentPurchase.a();
                        Payment.currentDataSignature = Payment.currentPurchase.d();
                        Payment.currentPurchaseToken = Payment.currentPurchase.c();
                        // is_subs is true only for the two subscription IDs named here; every
                        // other ID counts as a one-time product, and the flag reaches JavaScript
                        // as the string "true" or "false".
                        Boolean is_subs = Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_01") || Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_02");
                        // The second argument is always the literal "null" and the third is the
                        // purchase token.
                        a = String.format("cc.Mgr.payment.purchaseComplete(\"%s\",\"%s\",\"%s\",\"%s\");", Payment.currentProductID,"null",Payment.currentPurchaseToken,is_subs.toString());
                        send2Js(a);
                    }
                    else {
                        // No cached purchase: look up the owned purchases of the current product's type
                        Boolean is_subs = Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_01") || Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_02");
                        // The type string "subs" or "inapp" picks which kind of owned purchase the
                        // query returns.
                        String productType = is_subs?"subs":"inapp";
                        GoogleBillingManager.getInstance().getBillingClient().g(
                                o.a()
                                        .b(productType).a(),
                                new l() {
                                    @Override
                                    public void a(com.android.billingclient.api.f_2 billingResult,
                                                  List<Purchase> purchases) {
                                        // Only the first owned purchase is reported; a null or
                                        // empty list sends nothing, and the result code is not
                                        // checked.
                                        if (purchases != null && purchases.size() != 0) {
                                            Payment.currentPurchase = purchases.get(0);
                                            Payment.currentProductID = Payment.currentPurchase.b().get(0);
                                            Payment.currentPurchaseData = Payment.currentPurchase.a();
                                            Payment.currentDataSignature = Payment.currentPurchase.d();
                                            Payment.currentPurchaseToken = Payment.currentPurchase.c();
                                            Boolean is_subs = Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_01") || Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_02");
                                            String a = String.format("cc.Mgr.payment.purchaseComplete(\"%s\",\"%s\",\"%s\",\"%s\");", Payment.currentProductID,"null",Payment.currentPurchaseToken,is_subs.toString());
                                            send2Js(a);
                                        }
                                    }
                                });
                    }

                    break;


                case -1: // SERVICE_DISCONNECTED
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","SERVICE_DISCONNECTED",Payment.currentProductID);
                    send2Js(script);
                    break;
                // Here the reason is billingResult.toString() rather than a fixed name.
                case 6: // ERROR
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed",billingResult.toString(),Payment.currentProductID);
                    send2Js(script);
                    break;
                case -3: // SERVICE_TIMEOUT
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","SERVICE_TIMEOUT",Payment.currentProductID);
                    send2Js(script);
                    break;
                case -2: // FEATURE_NOT_SUPPORTED
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","FEATURE_NOT_SUPPORTED",Payment.currentProductID);
                    send2Js(script);
                    break;
                case 2: // SERVICE_UNAVAILABLE
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","SERVICE_UNAVAILABLE",Payment.currentProductID);
                    send2Js(script);
                    break;
                case 3: // BILLING_UNAVAILABLE
                    script = String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")","purchase_failed","BILLING_UNAVAILABLE",Payment.currentProductID);
                    send2Js(script);
                    break;

            }

            // Returning here means the caching below runs only when at least one purchase arrived.
            return;
        }
        // Only the first purchase is cached and reported; it stays in Payment.currentPurchase
        // until onConsumeSus clears it, which lets a later code 7 reuse it.
        Payment.currentPurchase = purchases.get(0);
        Payment.currentProductID = Payment.currentPurchase.b().get(0);
        Payment.currentPurchaseData = Payment.currentPurchase.a();
        Payment.currentDataSignature = Payment.currentPurchase.d();
        Payment.currentPurchaseToken = Payment.currentPurchase.c();
        Boolean is_subs = Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_01") || Payment.currentProductID.equals("jp.co.digitalwill.naturestrikesback.vip_subscription_02");
        a = String.format("cc.Mgr.payment.purchaseComplete(\"%s\",\"%s\",\"%s\",\"%s\");", Payment.currentProductID,"null",Payment.currentPurchaseToken,is_subs.toString());
        send2Js(a);
    }

    @Override
    public void onProductDetailsSus(List<j> productDetailsList) { 
        f_2.b(this, productDetailsList);
        // A null or empty list starts no purchase. Only the first detail is used, and its ID picks
        // "subs" for the two subscription products or "inapp" otherwise, so onOpenGooglePlay adds
        // an offer token only for subscriptions.
        if (productDetailsList != null && productDetailsList.size() > 0) {
            j detail = productDetailsList.get(0);
            if (detail.b().equals("jp.co.digitalwill.naturestrikesback.vip_subscription_01")
                    || detail.b().equals("jp.co.digitalwill.naturestrikesback.vip_subscription_02")) {
                // Passing this makes the instance the manager's listener once the flow launches.
                billProxy.onOpenGooglePlay(this, curActivity, productDetailsList.get(0), "subs");
            } else {
                billProxy.onOpenGooglePlay(this, curActivity, productDetailsList.get(0), "inapp");
            }
        }
    }

    @Override
    public void onConsumeSus(String purchaseToken) {
        f_2.a(this, purchaseToken);
        // With the cache cleared, a later code 7 queries owned purchases instead of re-reporting
        // the consumed one.
        Payment.currentPurchase = null;
    }
}
