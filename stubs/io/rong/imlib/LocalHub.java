// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM server and every account's local message store, shared by this JVM. Ids are IM user ids
 * (AppConfig.getGlobalServerName() + uid in this app); a token is TOKEN_PREFIX + IM user id.
 */
public final class LocalHub {
    public static final String TOKEN_PREFIX = "rong:";

    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    /**
     * These stores are held only in memory and are lost when the process ends, unlike the SDK's
     * on-device database.
     */
    private static final Map<String, Map<String, List<Message>>> STORES = new HashMap<>();
    /**
     * There is one counter for every account, so message ids are unique across all stores in this
     * JVM rather than per device.
     */
    private static int lastId;

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(VoiceMessage.class);
    }

    private LocalHub() {
    }

    static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        TYPES.put(tag.value(), type);
    }

    /** Sends content from one account to another, as another client of this machine would (backend, tests). */
    public static Message deliver(String fromUserId, String toUserId, MessageContent content) {
        Message sent = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE, content);
        sent.setSentStatus(Message.SentStatus.SENT);
        store(fromUserId, sent, Message.MessageDirection.SEND, fromUserId, System.currentTimeMillis());
        return receive(fromUserId, sent);
    }

    /** The receiver's copy of a sent message, decoded from its bytes, stored and handed to its listeners. */
    static Message receive(String fromUserId, Message sent) {
        Message message = Message.obtain(fromUserId, sent.getConversationType(), copy(sent.getContent()));
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(new Message.ReceivedStatus(0));
        store(sent.getTargetId(), message, Message.MessageDirection.RECEIVE, fromUserId, sent.getSentTime());
        RongIMClient.dispatch(sent.getTargetId(), message);
        return message;
    }

    private static MessageContent copy(MessageContent content) {
        Class<? extends MessageContent> type = TYPES.get(objectName(content));
        if (type == null) {
            // A type that was never registered is handed to the receiver as the same object, not
            // as a copy decoded from bytes as over the SDK's wire.
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String objectName(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? "" : tag.value();
    }

    private static int flag(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    private static List<Message> conversation(String owner, String targetId) {
        Map<String, List<Message>> store = STORES.get(owner);
        if (store == null) {
            store = new LinkedHashMap<>();
            STORES.put(owner, store);
        }
        List<Message> list = store.get(targetId);
        if (list == null) {
            list = new ArrayList<>();
            store.put(targetId, list);
        }
        return list;
    }

    /** Stores a message of a stored type (flag bit 1) in the owner's conversation with its target; a message already there keeps its id. */
    static synchronized Message store(String owner, Message message, Message.MessageDirection direction, String senderUserId, long sentTime) {
        message.setMessageDirection(direction);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        List<Message> list = conversation(owner, message.getTargetId());
        if ((flag(message) & 1) != 0 && !list.contains(message)) {
            message.setMessageId(++lastId);
            list.add(message);
        }
        return message;
    }

    /** Up to count messages older than oldestMessageId (any, if it is 0 or less), newest first. */
    public static synchronized List<Message> history(String owner, String targetId, int oldestMessageId, int count) {
        List<Message> list = conversation(owner, targetId);
        List<Message> page = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0 && page.size() < count; i--) {
            if (oldestMessageId <= 0 || list.get(i).getMessageId() < oldestMessageId) {
                page.add(list.get(i));
            }
        }
        return page;
    }

    private static boolean unread(Message message) {
        return message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag(message) & 2) != 0
                && message.getReceivedStatus() != null && !message.getReceivedStatus().isRead();
    }

    static synchronized int unreadCount(String owner, Conversation.ConversationType... types) {
        int count = 0;
        for (List<Message> list : conversations(owner).values()) {
            for (Message message : list) {
                if (unread(message) && Arrays.asList(types).contains(message.getConversationType())) {
                    count++;
                }
            }
        }
        return count;
    }

    static synchronized void clearUnread(String owner, String targetId) {
        for (Message message : conversation(owner, targetId)) {
            if (unread(message)) {
                message.getReceivedStatus().setRead();
            }
        }
    }

    private static Map<String, List<Message>> conversations(String owner) {
        Map<String, List<Message>> store = STORES.get(owner);
        return store == null ? new HashMap<>() : store;
    }

    /** The owner's conversations that hold messages, latest first. */
    static synchronized List<Conversation> conversationList(String owner, Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        for (Map.Entry<String, List<Message>> entry : conversations(owner).entrySet()) {
            List<Message> list = entry.getValue();
            if (list.isEmpty() || !Arrays.asList(types).contains(list.get(0).getConversationType())) {
                continue;
            }
            int count = 0;
            for (Message message : list) {
                count += unread(message) ? 1 : 0;
            }
            result.add(new Conversation(entry.getKey(), list.get(list.size() - 1), count));
        }
        result.sort((a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return result;
    }

    static synchronized void delete(String owner, int[] messageIds) {
        for (List<Message> list : conversations(owner).values()) {
            Iterator<Message> it = list.iterator();
            while (it.hasNext()) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        break;
                    }
                }
            }
        }
    }

    /** Deletes the conversation's messages sent at or before recordTime. */
    static synchronized void clean(String owner, String targetId, long recordTime) {
        conversation(owner, targetId).removeIf(message -> message.getSentTime() <= recordTime);
    }

    static synchronized boolean removeConversation(String owner, String targetId) {
        return conversations(owner).remove(targetId) != null;
    }
}
