/*
 * Checks what TEA passes to the tracker: event JSON as given, the user id, and properties as a
 * key-value map.
 */
package org.cocos2dx.javascript.tea;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Scripts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TEATest {
    @Test
    public void eventsUserIdAndPropertiesReachTheTracker() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TEA.collectEvent("stage_clear", "{\"stage\":2}");
        // Malformed event JSON logs nothing and throws nothing, so only three lines appear.
        TEA.collectEvent("stage_clear", "{stage");
        TEA.setUUID("u1");
        TEA.reportProperties("{\"level\":3,\"vip\":true}");
        assertEquals(Arrays.asList("trackEvent stage_clear {\"stage\":2}", "setUserId u1",
                "setUserProperties {level=3, vip=true}"), Scripts.logged("AnalyticsTracker"));
    }
}
