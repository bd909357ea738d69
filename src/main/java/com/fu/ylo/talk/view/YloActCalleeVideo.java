/*
 * Shows an incoming video call opened through a router with channel, caller and token extras, and
 * drives accept and reject through an RTM invitation plus a call HTTP API. Rejecting calls the
 * reject endpoint and, on success, refuses the invitation and closes the screen. Accepting checks
 * the stored balance and then accepts the RTM invitation. The invite listener's primary callback
 * then calls the accept endpoint and, on success, opens YloActLoadingVideo with the token and
 * channel. No timeout runs here: the listener's secondary callback closes the screen. finish()
 * clears the listener and, unless the call was accepted, stops the preview and disconnects chat.
 */
package com.fu.ylo.talk.view;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fu.ylo.common.bean.YloCallChannel;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;

import app.dialog.DiamondListDialog;
import app.dialog.MessageDialog;
import app.util.ActionCallback;
import app.util.AppUtils;
import app.util.RealmStore;
import app.util.RtcManager;
import app.util.RtmManager;
import app.util.UserSession;
import app.network.api.CallApi;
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

@Route(path = "/YloCaller/RouterUrl_Callee")
public class YloActCalleeVideo extends YloBaseActivityDark {

    public ImageView acceptButton;
    public ImageView rejectButton;

    public String callerAvatar;
    /**
     * Read from router extras in onCreate. callerId and channelId are 0 when their extra is
     * absent.
     */
    public Long callerId;
    public String callerNickName;
    public Long channelId;
    public PermissionBuilder permissionRequest;
    public String calleeToken;

    public int dotsIndex = 0;
    /**
     * Set only after a successful accept response. finish() reads it to decide whether to stop the
     * preview and disconnect chat.
     */
    public boolean accepted = false;

    /**
     * Retrofit proxy, created when the activity is constructed, before onCreate runs.
     */
    public final CallApi callService =
            YloToolsRetrofit.getRetrofit().create(CallApi.class);

    /**
     * Disables the button while the reject request is in flight. requestCallChannel re-enables it
     * on an error, a non-token failure, or completion.
     */
    private void onRejectClick(View v) {
        rejectButton.setEnabled(false);
        requestCallChannel();
    }

    /**
     * Compares the RealmStore balance with 60: a balance of 59 opens the diamond dialog and stops,
     * while 60 goes on. The dialog shows the balance from UserSession. Only the RTM invitation is
     * accepted here. The HTTP accept follows from the invite listener's primary callback.
     */
    private void onAcceptClick(View v) {
        YloViewVideoNotify.resetCallCount();

        long userBalance = RealmStore.getUserInfo().getBalance();
        if (userBalance < 60L) {
            DiamondListDialog.show(this, StringIds.balanceNotEnough, UserSession.getInstance().getUserInfo().getBalance());
            return;
        }

        acceptButton.setEnabled(false);
        RtmManager.getInstance().acceptInvitation(callerId, channelId);
    }

