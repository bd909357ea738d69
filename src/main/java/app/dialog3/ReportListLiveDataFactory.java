/*
 * Zero-argument Kotlin function that returns a new empty MutableLiveData for report list results
 * on each call. ReportViewModel wraps it in LazyKt.lazy, so each view model owns one stream.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloReportListResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportListLiveDataFactory extends Lambda<MutableLiveData<YloReportListResult>> implements Function0<MutableLiveData<YloReportListResult>> {
    
    public static final ReportListLiveDataFactory INSTANCE = new ReportListLiveDataFactory();
    
    public ReportListLiveDataFactory() {
        super(0);
    }
    
    @Override
    public final MutableLiveData<YloReportListResult> invoke() {
        return new MutableLiveData<>();
    }
}
