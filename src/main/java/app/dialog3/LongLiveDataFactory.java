/*
 * Zero-argument Kotlin function that creates a new empty Long MutableLiveData on each call;
 * ReportViewModel wraps it in LazyKt.lazy for its block-result stream.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LongLiveDataFactory extends Lambda<MutableLiveData<Long>> implements Function0<MutableLiveData<Long>> {
    
    public static final LongLiveDataFactory INSTANCE = new LongLiveDataFactory();
    
    public LongLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<Long> invoke() {
        return new MutableLiveData<>();
    }
}
