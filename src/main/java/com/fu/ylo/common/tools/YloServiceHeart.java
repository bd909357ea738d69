/*
 * A background heartbeat service that reports whether the user is online. onCreate starts a
 * 60-second timer on the main thread. Each tick reports online while YloBaseApplication counts a
 * started activity, and reports offline once after the app leaves the foreground. Every report
 * goes through reportOnlineState, which allows at most one report per 30 seconds, posts
 * "ylo_google_order_reported", and sends the heartbeat unless basic data is missing or
 * do-not-disturb is "opened". onDestroy clears all subscriptions.
 */
package com.fu.ylo.common.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloBasicData;
import com.fu.ylo.common.bean.YloBeatParams;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.api.AppApi;
import app.util.AppUtils;
import app.util.UserSession;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class YloServiceHeart extends Service {

    /**
     * Holds the timer and every heartbeat request so onDestroy can dispose of them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final AppApi onlineApi = YloToolsRetrofit.getRetrofit().create(AppApi.class);
    /**
     * Set by an online tick; it lets exactly one successful offline report follow once the app is
     * in the background.
     */
    public boolean isOnline = false;
    /**
     * Time in ms of the last report that passed the throttle. This includes reports that then stop
     * at the do-not-disturb check.
     */
    public long lastReportTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command reports online at once, subject to the throttle.
        reportOnlineState(YloOnlineEnum.YLO_ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // First tick after 60 s, then every 60 s. Ticks run on the main thread, the same thread as
        // onStartCommand, so isOnline and lastReportTime are changed from one thread.
        Disposable disposable = Observable.interval(60L, 60L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onHeartbeat);
        disposables.add(disposable);
    }

    private void onHeartbeat(Long heartbeatCount) throws Exception {
        if (YloBaseApplication.startedActivityCount.get() > 0) {
            reportOnlineState(YloOnlineEnum.YLO_ONLINE.getValue());
            isOnline = true;
        } else if (isOnline) {
            // Example: a start command reports at t=50 s and the app goes to the background. The
            // tick at t=60 s is throttled (10 s < 30 s), so lastReportTime is unchanged, isOnline
            // stays true, and the tick at t=120 s sends the offline report.
            long previousReportTime = lastReportTime;
            reportOnlineState(YloOnlineEnum.YLO_OFFLINE.getValue());
            // Cleared only when the throttle let the report through, so a throttled one is retried.
            if (lastReportTime != previousReportTime) {
                isOnline = false;
            }
        }
    }

    public final void reportOnlineState(int status) {
        long now = System.currentTimeMillis();

        long THROTTLE_TIME = 30_000L;
        // Example: last report at 1,000,000 ms and a call at 1,020,000 ms gives 20,000 < 30,000,
        // so the call returns without reporting.
        if (now - lastReportTime < THROTTLE_TIME) {
            return;
        }

        // Set before the do-not-disturb check, so a report stopped there still counts for the
        // throttle and for the change check in onHeartbeat.
        lastReportTime = now;

        LiveEventBus.get("ylo_google_order_reported").post("report google order");


        YloBasicData basics = UserSession.getInstance().getBasicData();
        // TextUtils.equals accepts a null mode, which is treated as not "opened".
        if (basics == null || TextUtils.equals(basics.getDontDisturbMode(), "opened")) {
            return;
        }

        YloBeatParams beatParams = new YloBeatParams();
        beatParams.setRole(1);
        beatParams.setOnline(status);
        // Builds "Yelo#", the version name, "#" and the system language; for example, version
        // 1.2.0 and language en give "Yelo#1.2.0#en".
        beatParams.setAppInfo("Yelo#"
                + UserSession.getInstance().getVersionName()
                + "#"
                + AppUtils.getSystemLanguage()
        );

        // The request runs on the io scheduler and delivers on the main thread. retry(2) allows up
        // to three attempts, and both the result and any final error are ignored.
        Disposable disposable = onlineApi.sendHeartbeat(beatParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new io.reactivex.functions.Consumer<YloHttpBase<Boolean>>() {
                    @Override
                    public void accept(YloHttpBase<Boolean> booleanYloHttpBase) throws Exception {
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the timer and any requests still in flight.
        disposables.clear();
    }
}
