// Stand-in for Google Sign-In's account: a local player id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }
}
