/*
 * Hands this activity to each helper through its static curActivity field, then starts ads,
 * notifications, payments, event tracking, analytics and remote config, and reads the last Google
 * sign-in. Helpers and billing results reach the game's scripts through send2Js, which queues
 * script text for the GL thread. The notification extra is read in both onCreate and onNewIntent,
 * so the field holds the extra of the most recent intent.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;

import org.cocos2dx.javascript.admob.AdManager;
import org.cocos2dx.javascript.firebase.ABTest;
import org.cocos2dx.javascript.firebase.Analytics;
import org.cocos2dx.javascript.notification.Notification;
import org.cocos2dx.javascript.payment.Payment;
import org.cocos2dx.javascript.tea.TEA;
import org.cocos2dx.javascript.utils.Utils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import vendor.billing.inapp.android.core.BillingManager;
import vendor.billing.inapp.android.core.PurchaseDetails;

/**
 * The launcher activity. It starts the Java side's parts, joins them to itself and passes their
 * script calls on to the game's scripts; it also reports purchase results to them.
 */
public class AppActivity extends Cocos2dxActivity implements BillingManager.BillingHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These assignments all come before the init calls below, so each helper already holds
        // this activity when its init runs.
        AdManager.curActivity = this;
        Notification.curActivity = this;
        Payment.curActivity = this;
        TEA.curActivity = this;
        Utils.curActivity = this;
        // Set when a tap on a local notification opened the app
        Notification.currentLaunch = getIntent().getStringExtra("local_notification");

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        AdManager.initAds();
        AdManager.isInit = true;
        Notification.init();
        Payment.init();
        TEA.init();
        Analytics.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ABTest.initABTest(FirebaseRemoteConfig.getInstance());
        Utils.signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later intent without the extra sets the field to null, since getStringExtra returns
        // null for a missing key.
        Notification.currentLaunch = intent.getStringExtra("local_notification");
    }

    @Override
    protected void onDestroy() {
        Payment.release();
        super.onDestroy();
    }

    public void send2Js(final String script) {
        // runOnGLThread queues the Runnable for the GL thread, so send2Js returns before the
        // script runs; script is final so the Runnable can capture it.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    @Override
    public void onProductPurchased(String productId, boolean subscription, PurchaseDetails details) {
        // For product "gem_01" bought once, this sends
        // purchaseComplete("gem_01","null","<token>","false"); the second argument is always the
        // text null.
        send2Js(String.format("cc.Mgr.payment.purchaseComplete(\"%s\",\"%s\",\"%s\",\"%s\");",
                productId, "null", details.purchaseData.purchaseToken, subscription));
    }

    @Override
    public void onPurchaseFailed(String productId, String reason) {
        send2Js(String.format("cc.Mgr.payment.reportEvent(\"%s\",\"%s\",\"%s\")", "purchase_failed", reason, productId));
    }
}
