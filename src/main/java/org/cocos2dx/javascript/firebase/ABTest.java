/*
 * Stores the Remote Config passed to initABTest and returns its string values by key, so
 * initABTest must be called before getValueOfABTest.
 */
package org.cocos2dx.javascript.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ABTest {

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static String getValueOfABTest(String key){
        return mFirebaseRemoteConfig.getString(key);
    }
    public static void initABTest(FirebaseRemoteConfig remoteConfig) {
        mFirebaseRemoteConfig = remoteConfig;
    }
}
