/*
 * Sends the report-related requests through a SocialApi client that is created lazily.
 * fetchReports loads the block list and posts results through ReportListObserver.
 * updateBlockStatus sends one user id and posts that id back through ReportSubmitObserver when the
 * server confirms. Both calls subscribe on the IO scheduler, deliver results on the main thread
 * and resubscribe once after an error. They take their LiveData targets as arguments, so callers
 * own the state.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloReportListResult;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.network.api.SocialApi;

public final class ReportRepository {

    /**
     * Built from ReportApiProvider on the first getHttpService call; later calls reuse the same
     * client.
     */
    public final Lazy httpLazy = LazyKt.lazy(ReportApiProvider.INSTANCE);

    public final void fetchReports(MutableLiveData<Boolean> onHideLoading,
                                   MutableLiveData<YloReportListResult> liveData) {
        Intrinsics.checkNotNullParameter(onHideLoading, "onHideLoading");
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Observable<YloHttpBase<YloReportListResult>> observable = getHttpService().loadBlackList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observable == null) {
            return;
        }
        // retry(1) allows one resubscription, so up to two requests are made before the observer
        // sees an error.
        Observable<YloHttpBase<YloReportListResult>> retried = observable.retry(1);
        if (retried == null) {
            return;
        }
        retried.subscribe(new ReportListObserver(onHideLoading, liveData));
    }

    public final SocialApi getHttpService() {
        return (SocialApi) httpLazy.getValue();
    }

    public final void updateBlockStatus(final MutableLiveData<Long> liveData, final long userId) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Observable<YloHttpBase<Boolean>> observable = getHttpService()
                .updateBlackList(userId, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        if (observable == null) {
            return;
        }
        Observable<YloHttpBase<Boolean>> retried = observable.retry(1);
        if (retried == null) {
            return;
        }
        retried.subscribe(new ReportSubmitObserver(liveData, userId));
    }
}
