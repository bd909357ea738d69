// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement of the members the app calls.
// Invitations go between clients of this JVM: a callee that is offline gets the invitation when it logs in
// within 30 s (else the caller gets PEER_OFFLINE); an invitation nobody answers expires after 60 s.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class RtmCallManager {
    private static final int LOCAL_ERR_PEER_OFFLINE = 1, LOCAL_ERR_INVITATION_EXPIRE = 3, LOCAL_ERR_NOT_LOGGEDIN = 4;
    private static final int REMOTE_ERR_PEER_OFFLINE = 1, REMOTE_ERR_ACCEPT_FAILURE = 2, REMOTE_ERR_INVITATION_EXPIRE = 3;
    private static final int API_ERR_INVALID_ARGUMENT = 1, API_ERR_NOT_STARTED = 2, API_ERR_ALREADY_END = 3,
            API_ERR_ALREADY_ACCEPT = 4, API_ERR_ALREADY_SENT = 5;
    private static final long OFFLINE_TIMEOUT_MS = 30000, EXPIRE_MS = 60000;
    /** Sent invitations whose callee is not logged in yet. */
    private static final List<LocalInvitation> WAITING = new ArrayList<>();

    private final RtmClient client;
    private volatile RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (invitation == null || invitation.getCalleeId() == null || invitation.getCalleeId().isEmpty()) {
                result(callback, API_ERR_INVALID_ARGUMENT);
                return;
            }
            if (invitation.state != LocalInvitation.IDLE) {
                result(callback, API_ERR_ALREADY_SENT);
                return;
            }
            result(callback, 0);
            if (client.userId == null) {
                invitation.state = LocalInvitation.FAILURE;
                emit(l -> l.onLocalInvitationFailure(invitation, LOCAL_ERR_NOT_LOGGEDIN));
                return;
            }
            invitation.caller = client;
            invitation.state = LocalInvitation.SENT_TO_REMOTE;
            RtmClient callee = RtmClient.ONLINE.get(invitation.getCalleeId());
            if (callee != null) {
                deliver(invitation, callee);
            } else {
                WAITING.add(invitation);
                RtmClient.postDelayed(() -> calleeStillOffline(invitation), OFFLINE_TIMEOUT_MS);
            }
            RtmClient.postDelayed(() -> expire(invitation), EXPIRE_MS);
        }
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (invitation == null || invitation.caller != client && invitation.state != LocalInvitation.IDLE) {
                result(callback, API_ERR_INVALID_ARGUMENT);
                return;
            }
            int error = invitation.state == LocalInvitation.IDLE ? API_ERR_NOT_STARTED
                    : invitation.state == LocalInvitation.ACCEPTED_BY_REMOTE ? API_ERR_ALREADY_ACCEPT
                    : invitation.state > LocalInvitation.ACCEPTED_BY_REMOTE ? API_ERR_ALREADY_END : 0;
            result(callback, error);
            if (error != 0) {
                return;
            }
            invitation.state = LocalInvitation.CANCELED;
            WAITING.remove(invitation);
            emit(l -> l.onLocalInvitationCanceled(invitation));
            RemoteInvitation remote = invitation.remote;
            if (remote != null) {
                remote.state = RemoteInvitation.CANCELED;
                if (remote.callee.userId != null) {
                    remote.callee.getRtmCallManager().emit(l -> l.onRemoteInvitationCanceled(remote));
                }
            }
        }
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (!answerable(invitation, callback)) {
                return;
            }
            LocalInvitation local = invitation.local;
            if (client.userId == null) {
                invitation.state = RemoteInvitation.FAILURE;
                emit(l -> l.onRemoteInvitationFailure(invitation, REMOTE_ERR_PEER_OFFLINE));
            } else if (local.caller.userId == null) {
                invitation.state = RemoteInvitation.FAILURE;
                local.state = LocalInvitation.FAILURE;
                emit(l -> l.onRemoteInvitationFailure(invitation, REMOTE_ERR_ACCEPT_FAILURE));
            } else {
                invitation.state = RemoteInvitation.ACCEPTED;
                local.state = LocalInvitation.ACCEPTED_BY_REMOTE;
                // Here and on refusal, the response is always null, because RemoteInvitation here
                // has no setResponse, whereas the SDK passes on the response the callee set.
                local.caller.getRtmCallManager().emit(l -> l.onLocalInvitationAccepted(local, null));
                emit(l -> l.onRemoteInvitationAccepted(invitation));
            }
        }
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (!answerable(invitation, callback)) {
                return;
            }
            LocalInvitation local = invitation.local;
            if (client.userId == null) {
                invitation.state = RemoteInvitation.FAILURE;
                emit(l -> l.onRemoteInvitationFailure(invitation, REMOTE_ERR_PEER_OFFLINE));
                return;
            }
            invitation.state = RemoteInvitation.REFUSED;
            local.state = LocalInvitation.REFUSED_BY_REMOTE;
            if (local.caller.userId != null) {
                local.caller.getRtmCallManager().emit(l -> l.onLocalInvitationRefused(local, null));
            }
            emit(l -> l.onRemoteInvitationRefused(invitation));
        }
    }

    /** Checks that this client received the invitation and nobody has ended it; else answers the callback. */
    private boolean answerable(RemoteInvitation invitation, ResultCallback<Void> callback) {
        int error = invitation == null || invitation.callee != client ? API_ERR_INVALID_ARGUMENT
                : invitation.state == RemoteInvitation.ACCEPTED ? API_ERR_ALREADY_ACCEPT
                : invitation.state != RemoteInvitation.INVITATION_RECEIVED ? API_ERR_ALREADY_END : 0;
        result(callback, error);
        return error == 0;
    }

    private static void deliver(LocalInvitation invitation, RtmClient callee) {
        RemoteInvitation remote = new RemoteInvitation(invitation, callee);
        invitation.remote = remote;
        invitation.state = LocalInvitation.RECEIVED_BY_REMOTE;
        invitation.caller.getRtmCallManager().emit(l -> l.onLocalInvitationReceivedByPeer(invitation));
        callee.getRtmCallManager().emit(l -> l.onRemoteInvitationReceived(remote));
    }

    /** Called when a client logs in: hands it the invitations that wait for it. */
    static void deliverWaiting(RtmClient callee) {
        for (LocalInvitation invitation : new ArrayList<>(WAITING)) {
            if (invitation.getCalleeId().equals(callee.userId)) {
                WAITING.remove(invitation);
                deliver(invitation, callee);
            }
        }
    }

    /** Called when a client logs out: stops trying to deliver the invitations it sent. */
    static void dropWaiting(RtmClient caller) {
        WAITING.removeIf(invitation -> invitation.caller == caller);
    }

    private static void calleeStillOffline(LocalInvitation invitation) {
        synchronized (RtmClient.LOCK) {
            if (WAITING.remove(invitation)) {
                invitation.state = LocalInvitation.FAILURE;
                invitation.caller.getRtmCallManager().emit(l -> l.onLocalInvitationFailure(invitation, LOCAL_ERR_PEER_OFFLINE));
            }
        }
    }

    private static void expire(LocalInvitation invitation) {
        synchronized (RtmClient.LOCK) {
            RemoteInvitation remote = invitation.remote;
            if (invitation.state != LocalInvitation.RECEIVED_BY_REMOTE || remote.state != RemoteInvitation.INVITATION_RECEIVED) {
                return;
            }
            invitation.state = LocalInvitation.FAILURE;
            remote.state = RemoteInvitation.FAILURE;
            invitation.caller.getRtmCallManager().emit(l -> l.onLocalInvitationFailure(invitation, LOCAL_ERR_INVITATION_EXPIRE));
            if (remote.callee.userId != null) {
                remote.callee.getRtmCallManager().emit(l -> l.onRemoteInvitationFailure(remote, REMOTE_ERR_INVITATION_EXPIRE));
            }
        }
    }

    private void emit(Consumer<RtmCallEventListener> event) {
        RtmClient.post(() -> {
            RtmCallEventListener current = listener;
            if (current != null) {
                event.accept(current);
            }
        });
    }

    private static void result(ResultCallback<Void> callback, int error) {
        if (callback == null) {
            return;
        }
        RtmClient.post(() -> {
            if (error == 0) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(new ErrorInfo(error));
            }
        });
    }
}
