// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement of the members the app calls.
// Every client of this JVM that logged in is a peer reachable by its user id; events arrive on the main looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class RtmClient {
    static final Object LOCK = new Object();
    /** Logged-in clients by user id. */
    static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private static final int STATE_DISCONNECTED = 1, STATE_CONNECTING = 2, STATE_CONNECTED = 3, STATE_ABORTED = 5;
    private static final int REASON_LOGIN = 1, REASON_LOGIN_SUCCESS = 2, REASON_LOGOUT = 6, REASON_REMOTE_LOGIN = 8;
    private static final int LOGIN_ERR_INVALID_ARGUMENT = 3, LOGIN_ERR_INVALID_APP_ID = 4, LOGIN_ERR_ALREADY_LOGIN = 8,
            LOGOUT_ERR_USER_NOT_LOGGED_IN = 102;

    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    /** The user id while logged in, else null. */
    String userId;

    private RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || listener == null) {
            throw new Exception("context and listener are required");
        }
        return new RtmClient(appId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /**
     * The token is never checked in this stub, whereas the Agora service rejects a missing or
     * wrong token when the project requires one.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (this.userId != null) {
                fail(callback, LOGIN_ERR_ALREADY_LOGIN);
                return;
            }
            if (appId == null || appId.isEmpty()) {
                fail(callback, LOGIN_ERR_INVALID_APP_ID);
                return;
            }
            if (userId == null || userId.trim().isEmpty() || userId.length() > 64) {
                fail(callback, LOGIN_ERR_INVALID_ARGUMENT);
                return;
            }
            RtmClient previous = ONLINE.get(userId);
            if (previous != null) {
                previous.goOffline();
                previous.post(() -> previous.listener.onConnectionStateChanged(STATE_ABORTED, REASON_REMOTE_LOGIN));
            }
            this.userId = userId;
            ONLINE.put(userId, this);
            post(() -> listener.onConnectionStateChanged(STATE_CONNECTING, REASON_LOGIN));
            post(() -> listener.onConnectionStateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS));
            if (callback != null) {
                post(() -> callback.onSuccess(null));
            }
            RtmCallManager.deliverWaiting(this);
        }
    }

    public void logout(ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (userId == null) {
                fail(callback, LOGOUT_ERR_USER_NOT_LOGGED_IN);
                return;
            }
            goOffline();
            post(() -> listener.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LOGOUT));
            if (callback != null) {
                post(() -> callback.onSuccess(null));
            }
        }
    }

    public void release() {
        synchronized (LOCK) {
            if (userId != null) {
                goOffline();
            }
        }
    }

    private void goOffline() {
        ONLINE.remove(userId);
        userId = null;
        RtmCallManager.dropWaiting(this);
    }

    private void fail(ResultCallback<Void> callback, int code) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code)));
        }
    }

    /**
     * Listeners and callbacks run on the main thread here, while the Agora SDK calls them on a
     * thread of its own.
     */
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    static void postDelayed(Runnable event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(event, delayMillis);
    }
}
