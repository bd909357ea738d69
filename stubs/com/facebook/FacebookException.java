// Stand-in for the Facebook SDK (sign-in and app events service, not served).
package com.facebook;

public class FacebookException extends RuntimeException {
}
