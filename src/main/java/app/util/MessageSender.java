/*
 * Filters incoming RongIM chat messages and builds outgoing ones through RongChatHelper.
 * handleReceived checks each received message in a fixed order, and the first matching branch ends
 * it: review mode, a blocked sender, a parsed extra, and then official messages from the target
 * whose server name is "100001". Official messages can post account or mock-call events, report a
 * payment or be deleted. Anything still left is posted on the "ylo_message_receive" bus. The send
 * methods attach RongChatHelper.currentUser as sender info and then either send the content or
 * insert it locally as a sent or received message.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloMessageExtra;
import com.fu.ylo.common.bean.YloMockVideoMsg;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.bean.YloPrizeMsg;
import com.fu.ylo.common.bean.YloRemoteUserInfo;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.StringRes;
import app.dialog.BlockUserDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * 私信工具
 */
public class MessageSender {

    /**
     * Every path returns false, so the result never tells the caller which branch ran.
     */
    public static boolean handleReceived(Message message) {
        // In review mode the message is deleted by id before any parsing, so no listener ever sees
        // it.
        if (UserSession.getInstance().getBasicData().isAppReviewMode()) {
            Integer id = message.getMessageId();
            RongChatHelper.deleteMessages(new int[]{id});
            return false;
        }

        // userInfo may be null; then the block check is skipped and the null is passed on
        // unchanged to the calls below.
        UserInfo userInfo = message.getContent().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            // The sender id must be numeric; otherwise Long.valueOf throws NumberFormatException
            // out of this method.
            if (BlockUserDialog.isBlocked(Long.valueOf(userInfo.getUserId()))) {
                Integer id = message.getMessageId();
                RongChatHelper.deleteMessages(new int[]{id});
                return false;
            }
        }

        // A message that yields an extra is handed off whole, so it skips saveUserInfo, the
        // official-message branch and the final bus post.
        YloMessageExtra extra = MessageReceiver.parseExtra(message);
        if (extra != null) {
            MessageReceiver.handleMessage(userInfo, extra, message);
            return false;
        }

        MessageReceiver.saveUserInfo(userInfo);

        // In this branch the content is cast to TextMessage, and its text must be JSON that maps
        // to YloOfficialMessage.
        if (RongChatHelper.getServerName(message.getTargetId())
                .equals("100001")) {
            String content = ((TextMessage) message.getContent()).getContent();
            YloOfficialMessage msg = JsonHelper.getInstance().fromJson(content, YloOfficialMessage.class);
            // Type 0 maps to "diamond" and every other type at or below 1 maps to "vip"; for
            // example, type 1 gives "vip". The account event is posted before the payment is
            // reported, and the message still falls through to the generic post.
            if (msg.getType() <= 1) {
                String mode = msg.getType() == 0 ? "diamond" : "vip";
                String currency = msg.getCurrency();
                Long tradeId = msg.getTradeId();
                LiveEventBus.get("ylo_update_user_account_info").post(msg);
                PaymentReporter.reportPayment(tradeId, mode, msg.getAmount(), currency, msg.getChannelName(), msg.getProductId(), msg.getFbAmount());
            } else if (msg.getType() == 6102) {
                Integer id = message.getMessageId();
                MessageReceiver.deleteMessage(id);
                return false;
            } else if (msg.getType() == 2239) {
                YloMockVideoMsg mockVideoMsg = JsonHelper.getInstance().fromJson(msg.getContent(), YloMockVideoMsg.class);
                LiveEventBus.get("ylo_start_mock_video_call", YloMockVideoMsg.class).post(mockVideoMsg);
                Integer id = message.getMessageId();
                MessageReceiver.deleteMessage(id);
                return false;
            }
        }

