/*
 * Runs a simulated video call screen from a JSON-encoded YloMockVideoMsg. onCreate decodes the
 * message, loads the avatar and cover images, starts the local camera preview through RtcManager
 * and plays the message's video once. Player state callbacks drive the call. A pause marks
 * playback finished and reveals the call view once, while the preparing and error states stop the
 * timer and schedule the exit. The fields muted, playFinished, finishing and endShown are shared
 * between click handlers and those callbacks. Timed exits go through scheduleFinish, which opens
 * the result screen with the elapsed chronometer time and then finishes.
 */
package com.fu.ylo.talk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.Jzvd;

import com.fu.ylo.common.bean.YloChangeDisturb;
import com.fu.ylo.common.bean.YloGiftParams;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloGiftSend;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.tools.jz.YloJzMediaExo;
import com.fu.ylo.common.tools.jz.YloJzStdAssert;
import com.fu.ylo.common.view.YloGiftSelectorLayout;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import cn.jzvd.JZDataSource;

import net.http.observer.HttpObserver;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoaderHolder;
import app.util.JsonHelper;
import app.util.MessageSender;
import app.util.RtcManager;
import app.util.UserSession;
import app.network.api.AppApi;
import app.dialog.BlockUserDialog;
import app.dialog.DiamondListDialog;
import app.dialog.DialogQueue;
import app.dialog.MessageDialog;
import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ThemeAttrs;
import app.ui.res.ViewIds;

/**
 * Mock聊天界面
 */
public class YloActChatMock extends YloBaseActivityDark implements View.OnClickListener {

    /**
     * Intent extra key under which launch stores the message JSON and onCreate reads it back.
     */
    private static final String TAG_MOCK_VIDEO_MSG = "yloMockVideoMsg";

    /**
     * Decoded in onCreate and null before that; the gift listener and finishAndShowResult read it.
     */
    public YloMockVideoMsg mockVideoMsg;
    /**
     * Starts true when the message's playVoice is 0; setMuted keeps it in step with the voice icon
     * and the player.
     */
    public boolean muted = false;
    /**
     * Set only from the player's paused callback; toggleVoice ignores taps until it is true.
     */
    public boolean playFinished = false;
    /**
     * Checked and set inside synchronized scheduleFinish, so the toast and delayed finish happen
     * at most once, even when hang-up and a player callback both request an exit.
     */
    public volatile boolean finishing = false;
    /**
     * One-shot guard for showEndOverlay, so the chronometer starts and the cover fades only once.
     */
    public volatile boolean endShown = false;
    /**
     * Retrofit service used by sendGift, built at field initialisation before onCreate runs.
     */
    public final AppApi giftApi = YloToolsRetrofit.getRetrofit().create(AppApi.class);

    public ImageView giftPanelImage;
    public ImageView voiceButton;
    public ImageView giftToggle;
    public ImageView avatarView;
    public ImageView coverImage;
    public YloJzStdAssert videoPlayer;
    public YloChronometerText chronometer;
    public YloGiftSelectorLayout giftSelector;
    public YloViewDragSmall dragView;

