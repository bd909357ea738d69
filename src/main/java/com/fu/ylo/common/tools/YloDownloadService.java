/*
 * A background service that downloads gift resource files into cacheDir/download. Each start
 * command takes either one gift passed as JSON in the "YloGiftResourceName" extra or, without that
 * extra, the full gift list from UserSession. It queues only gifts that pass the balance,
 * total-cost, not-on-disk and not-pending checks, then downloads them together with one shared
 * listener. pendingDownloads holds each queued local name until that listener's completed or error
 * callback removes it, and each completed file posts on "ylo_svg_down_load_success".
 */
package com.fu.ylo.common.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.JsonHelper;
import app.util.UserSession;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class YloDownloadService extends Service {
    /**
     * Key and value are both the gift's local file name. The same name is set as the task tag so
     * listener callbacks can find and remove the entry.
     */
    public final ConcurrentHashMap<String, String> pendingDownloads = new ConcurrentHashMap<>();

    /**
     * Only completed and error change any state; the other callbacks are empty or defer to the
     * base class.
     */
    public FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isRanges, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isRanges, soFarBytes, totalBytes);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // Frees the name so a later start command can queue the file again. The event is
                // posted once per finished file, so a batch of three posts three times.
                pendingDownloads.remove(task.getTag());
                LiveEventBus.get("ylo_svg_down_load_success").post("complete");
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                super.retry(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // A failed download also frees its name, so the next start command retries it if
                // the gift still passes the checks.
                pendingDownloads.remove(task.getTag());
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File cacheDir = this.getCacheDir();
        if (cacheDir == null) return START_NOT_STICKY;

        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // The trailing separator lets a gift's local name be appended directly to form the file
        // path.
        String cacheDirPos = downloadDir.getAbsolutePath() + File.separator;
        String ylOGiftResourceName = intent.getStringExtra("YloGiftResourceName");

        List<YloGiftResource> allResults;
        // A missing or empty extra selects the full gift list; otherwise the extra is parsed as a
        // single YloGiftResource.
        if (TextUtils.isEmpty(ylOGiftResourceName)) {
            allResults = UserSession.getInstance().getGiftResources();
        } else {
            allResults = new ArrayList<>();
            YloGiftResource giftResource = JsonHelper.getInstance().fromJson(ylOGiftResourceName, YloGiftResource.class);
            allResults.add(giftResource);
        }
        if (AppUtils.isEmpty(allResults)) return START_NOT_STICKY;

        List<BaseDownloadTask> downloadTasks = new ArrayList<>();
        for (YloGiftResource giftResource : allResults) {
            String downloadLocalPath = cacheDirPos + giftResource.getLocalName();
            File localFile = new File(downloadLocalPath);
            // All four conditions must hold. With a balance of 100, a gift costing 50 is queued
            // and one costing 200 is skipped, and even the 50 one is queued only if its file is
            // absent, the user's total cost is above 0 and the name is not already pending.
            if (giftResource.getDiamond() <= UserSession.getInstance().getUserInfo().getBalance()
                    && !localFile.exists()
                    && UserSession.getInstance().getUserInfo().getTotalCost() > 0
                    && !pendingDownloads.contains(giftResource.getLocalName())
            ) {
                // The name is marked pending before the download starts, so a second start command
                // that arrives meanwhile skips it.
                pendingDownloads.put(giftResource.getLocalName(), giftResource.getLocalName());
                BaseDownloadTask downloadTask = FileDownloader.getImpl().create(giftResource.getResUrl());
                downloadTask.setPath(downloadLocalPath);
                // Asks the server to send the file body without content encoding.
                downloadTask.addHeader("Accept-Encoding", "identity");
                downloadTask.setTag(giftResource.getLocalName());
                downloadTasks.add(downloadTask);
            }
        }
        if (AppUtils.isEmpty(downloadTasks)) return START_NOT_STICKY;

        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        queueSet.setCallbackProgressTimes(0);
        queueSet.downloadTogether(downloadTasks);
        // Each task may be retried up to 3 times before the error callback runs.
        queueSet.setAutoRetryTimes(3);
        queueSet.setForceReDownload(false);
        queueSet.start();

        // If the process is killed, Android restarts the service and passes the same intent again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
