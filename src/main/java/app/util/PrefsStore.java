/*
 * Wraps two private SharedPreferences files. "chat-ylo-pref" holds the auth token as Gson JSON
 * plus generic int, long and string values; "video-match-pref" holds one counter per day and user.
 * The daily key joins the dd/MM/yyyy date with the current user's uid, so a new day or another
 * user reads a fresh count of 0, and resetDailyIfNeeded then wipes that file. All writes use
 * apply, so they are queued asynchronously rather than written before returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.tools.YloBaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PrefStore
 * 用户信息存取到SharedPreferences版本
 */
public final class PrefsStore {
    
    // 存储token
    public static void saveToken(YloTokenInfo tokenInfo) {
        // Serialized with the shared Gson instance; getTokenInfo reverses it.
        putString(YloBaseApplication.appContext, "ylo_auth_token_key",
                JsonHelper.getInstance().toJson(tokenInfo));
    }
    
    // 获取存储的token
    public static YloTokenInfo getTokenInfo() {
        // getString returns null when no token was saved, and that null is passed straight to
        // fromJson.
        String userTokenInfo = getString(YloBaseApplication.appContext,
                "ylo_auth_token_key");
        // Gson returns null for a null string, so callers get null when no token is stored.
        return JsonHelper.getInstance().fromJson(userTokenInfo, YloTokenInfo.class);
    }
    
    // 清除存储的token数据
    public static void clearToken() {
        SharedPreferences sp = getChatPrefs(YloBaseApplication.appContext);
        SharedPreferences.Editor editor = sp.edit();
        // Removes only the token; other keys in the same file survive.
        editor.remove("ylo_auth_token_key");
        editor.apply();
    }
    
    
    // 获取今日计数
    public static int getTodayCount(Context context) {
        // Defaults to 0 when today's key is absent, which is also how resetDailyIfNeeded detects a
        // new day.
        return getVideoMatchPrefs(context).getInt(getDailyKey(), 0);
    }
    
    // 保存今日计数
    public static void putTodayCount(Context context, int count) {
        SharedPreferences sp = getVideoMatchPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(getDailyKey(), count);
        editor.apply();
    }
    
    /**
     * 今日计数为 0 时清空旧的每日信息
     */
    public static void resetDailyIfNeeded(Context context) {
        int count = getTodayCount(context);
        // A stored count of 0 for today triggers the same wipe as a missing key; clear() drops
        // every key in the file, including earlier days and other users.
        if (count == 0) {
            SharedPreferences sp = getVideoMatchPrefs(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }
    }
    
    // 保存整型数据
    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = getChatPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    
    // 保存长整型数据
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = getChatPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    
    // 保存字符串型数据
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getChatPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    public static int getInt(Context context, String key) {
        SharedPreferences sp = getChatPrefs(context);
        return sp.getInt(key, 0);
    }
    
    public static long getLong(Context context, String key) {
        SharedPreferences sp = getChatPrefs(context);
        // Missing keys read as 0; RechargeTimer depends on this, since an absent countdown reads 0
        // and starts a one-hour timer.
        return sp.getLong(key, 0);
    }
    
    public static String getString(Context context, String key) {
        SharedPreferences sp = getChatPrefs(context);
        // Missing keys read as null.
        return sp.getString(key, null);
    }
    
    public static SharedPreferences getVideoMatchPrefs(Context context) {
        return context.getSharedPreferences("video-match-pref", Context.MODE_PRIVATE);
    }
    
    public static SharedPreferences getChatPrefs(Context context) {
        return context.getSharedPreferences("chat-ylo-pref", Context.MODE_PRIVATE);
    }
    
    // 首充标识的 key，按用户区分
    public static String getFirstDiamondRechargeKey() {
        // Appending the uid keeps the flag per user; requires a logged-in session.
        return "ylo_first_diamond_recharge" + UserSession.getInstance().getUserInfo().getUid();
    }
    
    // 获取每日存储信息的key（日期 + 用户ID）
    public static String getDailyKey() {
        SimpleDateFormat sdf = dateFormat;
        // There is no separator, so the key is the formatted day immediately followed by the uid
        // digits.
        return sdf.format(new Date()) + UserSession.getInstance().getUserInfo().getUid();
    }
    
    /**
     * Locale.US keeps the digits and separators fixed regardless of device language, so keys stay
     * stable.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
}
