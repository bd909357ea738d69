// Stand-in for Agora RTM (signalling service, not served): a working in-process replacement: an outgoing call invitation.
package io.agora.rtm;

public class LocalInvitation {
    static final int IDLE = 0, SENT_TO_REMOTE = 1, RECEIVED_BY_REMOTE = 2, ACCEPTED_BY_REMOTE = 3,
            REFUSED_BY_REMOTE = 4, CANCELED = 5, FAILURE = 6;

    private final String calleeId;
    private String content;
    private String channelId;
    int state = IDLE;
    RtmClient caller;
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getState() {
        return state;
    }
}
