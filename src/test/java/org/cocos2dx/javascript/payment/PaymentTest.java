/*
 * Tests how Payment reports prices and purchases to the game's scripts. The locale is set to the
 * US before each test, and BillingManager's paid flag is reset afterwards. Unpaid purchases fail
 * and paid ones complete.
 */
package org.cocos2dx.javascript.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vendor.billing.inapp.android.core.Paying;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String GEM = "jp.co.digitalwill.naturestrikesback.gem_01";
    private static final String VIP = "jp.co.digitalwill.naturestrikesback.vip_subscription_01";
    /**
     * Read when JUnit creates the instance for each test, so the After method restores the locale
     * that test started with.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void start() {
        // The US locale gives dollar prices such as $0.99.
        Locale.setDefault(Locale.US);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void unpaid() {
        Paying.set(false);
        Locale.setDefault(locale);
    }

    @Test
    public void productPricesInTheRegionsCurrencyLeavingUnknownIdsOut() {
        Payment.getProductsInfo(GEM + ",unknown," + VIP);
        Payment.getProductsInfo("unknown");
        Locale.setDefault(Locale.JAPAN);
        Payment.getProductsInfo(GEM);
        // The three calls send exactly these five scripts: the unknown id drops out of the list,
        // the lone unknown id adds no price script, and the Japanese locale gives yen prices. Each
        // price script joins id:price entries with "|"; getProductsPrice sends the bare number.
        assertEquals(Arrays.asList(
                "cc.Mgr.payment.dealWithProductsPrice(\"" + GEM + ":$0.99|" + VIP + ":$4.99\");",
                "cc.Mgr.payment.getProductsPrice(\"" + GEM + ":0.99|" + VIP + ":4.99\");",
                "cc.Mgr.payment.setVersion(\"JP\");",
                "cc.Mgr.payment.dealWithProductsPrice(\"" + GEM + ":\uFFE5160\");",
                "cc.Mgr.payment.getProductsPrice(\"" + GEM + ":160\");"), Scripts.sent());
    }

    @Test
    public void subscriptionPrices() {
        Payment.getSubscriptionInfo(VIP);
        Payment.getSubscriptionInfo_sale(VIP);
        // The sale variant sends the same prices under its own script name.
        assertEquals(Arrays.asList("cc.Mgr.payment.dealWithSubscriptionPrice(\"$4.99\",\"4.99\");",
                "cc.Mgr.payment.dealWithSubscriptionPrice_sale(\"$4.99\",\"4.99\");"), Scripts.sent());
    }

    @Test
    public void purchaseAndSubscribeFailUnpaidAndCompletePaid() {
        Payment.purchase(GEM);
        Payment.subscribe(VIP);
        Paying.set(true);
        Payment.purchase(GEM);
        Payment.subscribe(VIP);
        List<String> sent = Scripts.sent();
        // Unpaid, both requests fail with USER_CANCELED through AppActivity.onPurchaseFailed.
        assertEquals("cc.Mgr.payment.reportEvent(\"purchase_failed\",\"USER_CANCELED\",\"" + GEM + "\")", sent.get(0));
        assertEquals("cc.Mgr.payment.reportEvent(\"purchase_failed\",\"USER_CANCELED\",\"" + VIP + "\")", sent.get(1));
        // Paid, each completes with a 36-character token of hex digits and dashes, and the
        // subscription flag is false for the gem and true for the VIP.
        assertTrue(sent.get(2), sent.get(2).matches(
                "cc\\.Mgr\\.payment\\.purchaseComplete\\(\"" + GEM + "\",\"null\",\"[-0-9a-f]{36}\",\"false\"\\);"));
        assertTrue(sent.get(3), sent.get(3).matches(
                "cc\\.Mgr\\.payment\\.purchaseComplete\\(\"" + VIP + "\",\"null\",\"[-0-9a-f]{36}\",\"true\"\\);"));
    }

    @Test
    public void restoreReportsTheVipEndTime() {
        Payment.restore();
        assertEquals(Collections.singletonList("cc.Mgr.payment.updateVIPState(\"0\");"), Scripts.sent());

        Paying.set(true);
        Payment.subscribe(VIP);
        Payment.restore();
        Matcher end = Pattern.compile("cc\\.Mgr\\.payment\\.updateVIPState\\(\"(\\d+)\"\\);")
                .matcher(Scripts.sent().get(2));
        assertTrue(end.matches());
        long weekAhead = System.currentTimeMillis() + 7 * 86400000L;
        // The end time is in milliseconds and must lie within a minute of seven days from now.
        assertTrue(Math.abs(Long.parseLong(end.group(1)) - weekAhead) < 60000);
    }
}
