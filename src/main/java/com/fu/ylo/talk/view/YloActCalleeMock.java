/*
 * Shows an incoming call screen for a YloMockVideoMsg passed as JSON, with a 30-second
 * not-picked-up timeout, a dot animation and a caller badge tilted by language. onCreate closes
 * the screen at once if no message is parsed. Otherwise it connects chat, stores the caller's
 * details, starts the timeout, requests camera and microphone access and loads the avatars. Both
 * hang-up and timeout go through hangUp(status), which sends the status and a toast on every call.
 * The answer-reply step runs only on its first call and only for a hang-up. Accepting hands the
 * message to YloActLoadingMock when it has a resource URL, and the accepted flag decides what
 * finish() tears down.
 */
package com.fu.ylo.talk.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.JsonHelper;
import app.util.MessageReceiver;
import app.util.MessageSender;
import app.util.RealmStore;
import app.util.RtcManager;
import app.util.UserSession;
import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.core.module.talk.im.ChatManager;
import app.core.module.talk.im.ChatManagerHolder;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class YloActCalleeMock extends YloBaseActivityDark {

    /**
     * Static, so the 1000 ms guard in start() applies across all instances. A start at 0 ms
     * launches, one at 700 ms is dropped, and one at 1200 ms launches.
     */
    public static volatile long lastClickTime;
    public ImageView acceptButton;
    public ImageView hangupButton;
    public YloMockVideoMsg callMessage;
    public PermissionBuilder permissionRequest;
    public int dotsIndex = 0;
    /**
     * Guards only the reply step in hangUp. The status message and toast go out before this flag
     * is checked.
     */
    public volatile boolean callEnded = false;
    public boolean accepted = false;

    /**
     * Disabling the button keeps repeat taps out. hangUp sends the hang-up status and shows the
     * rejected toast, and the screen closes 500 ms later.
     */
    private void onHangupClick(View v) {
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        hangupButton.setEnabled(false);
        hangUp(YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP);
        ChatManager.holder.getManager().disconnect();
        finishAfterDelay(500L);
    }

    /**
     * Without a message or resource URL, the screen just closes with accepted still false, so
     * finish() stops the preview and disconnects. Otherwise accepted is set first, so the loading
     * screen keeps both. Either way the close is delayed by 502 ms.
     */
    private void onAcceptClick(View v) {
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        YloViewVideoNotify.resetCallCount();

        if (callMessage == null || TextUtils.isEmpty(callMessage.getResUrl())) {
            finishAfterDelay(502L);
            return;
        }

        accepted = true;
        acceptButton.setEnabled(false);
        YloActLoadingMock.start(callMessage);
        finishAfterDelay(502L);
    }

    private void onCallCancelled(Object o) {
        finish();
    }

    /**
     * The status message and toast go out on every call, and callEnded then limits the rest to the
     * first call. A reply is posted only when the extra JSON is non-empty, asks for an answer, and
     * the status is hang-up. For example, a timeout sends not-picked-up, shows call finished and
     * sets callEnded. A hang-up tap before the screen closes still sends its status but posts no
     * reply.
     */
    public final void hangUp(YloVideoCallStatusMsg.YloCallStatus status) {
        MessageSender.sendCallStatus(
                String.valueOf(callMessage.getUid()),
                status.getStatus(),
                "0", 0
        );

        YloVideoCallStatusMsg.YloCallStatus expectedStatus = YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP;
        // Hang-up shows the call-rejected text. Any other status, such as not picked up, shows
        // call finished.
        int statusStringId = status == expectedStatus ? StringIds.callRejected : StringIds.callFinished;
        AppUtils.showLongToast(getString(statusStringId));

        if (callEnded) {
            return;
        }
        callEnded = true;

        if (TextUtils.isEmpty(callMessage.getExtra())) {
            return;
        }

        JsonHelper gson = JsonHelper.getInstance();
        YloMessageExtra messageExtra = gson.fromJson(callMessage.getExtra(), YloMessageExtra.class);

        if (messageExtra.getAnswerNeeded() == 0 || status != YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP) {
            return;
        }

        // Built from the extra's second answer and reply items and the caller uid, with an empty
        // string and zero for the last two arguments.
        YloMsgExtraResponse response = new YloMsgExtraResponse(
                messageExtra.getAnswerItem2(),
                messageExtra.getReplyItem2(),
                String.valueOf(callMessage.getUid()),
                "",
                0L
        );

        LiveEventBus.get("ylo_insert_a_response_message").post(response);

        // The answer is reported only when the extra carries both a non-empty msgId and a non-null
        // sid.
        if (TextUtils.isEmpty(messageExtra.getMsgId()) || messageExtra.getSid() == null) {
            return;
        }

        MessageReceiver.reportAnswer(messageExtra.getMsgId(), messageExtra.getSid(), null);
    }

    /**
     * Fires once, 30 s after startTimeout. hangUp here does not close the screen, so this handler
     * disconnects and closes it itself after 502 ms.
     */
    private void onTimeout(Long time) throws Exception {
        hangUp(YloVideoCallStatusMsg.YloCallStatus.YLO_NOT_PICK_UP);
        ChatManager.holder.getManager().disconnect();
        finishAfterDelay(502L);
    }

    /**
     * Index modulo 4 picks ".", "..", "..." and "" in turn, one step every 800 ms.
     */
    private void animateDots(String[] dots, TextView contentView, String contentWord, Long aLong) throws Exception {
        int index = dotsIndex++;
        contentView.setText(contentWord + dots[index % dots.length]);
    }

    /**
     * Both the one-shot timeout and the dot animation deliver on the main thread, because their
     * handlers touch views and finish the activity.
     */
    public final void startTimeout() {
        // Report the call as not picked up when it is not answered in time
        io.reactivex.disposables.Disposable timeoutDisposable = Observable
                .timer(30L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
        disposables.add(timeoutDisposable);

        dotsIndex = 0;

        String[] dots = {".", "..", "...", ""};
        String base = getString(StringIds.calling);
        TextView contentView = findViewById(ViewIds.callingText);

        io.reactivex.disposables.Disposable animationDisposable = Observable
                .interval(800L, 800L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> animateDots(dots, contentView, base, t));
        disposables.add(animationDisposable);
    }

    @Override
    public void onBackPressed() {
        // Prevent back press during call
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = isNarrowScreen() ? LayoutIds.activityCalleeShort : LayoutIds.activityCallee;
        setContentView(layoutId);

        RtcManager.getInstance().muteLocalVideo(false);

        JsonHelper gson = JsonHelper.getInstance();
        String json = getIntent().getStringExtra("videoMsg");
        callMessage = gson.fromJson(json, YloMockVideoMsg.class);

        // When the extra yields no message, the screen closes before any listener, view or timer
        // is set up. Every later use of callMessage relies on this early return.
        if (callMessage == null) {
            finish();
            return;
        }

        RealmStore.saveRemoteUserInfo(callMessage.getUid(), callMessage.getNickName(), callMessage.getAvatar());

        ChatManagerHolder holder = ChatManager.holder;
        if (!holder.getManager().isConnected()) {
            holder.getManager().connect();
        }

        LiveEventBus.get("ylo_real_video_call_coming").observe(this, this::onCallCancelled);

        View diamondsView = findViewById(ViewIds.diamondsBadge);
        diamondsView.setVisibility(View.VISIBLE);
        // Tilts the badge -45 degrees for Arabic and 45 degrees for every other system language.
        boolean isArabic = TextUtils.equals(AppUtils.getSystemLanguage(), "ar");
        float rotation = isArabic ? -45f : 45f;
        diamondsView.setRotation(rotation);

        hangupButton = findViewById(ViewIds.hangUpButton);
        hangupButton.setOnClickListener(this::onHangupClick);

        acceptButton = findViewById(ViewIds.acceptButton);
        // Stays disabled until onPermissionResult reports that both permissions were granted.
        acceptButton.setEnabled(false);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.acceptAnimation, acceptButton);
        acceptButton.setOnClickListener(this::onAcceptClick);

        // The timeout starts before the permission request, so time spent in permission dialogs
        // counts toward the 30 s.
        startTimeout();
        requestPermissions();
        loadAvatars();
    }

    /**
     * Builds a fresh PermissionX request each time, replacing the one that finish() passes to
     * safeCall.
     */
    public final void requestPermissions() {
        permissionRequest = com.permissionx.guolindev.PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest.onExplainRequestReason(this::showRationale);
        permissionRequest.onForwardToSettings(this::showDenied);
        permissionRequest.request(this::onPermissionResult);
    }

    /**
     * Handles permission request result
     */
    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        // When both permissions are granted, it enables both buttons and binds the local preview
        // into localVideoContainer. A refusal triggers another request, so the prompt repeats
        // until access is granted or the screen closes.
        if (allGranted) {
            hangupButton.setEnabled(true);
            acceptButton.setEnabled(true);

            FrameLayout container = findViewById(ViewIds.localVideoContainer);

            RtcManager.getInstance().configureVideo();
            RtcManager.getInstance().setupLocalVideo(container, this);
            RtcManager.getInstance().restartPreview();
        } else {
            requestPermissions();
        }
    }

    private void showRationale(ExplainScope callback, List<String> permissions) {
        callback.showRequestReasonDialog(
                permissions,
                getString(StringIds.permissionRationale),
                getString(StringIds.permissionConfirm),
                getString(StringIds.permissionCancel)
        );
    }

    private void showDenied(ForwardScope callback, List<String> permissions) {
        callback.showForwardToSettingsDialog(permissions, getString(StringIds.permissionRationale), getString(StringIds.permissionConfirm));
    }

    /**
     * Loads the user's own avatar, the calling animation, and the caller's avatar both plain and
     * blurred as the background.
     */
    public final void loadAvatars() {
        String userAvatar = UserSession.getInstance().getUserInfo().getAvatar();
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.selfAvatar), userAvatar);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.callingAnimation, findViewById(ViewIds.callingAnimationView));

        View avatarView = findViewById(ViewIds.callerAvatar);
        String callerAvatar = callMessage.getAvatar();
        YloToolsImageResLoad.loadPlaceholderImage(this, (ImageView) avatarView, callerAvatar);

        View blurredView = findViewById(ViewIds.callerBackground);
        YloToolsImageResLoad.loadBlurredImage(this, (ImageView) blurredView, callerAvatar);
    }

    @Override
    public void finish() {
        // Every close except a successful accept takes the branch below, stopping the preview and
        // disconnecting chat. This includes the early close when parsing fails.
        super.finish();
        AppUtils.safeCall(permissionRequest);

        if (!accepted) {
            RtcManager.getInstance().stopPreview();
            ChatManager.holder.getManager().disconnect();
        }
    }

    public boolean isNarrowScreen() {
        // The 1f factor forces float division. For example, 1920x1080 gives about 1.78, which
        // picks the short layout.
        return YloBaseApplication.screenHeight * 1f / YloBaseApplication.screenWidth < 1.85;
    }

    /**
     * Drops any launch within 1000 ms of the last one. Otherwise it serializes the message under
     * the videoMsg key and starts from the application context, which requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(YloMockVideoMsg videoMsg) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = now;

        String json = JsonHelper.getInstance().toJson(videoMsg);

        Intent intent = new Intent(YloBaseApplication.appContext, YloActCalleeMock.class);
        intent.putExtra("videoMsg", json);

        YloBaseApplication.appContext.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
}
