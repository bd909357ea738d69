package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloReportListResult;

import j.e_2;
import j.f_2;

/**
 * Holds the report screen's LiveData and repository. Each holder is built by one of the factory
 * singletons in this package.
 */
public final class ReportViewModel extends ViewModel {

    public final e_2 reportRepoLazy;
    public final e_2 pageLiveData;
    public final e_2 loadingLiveData;
    public final e_2 reportListLiveData;


    public ReportViewModel() {
        this.reportRepoLazy = f_2.a(ReportRepositoryFactory.INSTANCE);
        this.pageLiveData = f_2.a(LongLiveDataFactory.INSTANCE);
        this.loadingLiveData = f_2.a(BooleanLiveDataFactory.INSTANCE);
        this.reportListLiveData = f_2.a(ReportListLiveDataFactory.INSTANCE);
    }

    /**
     * The loading LiveData receives true when the request ends, not when it starts.
     */
    public final void loadReports() {
        getRepository().fetchReports(getLoadingLiveData(), getReportListLiveData());
    }

    public final MutableLiveData<Boolean> getLoadingLiveData() {
        return (MutableLiveData) loadingLiveData.getValue();
    }

    public final MutableLiveData<YloReportListResult> getReportListLiveData() {
        return (MutableLiveData) reportListLiveData.getValue();
    }

    public final ReportRepository getRepository() {
        return (ReportRepository) reportRepoLazy.getValue();
    }


    /**
     * Carries the userId of each block the server confirmed, as posted through blockUser.
     */
    public final MutableLiveData<Long> getPageLiveData() {
        return (MutableLiveData) pageLiveData.getValue();
    }

    public final void blockUser(long userId) {
        getRepository().updateBlockStatus(getPageLiveData(), userId);
    }
}
