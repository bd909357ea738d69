/*
 * Runs the caller side of an outgoing one-to-one video call, from the permission request to
 * handing off to the chat page or closing. The static launcher checks eligibility and opens the
 * page with the callee's id, avatar, nickname and age as extras. onCreate reads those extras,
 * registers the RTM call listener, starts the waiting timers and asks for camera and microphone
 * access. A grant leads to startCall, which asks the backend for a channel and sends the RTM
 * invitation. The shared mChannel field decides whether hanging up just closes the page or cancels
 * a live invitation. reportCallStatus sends at most one status, and finish tears the call setup
 * down.
 */
package com.fu.ylo.talk.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloCallChannel;
import com.fu.ylo.common.bean.YloCallInvitation;
import com.fu.ylo.common.bean.YloCallParams;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import app.dialog.DiamondListDialog;
import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import net.http.observer.HttpObserver;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import app.util.AppUtils;
import app.util.JsonHelper;
import app.util.MessageSender;
import app.util.PurchaseCallback;
import app.util.RealmStore;
import app.util.RtcManager;
import app.util.RtmManager;
import app.util.UserSession;
import app.network.api.CallApi;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.core.module.talk.im.ChatManager;
import app.core.module.talk.im.ChatManagerHolder;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频呼叫发起方。
 * 负责处理主叫方的整个呼叫流程，包括权限申请、RTC/RTM 初始化、
 * 创建呼叫频道、发送邀请、等待接听超时、以及各种异常情况的处理。
 */
@Route(path = "/YloCaller/RouterUrl_Caller")
public class YloActCallerVideo extends YloBaseActivityDark {
    // 挂断按钮，点击后取消呼叫
    public ImageView mIvCallBtn;
    // 加载对话框，在用户点击"取消呼叫"时显示
    public LoadingDialog mLoadingDialog;
    // 呼叫相关接口
    public final CallApi mCallApi = YloToolsRetrofit.getRetrofit()
            .create(CallApi.class);

    // 呼叫频道 ID，创建呼叫成功后由后端返回
    public volatile Long mChannel;
    // 主叫方的音视频 Token，用于加入频道
    public String mCallerToken;
    // 标记是否已跳转到聊天页面（跳转后不主动释放预览）
    public boolean mHasSkipChat = false;
    // 标记呼叫状态是否已经上报，防止重复上报
    public boolean mHasCallStatusSubmit = false;
    // 当前登录的主叫方用户信息
    public final YloUserInfo mUserInfo = UserSession.getInstance().getUserInfo();

    // 被呼叫方的用户 ID
    public Long mCalleeUserId;
    // 被呼叫方的头像 URL
    public String mCalleeAvatar;
    // 被呼叫方的昵称
    public String mCalleeNickName;
    /** 权限请求句柄，页面关闭时释放 */
    public PermissionBuilder mPermissionTask;
    /** 本地预览容器，点击后可切换全屏模式 */
    public FrameLayout mFlImmer;
    /** 等待接听状态文本滚动动画的点序号，用于循环显示 "."/".."/"..."/"" */
    public int mTvTime = 0;

    /**
     * Returns false and starts nothing when the click throttle or AppUtils.canStartCall refuses.
     * It returns true once the intent has been handed to startActivity.
     */
    public static boolean startCallerActivity(Long userId, Context context, String avatar
            , String nick, int form, int anchorAge) {
        if (!AppUtils.isClickAllowed()) {
            return false;
        }
        boolean canStartCall = AppUtils.canStartCall(context, form, userId);
        if (!canStartCall) {
            return false;
        }
        // The launch goes through the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required. The four extra keys must match the ones onCreate
        // reads back.
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext,
                YloActCallerVideo.class)
                .putExtra("RouterArg_CalleeAvatar"
                        , avatar)
                .putExtra("RouterArg_CalleeNickName"
                        , nick)
                .putExtra("RouterArg_CalleeId"
                        , userId)
                .putExtra("RouterArg_AnchorAge"
                        , anchorAge)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ratio is at least 1.85 on a 2340x1080 screen (2.17), so isNarrowScreen returns false
        // and layoutNarrow is inflated. A 1920x1080 screen (1.78) gets layoutWide.
        if (!isNarrowScreen()) {
            setContentView(LayoutIds.layoutNarrow);
        } else {
            setContentView(LayoutIds.layoutWide);
        }
        // Local video is unmuted before any preview starts, so the caller's camera feed is sent
        // once the call connects.
        RtcManager.getInstance().muteLocalVideo(false);
        YloViewVideoNotify.resetCallCount();
        // A missing age extra shows 23, and a missing callee id becomes 0L. The id is used as is
        // for the cache entry, the invitation and status messages.
        final int age = getIntent().getIntExtra("RouterArg_AnchorAge", 23);
        mCalleeUserId = getIntent().getLongExtra("RouterArg_CalleeId", 0L);
        mCalleeAvatar = getIntent().getStringExtra("RouterArg_CalleeAvatar");
        mCalleeNickName = getIntent().getStringExtra("RouterArg_CalleeNickName");
        // 把被呼叫方的基础信息写入本地缓存，如昵称和头像
        RealmStore.saveRemoteUserInfo(String.valueOf(mCalleeUserId), mCalleeNickName, mCalleeAvatar);

