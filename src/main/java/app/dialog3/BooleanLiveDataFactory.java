/*
 * Zero-argument Kotlin function that creates a new empty Boolean MutableLiveData on each call;
 * ReportViewModel hands it to LazyKt.lazy, so one instance is built on first access.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BooleanLiveDataFactory extends Lambda<MutableLiveData<Boolean>> implements Function0<MutableLiveData<Boolean>> {
    
    public static final BooleanLiveDataFactory INSTANCE = new BooleanLiveDataFactory();
    
    public BooleanLiveDataFactory() {
        // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
        super(0);
    }
    
    @Override
    public final MutableLiveData<Boolean> invoke() {
        return new MutableLiveData<>();
    }
}
