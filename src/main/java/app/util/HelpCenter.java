/*
 * Singleton wrapper around the AIHelp support SDK. init parses a '#'-separated key and starts the
 * SDK, whose initialized callback flips a flag that isReady reports. showConversation opens the
 * support chat. updateUserInfo sends the session user plus device details as custom data, and
 * resetUserInfo clears the user in the SDK.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;

import app.StringRes;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONObject;

public final class HelpCenter {
    /**
     * Set to true only from the SDK's initialized callback. It stays false when init returns
     * early.
     */
    public boolean initialized = false;

    public static class SingletonHolder {
        public static final HelpCenter INSTANCE = new HelpCenter();

        public static HelpCenter get() {
            return INSTANCE;
        }
    }

    public static HelpCenter getInstance() {
        return SingletonHolder.get();
    }

    // appKey holds three '#'-separated parts passed to AIHelpSupport.init
    public void init(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        // split drops trailing empty parts, so "a#b#" yields two parts and is rejected below.
        // "a#b#c#d" passes, with the fourth part ignored.
        String[] app = appKey.split("#");
        if (app.length < 3) {
            return;
        }
        AIHelpSupport.init(YloBaseApplication.appContext, app[0], app[1], app[2]);
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                initialized = true;
            }
        });
    }

    public boolean isReady() {
        return initialized;
    }

    public void showConversation() {
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        // Lets users reach a human agent from the bot page.
        builder.setAlwaysShowHumanSupportButtonInBotPage(true);
        AIHelpSupport.showConversation(builder.build());
    }

    public void resetUserInfo() {
        AIHelpSupport.resetUserInfo();
    }

    public void updateUserInfo() {
        YloUserInfo userinfo = UserSession.getInstance().getUserInfo();
        JSONObject obj = new JSONObject();
        // JSONObject.put declares a checked JSONException, which is swallowed here. Any fields put
        // before a failure are still sent as custom data.
        try {
            obj.put("Version", AppUtils.getAppVersionName(YloBaseApplication.appContext));
            obj.put("VIP", userinfo.getVipMember());
            obj.put("Brand", Build.BRAND);
            obj.put("SystemModel", Build.MODEL);
            obj.put("SystemVersion", Build.VERSION.RELEASE);
        } catch (Exception e) {

        }
        UserConfig config = new UserConfig.Builder()
                .setUserId(userinfo.getUid().toString())
                .setUserName(userinfo.getNickName())
                .setUserTags(YloBaseApplication.appContext.getString(StringRes.admire))
                .setCustomData(obj.toString())
                .build();
        AIHelpSupport.updateUserInfo(config);
    }


}
