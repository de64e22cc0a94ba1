/*
 * Callbacks through which billing results reach the game: purchase updates from the manager, a
 * finished consume, and looked-up product details.
 */
package org.cocos2dx.javascript.payment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j;

import java.util.List;

public interface GoogleBillingListener {


    void onPurchasesUpdated(com.android.billingclient.api.f_2 billingResult,
                            List<Purchase> purchases);

    void onConsumeSus(String purchaseToken);
    void onProductDetailsSus(List<j> productDetailsList);

}
