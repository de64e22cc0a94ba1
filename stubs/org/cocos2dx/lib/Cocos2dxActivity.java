// Stand-in for the cocos2d-x engine's activity. The engine and its GL thread are not rebuilt here:
// work meant for the GL thread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
