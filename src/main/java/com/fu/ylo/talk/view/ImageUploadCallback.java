/*
 * Sends an image message while the app uploads the file itself. onAttached marks the message
 * SENDING, starts an ImageUploadTask on a new thread and shows the row through the chat activity.
 * The task uploads the file, and ImageUploadResultListener reports success or failure to Rong
 * through the UploadImageStatusListener passed to onAttached. Rong then reports the send result
 * through onSuccess or onError. The cha and tokenInfo fields are shared with the task, which uses
 * the activity as its context and the token for the upload.
 */
package com.fu.ylo.talk.view;

import com.fu.ylo.common.bean.YloTokenInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

// Uploads the image of an outgoing image message on a background thread
public class ImageUploadCallback
        extends RongIMClient.SendImageMessageWithUploadListenerCallback {
    /**
     * Read by ImageUploadTask on the upload thread when the task runs, so the token value is taken
     * at that moment.
     */
    public final YloTokenInfo tokenInfo;
    public final YloActMessageCha cha;

    public ImageUploadCallback(YloActMessageCha cha, YloTokenInfo tokenInfo) {
        super();
        this.cha = cha;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void onAttached(Message message,
            RongIMClient.UploadImageStatusListener listener) {
        // Marked SENDING before it is shown, so the row appears as pending.
        message.setSentStatus(Message.SentStatus.SENDING);

        // The cast expects the content to be an ImageMessage; any other content throws
        // ClassCastException.
        ImageMessage msgContent = (ImageMessage) message.getContent();
        // An image message must have a local path here.
        String imagePath = msgContent.getLocalPath().getPath();

        // A one-element list, because the uploader takes a list of paths.
        List<String> paths = new ArrayList<>();
        paths.add(imagePath);

        // The upload runs on its own thread. Rong is told the outcome through the listener.
        new Thread(new ImageUploadTask(this, paths, listener, message)).start();

        // Show the message in the chat while it uploads
        cha.handleSentMessage(message);
    }

    /**
     * Upload progress from Rong is ignored; the row changes only on the send result.
     */
    @Override
    public void onProgress(Message message, int progress) {
    }

    @Override
    public void onSuccess(Message message) {
        // Posts the same event as a text send, so onSendSuccess replaces the row and lowers the
        // free counter.
        LiveEventBus.get("ylo_message_send_success", Message.class).post(message);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
    }

    /**
     * Errors post nothing; the row keeps the status set by the upload result.
     */
    @Override
    public void onError(Message message, IRongCoreEnum.CoreErrorCode coreErrorCode) {
    }

    /**
     * This overload, which takes the IRongCoreListener listener type, does nothing. Only the
     * RongIMClient overload starts an upload.
     */
    @Override
    public void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener) {
    }
}
