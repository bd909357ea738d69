/*
 * Singleton of navigation helpers. Each one builds an ARouter request for one route path, attaches
 * arguments under RouterArg_ keys, adds FLAG_ACTIVITY_NEW_TASK and navigates. The route tables
 * must already be registered by AppInitializer.initRouter, and the receiving screen must read each
 * argument under the same key and type. Two methods check before navigating: navigateToChat
 * refuses a chat with the current user, and navigateToCaller goes ahead only when AppUtils allows
 * both the click and the call.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fu.ylo.common.tools.YloBaseApplication;

import app.StringRes;

import java.util.Objects;

public final class AppRouter {
    /**
     * The single shared instance; the private constructor keeps callers on it.
     */
    public static final AppRouter INSTANCE = new AppRouter();

    private AppRouter() {
    }

    /**
     * 跳转至详情页
     */
    public final void navigateToDetail(int from, long targetUserId, String targetName, String targetAvatar) {
        // The from argument is stored under RouterArg_Online. navigation() is called without a
        // context, and starting an activity from a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK, which is why every route here adds it.
        ARouter.getInstance()
                .build("/YloMain/RouterUrl_Detail")
                .withInt("RouterArg_Online", from)
                .withLong("RouterArg_UserId", targetUserId)
                .withString("RouterArg_NickName", targetName)
                .withString("RouterArg_Avatar", targetAvatar)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至会员中心
     */
    public final void navigateToVipCenter() {
        ARouter.getInstance()
                .build("/YloMoney/RouterUrl_VipCenter")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至钻石中心
     */
    public final void navigateToDiamondCenter() {
        ARouter.getInstance()
                .build("/YloMoney/RouterUrl_DiamondCenter")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至网页
     */
    public final void navigateToWeb(String title, String url) {
        ARouter.getInstance()
                .build("/YloMain/RouterUrl_Web")
                .withString("RouterArg_Title", title)
                .withString("RouterArg_Url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至聊天页面
     */
    public final void navigateToChat(String targetId, String targetName, String targetAvatar) {
        // The target id is compared with the current user's uid as a string. With uid 1001, a
        // targetId of "1001" shows the toast and returns without navigating. Objects.equals lets a
        // null targetId through to navigation.
        if (Objects.equals(targetId, String.valueOf(UserSession.getInstance().getUserInfo().getUid()))) {
            AppUtils.showShortToast(YloBaseApplication.appContext.getString(StringRes.as_toast_fake_file));
            return;
        }
        ARouter.getInstance()
                .build("/YloMsg/RouterUrl_MessageChat")
                .withString("RouterArg_UserId", targetId)
                .withString("RouterArg_NickName", targetName)
                .withString("RouterArg_Avatar", targetAvatar)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至游戏
     */
    public final void navigateToYloGame() {
        ARouter.getInstance()
                .build("/YloGame/RouterUrl_YloGame")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转至主叫的被叫页面
     */
    public final void navigateToCallee(long channelId, String callerAvatar, String callerNickName, String calleeToken, long callerId) {
        // channelId and callerId go in with withLong, so the receiver must read them as longs, not
        // strings.
        ARouter.getInstance()
                .build("/YloCaller/RouterUrl_Callee")
                .withLong("RouterArg_ChannelId", channelId)
                .withString("RouterArg_CallerAvatar", callerAvatar)
                .withString("RouterArg_CallerNickName", callerNickName)
                .withString("RouterArg_CalleeToken", calleeToken)
                .withLong("RouterArg_CallerId", callerId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 跳转到被叫的主叫页面
     */
    public final void navigateToCaller(Context context, long calleeId, String calleeAvatar, String calleeNickName, int onlineStatus, int age) {
        // && short-circuits, so canStartCall (the only use of context) runs only after
        // isClickAllowed passes. If either returns false, the method does nothing further.
        if (AppUtils.isClickAllowed() && AppUtils.canStartCall(context, onlineStatus, calleeId)) {
            ARouter.getInstance()
                    .build("/YloCaller/RouterUrl_Caller")
                    .withString("RouterArg_CalleeAvatar", calleeAvatar)
                    .withString("RouterArg_CalleeNickName", calleeNickName)
                    .withLong("RouterArg_CalleeId", calleeId)
                    .withInt("RouterArg_AnchorAge", age)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }
}
