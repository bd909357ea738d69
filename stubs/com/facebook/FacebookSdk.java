// Stand-in for the Facebook SDK (sign-in and app events service, not served): there is nothing to initialise.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
