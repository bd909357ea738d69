/*
 * Manages the Agora RTM client that carries video call invitations. login creates the client and
 * its call listener when needed, logs in with the uid and RTM token from UserSession, retries on
 * error code 9, and on success makes RtcManager create its engine. Outgoing invitations report
 * back to callListener. Incoming ones are kept by onRemoteInvitationReceived until accepted or
 * refused, and their events go to inviteListener. logout releases the client and resets the flags
 * and the retry count, so the next login builds a new client from scratch.
 */
package app.util;

import android.text.TextUtils;

import com.fu.ylo.common.bean.YloCallInvitation;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RtmManager {

    /**
     * Counts error-9 retries. Only logout resets it.
     */
    private int loginAttempts = 0;
    /**
     * This flag is set true only in the login success callback. It is volatile so that isReady,
     * which is not synchronized, sees updates made on the SDK's callback thread.
     */
    private volatile boolean loggedIn = false;
    /**
     * This flag becomes true only when createClient returns without an exception. It gates both
     * setupEventListener and login.
     */
    private volatile boolean initialized = false;

    /**
     * Caller-side events go to callListener: accepted to onConfirm, canceled to onCancel and
     * refused to onDismiss. Callee-side events go to inviteListener: accepted to onPrimary and
     * canceled to onSecondary.
     */
    private ActionCallback inviteListener;
    private PurchaseCallback callListener;
    private RtmClient client;

    /**
     * 呼出
     */
    private LocalInvitation localInvitation;

    /**
     * The invitation is set when one is received and cleared only by refuseInvitation;
     * acceptInvitation and logout leave it in place.
     */
    private RemoteInvitation remoteInvitation;

    private RtmManager() {
    }

    public static RtmManager getInstance()  {
        return Holder.getInstance();
    }

    private static class Holder  {
        private static final RtmManager instance = new RtmManager();

        public static RtmManager getInstance() {
            return instance;
        }
    }

    public void setInviteListener(ActionCallback inviteListener) {
        this.inviteListener = inviteListener;
    }

    public void setCallListener(PurchaseCallback callListener) {
        this.callListener = callListener;
    }


    private void setupEventListener() {
        // If client creation failed, no call listener is registered; login calls this only right
        // after createClient.
        if(!initialized) {
            return;
        }
        // 设置呼叫邀请回调监听
        client.getRtmCallManager().setEventListener(new RtmCallEventListener() {

            // 被叫接受呼叫邀请
            @Override
            public void onLocalInvitationAccepted(LocalInvitation invite, String response) {
                if (callListener != null) {
                    callListener.onConfirm();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {
                if (callListener != null) {
                    callListener.onCancel();
                }
            }

            // Failure and received-by-peer events are ignored, so a failed outgoing invitation
            // produces no callback.
            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int state) {
            }

            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {
            }

            // 被叫拒绝呼叫邀请
            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
                if (callListener != null) {
                    callListener.onDismiss();
                }
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {
                if (inviteListener != null) {
                    inviteListener.onPrimary();
                }
            }

            // 主叫取消
            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
                if (inviteListener != null) {
                    inviteListener.onSecondary();
                }
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int state) {
            }

            // 收到呼叫邀请（来电呼叫）
            @Override
            public void onRemoteInvitationReceived(RemoteInvitation remoteInvitation) {
                // The invitation is stored before parsing, so accept and refuse can still act on
                // it if the parsing below throws.
                RtmManager.this.remoteInvitation = remoteInvitation;
                LiveEventBus.get("ylo_real_video_call_coming").post("coming");
                // The caller id must be numeric. AppUtils.parseGiftId reverses the encodeGiftId
                // used on the channel id in sendInvitation.
                Long uid = Long.parseLong(remoteInvitation.getCallerId());
                Long channelName = AppUtils.parseGiftId(remoteInvitation.getChannelId());
                String content = remoteInvitation.getContent();
                YloCallInvitation callInvitation = JsonHelper.getInstance().fromJson(content, YloCallInvitation.class);
                // A 400 ms timer on the main thread delays navigation to the callee screen. The
                // timer emits once and completes, onNext does nothing, and onError navigates with
                // the same values, so the screen opens either way.
                Observable.timer(400L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                            }

                            @Override
                            public void onComplete() {
                                AppRouter.INSTANCE.navigateToCallee(channelName,
                                        callInvitation.getAvatar(),
                                        callInvitation.getNickName(),
                                        callInvitation.getCalleeToken(),
                                        uid);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppRouter.INSTANCE.navigateToCallee(channelName,
                                        callInvitation.getAvatar(),
                                        callInvitation.getNickName(),
                                        callInvitation.getCalleeToken(),
                                        uid);
                            }
                        });
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
            }

        });
    }

    private void createClient() {
        try {
            // Connection, peer message, presence and token events are all ignored here; only the
            // call listener from setupEventListener acts on events.
            client = RtmClient.createInstance(YloBaseApplication.appContext, UserSession.getInstance().getBasicData().getAgoraAppId(), new RtmClientListener() {

                @Override
                public void onConnectionStateChanged(int state, int reason) {
                }

                // 接收到对端发来的点对点消息
                @Override
                public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
                }

                // 订阅的用户在线状态发生变化时，即收到对方上线或下线时，本端收到该回调
                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
                }

                @Override
                public void onTokenPrivilegeWillExpire() {
                }

                @Override
                public void onTokenExpired() {
                }

            });
            initialized = true;
        } catch (Exception e) {
            initialized = false;
        }
    }

    /**
     * When client is not null, login skips creation and reuses the existing client and its
     * listener, including during the error-9 retries.
     */
    public synchronized void login() {
        if (client == null) {
            createClient();
            setupEventListener();
        }
        if (!initialized) {
            loggedIn = false;
            return;
        }
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        String token = UserSession.getInstance().getBasicData().getAgoraRtmToken();
        // The string form of the uid serves as the RTM user id, and each retry reads the token
        // from UserSession again.
        client.login(token, String.valueOf(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                loggedIn = true;
                // The result of ensureInitialized is ignored; if engine creation fails, the
                // guarded RtcManager methods toast later.
                RtcManager.getInstance().ensureInitialized();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Error code 9 logs out and tries again. The check-then-increment allows retries
                // while the count is 0, 1 and 2, so at most three retries follow the first
                // attempt. Because only logout resets the count, repeated logins share this
                // limit. Any other failure, or a fourth error 9, posts the login-failure event.
                if (errorInfo.getErrorCode() == 9 && loginAttempts++ < 3) {
                    // This is the SDK's logout, not this class's, so client, the flags and
                    // loginAttempts keep their values during the retry.
                    client.logout(null);
                    login();
                } else {
                    loggedIn = false;
                    // Every failure that does not lead to a retry posts false on this bus so that
                    // listeners can react.
                    LiveEventBus.get("ylo_agora_login_failure").post(false);
                }
            }
        });
    }

    public boolean isReady() {
        // loggedIn is read first, so while it is false the client is never touched. logout sets
        // client to null.
        return loggedIn && client.getRtmCallManager() != null;
    }

    /**
     * The method does nothing when no client exists. Resetting loginAttempts gives the next login
     * its three error-9 retries again.
     */
    public void logout() {
        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
            loginAttempts = 0;
            initialized = false;
            loggedIn = false;
        }
    }

    /**
     * The invitation is kept in localInvitation so that cancelLocalInvitation can cancel it, and a
     * second call replaces the first. The send result callback is null, so send errors are not
     * reported here.
     */
    public synchronized void sendInvitation(String userId, Long channelName, String content) {
        if (client == null) {
            AppUtils.showShortToast("system error 01");
            return;
        }
        // 创建呼叫邀请并发送
        localInvitation = client.getRtmCallManager().createLocalInvitation(userId);
        localInvitation.setContent(content);
        // The channel id uses the same encodeGiftId encoding as RtcManager.joinChannel, and the
        // callee decodes it with parseGiftId.
        localInvitation.setChannelId(AppUtils.encodeGiftId(channelName));
        client.getRtmCallManager().sendLocalInvitation(localInvitation, null);
    }

    public synchronized void cancelLocalInvitation() {
        // With no client or no pending outgoing invitation, the method returns without a toast.
        if (client == null || localInvitation == null) {
            return;
        }
        client.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
        localInvitation = null;
    }

    public synchronized void refuseInvitation() {
        if (client == null || remoteInvitation == null) {
            AppUtils.showShortToast("system error 03");
            return;
        }
        // 拒绝呼叫邀请
        client.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
        // The invitation is cleared after refusing, so a second refuse shows the "system error 03"
        // toast.
        remoteInvitation = null;
    }

    public synchronized void acceptInvitation(Long uid, Long channelName) {
        if (client == null || remoteInvitation == null) {
            AppUtils.showShortToast("system error 02");
            return;
        }
        // Acceptance needs both the caller id and the channel to match, for example uid 42 against
        // caller id "42". On a mismatch it returns silently and the invitation stays pending.
        if (!TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(uid))) {
            return;
        }
        if (!TextUtils.equals(remoteInvitation.getChannelId(), AppUtils.encodeGiftId(channelName))) {
            return;
        }
        // 接受呼叫邀请
        client.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
    }

}
