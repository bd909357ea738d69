/*
 * Shows an incoming video call screen built from a YloVideoAibInfo passed as JSON, and lets the
 * user accept, reject or let the call time out. onCreate parses the call info, connects the chat
 * manager, loads the avatars and asks for camera and microphone access. The accept button stays
 * disabled until both permissions are granted, which also starts the local camera preview. A
 * 15-second timer and the reject button both end in hangUp, and the callEnded flag lets hangUp run
 * only once. Accepting hands the call info to YloActLoadingAib and marks the call accepted, so
 * finish() leaves the preview and chat connection running.
 */
package com.fu.ylo.talk.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloVideoAibInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.JsonHelper;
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

public class YloActCalleeAib extends YloBaseActivityDark {

    /**
     * Shared by the accept and reject handlers. A tap on either within 1000 ms of the last tap
     * that passed this check is dropped.
     */
    public long lastClickTime;
    public ImageView acceptButton;
    public ImageView hangupButton;
    public PermissionBuilder permissionRequest;
    public int dotsIndex = 0;
    public YloVideoAibInfo callInfo;
    /**
     * Set by whichever of accept or hangUp runs first, and both return early once it is true. So
     * the hang-up status is sent at most once, and a timeout after accepting does nothing.
     */
    public volatile boolean callEnded = false;
    /**
     * Read by finish(). When true, the camera preview and chat connection are left running for the
     * next screen.
     */
    public boolean accepted = false;

    /**
     * Taps within 1000 ms of the previous accepted tap are ignored. The button is disabled before
     * hangUp so repeat taps cannot queue. The extra disconnect here runs even when hangUp returned
     * early because the call had already ended.
     */
    private void onRejectClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;

