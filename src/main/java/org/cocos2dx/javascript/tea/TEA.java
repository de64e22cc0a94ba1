/*
 * Forwards analytics from the game to tracking SDKs. Each method takes event or user data as a
 * JSON string, parses it and hands the result to AnalyticsTracker. AppLog receives the same data
 * only when debug_flag is true. This file never assigns that flag, so it keeps its default false.
 */
package org.cocos2dx.javascript.tea;

import vendor.analytics.core.AnalyticsTracker;
import vendor.analytics.core.UserProperties;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TEA {
    public static AppActivity curActivity;

    private static boolean debug_flag;
    public static FirebaseAnalytics mFirebaseAnalytics;

    public static void init() {
        // AppLog is set up only under debug_flag, and its own log output is turned off.
        if (debug_flag == true) {
            final InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "Google Play");
            config.setUriConfig(2);
            config.setEnablePlay(true);
            AppLog.setEnableLog(false);
            AppLog.init(curActivity, config);
        }
    }

    public static void collectEvent(String eventID, String properties) {
        try {
            // A malformed JSON string throws here, so the stack trace is printed and the event
            // reaches no tracker.
            JSONObject params = new JSONObject(properties);

            if (debug_flag == true) {
                AppLog.onEventV3(eventID, params);
            }

            // Sent for every event whatever the debug flag, after the optional AppLog copy.
            AnalyticsTracker.getInstance().trackEvent(eventID, params);

            if (eventID != "purchase_success") {
                Map map = new HashMap();
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, params.get(key));
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void collectEvent_revenue(String eventID, String properties) {
        try {
            JSONObject params = new JSONObject(properties);

            Map map = new HashMap();
            Iterator<String> it = params.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, params.get(key));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public static void setUUID(String uuid) {
        if (debug_flag == true) {
            AppLog.setUserUniqueID(uuid);
        }

        // The user ID goes to AnalyticsTracker on every call, but to AppLog only under the debug
        // flag.
        AnalyticsTracker.getInstance().setUserId(uuid);
    }

    public static void reportProperties(String properties) {
        try {
            // Each key-value pair is collected into both the AppLog header map and the
            // UserProperties object. Neither is sent until the loop ends, so a JSON error partway
            // through leaves both trackers unchanged.
            JSONObject params = new JSONObject(properties);

            HashMap<String,Object> headerInfo = new HashMap<>();
            Iterator<?> keys = params.keys();

            UserProperties userAttributes = new UserProperties();

            while( keys.hasNext() ){
                String key = keys.next().toString();
                String value = params.getString(key);
                headerInfo.put(key,value);

                userAttributes.put(key, value);
            }

            if (debug_flag == true) {
                AppLog.setHeaderInfo(headerInfo);
            }

            AnalyticsTracker.getInstance().setUserProperties(userAttributes);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
