/*
 * Listens for upload callbacks for one AvatarUploadTask: each success adds the returned path to
 * the shared list, each success or failure counts the task's latch down, and progress becomes an
 * overall percentage.
 */
package com.selvovel.wu.yelo.view;

import app.util.OssUploader;

import java.util.List;

public class AvatarUploadListener implements OssUploader.UploadCallback {
  private final AvatarUploadTask task;
  private final int p;
  private final List list;

  public AvatarUploadListener(AvatarUploadTask task, int p, List list) {
    this.task = task;
    this.p = p;
    this.list = list;
  }

  @Override
  public void onFailure(String message) {
    task.latch.countDown();
  }

  @Override
  public void onSuccess(String path) {
    list.add(path);
    task.latch.countDown();
  }

  @Override
  public void onProgress(int index, long currentSize, long totalSize) {
    // Each file owns a p-percent slice and index counts from 1; with three files p is 33, so file
    // 2 half done gives 33 + 16.5, cast to 49.
    int progress = (int) (p * (index - 1) + p * ((double) currentSize / (double) totalSize));
    AvatarUploadTask.postProgress(task, new Integer[]{progress});
  }
}
