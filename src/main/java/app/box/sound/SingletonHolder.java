/*
 * Lazily builds one value with the initializer on the first getValue call and returns the cached
 * value afterwards, using double-checked locking on the holder itself.
 */
package app.box.sound;

public abstract class SingletonHolder<T> {
    /**
     * Volatile, so a thread reading it outside the lock sees a fully published value.
     */
    public volatile T cachedValue;
    public kotlin.jvm.functions.Function0<? extends T> initializer;

    public SingletonHolder(kotlin.jvm.functions.Function0<? extends T> creator) {
        this.initializer = creator;
    }

    public final T getValue() {
        T instance = this.cachedValue;
        if (instance != null) {
            return instance;
        }
        T value;
        synchronized (this) {
            // Rechecked under the lock so that two threads racing past the first check create only
            // one value.
            value = this.cachedValue;
            if (value == null) {
                value = this.initializer.invoke();
                this.cachedValue = value;
                // Dropped once used, since every later call returns the cached value.
                this.initializer = null;
            }
        }
        return value;
    }
}
