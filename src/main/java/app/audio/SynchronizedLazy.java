/*
 * Double-checked lazy holder. The first getValue runs the initializer under this object's lock,
 * stores the result in the volatile field and drops the initializer. Later calls return the stored
 * value without locking.
 */
package app.audio;

import kotlin.jvm.functions.Function0;

/**
 * 同步线程懒加载器
 */
public abstract class SynchronizedLazy<T> {

    public Function0<? extends T> initializer;

    /**
     * Volatile, so a value written inside the lock is seen by threads that read it without
     * locking.
     */
    public volatile T value;

    public SynchronizedLazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    public final T getValue() {
        T value = this.value;
        if (value != null) {
            return value;
        } else {
            synchronized (this) {
                // Rereading under the lock stops two threads that both saw null from each creating
                // a value.
                T synchronizedValue = this.value;
                if (synchronizedValue == null) {
                    Function0<? extends T> creator = initializer;
                    synchronizedValue = creator.invoke();
                    this.value = synchronizedValue;
                    initializer = null;
                }

                return synchronizedValue;
            }
        }
    }
}
