package org.cocos2dx.javascript.firebase;

import com.google.firebase.remoteconfig.j;

public class ABTest {

    private static j mFirebaseRemoteConfig;

    /**
     * initABTest must run first; until then the field is null and this call throws.
     */
    public static String getValueOfABTest(String key){
        return mFirebaseRemoteConfig.a(key);
    }
    public static void initABTest(j remoteConfig) {
        mFirebaseRemoteConfig = remoteConfig;
    }
}
