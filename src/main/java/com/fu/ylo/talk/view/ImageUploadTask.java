/*
 * Runnable that gives the message's image paths to the OssUploader singleton.
 * ImageUploadResultListener relays the upload result to Rong. The task holds the message and
 * Rong's listener so that result listener can update them.
 */
package com.fu.ylo.talk.view;

import app.util.OssUploader;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Runs on a separate thread and uploads the paths to the "message_image" folder with the stored
 * access token. The activity is passed as the context.
 */
public class ImageUploadTask implements Runnable {
    public final RongIMClient.UploadImageStatusListener listener;
    public final ImageUploadCallback imageUploadCallback;
    /**
     * Holds a single path.
     */
    public final List paths;
    public final Message message;

    public ImageUploadTask(
            ImageUploadCallback imageUploadCallback,
            List paths,
            RongIMClient.UploadImageStatusListener listener,
            Message message) {
        this.imageUploadCallback = imageUploadCallback;
        this.paths = paths;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // The access token is read here, on the upload thread, from the callback's tokenInfo.
        OssUploader instance = OssUploader.getInstance();
        instance.uploadImages(this.imageUploadCallback.cha,
                this.paths,
                "message_image",
                this.imageUploadCallback.tokenInfo.getAccessToken(),
                new ImageUploadResultListener(this));
    }
}
