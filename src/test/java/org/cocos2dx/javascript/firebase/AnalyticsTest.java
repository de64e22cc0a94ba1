/*
 * Checks that Analytics forwards events and user properties from JSON to Firebase, and that ABTest
 * reads remote config values.
 */
package org.cocos2dx.javascript.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void eventsAndPropertiesReachFirebaseAndMalformedJsonIsRefused() throws Exception {
        // Each JSON key becomes one parameter, logged as level=3.
        Analytics.logEvent("level_up", "{\"level\":3}");
        Analytics.reportProperties("{\"vip\":true}");
        // Malformed JSON makes logEvent throw, while reportProperties swallows it and logs
        // nothing, as the two-line log shows.
        assertThrows(JSONException.class, () -> Analytics.logEvent("level_up", "{level"));
        Analytics.reportProperties("{vip");
        assertEquals(Arrays.asList("logEvent level_up level=3", "setUserProperty vip=true"),
                Scripts.logged("FirebaseAnalytics"));
    }

    @Test
    public void abTestValueComesFromTheRemoteConfigTemplate() {
        assertEquals("B", ABTest.getValueOfABTest("ab_test_group"));
        // A key missing from the template gives an empty string, not null.
        assertEquals("", ABTest.getValueOfABTest("no_such_key"));
    }
}
