/*
 * A text view that shows elapsed seconds, formatted by AppUtils.formatDuration and starting at
 * zero. startTimer counts up once per second on the main thread, stopTimer cancels the count, and
 * detaching from the window also stops it.
 */
package com.fu.ylo.talk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class YloChronometerText extends AppCompatTextView {

    public Disposable listener;
    /**
     * Holds the last value formatted, so getTime returns the seconds currently shown.
     */
    public long time = 0L;

    public YloChronometerText(Context context) {
        this(context, null);
    }

    public YloChronometerText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloChronometerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setText(AppUtils.formatDuration(0L));
    }

    private void updateTime(Long aLong) throws Exception {
        if (aLong == null) return;
        this.setText(formatTime(aLong));
    }

    public final String formatTime(Long aLong) {
        time = aLong;
        return AppUtils.formatDuration(aLong);
    }

    public long getTime() {
        return this.time;
    }

    public void startTimer() {
        stopTimer();
        // Disposing the previous subscription first keeps only one counter running; the count
        // restarts at zero, and its first tick arrives immediately.
        listener = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ll -> updateTime(ll));
    }

    public void stopTimer() {
        if (listener != null) {
            listener.dispose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from updating a view that is no longer attached.
        stopTimer();
        super.onDetachedFromWindow();
    }

}