        YloViewVideoNotify.incrementCallCount();
        hangupButton.setEnabled(false);
        hangUp();
        ChatManager.holder.getManager().disconnect();
    }

    /**
     * Passes three gates in order: the app-wide click check, callEnded, then the 1000 ms debounce.
     * accepted is set before finish() so the preview and connection survive for YloActLoadingAib.
     */
    private void onAcceptClick(View v) {
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        if (callEnded) {
            return;
        }
        callEnded = true;

        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;

        YloViewVideoNotify.resetCallCount();
        accepted = true;
        acceptButton.setEnabled(false);
        YloActLoadingAib.start(callInfo);
        finish();
    }

    /**
     * Runs when a ylo_real_video_call_coming event is posted. It closes this screen without
     * sending any hang-up status to the caller.
     */
    private void onCallCancelled(Object o) {
        finish();
    }

    /**
     * Sends the hang-up status to the caller's uid, shows the call-finished toast, drops the chat
     * connection and closes the screen after 500 ms. Later calls return at once.
     */
    public final void hangUp() {
        if (callEnded) {
            return;
        }
        callEnded = true;

        MessageSender.sendCallStatus(
                String.valueOf(callInfo.getUid()),
                YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP.getStatus(),
                "0", 0
        );

        AppUtils.showLongToast(getString(StringIds.callFinished));
        ChatManager.holder.getManager().disconnect();
        finishAfterDelay(500L);
    }

    /**
     * Fires once, 15 s after startDotsAnimation subscribes. If the call was already accepted or
     * hung up, hangUp returns without doing anything.
     */
    private void onTimeout(Long time) throws Exception {
        hangUp();
    }

    /**
     * dotsIndex grows by one per tick, and the modulo keeps it in range. Ticks 0, 1, 2, 3 and 4
     * pick ".", "..", "...", "" and "." again, so at 800 ms per tick the text cycles every 3.2 s.
     */
    private void animateDots(String[] dots, TextView contentView, String contentWord, Long aLong) throws Exception {
        int index = dotsIndex++;
        contentView.setText(contentWord + dots[index % dots.length]);
    }

    /**
     * Must run before anything reads callInfo, since onCreate and every handler use it. The chat
     * connection is opened only if it is not already connected. The caller's name and avatar are
     * stored under their uid as a string.
     */
    public final void initCallInfo() {
        RtcManager.getInstance().muteLocalVideo(false);
        String json = getIntent().getStringExtra("yloVideoAibInfo");
        callInfo = JsonHelper.getInstance().fromJson(json, YloVideoAibInfo.class);

        ChatManagerHolder holder = ChatManager.holder;
        if (!holder.getManager().isConnected()) {
            holder.getManager().connect();
        }

        String userId = String.valueOf(callInfo.getUid());
        RealmStore.saveRemoteUserInfo(userId, callInfo.getNickName(), callInfo.getAvatar());

        LiveEventBus.get("ylo_real_video_call_coming").observe(this, this::onCallCancelled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picks the short layout when the screen's height-to-width ratio is below 1.85.
        int layoutId = isNarrowScreen() ? LayoutIds.activityCalleeShort : LayoutIds.activityCallee;
        setContentView(layoutId);

        initCallInfo();

        String selfAvatar = UserSession.getInstance().getUserInfo().getAvatar();
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.selfAvatar), selfAvatar);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.callingAnimation, findViewById(ViewIds.callingAnimationView));

        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.callerAvatar), callInfo.getAvatar());
        YloToolsImageResLoad.loadBlurredImage(this, findViewById(ViewIds.callerBackground), callInfo.getAvatar());

        hangupButton = findViewById(ViewIds.hangUpButton);
        hangupButton.setOnClickListener(this::onRejectClick);

        acceptButton = findViewById(ViewIds.acceptButton);
        // Stays disabled until onPermissionResult reports that both permissions were granted.
        acceptButton.setEnabled(false);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.acceptAnimation, acceptButton);
        acceptButton.setOnClickListener(this::onAcceptClick);

        // The 15 s timeout starts right after the permission request, so time spent in permission
        // dialogs counts against it.
        requestPermissions();
        startDotsAnimation();
    }

    /**
     * Handles permission request result
     */
    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied) {
        // When both camera and microphone are granted, it enables the buttons and binds the local
        // camera preview into localVideoContainer. Otherwise it asks again, so the prompt repeats
        // until the user grants access or the call ends.
        if (allGranted) {
            hangupButton.setEnabled(true);
            acceptButton.setEnabled(true);
            RtcManager.getInstance().configureVideo();

            FrameLayout container = findViewById(ViewIds.localVideoContainer);
            RtcManager.getInstance().setupLocalVideo(container, this);
            RtcManager.getInstance().restartPreview();
        } else {
            requestPermissions();
        }
    }

    /**
     * Starts both the one-shot 15 s timeout and the 800 ms dot animation. Both deliver on the main
     * thread because they touch views and can finish the activity.
     */
    public final void startDotsAnimation() {
        // Hang up automatically when the call is not answered in time
        io.reactivex.disposables.Disposable timeoutDisposable = Observable
                .timer(15L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTimeout);
        disposables.add(timeoutDisposable);

        // Reset so that every start begins from a single dot.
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

    /**
     * Back presses are swallowed. The screen closes only by accepting, rejecting, timing out or a
     * cancel event.
     */
    @Override
    public void onBackPressed() {
        // Prevent back press during call
    }

    public boolean isNarrowScreen() {
        // The 1f factor forces float division even when both dimensions are integers. For example,
        // 1920x1080 gives about 1.78 (short layout) and 2340x1080 gives about 2.17 (regular
        // layout).
        return YloBaseApplication.screenHeight * 1f / YloBaseApplication.screenWidth < 1.85;
    }

    @Override
    public void finish() {
        // Every close path other than accept takes the branch below, stopping the camera preview
        // and disconnecting chat.
        super.finish();
        AppUtils.safeCall(permissionRequest);

        if (!accepted) {
            RtcManager.getInstance().stopPreview();
            ChatManager.holder.getManager().disconnect();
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

    public final void requestPermissions() {
        // Builds a fresh PermissionX request on every call, replacing the stored one that finish()
        // passes to safeCall.
        permissionRequest = com.permissionx.guolindev.PermissionX.init(this).permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        permissionRequest.onExplainRequestReason(this::showRationale);
        permissionRequest.onForwardToSettings(this::showDenied);
        permissionRequest.request(this::onPermissionResult);
    }

    /**
     * Starts from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
     * The info travels as JSON under the extra key that initCallInfo reads.
     */
    public static void start(YloVideoAibInfo videoInfo) {
        String json = JsonHelper.getInstance().toJson(videoInfo);

        Intent intent = new Intent(YloBaseApplication.appContext, YloActCalleeAib.class);
        intent.putExtra("yloVideoAibInfo", json);

        YloBaseApplication.appContext.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }
}
