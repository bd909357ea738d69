/*
 * Connects a report screen to ReportRepository through four lazily built members: the repository,
 * a block-result stream, a loading flag and the report list. Each is created on first getter
 * access, and every later access returns that same instance. loadReports and blockUser pass these
 * LiveData objects into the repository, which posts into them when the network results arrive.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloReportListResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReportViewModel extends ViewModel {

    public final Lazy reportRepoLazy;
    public final Lazy pageLiveData;
    public final Lazy loadingLiveData;
    public final Lazy reportListLiveData;


    public ReportViewModel() {
        this.reportRepoLazy = LazyKt.lazy(ReportRepositoryFactory.INSTANCE);
        this.pageLiveData = LazyKt.lazy(LongLiveDataFactory.INSTANCE);
        this.loadingLiveData = LazyKt.lazy(BooleanLiveDataFactory.INSTANCE);
        this.reportListLiveData = LazyKt.lazy(ReportListLiveDataFactory.INSTANCE);
    }

    public final void loadReports() {
        // The loading and list streams are created here if they were not read before, so observers
        // should take them from the same getters.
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


    public final MutableLiveData<Long> getPageLiveData() {
        return (MutableLiveData) pageLiveData.getValue();
    }

    public final void blockUser(long userId) {
        // On success the repository posts userId into pageLiveData, so observers of that stream
        // learn which user was blocked.
        getRepository().updateBlockStatus(getPageLiveData(), userId);
    }
}
