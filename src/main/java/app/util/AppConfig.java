package app.util;

import app.R;

import com.fu.ylo.common.tools.YloBaseApplication;

public final class AppConfig {
    // Debug switch
    public static final Boolean isDebug = Boolean.FALSE;

    //Development server configuration
    public static boolean useDevServer = false;

    // When set (the backend replacement on this machine), it is the release, test and dev base URL.
    public static final String BACKEND_URL_PROPERTY = "yelo.backend.url";

    //Primary color
    public static int getPrimaryColor() {
        return YloBaseApplication.appContext.getResources().getColor(R.color.ylo_theme_color);
    }

    //Global server name
    public static String getGlobalServerName() {
        // The "[yelo]" markers are removed before the value is returned, so callers never see
        // them.
        return "glo[yelo]bal-ya[yelo]me".replace("[yelo]", "");
    }

    //App marker string
    public static String getAppMarker() {
        // The "[yelo]" markers are removed before the value is returned, so callers never see
        // them.
        return "*ya[yelo]me*".replace("[yelo]", "");
    }

    public static String getBaseUrl() {
        // useDevServer takes precedence. Without it, isDebug chooses between the test and
        // production hosts.
        return useDevServer ? getDevBaseUrl() : getReleaseBaseUrl();
    }

    public static String getDevBaseUrl() {
        return System.getProperty(BACKEND_URL_PROPERTY, "http://203.0.113.10:8098");
    }

    //Privacy policy
    public static String getPrivacyPolicyUrl() {
        // Follows whichever base URL is active at call time.
        return AppConfig.getBaseUrl() + "/chat/privacy-policy";
    }

    //Terms and Conditions of Use
    public static String getTermsUrl() {
        return AppConfig.getBaseUrl() + "/chat/terms-conditions";
    }

    public static String getReleaseBaseUrl() {
        return System.getProperty(BACKEND_URL_PROPERTY, isDebug ? "https://test.app-backend.example" : "https://api.app-backend.example");
    }

}
