// Stand-in for Adjust (com.adjust.sdk, attribution service, not served): the SDK settings.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    /**
     * The listener is dropped and never called, unlike Adjust.
     */
    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
    }
}
