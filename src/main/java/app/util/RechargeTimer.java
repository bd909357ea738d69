/*
 * Runs a once-per-second recharge countdown whose remaining seconds persist under
 * "home_recharge_time", and posts the formatted remaining time on "ylo_home_recharge_time".
 * startTimer resumes from the stored value: -1 means no countdown, and 0, which also covers a
 * missing key, starts a fresh one-hour countdown. onTick saves progress every 60 seconds, and
 * completion calls resetRechargeTime, which stops the timer, posts the free_recharge text and
 * stores -1.
 */
package app.util;

import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.StringRes;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RechargeTimer {

    /**
     * startTimer adds one subscription here when no countdown is running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public static RechargeTimer getInstance() {
        return Holder.getInstance();
    }

    private void onTick(long totalDuration, Long tick) throws Exception {
        // tick runs from 0 up to the starting duration, so remaining counts down to 0; 3600 gives
        // 3600, 3599, and so on down to 0.
        long remaining = totalDuration - tick;
        String time = AppUtils.formatDuration(remaining);
        LiveEventBus.get("ylo_home_recharge_time").post(time);
        // 每 60 秒保存一次剩余时间
        if (tick % 60 == 0) {
            // Saves at ticks 0, 60, 120 and so on; a restart after a stop resumes from the last
            // save, which can be up to 59 seconds more than was actually left.
            PrefsStore.putLong(YloBaseApplication.appContext, getPrefKey(), totalDuration - tick);
        }
    }

    private void onTimerComplete() throws Exception {
        resetRechargeTime();
    }

    public String getPrefKey() {
        return "home_recharge_time";
    }

    public boolean hasStoredTime() {
        long saved = PrefsStore.getLong(YloBaseApplication.appContext, getPrefKey());
        // Only -1 counts as no stored time; a missing key reads 0 and so counts as stored.
        return saved != -1;
    }

    /**
     * 停止计时器
     */
    public synchronized void stopTimer() {
        disposables.clear();
    }

    public synchronized void startTimer() {
        // A live subscription means a countdown is already running; stopTimer clears it so
        // startTimer can run again.
        if (disposables.size() > 0) {
            return;
        }
        long rechargeTime = PrefsStore.getLong(YloBaseApplication.appContext, getPrefKey());
        if (!hasStoredTime()) {
            LiveEventBus.get("ylo_home_recharge_time").post("");
            return;
        }
        if (rechargeTime == 0) {
            // 如果存储的时间为0，设置默认时间为1小时
            rechargeTime = 60 * 60;
            PrefsStore.putLong(YloBaseApplication.appContext, getPrefKey(), rechargeTime);
        }

        final long totalDuration = rechargeTime;
        // intervalRange emits rechargeTime + 1 values, the first at once and then one per second,
        // so 3600 runs about an hour and completes after tick 3600.
        Disposable timerDisposable = Flowable.intervalRange(0L, 1L + rechargeTime, 0L, 1L, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(tick -> onTick(totalDuration, tick))
                .doOnComplete(() -> onTimerComplete())
                .subscribe();
        disposables.add(timerDisposable);
    }

    public void resetRechargeTime() {
        // Also runs from doOnComplete; clearing the composite disposes the running subscription.
        stopTimer();
        LiveEventBus.get("ylo_home_recharge_time").post(YloBaseApplication.appContext.getString(StringRes.free_recharge));
        PrefsStore.putLong(YloBaseApplication.appContext, getPrefKey(), -1L);
    }

    public static class Holder {
        public static final RechargeTimer INSTANCE = new RechargeTimer();

        public static RechargeTimer getInstance() {
            return INSTANCE;
        }
    }
}