    /**
     * Starts the screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * added: Android requires a new task when an activity is started outside an activity context.
     */
    public static void launch(String msgJson) {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActChatMock.class);
        intent.putExtra(TAG_MOCK_VIDEO_MSG, msgJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(intent);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.giftDismiss) {
            giftSelector.hide();
        } else if (id == ViewIds.avatarView) {
            // The uid string goes through Long.valueOf, so a non-numeric uid throws
            // NumberFormatException here.
            BlockUserDialog.showBlockDialog(this, Long.valueOf(mockVideoMsg.getUid()), mockVideoMsg.getAvatar(), null);
        } else if (id == ViewIds.switchCameraButton) {
            RtcManager.getInstance().switchCamera();
        } else if (id == ViewIds.rechargeButton) {
            DiamondListDialog.show(this, StringIds.rechargeTip, UserSession.getInstance().getUserInfo().getBalance());
        } else if (id == ViewIds.giftEntry) {
            giftSelector.show(this);
        } else if (id == ViewIds.voiceButton) {
            toggleVoice();
        } else if (id == ViewIds.giftToggle) {
            toggleGiftPanel();
        }
    }

    /**
     * Does not call super, so the back key only hides the gift selector and never closes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        giftSelector.hide();
    }

    /**
     * Stops the camera preview after the activity is marked finishing, so finishAndShowResult and
     * any other finish call both release it.
     */
    @Override
    public void finish() {
        super.finish();
        RtcManager.getInstance().stopPreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityChatMock);
        // Keeps the display awake for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String msgJson = getIntent().getStringExtra(TAG_MOCK_VIDEO_MSG);
        mockVideoMsg = JsonHelper.getInstance().fromJson(msgJson, YloMockVideoMsg.class);
        // A playVoice of 0 means the call starts muted; initVideoPlayer uses this value for the
        // first voice icon.
        muted = mockVideoMsg.getPlayVoice() == 0;

        coverImage = findViewById(ViewIds.coverImage);
        // Animated cover that stays over the video until showEndOverlay removes it.
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.coverGif, coverImage);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.anchorAvatar), mockVideoMsg.getAvatar());
        YloToolsImageResLoad.loadBlurredImage(this, findViewById(ViewIds.blurBackground), mockVideoMsg.getAvatar());
        TextView nicknameText = findViewById(ViewIds.nickname);
        nicknameText.setText(mockVideoMsg.getNickName());
        avatarView = findViewById(ViewIds.avatarView);
        chronometer = findViewById(ViewIds.chronometer);
        FrameLayout videoContainer = findViewById(ViewIds.localVideoContainer);
        giftSelector = findViewById(ViewIds.giftSelector);
        // Hang-up disables its own button and schedules the exit after 500 ms.
        findViewById(ViewIds.hangUpButton).setOnClickListener(v -> disableViewBriefly(v));
        giftPanelImage = findViewById(ViewIds.giftPanelImage);
        giftToggle = findViewById(ViewIds.giftToggle);
        // Shows the current user's own avatar, blurred, as the image that covers the camera when
        // setGiftPanelShown mutes local video.
        YloToolsImageResLoad.loadBlurredImage(this, giftPanelImage, UserSession.getInstance().getUserInfo().getAvatar());
        voiceButton = findViewById(ViewIds.voiceButton);

        // Must run after the lookups above because it attaches listeners to avatarView,
        // voiceButton, giftToggle and giftSelector; initVideoPlayer also reads voiceButton.
        bindClickListeners();
        initVideoPlayer();

        // Puts the local camera preview into the container; finish stops it again.
        RtcManager.getInstance().setupLocalVideo(videoContainer, this);

        findViewById(ViewIds.anchorAvatar).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Jzvd.releaseAllVideos is static, so it releases every Jzvd player, not just this
        // screen's.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts do-not-disturb mode 1 while the screen is in the background; onResume posts mode 0
        // again.
        enableDoNotDisturb();
    }

    @Override
    public void onResume() {
        super.onResume();
        disableDoNotDisturb();
    }

    /**
     * Both disturb methods post a YloChangeDisturb on the same LiveEventBus channel and differ
     * only in the second argument: 1 here, 0 in disableDoNotDisturb.
     */
    public final void enableDoNotDisturb() {
        YloChangeDisturb disturb = new YloChangeDisturb(0, 1);
        LiveEventBus.get("ylo_change_disturb_mode").post(disturb);
    }

    public final void disableDoNotDisturb() {
        YloChangeDisturb disturb = new YloChangeDisturb(0, 0);
        LiveEventBus.get("ylo_change_disturb_mode").post(disturb);
    }

    public final void initVideoPlayer() {
        dragView = findViewById(ViewIds.dragView);
        voiceButton.setImageResource(muted ? DefaultImages.voiceOff : DefaultImages.voiceOn);

        videoPlayer = findViewById(ViewIds.videoPlayer);
        // The callbacks reach back into the activity through the static accessors at the end of
        // the class.
        videoPlayer.setYloJzStateCallBack(new YloJzStdAssert.StateCallback() {
            @Override
            public void onStateCompleted() {
            }

            @Override
            public void onStatePreparing() {
                exitFromCallback(YloActChatMock.this);
            }

            @Override
            public void onStateError() {
                exitFromCallback(YloActChatMock.this);
            }

            @Override
            public void onStatePaused() {
                // Reapplies the muted flag to the player, allows voice toggling from now on, and
                // reveals the call view; showEndOverlay's guard keeps repeated pauses from redoing
                // this.
                getVideoPlayer(YloActChatMock.this).setMuted(isMuted(YloActChatMock.this));
                setPlayFinished(YloActChatMock.this, true);
                showEndOverlayFor(YloActChatMock.this);
            }
        });

        ImageLoaderHolder holder = ImageLoaderHolder.INSTANCE;
        // The video URL is routed through the image loader's proxy, and the player reads the
        // proxied address.
        String proxyUrl = holder.getImageLoader(this).getProxyUrl(mockVideoMsg.getResUrl());
        JZDataSource videoSource = new JZDataSource(proxyUrl, "");
        // Screen mode 0, with the ExoPlayer-backed media class doing the decoding.
        videoPlayer.setUp(videoSource, 0, YloJzMediaExo.class);
        // A static Jzvd setting, so it applies to every Jzvd player in the process.
        Jzvd.setVideoImageDisplayType(2);
        // Set after setUp has taken the data source; with looping off the video plays once.
        videoPlayer.jzDataSource.looping = false;
        // Disabled so the player view does not react to the user's touches.
        videoPlayer.setEnabled(false);
        // Playback is posted to the view's message queue instead of being started inline during
        // onCreate.
        videoPlayer.post(videoPlayer::startVideo);
    }

    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        giftToggle.setOnClickListener(this);

        ImageView giftEntry = findViewById(ViewIds.giftEntry);
        giftEntry.setOnClickListener(this);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.giftEntryGif, giftEntry);

        findViewById(ViewIds.extraButton).setOnClickListener(this);
        findViewById(ViewIds.giftDismiss).setOnClickListener(this);
        findViewById(ViewIds.rechargeButton).setOnClickListener(this);
        findViewById(ViewIds.switchCameraButton).setOnClickListener(this);

        giftSelector.setGridViewClickListener(new YloGiftSelectorLayout.GridClickListener() {
            @Override
            public void onGiftChosen(YloGiftResource resource) {
                // Null selections are ignored; otherwise the gift goes to the message's uid.
                if (resource != null) {
                    sendGiftFor(YloActChatMock.this, resource, getMockVideoMsg(YloActChatMock.this).getUid());
                }
            }

            @Override
            public int getPendingCost() {
                // Reports no pending cost to the selector.
                return 0;
            }
        });
    }

    /**
     * Builds a signed gift request and, only on a server success, updates the local balance and
     * announces the gift.
     */
    public final void sendGift(YloGiftResource resource, String userId) {
        YloGiftParams params = new YloGiftParams();
        params.setGiftId(resource.getGiftId());
        // Long.parseLong throws NumberFormatException for a non-numeric userId.
        params.setRecvId(Long.parseLong(userId));
        // The signature is the MD5 of the plain concatenation; for example, userId "42" and gift
        // id 7 hash "42" + app marker + "7".
        params.setSign(AppUtils.md5(userId + AppConfig.getAppMarker() + resource.getGiftId()));

        subscribeAndTrack(giftApi.sendGift(params), new HttpObserver<YloHttpBase<YloGiftSend>>() {
            @Override
            public void onResult(YloHttpBase<YloGiftSend> response) {
                // A rejected request only shows the server message, and the balance stays
                // unchanged.
                if (!response.yloWell()) {
                    AppUtils.showShortToast(response.getMsg());
                    return;
                }

                YloGiftSend giftSend = response.getData();
                // Deducts the gift's diamond price locally after the server has accepted the gift;
                // updateBalance then shows the new figure.
                UserSession.getInstance().deductBalance(resource.getDiamond().intValue());

                giftSelector.updateBalance();
                giftSelector.hide();

                DialogQueue.getInstance().enqueue(YloActChatMock.this, resource.getLocalName());
                // The prize message carries the gift id and anchor income from the server reply,
                // with the icon and name from the chosen resource.
                MessageSender.sendPrizeMessage(
                        getMockVideoMsg(YloActChatMock.this).getUid(),
                        giftSend.getGiftId(),
                        resource.getIconUrl(),
                        giftSend.getAnchorIncome(),
                        resource.getName()
                );
            }

            // Transport errors show nothing and leave the balance untouched.
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void toggleVoice() {
        // Taps do nothing until playback has paused once.
        if (!playFinished) return;

        if (mockVideoMsg.getPlayVoice() == 0) {
            // With playVoice 0 it offers the diamond list and leaves the mute state unchanged.
            DiamondListDialog.show(this, StringIds.voiceDiamondTip, UserSession.getInstance().getUserInfo().getBalance());
        } else if (!muted) {
            // When audio is on, it builds a confirmation dialog whose confirm action runs
            // unmuteVoice.
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(StringIds.muteDialogTitle);
            dialog.setMessageRes(StringIds.muteDialogMessage);
            dialog.setCancelRes(StringIds.cancel);
            dialog.setConfirmRes(StringIds.confirm);
            dialog.setCallback(() -> unmuteVoice());
        } else {
            // When audio is off and allowed, it turns sound back on directly.
            setMuted(false);
        }
    }

    /**
     * Confirm action of the dialog in toggleVoice; it sets muted to true and switches the icon to
     * voiceOff.
     */
    private void unmuteVoice() {
        setMuted(true);
    }

    /**
     * One-shot exit. The first call shows the call-ended toast and runs finishAndShowResult after
     * delayMs; later calls return at once. For example, hang-up (500 ms) followed by an error
     * callback (1000 ms) finishes once, after 500 ms.
     */
    public final synchronized void scheduleFinish(long delayMs) {
        if (finishing) return;
        finishing = true;
        AppUtils.showShortToast(getString(StringIds.callEnded));
        // Posted through avatarView, so the finish runs on the main thread.
        avatarView.postDelayed(() -> finishAndShowResult(), delayMs);
    }

    private void finishAndShowResult() {
        // Opens the result screen only when a message was decoded; finish runs either way.
        if (mockVideoMsg != null) {
            YloActFinishMock.start(JsonHelper.getInstance().toJson(mockVideoMsg), chronometer.getTime());
        }
        finish();
    }

    public final void toggleGiftPanel() {
        // A hidden panel is shown only through the confirmation dialog's confirm action; a visible
        // one is hidden directly.
        if (giftPanelImage.getVisibility() != View.VISIBLE) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(StringIds.giftPanelDialogTitle);
            dialog.setMessageRes(StringIds.giftPanelDialogMessage);
            dialog.setCancelRes(StringIds.cancel);
            dialog.setConfirmRes(StringIds.confirm);
            dialog.setCallback(() -> showGiftPanel());
        } else {
            setGiftPanelShown(false);
        }
    }

    private void showGiftPanel() {
        setGiftPanelShown(true);
    }

    /**
     * Showing the panel mutes local video, locks dragging and covers the preview with the blurred
     * avatar. Hiding reverses each step, leaving the image INVISIBLE so it keeps its layout space.
     */
    public final void setGiftPanelShown(boolean shown) {
        if (shown) {
            RtcManager.getInstance().muteLocalVideo(true);
            dragView.setNeedDrag(false);
            giftPanelImage.setVisibility(View.VISIBLE);
            giftToggle.setImageResource(DefaultImages.giftToggleOn);
        } else {
            RtcManager.getInstance().muteLocalVideo(false);
            dragView.setNeedDrag(true);
            giftPanelImage.setVisibility(View.INVISIBLE);
            giftToggle.setImageResource(DefaultImages.giftToggleOff);
        }
    }

    /**
     * Sets the field, the icon and the player together so the three never disagree.
     */
    public final void setMuted(boolean isMuted) {
        muted = isMuted;
        voiceButton.setImageResource(isMuted ? DefaultImages.voiceOff : DefaultImages.voiceOn);
        videoPlayer.setMuted(muted);
    }

    public final synchronized void showEndOverlay() {
        if (endShown) return;
        endShown = true;
        // The chronometer starts here, so the elapsed call time counts from the first pause
        // callback.
        chronometer.startTimer();

        // A single animation instance is shared by the three views that are removed below.
        Animation fadeIn = AnimationUtils.loadAnimation(this, ThemeAttrs.navAttr);
        coverImage.setAnimation(fadeIn);
        coverImage.setVisibility(View.GONE);

        View blurredBg = findViewById(ViewIds.blurBackground);
        blurredBg.setAnimation(fadeIn);
        blurredBg.setVisibility(View.GONE);

        View idleHint = findViewById(ViewIds.idleHint);
        idleHint.setAnimation(fadeIn);
        idleHint.setVisibility(View.GONE);

        if (muted) {
            ViewStub stub = findViewById(ViewIds.resultStub);
            // A ViewStub replaces itself once inflated, so the lookup can return null; the check
            // skips inflation in that case.
            if (stub != null) stub.setVisibility(View.VISIBLE);

            ConstraintLayout resultLayout = findViewById(ViewIds.resultLayout);
            resultLayout.setAnimation(AnimationUtils.loadAnimation(this, ThemeAttrs.toolbarAttr));
            resultLayout.setVisibility(View.VISIBLE);
            // The result layout fades to INVISIBLE after 5000 ms.
            resultLayout.postDelayed(() -> fadeOutLayout(resultLayout), 5000L);
        }
    }

    private void fadeOutLayout(ConstraintLayout layout) {
        layout.setAnimation(AnimationUtils.loadAnimation(this, ThemeAttrs.navAttr));
        layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Used by the preparing and error callbacks; it stops the timer first, so the time passed to
     * the result screen is frozen, then exits after 1000 ms.
     */
    public final void stopTimerAndExit() {
        chronometer.stopTimer();
        scheduleFinish(1000);
    }

    /**
     * The button stays disabled, so repeated taps cannot start another exit.
     */
    private void disableViewBriefly(View view) {
        view.setEnabled(false);
        scheduleFinish(500);
    }

    /**
     * The static accessors below let the anonymous callbacks reach activity state; each one reads
     * or writes one field or forwards one call.
     */
    public static YloMockVideoMsg getMockVideoMsg(YloActChatMock instance) {
        return instance.mockVideoMsg;
    }

    public static void sendGiftFor(YloActChatMock instance, YloGiftResource resource, String userId) {
        instance.sendGift(resource, userId);
    }

    public static void exitFromCallback(YloActChatMock instance) {
        instance.stopTimerAndExit();
    }

    public static boolean isMuted(YloActChatMock instance) {
        return instance.muted;
    }

    public static YloJzStdAssert getVideoPlayer(YloActChatMock instance) {
        return instance.videoPlayer;
    }

    /**
     * Returns the value it wrote.
     */
    public static boolean setPlayFinished(YloActChatMock instance, boolean value) {
        instance.playFinished = value;
        return value;
    }

    public static void showEndOverlayFor(YloActChatMock instance) {
        instance.showEndOverlay();
    }

    public static YloGiftSelectorLayout getGiftSelector(YloActChatMock instance) {
        return instance.giftSelector;
    }
}
