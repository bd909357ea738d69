// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement: an incoming call invitation, as the callee received it.
package io.agora.rtm;

public class RemoteInvitation {
    static final int INVITATION_RECEIVED = 1, REFUSED = 3, ACCEPTED = 4,
            CANCELED = 5, FAILURE = 6;

    final LocalInvitation local;
    final RtmClient callee;
    private final String callerId;
    private final String content;
    private final String channelId;
    int state = INVITATION_RECEIVED;

    RemoteInvitation(LocalInvitation local, RtmClient callee) {
        this.local = local;
        this.callee = callee;
        this.callerId = local.caller.userId;
        this.content = local.getContent();
        this.channelId = local.getChannelId();
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getState() {
        return state;
    }
}
