// Stand-in for Google Sign-In (play-services-auth, sign-in service, not served): a signed-in account (never created here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private String id;
    private String idToken;

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
