// Stand-in for the Adjust attribution SDK. No server is reached: each event is logged, and the ad
// id is one made here once per run.
package com.adjust.sdk;

import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final String adid = UUID.randomUUID().toString().replace("-", "");

    public static void trackEvent(AdjustEvent event) {
        String text = "trackEvent " + event.eventToken;
        if (event.revenue != null) {
            text += " revenue " + event.revenue + " " + event.currency;
        }
        if (event.orderId != null) {
            text += " order " + event.orderId;
        }
        Log.i(TAG, text);
    }

    public static String getAdid() {
        return adid;
    }
}
