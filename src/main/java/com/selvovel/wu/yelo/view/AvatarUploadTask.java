/*
 * Uploads the picked avatar images off the main thread through OssUploader, passing "user_avatar"
 * and the stored access token, and reports progress in the loading dialog. Each upload callback
 * goes to AvatarUploadListener, which fills the result list and counts down the latch the activity
 * sized to the file count. Back on the main thread, onPostExecute hands the first path to the
 * activity's updateAvatar.
 */
package com.selvovel.wu.yelo.view;

import android.os.AsyncTask;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import app.util.AppUtils;
import app.util.OssUploader;

import com.fu.ylo.common.bean.YloTokenInfo;
import com.selvovel.wu.yelo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AvatarUploadTask extends AsyncTask<Void, Integer, List<String>> {
  /**
   * Package-private so AvatarUploadListener can reach the dialog and the latch it counts down.
   */
  final LoadingDialog loadingDialog;
  final CountDownLatch latch;
  private final YloActSettingUserInfo activity;
  private final List filePaths;
  private final YloTokenInfo tokenInfo;

  public AvatarUploadTask(YloActSettingUserInfo activity, LoadingDialog loadingDialog, List filePaths, YloTokenInfo tokenInfo, CountDownLatch latch) {
    this.activity = activity;
    this.loadingDialog = loadingDialog;
    this.filePaths = filePaths;
    this.tokenInfo = tokenInfo;
    this.latch = latch;
  }

  // Lets the upload listener publish progress from outside this class
  public static void postProgress(AvatarUploadTask task, Integer[] values) {
    task.publishProgress(values);
  }

  @Override
  public List<String> doInBackground(Void... voids) {
    List<String> list = new ArrayList<>(filePaths.size());
    // filePaths must not be empty: 99 is split evenly per file, for example 99 / 2 = 49, and 99 /
    // 0 throws ArithmeticException.
    int p = 99 / filePaths.size();
    OssUploader ossUploader = OssUploader.getInstance();
    ossUploader.uploadImages(activity, filePaths, "user_avatar",
            tokenInfo.getAccessToken(), new AvatarUploadListener(this, p, list));
    return list;
  }

  @Override
  public void onPostExecute(List<String> filePaths) {
    // An empty result shows message il and finishes the activity from the dialog's callback.
    // Otherwise only the first path is used as the avatar.
    if (AppUtils.isEmpty(filePaths)) {
      MessageDialog.showMessageRes(activity, R.string.il, this::finishActivity);
      return;
    }
    activity.updateAvatar(filePaths.get(0));
    loadingDialog.dismiss();
  }

  @Override
  public void onProgressUpdate(Integer... values) {
    int p = values[0];
    // Fills the percentage, for example "49%", into the pj format string.
    loadingDialog.setMessage(String.format(activity.getString(R.string.pj), p + "%"));
  }

  private void finishActivity() {
    activity.finish();
  }
}