        // 预览画面的容器（作为 RtcManager.setupLocalVideo() 的承载容器），点击切换全屏
        mFlImmer = findViewById(ViewIds.immersiveLayout);
        // The toggle goes to FULLSCREEN only when the visibility is exactly LAYOUT_FULLSCREEN or
        // VISIBLE. Any other value, including combined flags, falls back to LAYOUT_FULLSCREEN.
        mFlImmer.setOnClickListener(v -> {
            if (mFlImmer.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    || mFlImmer.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
                // 进入全屏模式：隐藏状态栏
                mFlImmer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                // 退出全屏模式，恢复状态栏显示
                mFlImmer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });

        // The listener is installed here, before setupPermissions can lead to startCall sending
        // the invitation, so replies to that invitation reach this page.
        listenForCallEvents();
        // The timers count from page creation, not from the invitation. Time spent in the
        // permission dialogs therefore counts toward the 20 and 30 second limits.
        startTimers();

        YloToolsImageResLoad.loadPlaceholderImage(this, (ImageView) findViewById(ViewIds.calleeAvatar), mCalleeAvatar);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.calling, (ImageView) findViewById(ViewIds.callingImage));
        YloToolsImageResLoad.loadBlurredImage(this, (ImageView) findViewById(ViewIds.calleeBackground), mCalleeAvatar);
        ((TextView) findViewById(ViewIds.calleeNickName)).setText(mCalleeNickName);
        ((TextView) findViewById(ViewIds.calleeAge)).setText(String.valueOf(age));

        mIvCallBtn = findViewById(ViewIds.hangUpButton);
        // With no channel yet, there is no invitation to withdraw and the page just closes after
        // 510 ms. Otherwise the loading dialog stays up until hangUp's observer dismisses it,
        // either on completion or on error.
        mIvCallBtn.setOnClickListener(v -> {
            if (mChannel == null) {
                // 呼叫频道尚未建立，直接关闭页面
                finishAfterDelay(510L);
            } else {
                mLoadingDialog = new LoadingDialog(YloActCallerVideo.this);
                mLoadingDialog.show();
                // 发送取消邀请信号
                RtmManager.getInstance().cancelLocalInvitation();
            }
        });

