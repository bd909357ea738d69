// Stand-in for Adjust (com.adjust.sdk, attribution service, not served): enabled once created; events are not sent anywhere.
package com.adjust.sdk;

public final class Adjust {

    private static boolean enabled;

    /**
     * Ignores the config; the real SDK starts tracking with it.
     */
    public static void onCreate(AdjustConfig config) {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