        // Reached by ordinary messages, by official types other than 6102 and 2239, and by
        // official messages of payment types.
        LiveEventBus.get("ylo_message_receive", Message.class).post(message);
        return false;
    }

    public static void sendText(String userId, String content) {
        sendTextMessageWithFlag(userId, content, false);
    }

    /**
     * content is passed both as the body and as the third argument, the slot where
     * sendVideoCallStatusMessage passes a localized string.
     */
    public static void sendTextMessageWithFlag(String userId, String content, boolean silent) {
        MessageContent message = TextMessage.obtain(content);
        message.setUserInfo(RongChatHelper.currentUser);
        RongChatHelper.sendMessageToUser(userId, message, content, silent);
    }

    public static void sendVideoCallStatus(String userId, String duration, int callStatus) {
        sendVideoCallStatusMessage(userId, duration, callStatus, false);
    }

    public static void sendVideoCallStatusMessage(String userId, String duration, int callStatus, boolean silent) {
        YloVideoCallStatusMsg statusMsg = new YloVideoCallStatusMsg();
        statusMsg.setDuration(duration);
        statusMsg.setCallStatus(callStatus);
        statusMsg.setUserInfo(RongChatHelper.currentUser);
        // The push argument here is the localized videoCallStatusPush string, not the duration.
        RongChatHelper.sendMessageToUser(userId, statusMsg, YloBaseApplication.appContext.getString(StringRes.videoCallStatusPush), silent);
    }

    public static void sendImageMessage(String userId, String imageUrl, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Uri uri = Uri.parse(imageUrl);
        // The same Uri is used for both ImageMessage.obtain arguments; upload progress and the
        // result go to the caller's callback.
        MessageContent message = ImageMessage.obtain(uri, uri);
        message.setUserInfo(RongChatHelper.currentUser);
        RongChatHelper.sendImageToUser(message, userId, callback);
    }

    public static void sendPrizeMessage(String targetId, String giftId, String imageUrl, int price, String itemName) {
        YloPrizeMsg prizeMsg = new YloPrizeMsg();
        prizeMsg.setUserInfo(RongChatHelper.currentUser);
        prizeMsg.setGiftId(giftId);
        // The price is stored through setDiamond.
        prizeMsg.setDiamond(price);
        prizeMsg.setImageUrl(imageUrl);
        prizeMsg.setGiftName(itemName);
        RongChatHelper.sendContentMessage(targetId, prizeMsg);
    }

    public static void sendSystemText(String targetId, String content) {
        MessageContent message = TextMessage.obtain(content);
        message.setUserInfo(RongChatHelper.currentUser);
        // This goes through insertSentMessage with the current time instead of sendMessageToUser.
        RongChatHelper.insertSentMessage(message, targetId, System.currentTimeMillis());
    }

    /**
     * The code inserts the text as a message received from userId, with status 0 and no sender
     * info set.
     */
    public static void sendTextMessage(String userId, String content) {
        MessageContent message = TextMessage.obtain(content);
        RongChatHelper.insertReceivedMessage(message, userId, 0, System.currentTimeMillis());
    }

    /**
     * Nothing is inserted when buildUserInfo returns null. callType goes into setCallStatus, and
     * status goes into the insert call's status argument.
     */
    public static void sendCallStatus(String targetId, int callType, String duration, int status) {
        UserInfo userInfo = buildUserInfo(targetId);
        if (userInfo == null) {
            return;
        }
        YloVideoCallStatusMsg statusMsg = new YloVideoCallStatusMsg();
        statusMsg.setDuration(duration);
        statusMsg.setCallStatus(callType);
        statusMsg.setUserInfo(userInfo);
        RongChatHelper.insertReceivedMessage(statusMsg, targetId, status, System.currentTimeMillis());
    }

    public static UserInfo buildUserInfo(String targetId) {
        YloRemoteUserInfo userInfo = RealmStore.findRemoteUserInfo(targetId);
        // The method returns null both when RealmStore has no record and when the stored avatar is
        // empty, so a user with no avatar gets no UserInfo.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            return new UserInfo(String.valueOf(targetId), userInfo.getNickName(), Uri.parse(userInfo.getAvatar()));
        }
        return null;
    }

}
