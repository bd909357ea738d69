// Stand-in for Google Sign-In (play-services-auth, sign-in service, not served): a failed Google API call with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    /**
     * The code is kept only in the message; the library's class also has getStatusCode().
     */
    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
