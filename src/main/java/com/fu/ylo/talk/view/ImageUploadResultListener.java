/*
 * Adapts OssUploader callbacks to Rong's UploadImageStatusListener. It reads that listener and the
 * message from the ImageUploadTask that created it.
 */
package com.fu.ylo.talk.view;

import android.net.Uri;

import app.util.OssUploader;

import io.rong.imlib.model.Message;

// Passes the upload result on to Rong's upload listener
public class ImageUploadResultListener
        implements OssUploader.UploadCallback {

    /**
     * Holds the task for the whole upload, to reach its listener and message in every callback.
     */
    public final ImageUploadTask uploadTask;

    public ImageUploadResultListener(
            ImageUploadTask task) {
        this.uploadTask = task;
    }

    @Override
    public void onSuccess(String safeUrl) {
        // The status is set before Rong is notified. The uploaded URL becomes the message's remote
        // image.
        uploadTask.message.setSentStatus(Message.SentStatus.SENT);
        // Uri.parse does not validate, so the URL string reaches Rong exactly as the uploader
        // returned it.
        uploadTask.listener.success(Uri.parse(safeUrl));
    }

    @Override
    public void onFailure(String localPath) {
        // Marked FAILED before Rong is told about the error, so the row shows the failure.
        uploadTask.message.setSentStatus(Message.SentStatus.FAILED);
        uploadTask.listener.error();
    }

    @Override
    public void onProgress(int index, long current, long total) {
        int progress = (int) (current / total);
        uploadTask.listener.update(progress);
    }
}
