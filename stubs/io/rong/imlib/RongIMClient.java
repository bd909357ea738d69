// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.ImageMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * This process's IM client: the connected account's view of {@link LocalHub}. Callbacks run on the
 * calling thread; received messages reach the listeners on the sender's thread.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<OnReceiveMessageWrapperListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatusListener statusListener;

    /** The connected IM user id, null when not connected. */
    private volatile String userId;

    public enum ErrorCode { UNKNOWN, IPC_DISCONNECT }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, TOKEN_INCORRECT, SIGN_OUT }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        /** The caller uploads the local image and reports through the listener. */
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
        }

        public void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener) {
        }
    }

    public class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            callback.onProgress(message, progress);
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.UNKNOWN);
        }

        /** The uploaded image becomes the message's remote uri, then the message is sent. */
        public void success(Uri uri) {
            ((ImageMessage) message.getContent()).setRemoteUri(uri);
            LocalHub.receive(message.getSenderUserId(), message);
            message.setSentStatus(Message.SentStatus.SENT);
            callback.onSuccess(message);
        }
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The in-process hub needs no set-up. */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) {
            LocalHub.register(type);
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    private static void notifyStatus(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    /** The token names the account: LocalHub.TOKEN_PREFIX + IM user id. */
    public static void connect(String token, ConnectCallback callback) {
        // Unlike the SDK, the token is never checked with a server: any non-empty id after the
        // prefix is accepted, and the whole connect finishes before this method returns.
        if (token == null || !token.startsWith(LocalHub.TOKEN_PREFIX) || token.length() == LocalHub.TOKEN_PREFIX.length()) {
            callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
            notifyStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            return;
        }
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        INSTANCE.userId = token.substring(LocalHub.TOKEN_PREFIX.length());
        callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
        callback.onSuccess(INSTANCE.userId);
        notifyStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    static void dispatch(String toUserId, Message message) {
        // Unlike the SDK, an account that connects later is not handed the messages stored for it
        // while it was away; it only finds them through history.
        if (toUserId.equals(INSTANCE.userId)) {
            for (OnReceiveMessageWrapperListener listener : RECEIVE_LISTENERS) {
                listener.onReceivedMessage(message, new ReceivedProfile());
            }
        }
    }

    /** The connected IM user id; when there is none, onError hears IPC_DISCONNECT and null comes back. */
    private String owner(Consumer<ErrorCode> onError) {
        String owner = userId;
        if (owner == null) {
            onError.accept(ErrorCode.IPC_DISCONNECT);
        }
        return owner;
    }

    public void logout() {
        userId = null;
        notifyStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    /** Stores the message as sending, attaches it, then delivers it to the target account. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        String from = userId;
        if (from == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.IPC_DISCONNECT);
            return;
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        LocalHub.store(from, message, Message.MessageDirection.SEND, from, System.currentTimeMillis());
        callback.onAttached(message);
        LocalHub.receive(from, message);
        message.setSentStatus(Message.SentStatus.SENT);
        callback.onSuccess(message);
    }

    /** Stores the message as sending; it is delivered when the callback's upload reports success. */
    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageWithUploadListenerCallback callback) {
        String from = userId;
        if (from == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, ErrorCode.IPC_DISCONNECT);
            return;
        }
        message.setSentStatus(Message.SentStatus.SENDING);
        LocalHub.store(from, message, Message.MessageDirection.SEND, from, System.currentTimeMillis());
        callback.onAttached(message, new UploadImageStatusListener(message, callback));
    }

    /** Nothing in the app shows the other side's typing, so it is not passed on. */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        callback.onSuccess(LocalHub.store(owner, message, Message.MessageDirection.RECEIVE, senderUserId, sentTime));
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSentStatus(sentStatus);
        callback.onSuccess(LocalHub.store(owner, message, Message.MessageDirection.SEND, owner, sentTime));
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        List<Message> page = LocalHub.history(owner, targetId, oldestMessageId, count);
        // As from the SDK, the page arrives later on the main thread (the chat screen relies on it)
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(page));
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        callback.onSuccess(LocalHub.conversationList(owner, types));
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        callback.onSuccess(LocalHub.unreadCount(owner, types));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        LocalHub.clearUnread(owner, targetId);
        callback.onSuccess(true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        LocalHub.delete(owner, messageIds);
        callback.onSuccess(true);
    }

    /**
     * cleanRemote and type are ignored; with cleanRemote the SDK also clears the server's copy,
     * but here there is only the one shared store.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote,
                                     OperationCallback callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        LocalHub.clean(owner, targetId, recordTime);
        callback.onSuccess();
    }

    /**
     * type is ignored; the conversation is found by targetId alone.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        String owner = owner(callback::onError);
        if (owner == null) {
            return;
        }
        callback.onSuccess(LocalHub.removeConversation(owner, targetId));
    }
}
