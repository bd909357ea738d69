/*
 * Base for the history views, where each network call is run through subscribe. Calls run on the
 * IO scheduler and deliver on the main thread. Each observer is kept in a CompositeDisposable so
 * that one dispose() cancels all of them. The released flag both blocks new calls and lets
 * callbacks drop results that arrive late.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class YloViewGameHistoryBase extends RelativeLayout {
    public final CompositeDisposable disposables = new CompositeDisposable();

    public boolean released = false;

    public YloViewGameHistoryBase(Context context) {
        this(context, null);
    }

    public YloViewGameHistoryBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameHistoryBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing after dispose(). The observer must also be a Disposable, or the cast below throws.
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // After release no request is started and the observer is never subscribed, so its
        // callbacks never run.
        if (released) return;
        // retry(2) resubscribes up to two more times on error, so one request can be sent three
        // times before onError is reached.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        // Adding the observer to the composite is what lets dispose() cancel a request that is
        // still running.
        disposables.add((Disposable) observer);
    }

    /**
     * clear() cancels each tracked call; afterwards released stops subscribe from starting new
     * ones.
     */
    public void dispose() {
        // Set before disposables.clear() so callbacks that check released ignore late results.
        released = true;
        disposables.clear();
    }
}
