// Stand-in for AIHelp (net.aihelp, remote support service, not served): init reports ready; the user and the last conversation request are only recorded.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    private static boolean initialized;
    public static UserConfig userConfig;
    public static ConversationConfig lastConversation;

    public static void init(Context context, String appKey, String domain, String appId) {
        initialized = true;
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        if (initialized && callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onAIHelpInitialized);
        }
    }

    public static void showConversation(ConversationConfig config) {
        lastConversation = config;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }
}
