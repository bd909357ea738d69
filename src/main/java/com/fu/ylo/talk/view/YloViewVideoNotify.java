/*
 * Runs a self-rescheduling loop that may open an incoming-call screen. Each event on the
 * Ylo_AibLoadVideo channel triggers fetchAibInfo, which either skips or asks CallApi for call
 * info; the skip, data and error paths each post the next event after computeDelaySeconds.
 * scheduleLoad posts the first event. The view draws nothing itself and serves as the
 * lifecycle-bound host of the observer. The static callCount is shared by all instances and
 * lengthens each delay.
 */
package com.fu.ylo.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloVideoAibInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.BlockUserDialog;
import app.util.AppUtils;
import app.util.UserSession;
import app.network.api.CallApi;

import io.reactivex.observers.DisposableObserver;

import java.util.Random;

public class YloViewVideoNotify extends View {

    public final Random random = new Random();
    /**
     * Static, so shared by every instance; it changes only through the two methods below and is
     * read by computeDelaySeconds.
     */
    public static int callCount;

    public final CallApi aibService;

    public YloViewVideoNotify(Context context) {
        this(context, null);
    }

    public YloViewVideoNotify(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewVideoNotify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        aibService = YloToolsRetrofit.getRetrofit().create(CallApi.class);

        // The context must be a LifecycleOwner, such as an activity, or this cast throws; the
        // observer then lives only as long as that owner.
        LiveEventBus.get("Ylo_AibLoadVideo").observe((LifecycleOwner) context, this::onLoadVideoEvent);
    }

    private void onLoadVideoEvent(Object o) {
        fetchAibInfo();
    }

    public static boolean canShowNotify() {
        // True only when at least one activity is started, more than 10,000 ms have passed since
        // launch, do-not-disturb is not "opened", and the current activity name contains none of
        // the listed substrings.
        return YloBaseApplication.startedActivityCount.get() > 0
                && System.currentTimeMillis() - YloBaseApplication.launchTime > 10_000
                && !TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")
                && !YloBaseApplication.currentActivityName.contains("ActLoading")
                && !YloBaseApplication.currentActivityName.contains("ActCallee")
                && !YloBaseApplication.currentActivityName.contains("ActCaller")
                && !YloBaseApplication.currentActivityName.contains("ActMatch")
                && !YloBaseApplication.currentActivityName.contains("ActLogin")
                && !YloBaseApplication.currentActivityName.contains("ActOpen")
                && !YloBaseApplication.currentActivityName.contains("ActChat")
                && !YloBaseApplication.currentActivityName.contains("ActWeb")
                && !YloBaseApplication.currentActivityName.contains("ActFinish")
                && !YloBaseApplication.currentActivityName.contains("ActCenter")
                && !YloBaseApplication.currentActivityName.contains("ActBox")
                && !YloBaseApplication.currentActivityName.contains("ActGame");
    }

    public static void incrementCallCount() {
        callCount++;
    }

    public static void resetCallCount() {
        callCount = 0;
    }

    // Delay in seconds; grows by 30 with every counted call.
    public final int computeDelaySeconds() {
        // nextInt(18) adds 0 to 17, so with callCount 0 the delay is 42 to 59 s, and with
        // callCount 2 it is 102 to 119 s.
        return 42 + random.nextInt(18) + callCount * 30;
    }

    public final void fetchAibInfo() {
        // A skipped fetch still reschedules, so the loop keeps running while these conditions are
        // unmet.
        if (!canShowNotify() || UserSession.getInstance().getUserInfo().getBalance() < 60) {
            postLoadEvent();
            return;
        }
        // The request runs on an io thread and its results arrive on the main thread; retry(1)
        // resubscribes once, so onError comes only after two failures.
        aibService.getMockAnchorCall().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .retry(1)
                .subscribe(new DisposableObserver<YloHttpBase<String>>() {
                    @Override
                    public void onNext(YloHttpBase<String> base) {
                        // Decryption happens before the status check; a null result keeps the call
                        // screen from opening.
                        YloVideoAibInfo info = AppUtils.decryptJson(base.getData(), YloVideoAibInfo.class);
                        if (base.yloWell()
                                && info != null
                                && !BlockUserDialog.isBlocked(info.getUid())
                                && canShowNotify()) {
                            YloActCalleeAib.start(info);
                        }
                        // Reschedules whether or not the call screen opened.
                        postLoadEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        postLoadEvent();
                        this.dispose();
                    }

                    @Override
                    public void onComplete() {
                        this.dispose();
                    }
                });
    }

    public void scheduleLoad() {
        // Starts the loop by posting the first delayed event.
        postLoadEvent();
    }

    public void postLoadEvent() {
        // The delay is converted from seconds to milliseconds; onLoadVideoEvent ignores the posted
        // value itself.
        LiveEventBus.get("Ylo_AibLoadVideo").postDelay(98, computeDelaySeconds() * 1000);
    }
}
