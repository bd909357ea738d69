/*
 * RxJava DisposableObserver whose onNext passes each item straight to the abstract onResult.
 * onError and onComplete remain abstract for subclasses to supply.
 */
package net.http.observer;

import io.reactivex.observers.DisposableObserver;

public abstract class HttpObserver<T> extends DisposableObserver<T> {

    public abstract void onResult(T t);

    @Override
    public void onNext(T t) {
        onResult(t);
    }
}
