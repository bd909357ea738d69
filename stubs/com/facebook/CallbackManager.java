// Stand-in for the Facebook SDK (sign-in and app events service, not served): routes activity results to the login callback.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        /**
         * Always false; the real one forwards results.
         */
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
