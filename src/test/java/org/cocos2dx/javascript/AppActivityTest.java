/*
 * Launches the activity with a notification extra and checks what onCreate joined: ads report
 * initialized, the extra becomes the notification channel, and payment scripts reach the bridge
 * log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.cocos2dx.javascript.admob.AdManager;
import org.cocos2dx.javascript.notification.Notification;
import org.cocos2dx.javascript.payment.Payment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchJoinsTheParts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra("local_notification", "Daily bonus");
        Robolectric.buildActivity(AppActivity.class, intent).setup();

        assertTrue(AdManager.getInitState());
        assertEquals("Daily bonus", Notification.getChannel());
        // With no purchase made, restore sends a VIP end time of "0" as the first script of the
        // test.
        Payment.restore();
        assertEquals("cc.Mgr.payment.updateVIPState(\"0\");", Scripts.sent().get(0));
    }
}
