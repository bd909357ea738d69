/*
 * Static wrapper around the RongCloud IM client for one-to-one chats. init sets up the client,
 * registers the app's custom message types and forwards received messages to
 * MessageSender.handleReceived. connect logs in with the session token and builds currentUser.
 * Most calls turn a user id into a conversation id with getConversationId, and the send and insert
 * calls skip the current user's own id. Results go out as posts on RongChatConfig's LiveEventBus
 * channels rather than return values. formatMessage reads currentUser to prefix push text, and
 * init clears it.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.fu.ylo.common.bean.YloCallVideoMsg;
import com.fu.ylo.common.bean.YloMsgExtra;
import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.bean.YloSystemVoiceMsg;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.StringRes;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongChatHelper {
    /**
     * Set by connect on success and reset to null by init. formatMessage reads it.
     */
    public static UserInfo currentUser;
    /**
     * Kept so that a repeated init can remove the previous listener before adding a new one.
     */
    public static OnReceiveMessageWrapperListener messageListener;

    // Conversation ids are the user id prefixed with the server name
    public static String getConversationId(String userId) {
        // Example: with server name "srv", userId "42" becomes "srv42".
        return AppConfig.getGlobalServerName() + userId;
    }

    public static String getServerName(String conversationId) {
        // Strips the server name: "srv42" gives "42", and "42" comes back unchanged. replaceAll
        // treats the server name as a regular expression and removes every match, not only a
        // leading one.
        if (conversationId.contains(AppConfig.getGlobalServerName())) {
            return conversationId.replaceAll(AppConfig.getGlobalServerName(), "");
        } else {
            return conversationId;
        }
    }

    public static String formatMessage(String messageId) {
        // The result becomes push content. Once connect has succeeded it is prefixed with the
        // user's name, so "hi" becomes "Guest:hi" for a user named Guest. Before that it passes
        // through unchanged.
        if (currentUser != null) {
            messageId = currentUser.getName() + ":" + messageId;
        }
        return messageId;
    }

    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // UNCONNECTED and NETWORK_UNAVAILABLE start a fresh connect, TOKEN_INCORRECT only shows a
        // toast, and any other status is ignored.
        switch (status) {
            case UNCONNECTED:
            case NETWORK_UNAVAILABLE:
                connect();
                break;
            case TOKEN_INCORRECT:
                AppUtils.showShortToast(StringRes.as_toast_fail_change);
                break;
        }
    }

    public static void sendMessage(Message message, String messageId, boolean switchFlag) {
        // messageId is used, through formatMessage, as push text. With switchFlag true, the
        // message is deleted locally once attached and again on error, and no event is posted.
        // With it false, the outcome is posted on MSG_SEND_SUCCESS or MSG_SEND_ERROR.
        RongIMClient.getInstance().sendMessage(message, formatMessage(messageId), null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                if (switchFlag) {
                    deleteMessages(new int[]{message.getMessageId()});
                }
            }

            @Override
            public void onSuccess(Message message) {
                if (!switchFlag) {
                    LiveEventBus.get(RongChatConfig.MSG_SEND_SUCCESS).post(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (switchFlag) {
                    deleteMessages(new int[]{message.getMessageId()});
                } else {
                    LiveEventBus.get(RongChatConfig.MSG_SEND_ERROR).post(message);
                }
            }
        });
    }

    public static void clearConversationHistory(String userId) {
        clearHistory(userId);
    }

    public static void clearHistory(String userId) {
        // Passes userId unchanged, without getConversationId. With the current time and
        // cleanRemote false, local messages up to now are removed while server copies stay.
        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, userId, System.currentTimeMillis(), false, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void clearUnread(String userId) {
        clearUnreadStatus(userId, true);
    }

    public static void clearUnreadStatus(String userId, boolean showTip) {
        String conversationId = getConversationId(userId);
        // This call prefixes the id, unlike clearHistory. showTip decides whether
        // MSG_CLEAR_STATUS_SUCCESS is posted, and clearUnread always passes true.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (showTip) {
                    LiveEventBus.get(RongChatConfig.MSG_CLEAR_STATUS_SUCCESS).post(0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void connect() {
        // The token is read from the session at each call, so a reconnect from
        // onConnectionStatusChanged uses whatever the session holds at that moment.
        String token = UserSession.getInstance().getBasicData().getRongCloudToken();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {
                // On success, currentUser is rebuilt from the session user, with a YloMsgExtra
                // carrying the age serialized as its extra, and LOGIN_SUCCESS is posted with 1.
                // Connection errors and the database status are ignored.
                Long uid = UserSession.getInstance().getUserInfo().getUid();
                String nickName = UserSession.getInstance().getUserInfo().getNickName();
                String avatar = UserSession.getInstance().getUserInfo().getAvatar();
                YloMsgExtra extra = new YloMsgExtra();
                extra.setAge(UserSession.getInstance().getUserInfo().getAge());
                currentUser = new UserInfo(String.valueOf(uid), nickName, Uri.parse(avatar));
                currentUser.setExtra(JsonHelper.getInstance().toJson(extra));
                LiveEventBus.get(RongChatConfig.LOGIN_SUCCESS).post(1);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus dbOpenStatus) {
            }
        });
    }

    public static void deleteMessages(int[] msgId) {
        RongIMClient.getInstance().deleteMessages(msgId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        // Only private conversations are listed, and the result goes straight to the caller's
        // callback.
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void getHistoryMessages(int type, String userId, int offset, RongIMClient.ResultCallback<List<Message>> callback) {
        // Only userId is turned into a conversation id; type and offset are passed to the SDK as
        // given, in that order.
        String conversationId = getConversationId(userId);
        RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE, conversationId, type, offset, callback);
    }

    public static void getUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void insertReceivedMessage(MessageContent content, String messageId, int status, long switchFlag) {
        // messageId is both the sender id and the base of the conversation id. A null id or the
        // current user's own uid is ignored. status is wrapped as the received-status flags, and
        // switchFlag fills the SDK's sent-time argument.
        if (messageId != null && !messageId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            String conversationId = getConversationId(messageId);
            Message.ReceivedStatus messageStatus = new Message.ReceivedStatus(status);
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, conversationId, messageId, messageStatus, content, switchFlag, new RongIMClient.ResultCallback<Message>() {
                @Override
                public void onSuccess(Message message) {
                    LiveEventBus.get(RongChatConfig.MSG_INSERT_RECEIVE_SUCCESS).post(message);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    public static void insertSentMessage(MessageContent content, String messageId, long switchFlag) {
        // messageId must not be null, since equals is called on it. The message is stored as
        // already SENT, with switchFlag as its sent time.
        if (messageId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = getConversationId(messageId);
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, conversationId, Message.SentStatus.SENT, content, switchFlag, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                LiveEventBus.get(RongChatConfig.MSG_INSERT_SEND_SUCCESS).post(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    public static void removeConversation(String userId) {
        // Uses userId unchanged. Only after the conversation is removed does it clear that id's
        // local history and post MSG_CLEAR_STATUS_SUCCESS, the same event clearUnreadStatus uses.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                clearConversationHistory(userId);
                LiveEventBus.get(RongChatConfig.MSG_CLEAR_STATUS_SUCCESS).post(0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void sendMessage(Message message, String messageId) {
        // The two-argument form passes false, so the message is kept and send events are posted.
        sendMessage(message, messageId, false);
    }

    public static void sendRawMessage(Message message) {
        // The push text is a fixed string resource run through formatMessage. onAttached does
        // nothing, so the message stays stored locally, and the outcome is posted as in
        // sendMessage's false case.
        RongIMClient.getInstance().sendMessage(message, formatMessage(YloBaseApplication.appContext.getString(StringRes.pull_down_to_refresh)), null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message built) {
                LiveEventBus.get(RongChatConfig.MSG_SEND_SUCCESS).post(built);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LiveEventBus.get(RongChatConfig.MSG_SEND_ERROR).post(message);
            }
        });
    }

    public static void sendContentMessage(String messageId, MessageContent content) {
        // A message to the current user's own id is dropped without notice. Otherwise it is built
        // for the private conversation and sent through sendRawMessage.
        if (messageId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = getConversationId(messageId);
        Message message = Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, content);
        sendRawMessage(message);
    }

    public static void sendImageMessage(Message message, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        // The caller's callback receives the upload and send events directly; nothing is posted on
        // LiveEventBus here.
        RongIMClient.getInstance().sendImageMessage(message, formatMessage(YloBaseApplication.appContext.getString(StringRes.pull_up_to_load_more)), null, callback);
    }

    public static void sendImageToUser(MessageContent content, String userId, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = getConversationId(userId);
        Message message = Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, content);
        sendImageMessage(message, callback);
    }

    public static void sendMessageToUser(String userId, MessageContent content, String messageId, Boolean switchFlag) {
        // switchFlag is a boxed Boolean that is unboxed when passed on, so it must not be null.
        if (userId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = getConversationId(userId);
        Message message = Message.obtain(conversationId, Conversation.ConversationType.PRIVATE, content);
        sendMessage(message, messageId, switchFlag);
    }

    public static void sendTypingStatus(String userId) {
        String conversationId = getConversationId(userId);
        // The typing status is tagged with TextMessage's object name, read from its MessageTag
        // annotation. Unlike the send methods, there is no own-id check.
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, conversationId, TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    public static void init(Context context, String appKey) {
        // Clearing currentUser stops formatMessage from using a previous login's name until
        // connect succeeds again.
        currentUser = null;

        RongIMClient.init(context, appKey, false);
        // Custom message types are registered right after client init. A failure is swallowed, and
        // init goes on to set up the listeners.
        try {
            List<Class<? extends MessageContent>> messageTypeList = new ArrayList<>();
            messageTypeList.add(YloPrizeMsg.class);
            messageTypeList.add(YloVideoCallStatusMsg.class);
            messageTypeList.add(YloSystemVoiceMsg.class);
            messageTypeList.add(YloCallVideoMsg.class);
            RongIMClient.registerMessageType(messageTypeList);
        } catch (Exception e) {
        }
        // Removing the old listener first stops a second init from delivering each message twice.
        if (messageListener != null) {
            RongIMClient.removeOnReceiveMessageListener(messageListener);
        }
        messageListener = new OnReceiveMessageWrapperListener() {
            @Override
            public void onReceivedMessage(Message message, ReceivedProfile profile) {
                MessageSender.handleReceived(message);
            }
        };
        RongIMClient.addOnReceiveMessageListener(messageListener);
        // The status listener is set on every init, and drops lead back to connect through
        // onConnectionStatusChanged.
        RongIMClient.setConnectionStatusListener(RongChatHelper::onConnectionStatusChanged);
    }
}
