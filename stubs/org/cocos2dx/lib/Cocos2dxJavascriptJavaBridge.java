// Stand-in for the cocos2d-x engine's script bridge. No script engine runs here: each script the
// Java side sends to the game's scripts is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
