// Stand-in for the vendor analytics library. No analytics server is reached: each event, user id
// and user property set it is given is logged.
package vendor.analytics.core;

import android.util.Log;

import org.json.JSONObject;

public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void trackEvent(String eventId, JSONObject properties) {
        Log.i(TAG, "trackEvent " + eventId + " " + properties);
    }

    public void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public void setUserProperties(UserProperties properties) {
        Log.i(TAG, "setUserProperties " + properties.values);
    }
}
