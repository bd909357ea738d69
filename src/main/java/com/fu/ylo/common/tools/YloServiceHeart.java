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

import h.a.i_2;
import h.a.q.a;
import h.a.q.b;

import java.util.concurrent.TimeUnit;

/**
 * Reports online state to the server. A tick fires every 60 s, and reports are throttled to at
 * most one per 30 s.
 */
public class YloServiceHeart extends Service {

    public final a disposables = new a();
    public final AppApi onlineApi = YloToolsRetrofit.getRetrofit().b(AppApi.class);
    /**
     * Ensures offline is reported once per switch to the background, not on every tick.
     */
    public boolean isOnline = false;
    public long lastReportTime = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command tries an online report, subject to the throttle.
        reportOnlineState(YloOnlineEnum.YLO_ONLINE.getValue());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        b disposable = i_2.e(60L, 60L, TimeUnit.SECONDS)
                .i(h.a.p.b.a.c())
                .o(this::onHeartbeat);
        disposables.b(disposable);
    }

    private void onHeartbeat(Long heartbeatCount) throws Exception {
        // More than 0 started activities means some activity is visible.
        if (YloBaseApplication.startedActivityCount.get() > 0) {
            reportOnlineState(YloOnlineEnum.YLO_ONLINE.getValue());
            // Set even when reportOnlineState returned early, so an offline report that was
            // skipped is not retried later.
            isOnline = true;
        } else if (isOnline) {
            reportOnlineState(YloOnlineEnum.YLO_OFFLINE.getValue());
            isOnline = false;
        }
    }

    public final void reportOnlineState(int status) {
        long now = System.currentTimeMillis();

        long THROTTLE_TIME = 30_000L;
        // Example: 60 s ticks always clear the 30 s gap, but a start command 10 s after a tick is
        // dropped. lastReportTime is updated before the do-not-disturb check, so a suppressed
        // report still uses up the window.
        if (now - lastReportTime < THROTTLE_TIME) {
            return;
        }

        lastReportTime = now;

        // Posted on every call that passes the throttle, even when the heartbeat itself is not
        // sent.
        LiveEventBus.get("ylo_google_order_reported").post("report google order");


        YloBasicData basics = UserSession.getInstance().getBasicData();
        // Nothing is sent when basic data is missing or do-not-disturb is "opened".
        if (basics == null || TextUtils.equals(basics.getDontDisturbMode(), "opened")) {
            return;
        }

        YloBeatParams beatParams = new YloBeatParams();
        beatParams.setRole(1);
        beatParams.setOnline(status);
        // Example value: "Yelo#<version name>#<system language>".
        beatParams.setAppInfo("Yelo#"
                + UserSession.getInstance().getVersionName()
                + "#"
                + AppUtils.getSystemLanguage()
        );

        b disposable = onlineApi.sendHeartbeat(beatParams)
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(2L)
                .p(new h.a.s.c<YloHttpBase<Boolean>>() {
                    @Override
                    public void a(YloHttpBase<Boolean> booleanYloHttpBase) throws Exception {
                    }
                }, new h.a.s.c<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                    }
                });
        // Everything added here is disposed in onDestroy, together with the ticker.
        disposables.b(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.e();
    }
}
