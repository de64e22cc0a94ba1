/*
 * Builds purchase-flow, product-query and consume requests and hands them to the billing client
 * shared through the GoogleBillingManager singleton, so that manager must have created and
 * connected its client first. Product details found by onQuerySkuDetailsAsync go to the listener,
 * whose onProductDetailsSus may in turn call onOpenGooglePlay. A launch that returns code 0
 * registers the listener on the manager so later purchase updates reach it.
 */
package org.cocos2dx.javascript.payment;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.j;
import com.android.billingclient.api.n;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillHelper {
    public static final String TAG = "GoogleBillHelper";

    public void init() {
    }

    /**
     * Null details return at once, so nothing is launched and no listener is registered.
     */
    public void onOpenGooglePlay(GoogleBillingListener listener, Activity activity, j productDetails, String productType) {
        if (productDetails == null) {
            return;
        }
        e_2.b_2 productDetailsParamsList;

        List<e_2.b_2> productTermsList = new ArrayList<e_2.b_2>();
        if ("subs".equals(productType)) {
            // Subscriptions need the offer token of their first offer
            String offerToken = productDetails.d().get(0).a();
            productDetailsParamsList = 
                e_2.b_2.a().c(productDetails).b(offerToken).a();
        } else {
            productDetailsParamsList = 
                e_2.b_2.a().c(productDetails).a();
        }
        // Only one product goes into the list, so each flow buys a single item.
        productTermsList.add(productDetailsParamsList);

        e_2 billingFlowParams = 
            e_2.a().b(productTermsList).a();
        com.android.billingclient.api.f_2 responseCode =
            GoogleBillingManager.getInstance().getBillingClient().d(activity, billingFlowParams);
        // On any code other than 0 the listener set earlier stays on the manager, and purchase
        // updates never reach this one.
        if (responseCode.b() == 0) {
            GoogleBillingManager.getInstance().setBillingListener(listener);
        }
    }

    public void onQuerySkuDetailsAsync(GoogleBillingListener listener, String skuType, String skuId) {
        // A query made before the client exists or is connected is dropped, and the listener gets
        // no callback.
        if (!GoogleBillingManager.getInstance().isReady()) { return; }
        List<n.b_2> productTermsList = new ArrayList<>();
        productTermsList.add(
            n.b_2.a()
                .b(skuId)
                .c(skuType).a());
        n queryProductDetailsParams =
            n.a().b(productTermsList).a();
        // On code 0 the details list goes straight to the listener; on failure it is only logged,
        // so the listener hears nothing.
        GoogleBillingManager.getInstance().getBillingClient().f(queryProductDetailsParams, (response, details) -> {
            if (response.b() == 0) {
                if (listener != null) {
                    listener.onProductDetailsSus(details);
                }
            } else {
                Log.e("TAG", "code : " + response.b() + " message : " + response.a());
            }
        });
    }

    /**
     * 用于消耗商品，过后可再次购买
     * 
     * @param purchase 购买成功的商品回调
     */
    public void onConsumeAsync(GoogleBillingListener listener, Purchase purchase) {
        // As with queries, a consume made while the client is not ready is dropped without a
        // callback.
        if (!GoogleBillingManager.getInstance().isReady()) { return; }
        // The request is keyed by the value that GoogleBillingListenerImpl stores as the purchase
        // token.
        g consumeParams =
            g.b()
                .b(purchase.c()).a();
        h listener1 = (billingResult, s) -> {
            if (billingResult.b() == 0) {
                if (listener != null) {
                    listener.onConsumeSus(s);
                }
            } else {
                Log.e(TAG, "消费失败 code : " + billingResult.b() + " message : " + billingResult.a());
            }
        };
        GoogleBillingManager.getInstance().getBillingClient().a(consumeParams, listener1);
    }
}
