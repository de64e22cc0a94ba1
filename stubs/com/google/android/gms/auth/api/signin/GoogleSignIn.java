// Stand-in for Google Sign-In. No sign-in service is reached: the device's player is a local
// account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount("local:" + context.getPackageName());
    }
}
