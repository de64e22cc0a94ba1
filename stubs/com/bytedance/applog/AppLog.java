// Stand-in for ByteDance's AppLog analytics SDK. The project reaches it only with TEA's debug flag
// on, which the code leaves off; it logs what it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
        Log.i(TAG, "setHeaderInfo " + headerInfo);
    }
}
