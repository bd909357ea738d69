// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only PRIVATE exists here; the SDK also has GROUP, SYSTEM and other types.
     */
    public enum ConversationType { PRIVATE }

    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(String targetId, Message latestMessage, int unreadMessageCount) {
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getTargetId() {
        return targetId;
    }

    public Message getLatestMessage() {
        return latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