    /**
     * Called from the invite listener with callerId as viewerId. A success carrying data sets
     * accepted before starting the loading screen, so finish() keeps the preview. A success with
     * null data shows a failure toast. Every outcome closes the screen after 510 ms, except an
     * invalid token, which opens the re-login dialog and leaves the screen open.
     */
    public final void acceptCall(Long viewerId) {
        subscribeAndTrack(callService.acceptCall(channelId), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                AppUtils.showLongToast("Accept failed");
                finishAfterDelay(510L);
            }

            @Override
            public void onNext(YloHttpBase<Boolean> result) {
                if (result.yloWell()) {
                    if (result.getData() == null) {
                        AppUtils.showLongToast("Accept failed");
                    } else {
                        accepted = true;
                        YloActLoadingVideo.start(
                                calleeToken,
                                channelId,
                                viewerId,
                                callerAvatar,
                                false,
                                callerNickName
                        );
                    }
                } else {
                    if (result.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(YloActCalleeVideo.this);
                        return;
                    }
                    AppUtils.showShortToast(result.getMsg());
                }
                finishAfterDelay(510L);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends rejectCall for channelId. On success it refuses the RTM invitation, shows the rejected
     * toast and closes after 510 ms. An invalid token opens the re-login dialog. Other failures
     * re-enable the button and show the server's message.
     */
    public final void requestCallChannel() {
        subscribeAndTrack(callService.rejectCall(channelId), new io.reactivex.observers.DisposableObserver<YloHttpBase<YloCallChannel>>() {
            @Override
            public void onError(Throwable e) {
                rejectButton.setEnabled(true);
            }

            @Override
            public void onNext(YloHttpBase<YloCallChannel> result) {
                if (result.yloWell()) {
                    RtmManager.getInstance().refuseInvitation();
                    AppUtils.showLongToast(getString(StringIds.callRejected));
                    finishAfterDelay(510L);
                } else {
                    if (result.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                        MessageDialog.showReloginDialog(YloActCalleeVideo.this);
                        return;
                    }
                    rejectButton.setEnabled(true);
                    AppUtils.showShortToast(result.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Re-enables the button when the request completes, after whichever onNext branch
                // ran.
                rejectButton.setEnabled(true);
            }
        });
    }

    /**
     * Index modulo 4 picks ".", "..", "..." and "" in turn, one step every 800 ms.
     */
    private void animateDots(String[] dots, TextView contentView, String contentWord, Long aLong) throws Exception {
        int index = dotsIndex++;
        contentView.setText(contentWord + dots[index % dots.length]);
    }

    /**
     * Both callbacks are posted to the UI thread before doing anything. The primary callback runs
     * acceptCall with callerId. The secondary callback shows the call-canceled toast and closes
     * the screen after 510 ms. finish() removes this listener.
     */
    public final void registerCallListener() {
        RtmManager.getInstance().setInviteListener(new ActionCallback() {
            @Override
            public void onPrimary() {
                runOnUiThread(() -> acceptInvite());
            }

            @Override
            public void onSecondary() {
                runOnUiThread(() -> declineInvite());
            }

            private void declineInvite() {
                AppUtils.showLongToast(getString(StringIds.callCanceled));
                finishAfterDelay(510L);
            }

            private void acceptInvite() {
                acceptCall(callerId);
            }
        });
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

        // Local video is unmuted before the preview is set up in onPermissionResult.
        RtcManager.getInstance().muteLocalVideo(false);

        channelId = getIntent().getLongExtra("RouterArg_ChannelId", 0L);
        callerId = getIntent().getLongExtra("RouterArg_CallerId", 0L);
        callerAvatar = getIntent().getStringExtra("RouterArg_CallerAvatar");
        callerNickName = getIntent().getStringExtra("RouterArg_CallerNickName");
        calleeToken = getIntent().getStringExtra("RouterArg_CalleeToken");

        // Opens the chat connection only when it is not already connected.
        ChatManagerHolder holder = ChatManager.holder;
        if (!holder.getManager().isConnected()) {
            holder.getManager().connect();
        }

        String callerIdStr = String.valueOf(callerId);
        RealmStore.saveRemoteUserInfo(callerIdStr, callerNickName, callerAvatar);

        // The diamonds badge is hidden on this screen.
        View diamondsView = findViewById(ViewIds.diamondsBadge);
        diamondsView.setVisibility(View.GONE);

        String selfAvatar = UserSession.getInstance().getUserInfo().getAvatar();
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.selfAvatar), selfAvatar);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.callerAvatar), callerAvatar);

        YloToolsImageResLoad.loadBlurredImage(this, findViewById(ViewIds.callerBackground), callerAvatar);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.callingAnimation, findViewById(ViewIds.callingAnimationView));

        acceptButton = findViewById(ViewIds.acceptButton);
        // Stays disabled until onPermissionResult reports that both permissions were granted.
        acceptButton.setEnabled(false);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.acceptAnimation, acceptButton);
        acceptButton.setOnClickListener(this::onAcceptClick);

        rejectButton = findViewById(ViewIds.hangUpButton);
        rejectButton.setOnClickListener(this::onRejectClick);

        // The dot animation starts here directly, with no timeout alongside it. The screen stays
        // open until accept, reject or the secondary invite callback.
        dotsIndex = 0;
        String[] dots = {".", "..", "...", ""};
        String base = getString(StringIds.calling);
        TextView contentView = findViewById(ViewIds.callingText);

        io.reactivex.disposables.Disposable animationDisposable = Observable.interval(
                        800L,
                        800L,
                        TimeUnit.MILLISECONDS
                )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> animateDots(dots, contentView, base, t));
        disposables.add(animationDisposable);

        requestPermissions();
        registerCallListener();
    }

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
            rejectButton.setEnabled(true);
            acceptButton.setEnabled(true);

            FrameLayout container = findViewById(ViewIds.localVideoContainer);
            RtcManager.getInstance().configureVideo();
            RtcManager.getInstance().setupLocalVideo(container, this);
            RtcManager.getInstance().restartPreview();
            return;
        }
        requestPermissions();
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

    @Override
    public void finish() {
        super.finish();
        AppUtils.safeCall(permissionRequest);

        if (!accepted) {
            RtcManager.getInstance().stopPreview();
            ChatManager.holder.getManager().disconnect();
        }
        // Sets the invite listener to null after the teardown, detaching this screen's accept and
        // close callbacks.
        RtmManager.getInstance().setInviteListener(null);
    }

    public boolean isNarrowScreen() {
        // The 1f factor forces float division. For example, 2340x1080 gives about 2.17, which
        // picks the regular layout.
        return YloBaseApplication.screenHeight * 1f / YloBaseApplication.screenWidth < 1.85;
    }
}
