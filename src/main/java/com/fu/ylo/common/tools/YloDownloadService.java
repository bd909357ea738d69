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
import g.k.a.a;
import g.k.a.i_2;
import g.k.a.m_2;
import g.k.a.r_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads gift resource files into cache/download. It skips files already on disk and names
 * still queued.
 */
public class YloDownloadService extends Service {
    /**
     * Key and value are both the gift's local file name. Because they are equal, contains(), which
     * checks values, acts as a key check. An entry lives from queueing until the success or error
     * callback removes it by tag.
     */
    public final ConcurrentHashMap<String, String> pendingDownloads = new ConcurrentHashMap<>();

    public i_2 createDownloadListener() {
        return new i_2() {
            @Override
            public boolean e() {
                return false;
            }

            @Override
            public void j(a task) {
                super.j(task);
            }

            @Override
            public void c(a task, String etag, boolean isRanges, int soFarBytes, int totalBytes) {
                super.c(task, etag, isRanges, soFarBytes, totalBytes);
            }

            @Override
            public void k(a task) {
            }

            @Override
            public void g(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void h(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void f(a task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void b(a task) {
                // The task tag was set to the local name when queued, so this removes the matching
                // pending entry.
                pendingDownloads.remove(task.getTag());
                // Posted once for each finished file, not once per batch.
                LiveEventBus.get("ylo_svg_down_load_success").post("complete");
            }

            @Override
            public void i(a task, Throwable e, int soFarBytes, int totalBytes) {
                super.i(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void a(a task) {
            }

            @Override
            public void d(a task, Throwable e) {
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

        String cacheDirPos = downloadDir.getAbsolutePath() + File.separator;
        String ylOGiftResourceName = intent.getStringExtra("YloGiftResourceName");

        List<YloGiftResource> allResults;
        // With no extra, every gift in the session is considered. Otherwise only the single gift
        // decoded from the extra's JSON is considered.
        if (TextUtils.isEmpty(ylOGiftResourceName)) {
            allResults = UserSession.getInstance().getGiftResources();
        } else {
            allResults = new ArrayList<>();
            YloGiftResource giftResource = JsonHelper.getInstance().fromJson(ylOGiftResourceName, YloGiftResource.class);
            allResults.add(giftResource);
        }
        if (AppUtils.isEmpty(allResults)) return START_NOT_STICKY;

        List<a> downloadTasks = new ArrayList<>();
        for (YloGiftResource giftResource : allResults) {
            String downloadLocalPath = cacheDirPos + giftResource.getLocalName();
            File localFile = new File(downloadLocalPath);
            // Queued only if the gift costs no more than the current balance, is not on disk, is
            // not already pending, and the user's total cost is above 0.
            if (giftResource.getDiamond() <= UserSession.getInstance().getUserInfo().getBalance()
                    && !localFile.exists()
                    && UserSession.getInstance().getUserInfo().getTotalCost() > 0
                    && !pendingDownloads.contains(giftResource.getLocalName())
            ) {
                // Marked pending before queueing, so a start command arriving meanwhile skips this
                // file.
                pendingDownloads.put(giftResource.getLocalName(), giftResource.getLocalName());
                a downloadTask = r_2.d().c(giftResource.getResUrl());
                downloadTask.h(downloadLocalPath);
                // Asks the server not to compress the response, so the bytes written are the file
                // itself.
                downloadTask.d("Accept-Encoding", "identity");
                downloadTask.s(giftResource.getLocalName());
                downloadTasks.add(downloadTask);
            }
        }
        if (AppUtils.isEmpty(downloadTasks)) return START_NOT_STICKY;

        i_2 listener = createDownloadListener();
        m_2 queueSet = new m_2(listener);
        queueSet.c(0);
        queueSet.a(downloadTasks);
        queueSet.b(3);
        queueSet.d(false);
        queueSet.e();

        // If the service is killed, the intent is redelivered and selection runs again. Files
        // already written to disk are skipped then.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
