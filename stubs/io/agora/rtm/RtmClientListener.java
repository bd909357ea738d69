// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement of the members the app calls.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);

    void onTokenPrivilegeWillExpire();

    void onTokenExpired();
}
