/*
 * Gives a test peer empty bodies for every RTM call-event and client callback. A subclass playing
 * the remote side of a call overrides only the events it reacts to, and every other event is
 * dropped without effect.
 */
package com.selvovel.wu.yelo;

import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.Map;

/** The other side of a call in a test: an RTM peer that ignores every event its subclass does not take. */
abstract class RtmPeer implements RtmCallEventListener, RtmClientListener {
    /**
     * Invitation events on either side do nothing by default.
     */
    @Override public void onRemoteInvitationReceived(RemoteInvitation i) { }
    @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
    @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationCanceled(LocalInvitation i) { }
    @Override public void onLocalInvitationFailure(LocalInvitation i, int e) { }
    @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { }
    @Override public void onRemoteInvitationRefused(RemoteInvitation i) { }
    @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { }
    @Override public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }
    /**
     * Connection, message, presence and token events are ignored too; a peer that must answer
     * messages overrides onMessageReceived.
     */
    @Override public void onConnectionStateChanged(int state, int reason) { }
    @Override public void onMessageReceived(RtmMessage m, String peerId) { }
    @Override public void onPeersOnlineStatusChanged(Map<String, Integer> peers) { }
    @Override public void onTokenPrivilegeWillExpire() { }
    @Override public void onTokenExpired() { }
}
