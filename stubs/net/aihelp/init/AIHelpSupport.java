// Stand-in for AIHelp (net.aihelp, remote support service, not served): init reports ready; the last conversation request is kept, the user goes nowhere.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    private static boolean initialized;
    public static ConversationConfig lastConversation;

    public static void init(Context context, String appKey, String domain, String appId) {
        initialized = true;
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        // A callback set before init is dropped and never runs, unlike AIHelp, which calls it once
        // init finishes.
        if (initialized && callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onAIHelpInitialized);
        }
    }

    public static void showConversation(ConversationConfig config) {
        lastConversation = config;
    }

    /** No support service to tell who the user is. */
    public static void updateUserInfo(UserConfig config) {
    }

    public static void resetUserInfo() {
    }
}
