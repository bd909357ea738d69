// Stand-in for Google Sign-In (play-services-auth, sign-in service, not served): nobody is signed in and every sign-in ends cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    /** SIGN_IN_CANCELLED of GoogleSignInStatusCodes. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Ignores data, unlike Google Sign-In, which reads the account or failure from the returned
     * intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
    }
}
