/*
 * Zero-argument function singleton passed to LazyKt.lazy in MatchViewModel. Each invoke returns a
 * fresh, empty Integer LiveData, so one instance is shared only because the Lazy caches the first
 * result.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingDataInit extends Lambda<MutableLiveData<Integer>> implements Function0<MutableLiveData<Integer>> {
    public static final LoadingDataInit INSTANCE = new LoadingDataInit();

    public LoadingDataInit() {
        super(0);
    }

    @Override
    public final MutableLiveData<Integer> invoke() {
        return new MutableLiveData<>();
    }
}
