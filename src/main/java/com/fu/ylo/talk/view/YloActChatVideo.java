/*
 * Runs one video call: it reads the peer and channel from the launching Intent, wires the views
 * and an RtcManager callback, then joins the channel with the passed token. RTC events arrive
 * through the callback and are posted to the UI thread. The connect event starts the chronometer
 * and a 60-second timer whose ticks renew the call token and refresh the gift balance. Hangup,
 * timeout, reject and remote-end all go through requestEndCall, which stops the timers, leaves the
 * channel and reports the call. A successful report opens the summary screen and finishes this
 * one.
 */
package com.fu.ylo.talk.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.core.talk.chat.ChatMessageCache;
import app.dialog.BlockUserDialog;
import app.dialog.DiamondListDialog;
import app.dialog.DialogQueue;
import app.dialog.MessageDialog;
import app.dialogs.StopConfirmDialog;
import app.network.api.AppApi;
import app.network.api.CallApi;
import app.ui.res.DefaultImages;
import app.ui.res.LayoutIds;
import app.ui.res.StringIds;
import app.ui.res.ViewIds;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.JsonHelper;
import app.util.MessageSender;
import app.util.PlaybackCallback;
import app.util.RtcManager;
import app.util.UserSession;

import com.fu.ylo.common.bean.YloCallDetail;
import com.fu.ylo.common.bean.YloCallToken;
import com.fu.ylo.common.bean.YloGiftParams;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloGiftSend;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.YloGiftSelectorLayout;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class YloActChatVideo extends YloBaseActivityDark implements View.OnClickListener {

    public FrameLayout surfaceContainer;
    public YloViewDragSmall dragView;
    public ImageView localVideoView;
    /**
     * Set from the "isCaller" extra and only passed on, unchanged, to the summary screen.
     */
    public boolean caller = false;
    public boolean fromAib;
    public String avatarUrl;
    public String nickName;
    /**
     * Boxed Longs that readIntentExtras fills with 0 when the extra is missing.
     */
    public Long channelId;
    public Long viewedId;

    public YloChronometerText chronometer;
    public YloGiftSelectorLayout giftSelector;
    /**
     * Holds the 60-second renewal subscription; null until the call connects and again after
     * requestEndCall disposes it.
     */
    public Disposable timerDisposable;

    public final CallApi callApi = YloToolsRetrofit.getRetrofit().create(CallApi.class);
    public final AppApi appApi = YloToolsRetrofit.getRetrofit().create(AppApi.class);
    public ImageView hangupButton, micButton, cameraButton;
    /**
     * Set in onCreate, not at connection, so the 25-second check in onEnd counts from screen
     * creation.
     */
    public long startTime;
    public boolean callCompleted = false;
    /**
     * Starts false; showMicDialog reads it to choose between asking to enable and switching off
     * directly.
     */
    public boolean micEnabled = false;
    /**
     * Read once when the activity is constructed, so user info must already be in the session; it
     * is used for joinChannel and every completeCall.
     */
    public final Long uid = UserSession.getInstance().getUserInfo().getUid();

    /**
     * The launch uses the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK
     * is required; the token is read only once, in onCreate for joinChannel, and is not kept in a
     * field.
     */
    public static void start(String token, Long channelId, Long viewedId, String avatarUrl, String nickName, boolean isCaller, boolean isFromAib) {
        YloBaseApplication.appContext.startActivity(new Intent(YloBaseApplication.appContext, YloActChatVideo.class)
                .putExtra("token", token)
                .putExtra("avatar", avatarUrl)
                .putExtra("viewedId", viewedId)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("channelId", channelId)
                .putExtra("isFromAib", isFromAib)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void enableMic() {
        setMicState(true);
    }

    private void enableCamera() {
        setCameraState(true);
    }

    /**
     * When the mic is off, a confirm dialog is built whose callback turns it on; when it is on, it
     * is switched off at once without asking.
     */
    public final void showMicDialog() {
        if (!micEnabled) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(StringIds.micDialogTitle);
            dialog.setMessageRes(StringIds.micDialogMessage);
            dialog.setCancelRes(StringIds.cancelLabel);
            dialog.setConfirmRes(StringIds.confirmLabel);
            dialog.setCallback(this::enableMic);
        } else {
            setMicState(false);
        }
    }

    public final void showCameraDialog() {
        // The visibility of localVideoView serves as the camera state; it is set in
        // setCameraState.
        if (localVideoView.getVisibility() != View.VISIBLE) {
            MessageDialog dialog = MessageDialog.create(this);
            dialog.setTitleRes(StringIds.cameraDialogTitle);
            dialog.setMessageRes(StringIds.cameraDialogMessage);
            dialog.setCancelRes(StringIds.cancelLabel);
            dialog.setConfirmRes(StringIds.confirmLabel);
            dialog.setCallback(this::enableCamera);
        } else {
            setCameraState(false);
        }
    }

    /**
     * The order of steps matters: timers and the channel are stopped before the report, so no
     * token renewal runs after leaving the channel.
     */
    public final void requestEndCall(String message, Long uid) {
        chronometer.stopTimer();
        AppUtils.showLongToast(message);
        RtcManager.getInstance().leaveChannel();
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Any end or error re-enables hangup; a failed response leaves callCompleted false, so the
        // next hangup tries completeCall again.
        subscribeAndTrack(callApi.completeCall(uid, channelId), new io.reactivex.observers.DisposableObserver<YloHttpBase<YloCallDetail>>() {
            @Override
            public void onNext(YloHttpBase<YloCallDetail> response) {
                // callCompleted becomes true only after a successful completeCall. Later responses are
                // ignored, and a second hangup then just finishes the screen.
                if (callCompleted) return;
                if (response.yloWell()) {
                    callCompleted = true;
                    YloCallDetail detail = response.getData();
                    // callCompleted is already true here, so the screen stays open and the next
                    // hangup takes the delayed finish path.
                    if (detail == null) {
                        AppUtils.showShortToast(YloActChatVideo.this.getString(StringIds.noCallDetailMessage));
                        return;
                    }
                    YloActFinisVideo.start(caller, fromAib, JsonHelper.getInstance().toJson(detail),
                            viewedId, avatarUrl, nickName);
                    finish();
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                hangupButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                hangupButton.setEnabled(true);
            }
        });
    }

    // Elapsed call time rounded up to the next whole minute
    public final long getCallCost() {
        // The minute is added after integer division: a reading of 125 gives 2+1=3 minutes, or
        // 180. An exact 120 also gives 180, and 0 gives 60.
        return (chronometer.getTime() / 60 + 1) * 60;
    }

    public final void setupGiftSelector() {
        // The selector asks getPendingCost for the current call cost as an int; a null gift choice
        // sends nothing.
        giftSelector.setGridViewClickListener(new YloGiftSelectorLayout.GridClickListener() {
            public int getPendingCost() {
                return (int) getCallCost();
            }

            public void onGiftChosen(YloGiftResource gift) {
                if (gift != null) {
                    sendGift(viewedId, gift);
                }
            }
        });
    }

    public final void onHangupClick() {
        // Disabling the button first blocks double taps. It is turned back on by "continue" or
        // when the completeCall request ends.
        hangupButton.setEnabled(false);
        if (!callCompleted) {
            StopConfirmDialog.show(this, new StopConfirmDialog.StopListener() {
                @Override
                public void onContinue() {
                    hangupButton.setEnabled(true);
                }

                @Override
                public void stop() {
                    requestEndCall(getString(StringIds.callEndedText), uid);
                }
            });
        } else {
            // The report has already succeeded, so leaving needs no confirm and no second request.
            finishAfterDelay(500);
        }
    }

    /**
     * Missing extras give false for the booleans, 0 for the ids and null for the strings.
     */
    public final void readIntentExtras() {
        avatarUrl = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        caller = getIntent().getBooleanExtra("isCaller", false);
        fromAib = getIntent().getBooleanExtra("isFromAib", false);
        channelId = getIntent().getLongExtra("channelId", 0);
        viewedId = getIntent().getLongExtra("viewedId", 0);
    }

    public final void setupCallListener() {
        // The events map as follows: onResume connects, onStart ends the call, onReady times out,
        // onError rejects, onProgress shows remote video, onEnd checks the balance and schedules a
        // renewal, and onPause is ignored.
        RtcManager.getInstance().setCallback(new PlaybackCallback() {

            private void endWithEnded() {
                requestEndCall(getString(StringIds.callEndedText), uid);
            }

            // fetchCallToken runs right away; after that the timer renews every 60 seconds.
            private void onConnected() {
                vibrate();
                fetchCallToken();
                startTimer();
                YloActChatVideo.this.chronometer.startTimer();
            }

            private void onTimeout() {
                vibrate();
                // Like the other end paths, the timeout path passes the own uid.
                requestEndCall(getString(StringIds.timeoutText), uid);
            }

            private void endWithRejected() {
                requestEndCall(getString(StringIds.callRejectedText), uid);
            }

            private void showRemoteVideo(int uid) {
                // Only the first onProgress adds a remote view; later calls find a child already
                // in surfaceContainer and return.
                synchronized (YloActChatVideo.this) {
                    if (surfaceContainer.getChildCount() > 0) return;
                    RtcManager.getInstance().setupRemoteVideo(YloActChatVideo.this, (long) uid, surfaceContainer);
                }
            }

            private void showInsufficientBalance() {
                // The dialog gets the balance minus the pending cost; for example, a balance of
                // 500 with a cost of 180 passes 320.
                DiamondListDialog.show(YloActChatVideo.this, StringIds.insufficientBalance, UserSession.getInstance().getUserInfo().getBalance() - getCallCost());
            }

            private void onTokenRefresh(Long tick) throws Exception {
                fetchCallToken();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onReady() {
                runOnUiThread(this::onTimeout);
            }

            @Override
            public void onProgress(int uid) {
                runOnUiThread(() -> showRemoteVideo(uid));
            }

            @Override
            public void onError() {
                runOnUiThread(this::endWithRejected);
            }

            @Override
            public void onEnd() {
                // The dialog shows only when more than 25000 ms have passed since onCreate. The
                // single delayed renewal below is scheduled either way.
                if (System.currentTimeMillis() - startTime > 25000) {
                    runOnUiThread(this::showInsufficientBalance);
                }
                // A one-shot renewal 25 seconds later, delivered on the main thread and added to
                // the inherited disposables so that teardown can cancel it.
                Disposable renewDisposable = Observable.timer(25, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::onTokenRefresh);
                disposables.add(renewDisposable);
            }

            @Override
            public void onStart() {
                runOnUiThread(this::endWithEnded);
            }

            @Override
            public void onResume() {
                runOnUiThread(this::onConnected);
            }
        });
    }

    public final void sendGift(long toUid, YloGiftResource gift) {
        YloGiftParams params = new YloGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRecvId(toUid);
        params.setChannelId(channelId);
        // The sign is the MD5 of the string concatenation of toUid, the app marker and the gift
        // id; the server is expected to check it against the same fields.
        String sign = AppUtils.md5(toUid + AppConfig.getAppMarker() + gift.getGiftId());
        params.setSign(sign);
        subscribeAndTrack(appApi.sendGift(params), new io.reactivex.observers.DisposableObserver<YloHttpBase<YloGiftSend>>() {
            @Override
            public void onNext(YloHttpBase<YloGiftSend> response) {
                // The response is dropped once the screen is finishing or destroyed, or when isDisposed()
                // is true, so no view is touched after teardown.
                if (YloActChatVideo.this.isDestroyed() || YloActChatVideo.this.isFinishing() || isDisposed()) {
                    return;
                }
                if (response.yloWell()) {
                    YloGiftSend result = response.getData();
                    // The local balance drops by the gift's diamond price only after the server
                    // reports success. The peer then gets a prize message with the server's gift
                    // id and anchor income.
                    UserSession.getInstance().deductBalance(gift.getDiamond().intValue());
                    giftSelector.updateBalance();
                    giftSelector.hide();
                    DialogQueue.getInstance().enqueue(YloActChatVideo.this, gift.getLocalName());
                    MessageSender.sendPrizeMessage(String.valueOf(viewedId), result.getGiftId(),
                            gift.getIconUrl(), result.getAnchorIncome(), gift.getName());
                } else {
                    AppUtils.showShortToast(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure only logs: no toast is shown and the balance is not changed.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void setMicState(boolean enable) {
        micEnabled = enable;
        // The enable flag goes straight to muteAllRemoteAudio, and micEnabled alone chooses the
        // icon.
        RtcManager.getInstance().muteAllRemoteAudio(enable);
        micButton.setImageResource(micEnabled ? DefaultImages.micOnIcon : DefaultImages.micOffIcon);
    }

    public final void setCameraState(boolean enable) {
        // Enabling shows the local view and stops dragView from dragging; disabling hides it with
        // INVISIBLE, which keeps its layout space, and allows dragging again. muteLocalVideo gets
        // the same flag as enable.
        if (enable) {
            RtcManager.getInstance().muteLocalVideo(true);
            dragView.setNeedDrag(false);
            localVideoView.setVisibility(View.VISIBLE);
            cameraButton.setImageResource(DefaultImages.cameraOnIcon);
        } else {
            RtcManager.getInstance().muteLocalVideo(false);
            dragView.setNeedDrag(true);
            localVideoView.setVisibility(View.INVISIBLE);
            cameraButton.setImageResource(DefaultImages.cameraOffIcon);
        }
    }

    /**
     * The subscription is stored in onSubscribe() as timerDisposable so that requestEndCall and finish can reach it. Each
     * tick renews the token, and that also refreshes the gift balance.
     */
    public final void startTimer() {
        // The first tick comes 60 seconds after subscribing, then one every 60. Ticks are handled
        // on the main thread, so fetchCallToken can touch giftSelector.
        Observable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        fetchCallToken();
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Errors and completion are ignored, and interval never completes on its own,
                    // so only dispose() stops the ticks.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public final void fetchCallToken() {
        // Renewals from the timer, from onEnd and from connecting all share this request.
        subscribeAndTrack(callApi.renewCallToken(channelId), new io.reactivex.observers.DisposableObserver<YloHttpBase<YloCallToken>>() {
            @Override
            public void onNext(YloHttpBase<YloCallToken> response) {
                // The token is replaced only on success with non-null data. A failure keeps the
                // old token until the next attempt.
                if (response.yloWell()) {
                    YloCallToken callToken = response.getData();
                    if (callToken != null) {
                        RtcManager.getInstance().renewToken(callToken.getToken());
                        YloActChatVideo.this.giftSelector.updateBalance();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern is 200 ms wait, 200 ms on, 200 ms off, 200 ms on; the repeat index of -1
        // plays it once.
        vibrator.vibrate(new long[]{200, 200, 200, 200}, -1);
    }

    @Override
    public void finish() {
        // The selector listener is cleared before finishing. The RTC callback is then set to null,
        // so no later event reaches this screen.
        giftSelector.clearListener();
        super.finish();
        RtcManager.getInstance().stopPreview();
        RtcManager.getInstance().setCallback(null);
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Back presses are swallowed, so the screen closes only through the hangup or call-end paths.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the mask or on the remote video only closes the gift selector.
        if (id == ViewIds.giftMask || id == ViewIds.remoteVideoContainer) {
            giftSelector.hide();
        } else if (id == ViewIds.blockButton) {
            BlockUserDialog.showBlockDialog(this, viewedId, avatarUrl, null);
        } else if (id == ViewIds.rechargeButton) {
            DiamondListDialog.show(this, StringIds.insufficientBalance, UserSession.getInstance().getUserInfo().getBalance() - getCallCost());
        } else if (id == ViewIds.hangupButton) {
            onHangupClick();
        } else if (id == ViewIds.switchCameraButton) {
            RtcManager.getInstance().switchCamera();
        } else if (id == ViewIds.giftButton) {
            giftSelector.show(this);
        } else if (id == ViewIds.micButton) {
            showMicDialog();
        } else if (id == ViewIds.cameraButton) {
            showCameraDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.chatVideo);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passes the same value that setMicState(false) would, matching micEnabled starting at
        // false.
        RtcManager.getInstance().muteAllRemoteAudio(false);
        readIntentExtras();
        startTime = System.currentTimeMillis();
        // Clears the shared chat message cache each time a call screen is created.
        ChatMessageCache.Holder.getInstance().clear();
        dragView = findViewById(ViewIds.dragView);
        chronometer = findViewById(ViewIds.chronometer);
        micButton = findViewById(ViewIds.micButton);
        localVideoView = findViewById(ViewIds.localVideoView);
        cameraButton = findViewById(ViewIds.cameraButton);
        surfaceContainer = findViewById(ViewIds.remoteVideoContainer);
        hangupButton = findViewById(ViewIds.hangupButton);
        giftSelector = findViewById(ViewIds.giftSelector);
        TextView nickTv = findViewById(ViewIds.nickNameText);
        nickTv.setText(nickName);
        YloToolsImageResLoad.loadPlaceholderImage(this, findViewById(ViewIds.avatarImage), avatarUrl);
        // localVideoView first shows the user's own avatar, blurred, loaded from the session.
        YloToolsImageResLoad.loadBlurredImage(this, localVideoView, UserSession.getInstance().getUserInfo().getAvatar());
        findViewById(ViewIds.blockButton).setOnClickListener(this);
        findViewById(ViewIds.giftButton).setOnClickListener(this);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.loadingGif, findViewById(ViewIds.giftButton));
        surfaceContainer.setOnClickListener(this);
        micButton.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        findViewById(ViewIds.giftMask).setOnClickListener(this);
        findViewById(ViewIds.rechargeButton).setOnClickListener(this);
        findViewById(ViewIds.switchCameraButton).setOnClickListener(this);
        setupGiftSelector();
        // The callback is set before joinChannel, so events raised by joining are already handled.
        setupCallListener();
        RtcManager.getInstance().setupLocalVideo((FrameLayout) findViewById(ViewIds.localVideoContainer), YloActChatVideo.this);
        RtcManager.getInstance().joinChannel(getIntent().getStringExtra("token"), channelId, uid);
    }
}
