package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloReportListResult;

import j.v.c.a;
import j.v.d.n_2;

/**
 * Supplies an empty report-list LiveData. Observers see nothing until a result is posted.
 */
public final class ReportListLiveDataFactory extends n_2<MutableLiveData<YloReportListResult>> implements a<MutableLiveData<YloReportListResult>> {
    
    public static final ReportListLiveDataFactory INSTANCE = new ReportListLiveDataFactory();
    
    public ReportListLiveDataFactory() {
        super(0);
    }
    
    @Override
    public final MutableLiveData<YloReportListResult> invoke() {
        return new MutableLiveData<>();
    }
}
