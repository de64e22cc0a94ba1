/*
 * Holds the single billing client used by the payment code and forwards its purchase updates to
 * whichever listener was set last. createClient must run first: until then getBillingClient
 * returns null and isReady returns false. It builds the client on the application context and
 * starts connecting, and endConn ends that client's connection.
 */
package org.cocos2dx.javascript.payment;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.m;

import java.util.List;

public class GoogleBillingManager {

    private static GoogleBillingManager instance;
    private b_2 billingClient;
    private GoogleBillingListener billingListener;

    private GoogleBillingManager() {
    }

    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingManager.class) {
                if (instance == null) {
                    instance = new GoogleBillingManager();
                }
            }
        }
        return instance;
    }

    public void createClient(Context context) {
        // A null context leaves any earlier client in place; otherwise each call replaces the
        // client field.
        if (context == null) { return; }
        billingClient = b_2.e(context.getApplicationContext())
                .b()
                .c(new m() {
                    @Override
                    public void onPurchasesUpdated(com.android.billingclient.api.f_2 billingResult,
                                                   List<Purchase> purchases) {
                        // Updates that arrive before any listener is set are dropped.
                        if (billingListener != null) {
                            billingListener.onPurchasesUpdated(billingResult,purchases);
                        }
                    }
                })
                .a();
        startConn();
    }

    private void startConn() {
        if (isReady()) { return; }
        // Both callbacks only log and nothing here reconnects, so while the client is not
        // connected isReady stays false and the helper's queries and consumes do nothing.
        billingClient.h(new d_2() {
            @Override
            public void a(com.android.billingclient.api.f_2 billingResult) {
                if (billingResult.b() == 0) {
                    // 连接成功，可以开始操作了~~~
                    Log.e("TAG", "连接成功，可以开始操作了~~~");
                }
            }

            @Override
            public void b() {
                Log.e("TAG", "连接失败");
            }
        });
    }

    public boolean isReady() {
        // True only when a client exists and its own check reports it ready.
        return billingClient != null && billingClient.c();
    }

    public b_2 getBillingClient() {
        return billingClient;
    }

    public void setBillingListener(GoogleBillingListener listener) {
        billingListener = listener;
    }

    public void endConn() {
        if (billingClient != null ) {
            billingClient.b();
        }

    }
}
