/*
 * Runs the waiting screen for an outgoing video call to an aib user, from creating the call to its
 * acceptance, cancellation or failure. onCreate registers the call listener, starts a 15-second
 * timeout and a dot animation, and then asks the server to create a call. When that succeeds,
 * requestCall stores the channel and sends an invitation. Listener callbacks move on to the chat
 * screen on confirm, cancel the call on the server and then fail on cancel, or drop the channel on
 * dismiss. channelId and callState are shared by the taps, the timer and these callbacks. They
 * decide whether to close at once, cancel the invitation, or show the call-ended view. finish
 * tears down the chat connection, the camera preview and the listener.
 */
package com.fu.ylo.talk.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fu.ylo.common.bean.YloCallChannel;
import com.fu.ylo.common.bean.YloCallInvitation;
import com.fu.ylo.common.bean.YloCallParams;
import com.fu.ylo.common.bean.YloErrorCodeEnum;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloVideoAibInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsImageResLoad;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.fu.ylo.common.view.parent.YloBaseActivityDark;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.PurchaseCallback;
import app.util.RtcManager;
import app.util.RtmManager;
import app.util.MessageSender;
import app.util.UserSession;
import app.util.JsonHelper;
import app.dialog.MessageDialog;
import app.ui.res.ViewIds;
import app.ui.res.StringIds;
import app.ui.res.LayoutIds;
import app.ui.res.DefaultImages;
import app.network.api.CallApi;
import app.core.module.talk.im.ChatManager;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class YloActLoadingAib extends YloBaseActivityDark {
    public TextView statusText;
    public YloVideoAibInfo aibInfo;

    /**
     * Null until the server returns a channel, and set back to null on dismiss. Null means no
     * invitation is out, so cancel and timeout close or fail locally instead of cancelling over
     * RTM.
     */
    public volatile Long channelId;
    /**
     * Caller token from the server, handed to the chat video screen when the call is accepted.
     */
    public String channelToken;

    /**
     * Set in joinCall before finish so that finish leaves the preview running for the chat screen.
     */
    public boolean callAccepted = false;
    /**
     * Tick counter for the waiting dots; each tick uses it modulo 4 to pick a suffix.
     */
    public int dotIndex = 0;

    // 0: 发送邀请，1: 取消邀请，2: 等待超时
    public int callState = 0;

    /**
     * Captured from the session when the activity is constructed and used for this user's avatar
     * and invitation profile.
     */
    public final YloUserInfo userInfo = UserSession.getInstance().getUserInfo();
    public final CallApi callApi = YloToolsRetrofit.getRetrofit().create(CallApi.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityLoadingAib);
        // Must parse, because the avatar calls below and requestCall read aibInfo right away.
        aibInfo = JsonHelper.getInstance().fromJson(getIntent().getStringExtra("yloVideoAibInfo"), YloVideoAibInfo.class);

        // A real incoming call closes this waiting screen. The observer is bound to this
        // activity's lifecycle.
        LiveEventBus.get("ylo_real_video_call_coming")
                .observe(this, o -> {
                    finish();
                });
        statusText = findViewById(ViewIds.tvCancelCall);
        ImageView imgHead = findViewById(ViewIds.ivCalleeBg);
        YloToolsImageResLoad.loadBlurredImage(this, imgHead, aibInfo.getAvatar());
        ImageView imgHeadSmall = findViewById(ViewIds.ivCalleeAvatar);
        YloToolsImageResLoad.loadPlaceholderImage(this, imgHeadSmall, aibInfo.getAvatar());
        ImageView imgHeadSelf = findViewById(ViewIds.ivSelfAvatar);
        YloToolsImageResLoad.loadPlaceholderImage(this, imgHeadSelf, userInfo.getAvatar());

        ImageView imgCl = findViewById(ViewIds.ivCallingAnimation);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.callingAnimation, imgCl);
        ImageView imgBoto = findViewById(ViewIds.ivBottomAnimation);
        YloToolsImageResLoad.loadGifResource(this, DefaultImages.callingBottomAnimation, imgBoto);

        // The hang-up text stays hidden for the first 4.5 seconds, so it cannot be tapped before
        // then.
        findViewById(ViewIds.ivSelfAvatar).postDelayed(() -> {
            showStatusText();
        }, 4500);

        findViewById(ViewIds.ivExit).setOnClickListener(v -> {
            onCancelClick(v);
        });

        statusText.setOnClickListener(v -> {
            onHangUpClick(v);
        });

        // The listener is registered before requestCall, so it is already in place when the
        // invitation is sent.
        listenCallEvents();

        // give up waiting for an answer after 15 seconds
        io.reactivex.disposables.Disposable timeoutDisposable = Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(timeout -> {
                    // Clearing disposables also stops the dot animation added below. callState
                    // becomes 2 only if the user has not already hung up. Without a channel,
                    // onCallFailed then shows the ended view. With a channel, the invitation is
                    // cancelled and its result arrives through onCancel.
                    disposables.clear();
                    if (callState == 0) {
                        callState = 2;
                    }
                    if (channelId == null) {
                        onCallFailed();
                    } else {
                        RtmManager.getInstance().cancelLocalInvitation();
                    }
                });
        disposables.add(timeoutDisposable);

        requestCall(aibInfo.getUid());

        dotIndex = 0;
        String[] dots = new String[]{".", "..", "...", ""};
        String baseText = getString(StringIds.waitingTip);
        TextView tvTips = findViewById(ViewIds.tvWaitingTips);
        Disposable_placeholder:
        {
        }
        io.reactivex.disposables.Disposable dotDisposable = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(timeout -> {
                    // The suffix cycles ".", "..", "...", "" every 800 ms. For example, tick 5
                    // gives 5 % 4 = 1, which shows "..".
                    tvTips.setText(baseText + dots[dotIndex++ % dots.length]);
                });

        disposables.add(dotDisposable);

    }


    @Override
    public void finish() {
        // After the activity finishes, the chat connection is dropped and the preview is stopped
        // unless the call was accepted. Clearing the listener keeps later call events from
        // reaching this closed screen.
        super.finish();
        ChatManager.holder.getManager().disconnect();
        if (!callAccepted) {
            RtcManager.getInstance().stopPreview();
        }
        RtmManager.getInstance().setCallListener(null);
    }

    /**
     * Empty, so the back key does nothing. The screen leaves only through its buttons, call events
     * or the real-call event.
     */
    @Override
    public void onBackPressed() {
    }

    private void showStatusText() {
        statusText.setVisibility(View.VISIBLE);
    }

    private void onCancelClick(View v) {
        finishAfterDelay(500);
    }

    /**
     * Disabled against repeated taps; re-enabled only when cancelCall ends. Without a channel the
     * screen just closes. With one, the invitation is cancelled and the result comes back through
     * onCancel.
     */
    private void onHangUpClick(View v) {
        statusText.setClickable(false);
        callState = 1;
        if (channelId == null) {
            finishAfterDelay(502);
        } else {
            RtmManager.getInstance().cancelLocalInvitation();
        }
    }

    public static void start(YloVideoAibInfo aibInfo) {
        Intent intent = new Intent(YloBaseApplication.appContext, YloActLoadingAib.class);
        String jsonStr = JsonHelper.getInstance().toJson(aibInfo);
        intent.putExtra("yloVideoAibInfo", jsonStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YloBaseApplication.appContext.startActivity(intent);
    }


    /**
     * State 1 means the user hung up: the peer is told with duration "0" and the screen closes.
     * States 0 and 2 show the call-ended view instead. For example, a timeout with no channel sets
     * state 2 and reaches that view.
     */
    public final void onCallFailed() {
        if (callState == 1) {
            MessageSender.sendCallStatus(String.valueOf(aibInfo.getUid()),
                    YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP.getStatus(), "0", 0);
            finishAfterDelay(502);
        } else {
            showHangUpView();
        }
    }

    /**
     * Hides every calling widget and shows the exit button with the ended layout. It also
     * disconnects chat and sends its own hang-up status, so callers need not send one.
     */
    public final void showHangUpView() {
        ((TextView) findViewById(ViewIds.tvCallTitle)).setText(StringIds.callEndedTitle);
        ChatManager.holder.getManager().disconnect();
        findViewById(ViewIds.layoutCalling).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.ivCalleeAvatar).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.ivSelfAvatar).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.tvCancelCall).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.ivCallingAnimation).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.ivBottomAnimation).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.tvWaitingTips).setVisibility(View.INVISIBLE);
        findViewById(ViewIds.ivExit).setVisibility(View.VISIBLE);
        findViewById(ViewIds.ivHangUpAvatar).setVisibility(View.VISIBLE);
        findViewById(ViewIds.layoutHangUpTips).setVisibility(View.VISIBLE);
        ImageView imgHead = findViewById(ViewIds.ivHangUpAvatar);
        YloToolsImageResLoad.loadPlaceholderImage(this, imgHead, userInfo.getAvatar());

        MessageSender.sendCallStatus(String.valueOf(aibInfo.getUid()),
                YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP.getStatus(), "0", 0);
    }

    /**
     * There are three outcomes. A success with errorCode 0 stores the channel and sends the
     * invitation. An invalid-token code opens the relogin dialog. Any other response, including a
     * null channel, shows the ended view after a delay. onError only logs, which leaves the
     * 15-second timeout to end the wait.
     */
    public final void requestCall(Long calleeUid) {
        YloCallParams params = new YloCallParams();
        params.setCalleeId(calleeUid);
        params.setCallerRole(1);
        params.setCallType(0);
        subscribeAndTrack(callApi.createCall(params), new io.reactivex.observers.DisposableObserver<YloHttpBase<YloCallChannel>>() {
            @Override
            public void onNext(YloHttpBase<YloCallChannel> base) {
                if (base.yloWell()) {
                    YloCallChannel yloCallChannel = base.getData();
                    if (yloCallChannel == null) {
                        delayShowHangUp();
                        return;
                    }

                    if (yloCallChannel.getErrorCode() == 0) {
                        channelId = yloCallChannel.getChannelId();
                        channelToken = yloCallChannel.getCallerToken();

                        YloCallInvitation invitation = new YloCallInvitation();
                        invitation.setAvatar(userInfo.getAvatar());
                        invitation.setAge(userInfo.getAge());
                        invitation.setNickName(userInfo.getNickName());
                        invitation.setCalleeToken(yloCallChannel.getCalleeToken());
                        invitation.setGender(userInfo.getGender());
                        String content = JsonHelper.getInstance().toJson(invitation);
                        // The invitation content is JSON of this user's profile plus the callee
                        // token, sent to the callee's uid on the new channel.
                        RtmManager.getInstance().sendInvitation(String.valueOf(calleeUid), channelId, content);
                        return;
                    }
                } else if (base.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(YloActLoadingAib.this);
                    return;
                }
                delayShowHangUp();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Waits 3 seconds, posted on the callee avatar view, before switching to the ended view.
     */
    public final void delayShowHangUp() {
        findViewById(ViewIds.ivCalleeAvatar).postDelayed(() -> {
            showHangUpView();
        }, 3000);
    }

    public final void listenCallEvents() {
        // The callbacks may arrive off the main thread, so each one moves its work onto it with
        // runOnUiThread before touching views or fields.
        RtmManager.getInstance().setCallListener(new PurchaseCallback() {
            @Override
            public void onConfirm() {
                runOnUiThread(() -> {
                    joinCall();
                });

            }

            @Override
            public void onCancel() {
                runOnUiThread(() -> {
                    verifyIfConnected();
                });

            }

            @Override
            public void onDismiss() {
                runOnUiThread(() -> {
                    resetChannelAndHangUp();
                });

            }
        });
    }

    /**
     * The flag is set before finish so the preview survives the switch to the chat screen.
     */
    private void joinCall() {
        callAccepted = true;
        YloActChatVideo.start(channelToken, channelId, aibInfo.getUid(), aibInfo.getAvatar(), aibInfo.getNickName(), true, true);
        finish();
    }

    /**
     * A cancel with no channel is ignored, since no server call exists to cancel.
     */
    private void verifyIfConnected() {
        if (channelId != null) {
            queryCallStatus();
        }
    }

    /**
     * Calls cancelCall for the current channel. Any response other than an invalid token leads to
     * onCallFailed, with callState choosing between closing and the ended view. Both error and
     * completion make the hang-up text clickable again.
     */
    public final void queryCallStatus() {
        subscribeAndTrack(callApi.cancelCall(channelId), new io.reactivex.observers.DisposableObserver<YloHttpBase<Boolean>>() {
            @Override
            public void onNext(YloHttpBase<Boolean> base) {
                if (base.getCode() == YloErrorCodeEnum.YLO_TOKEN_INVALID.getCode()) {
                    MessageDialog.showReloginDialog(YloActLoadingAib.this);
                } else {
                    onCallFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                statusText.setClickable(true);
                onCallFailed();
            }

            @Override
            public void onComplete() {
                statusText.setClickable(true);
            }
        });
    }

    /**
     * Clearing the channel makes a later hang-up tap or timeout act as if no invitation were out.
     */
    private void resetChannelAndHangUp() {
        channelId = null;
        delayShowHangUp();
    }

}