        // This runs last because startCall, reached from the grant callback, renders into mFlImmer
        // and enables mIvCallBtn, and both must already be bound.
        setupPermissions();
    }

    /** 判断当前设备是否为窄屏手机（屏幕宽高比 < 1.85），窄屏使用不同的界面布局 */
    public boolean isNarrowScreen() {
        // The float multiply avoids integer division. With int division, 2340/1080 would give 2
        // and 1920/1080 would give 1.
        float rate = YloBaseApplication.screenHeight * 1.0f / YloBaseApplication.screenWidth;
        return rate < 1.85;
    }

    /**
     * 申请摄像头和录音权限。
     * <p>全部授予后发起呼叫，否则重新申请。</p>
     */
    public final void setupPermissions() {
        // Both permissions are requested together, and the result callback only sees them as one
        // granted-or-not outcome.
        PermissionBuilder permissionRequest = PermissionX.init(this).permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        permissionRequest.onExplainRequestReason((scope, deniedList) -> {
            showRationaleDialog(scope, deniedList);
        });
        permissionRequest.onForwardToSettings((scope, deniedList) -> {
            // 权限被永久拒绝时：引导用户到设置页
            showDeniedDialog(scope, deniedList);
        });
        mPermissionTask = permissionRequest;

        // A denial calls setupPermissions again, which builds a new request and replaces
        // mPermissionTask. The page keeps asking until both permissions are granted or it is
        // closed.
        permissionRequest.request(
                (isGranted, grantedPermissions, deniedPermissions) -> {
                    if (isGranted) {
                        startCall(mCalleeUserId);
                    } else {
                        setupPermissions();
                    }
                }
        );
    }

    /**
     * Forwards the denied list and three string resources to PermissionX's explain-reason dialog.
     * The user's answer there decides whether the request is retried.
     */
    private void showRationaleDialog(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList,
                getString(StringIds.permissionTitle), getString(StringIds.permissionMessage),
                getString(StringIds.permissionRationale));
    }

    /**
     * Used when the system will no longer show the permission prompt. The dialog sends the user to
     * the app's settings page instead.
     */
    private void showDeniedDialog(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList,
                getString(StringIds.permissionTitle), getString(StringIds.permissionMessage));
    }

    /**
     * 创建呼叫频道并发送邀请。
     * <p>流程：
     * <ol>
     *   <li>启动本地预览，必要时连接聊天服务</li>
     *   <li>向后端请求创建通话频道（携带被叫方 ID）</li>
     *   <li>后端返回频道 ID、主叫 Token、以及被叫 Token</li>
     *   <li>通过 RTM 信令发送呼叫邀请（含频道 ID 和被叫 Token）</li>
     * </ol></p>
     * <p>某些错误码（对方忙、余额不足、呼叫记录重复等）会触发特定的 UI 反馈，
     * 延迟 2 秒后自动跳转或弹窗。</p>
     *
     * @param userId 被呼叫方的用户 ID
     */
    public final void startCall(Long userId) {

        // The order matters: the video is configured, the local view is attached to mFlImmer, and
        // only then is the preview restarted into it.
        RtcManager.getInstance().configureVideo();

        // 初始化本地视频渲染视图：将摄像头画面渲染到预览容器中
        RtcManager.getInstance().setupLocalVideo(mFlImmer, this);
        RtcManager.getInstance().restartPreview();
        ChatManagerHolder holder = ChatManager.holder;
        // Connects the chat service only if it is not already connected, so a repeated startCall
        // does not reconnect.
        if (!holder.getManager().isConnected()) {
            holder.getManager().connect();
        }

        YloCallParams param = new YloCallParams();
        param.setCalleeId(userId);
        param.setCallerRole(1);
        // callType=0 表示视频呼叫
        param.setCallType(0);

        // The response is handled in layers. A transport-level failure goes to the else branch
        // further down. A null payload, error code 0, one of three busy-type codes, an
        // insufficient balance, or any other code each take their own branch inside the success
        // case.
        subscribeAndTrack(mCallApi.createCall(param),
                new HttpObserver<YloHttpBase<YloCallChannel>>() {
                    @Override
                    public void onResult(YloHttpBase<YloCallChannel> httpResult) {
                        if (httpResult.yloWell()) {
                            YloCallChannel hangUpInfo = httpResult.getData();
                            // A successful response with no payload is handled like a failed call:
                            // a toast, a close after 510 ms and a NOT_PICK_UP status.
                            if (hangUpInfo == null) {
                                AppUtils.showShortToast(getString(StringIds.callFailedText));
                                exitOnCalleeFailure(YloActCallerVideo.this, 510L);
                                setCallStatus(YloActCallerVideo.this,
                                        YloVideoCallStatusMsg.YloCallStatus.YLO_NOT_PICK_UP);
                                return;
                            }
                            // mChannel is set before the invitation goes out. From then on, the
                            // hang-up button and the 30 second timer cancel the invitation instead
                            // of just closing the page.
                            if (hangUpInfo.getErrorCode() == 0) {
                                // 创建呼叫成功：保存频道 ID 和主叫 Token
                                setChannelId(YloActCallerVideo.this, hangUpInfo.getChannelId());
                                setCallerToken(YloActCallerVideo.this, hangUpInfo.getCallerToken());
                                YloCallInvitation invitation = new YloCallInvitation();
                                invitation.setAvatar(getSelfInfo(YloActCallerVideo.this).getAvatar());
                                invitation.setAge(getSelfInfo(YloActCallerVideo.this).getAge());
                                invitation.setNickName(getSelfInfo(YloActCallerVideo.this).getNickName());
                                invitation.setCalleeToken(hangUpInfo.getCalleeToken());
                                invitation.setGender(getSelfInfo(YloActCallerVideo.this)
                                        .getGender());
                                // The JSON carries the caller's own profile plus the callee token.
                                // The channel id travels as a separate argument to sendInvitation.
                                String content = JsonHelper.getInstance().toJson(invitation);
                                // 通过 RTM 向被叫方发送呼叫邀请
                                RtmManager.getInstance().sendInvitation(String.valueOf(userId),
                                        getChannelId(YloActCallerVideo.this), content);
                                // The hang-up button is re-enabled only on this path and on the
                                // insufficient-balance path.
                                getCallButton(YloActCallerVideo.this).setEnabled(true);
                            } else if (hangUpInfo.getErrorCode()
                                    == YloErrorCodeEnum.YLO_CALL_USER_BUSY_NOW.getCode()
                                    || hangUpInfo.getErrorCode() ==
                                    YloErrorCodeEnum.YLO_CALL_RECORD_REPEAT_ERROR.getCode()
                                    || hangUpInfo.getErrorCode() ==
                                    YloErrorCodeEnum.YLO_CALL_NOT_SUPPORT_COMMON_COMMON.getCode()
                            ) {
                                // 对方繁忙、呼叫记录重复或不支持该呼叫 → 延迟 2 秒跳转忙线页面
                                getCallButton(YloActCallerVideo.this).postDelayed(() -> {
                                    // The page may have closed during the 2 second wait, so
                                    // starting the busy page and calling finish are skipped then.
                                    // No call status is reported on this branch.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    // The busy page gets the callee's id, avatar and nickname, and
                                    // this page then finishes without reporting a status.
                                    YloActFinisBusy.start(userId, getCalleeAvatar(YloActCallerVideo.this), getCalleeNickName(YloActCallerVideo.this));
                                    YloActCallerVideo.this.finish();
                                }, 2000L);
                            } else if (hangUpInfo.getErrorCode() ==
                                    YloErrorCodeEnum.YLO_BALANCE_NOT_ENOUGH.getCode()) {
                                // 余额不足 → 延迟 2 秒弹出充值对话框
                                getCallButton(YloActCallerVideo.this).setEnabled(true);
                                // The page stays open behind the recharge dialog. mChannel is
                                // still null, so a later hang-up tap or the 30 second timer just
                                // closes it.
                                getCallButton(YloActCallerVideo.this).postDelayed(() -> {
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    DiamondListDialog.show(YloActCallerVideo.this
                                            , StringIds.insufficientBalanceText
                                            , UserSession.getInstance().getUserInfo().getBalance());
                                }, 2000L);
                            } else {
                                // Any other error code reports NOT_PICK_UP and closes the page
                                // after 510 ms.
                                setCallStatus(YloActCallerVideo.this,
                                        YloVideoCallStatusMsg.YloCallStatus.YLO_NOT_PICK_UP);
                                exitOnCalleeBusy(YloActCallerVideo.this, 510L);
                            }
                        } else {
                            // An invalid token shows the re-login dialog and returns early. The
                            // page stays open and nothing is reported, so the 30 second timer
                            // eventually closes it because mChannel is still null.
                            if (httpResult.getCode() ==
                                    YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                                MessageDialog.showReloginDialog(YloActCallerVideo.this);
                                return;
                            }
                            AppUtils.showShortToast(httpResult.getMsg());
                            setCallStatus(YloActCallerVideo.this,
                                    YloVideoCallStatusMsg.YloCallStatus.YLO_NOT_PICK_UP);
                            exitOnPickupError(YloActCallerVideo.this, 510L);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged. With mChannel still null, the page remains
                        // until the user taps hang-up or the 30 second timer closes it.
                        e.printStackTrace();
                    }
                });
    }

    // ========== 以下静态方法供内部类访问页面成员

    public static void exitOnTimeout(YloActCallerVideo activity, long delay) {
        activity.finishAfterDelay(delay);
    }

    /**
     * This wrapper and the other exit wrappers all make the same finishAfterDelay call. They
     * differ only in the call site that uses them.
     */
    public static void exitOnCallerTimeout(YloActCallerVideo activity, long delay) {
        activity.finishAfterDelay(delay);
    }

    /**
     * Because reportCallStatus sends only once, whichever call site reaches it first decides the
     * status the callee receives.
     */
    public static void setCallStatus(YloActCallerVideo activity, YloVideoCallStatusMsg.YloCallStatus status) {
        activity.reportCallStatus(status);
    }

    public static void exitOnCalleeFailure(YloActCallerVideo activity, long delay) {
        activity.finishAfterDelay(delay);
    }

    public static LoadingDialog getLoadingDialog(YloActCallerVideo activity) {
        return activity.mLoadingDialog;
    }

    public static YloUserInfo getSelfInfo(YloActCallerVideo activity) {
        return activity.mUserInfo;
    }

    public static ImageView getCallButton(YloActCallerVideo activity) {
        return activity.mIvCallBtn;
    }

    public static void exitOnCalleeBusy(YloActCallerVideo activity, long delay) {
        activity.finishAfterDelay(delay);
    }

    public static void exitOnPickupError(YloActCallerVideo activity, long delay) {
        activity.finishAfterDelay(delay);
    }

    /**
     * Like the other setters here, it returns the value it stored.
     */
    public static boolean setMovedToChat(YloActCallerVideo activity, boolean value) {
        activity.mHasSkipChat = value;
        return value;
    }

    public static String getCallerToken(YloActCallerVideo activity) {
        return activity.mCallerToken;
    }

    public static String setCallerToken(YloActCallerVideo activity, String value) {
        activity.mCallerToken = value;
        return value;
    }

    public static Long getChannelId(YloActCallerVideo activity) {
        return activity.mChannel;
    }

    public static Long setChannelId(YloActCallerVideo activity, Long value) {
        activity.mChannel = value;
        return value;
    }

    public static String getCalleeNickName(YloActCallerVideo activity) {
        return activity.mCalleeNickName;
    }

    public static String getCalleeAvatar(YloActCallerVideo activity) {
        return activity.mCalleeAvatar;
    }

    public static Long getCalleeId(YloActCallerVideo activity) {
        return activity.mCalleeUserId;
    }

    /**
     * Routes to hangUp. The RTM onCancel callback calls this only when a channel id exists, since
     * cancelCall needs it.
     */
    public static void requestHangUp(YloActCallerVideo activity) {
        activity.hangUp();
    }

    public final void listenForCallEvents() {
        // RTM callbacks can arrive off the main thread. Each handler therefore moves its work onto
        // the UI thread before touching views or starting activities.
        RtmManager.getInstance().setCallListener(new PurchaseCallback() {
            @Override
            public void onConfirm() {
                // 切换到主线程处理
                runOnUiThread(() -> {
                    // 被叫方接听，跳转至聊天页面
                    setMovedToChat(YloActCallerVideo.this, true);
                    // mHasSkipChat is set before finish runs, so finish leaves the camera preview
                    // running for the chat page. The caller token and channel id from startCall
                    // are passed on so the chat page can join the same channel.
                    YloActChatVideo.start(getCallerToken(YloActCallerVideo.this)
                            , getChannelId(YloActCallerVideo.this)
                            , getCalleeId(YloActCallerVideo.this)
                            , getCalleeAvatar(YloActCallerVideo.this)
                            , getCalleeNickName(YloActCallerVideo.this), true, false);
                    YloActCallerVideo.this.finish();
                });
            }

            @Override
            public void onCancel() {
                // 断开连接，频道已建立时请求后端取消呼叫
                runOnUiThread(() -> {
                    // The chat connection is dropped first. Without a channel, this handler closes
                    // nothing, and the page waits for the 30 second timer or the hang-up button.
                    ChatManager.holder.getManager().disconnect();
                    if (getChannelId(YloActCallerVideo.this) != null) {
                        requestHangUp(YloActCallerVideo.this);
                    }
                });
            }

            @Override
            public void onDismiss() {
                // 被叫方挂断呼叫：提示用户，断开连接并关闭页面
                runOnUiThread(() -> {
                    // The steps run in order: a toast, a disconnect, a finish scheduled after 510
                    // ms, an OTHER_HANG_UP status, then the busy page. The busy page therefore
                    // opens while this page is still closing.
                    AppUtils.showLongToast(getString(StringIds.calleeHangUpText));
                    ChatManager.holder.getManager().disconnect();
                    exitOnTimeout(YloActCallerVideo.this, 510L);
                    setCallStatus(YloActCallerVideo.this, YloVideoCallStatusMsg.YloCallStatus.YLO_OTHER_HANG_UP);
                    YloActFinisBusy.start(getCalleeId(YloActCallerVideo.this), getCalleeAvatar(YloActCallerVideo.this), getCalleeNickName(YloActCallerVideo.this));
                });

            }
        });
    }

    public final void startTimers() {
        // Resets the shared dot counter so the animation starts at a single dot.
        mTvTime = 0;
        String[] mPoints = {".", "..", "...", ""};
        TextView tvPoint = findViewById(ViewIds.callingDots);

        // 循环显示等待动画
        Disposable loopDisplay = Observable.interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The counter walks through the four suffixes. Ticks 0, 1, 2 and 3 give ".",
                    // "..", "..." and the bare text, and tick 4 starts again at ".".
                    int index = (mTvTime++) % mPoints.length;
                    tvPoint.setText(getString(StringIds.callingText) + mPoints[index]);
                });
        disposables.add(loopDisplay);

        //20秒未接听，提示用户对方无响应
        Disposable callingTimeout = Observable.timer(20L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // This only shows a toast after 20 seconds. The call keeps ringing until the
                    // 30 second timer or some other event ends it.
                    AppUtils.showLongToast(getString(StringIds.callTimeoutText));
                });
        disposables.add(callingTimeout);

        //30秒仍未接听，自动挂断
        Disposable autoHangUp = Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // After 30 seconds the page closes if no channel exists. Otherwise it
                    // withdraws the invitation the same way the hang-up button does, but without
                    // showing the loading dialog.
                    if (mChannel == null) {
                        finishAfterDelay(510L);
                        return;
                    }
                    RtmManager.getInstance().cancelLocalInvitation();
                });
        disposables.add(autoHangUp);
    }

    /**
     * 主叫方主动挂断呼叫。
     * <p>上报挂断状态，调用后端 cancelCall 接口，提示用户后延迟关闭页面；
     * 请求结束时关闭加载弹窗。</p>
     */
    public final void hangUp() {
        // HANG_UP is reported before the backend request. If a status was already sent, the
        // once-only guard in reportCallStatus keeps that earlier one.
        reportCallStatus(YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP);
        subscribeAndTrack(mCallApi.cancelCall(mChannel),
                new HttpObserver<YloHttpBase<Boolean>>() {
                    @Override
                    public void onResult(YloHttpBase<Boolean> httpResult) {
                        // Success and ordinary failure both end in a close after 510 ms, with a
                        // toast either way. Only an invalid token returns early, leaving the page
                        // open behind the re-login dialog.
                        if (httpResult.yloWell()) {
                            AppUtils.showLongToast(getString(StringIds.hangUpMessage));
                        } else {
                            if (httpResult.getCode() ==
                                    YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                                MessageDialog.showReloginDialog(YloActCallerVideo.this);
                                return;
                            }
                            AppUtils.showShortToast(httpResult.getMsg());
                        }
                        exitOnCallerTimeout(YloActCallerVideo.this, 510L);
                    }

                    @Override
                    public void onComplete() {
                        // RxJava ends a stream with either onComplete or onError, never both. The
                        // dialog is therefore dismissed in each of them, and the null check covers
                        // a hang-up that never created the dialog, such as from the 30 second
                        // timer.
                        if (getLoadingDialog(YloActCallerVideo.this) != null
                                && getLoadingDialog(YloActCallerVideo.this).isShowing()) {
                            getLoadingDialog(YloActCallerVideo.this).dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getLoadingDialog(YloActCallerVideo.this) != null
                                && getLoadingDialog(YloActCallerVideo.this).isShowing()) {
                            getLoadingDialog(YloActCallerVideo.this).dismiss();
                        }
                    }
                });
    }

    /**
     * synchronized together with the flag lets only the first caller send, even if callbacks race.
     * The duration is always sent as "00:00", since the call never connected on this page.
     */
    public final synchronized void reportCallStatus(YloVideoCallStatusMsg.YloCallStatus statusCode) {
        if (mHasCallStatusSubmit) {
            return;
        } else {
            mHasCallStatusSubmit = true;
        }
        MessageSender.sendVideoCallStatus(String.valueOf(mCalleeUserId), "00:00", statusCode.getStatus());
    }

    /**
     * 释放权限请求，未进入聊天时停止预览，移除呼叫监听并断开连接
     */
    @Override
    public void finish() {
        // super.finish runs first and the cleanup follows. The preview is stopped only if the call
        // was not handed to the chat page.
        super.finish();
        AppUtils.safeCall(mPermissionTask);
        if (!mHasSkipChat) {
            RtcManager.getInstance().stopPreview();
        }
        // Clearing the listener stops late RTM callbacks from acting on this closed page. The chat
        // connection is dropped even after a hand-off to the chat page.
        RtmManager.getInstance().setCallListener(null);
        ChatManager.holder.getManager().disconnect();
    }

    /**
     * 消费掉返回键事件，防止用户误操作退出当前通话页面。
     */
    @Override
    public void onBackPressed() {
    }
}
