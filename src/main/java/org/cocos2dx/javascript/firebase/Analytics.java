/*
 * Sends analytics data to the shared FirebaseAnalytics instance, which must be assigned to
 * mFirebaseAnalytics before either method is used. Both methods parse a JSON object string and
 * pass each top-level entry on as a string. logEvent packs the entries into one Bundle for a
 * single event, while reportProperties sets one user property per key.
 */
package org.cocos2dx.javascript.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static void logEvent(String eventName, String eventParams) throws JSONException {
        Bundle bundle = new Bundle();
        // Malformed JSON throws from here to the caller, whereas reportProperties only prints the
        // exception.
        JSONObject json = new JSONObject(eventParams);
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = json.getString(key);
            bundle.putString(key, value);
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public static void reportProperties(String propeties){
        try {
            JSONObject json = new JSONObject(propeties);
            for (Iterator<?> it = json.keys(); it.hasNext(); ) {
                String key = it.next().toString();
                String value = json.getString(key);
                mFirebaseAnalytics.setUserProperty(key, value);
            }
        }catch (JSONException je){je.printStackTrace();}
    }
}
