package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloReportListResult;

import h.a.i_2;

import j.e_2;
import j.f_2;
import j.v.d.m_2;

import app.network.api.SocialApi;

/**
 * Issues SocialApi report calls and delivers the results to LiveData supplied by the caller.
 */
public final class ReportRepository {

    public final e_2 httpLazy = f_2.a(ReportApiProvider.INSTANCE);

    /**
     * On success the list goes to liveData, and onHideLoading gets true once the call ends,
     * whether it completes or fails. If the chain yields null, nothing is subscribed and neither
     * LiveData is posted.
     */
    public final void fetchReports(MutableLiveData<Boolean> onHideLoading,
                                   MutableLiveData<YloReportListResult> liveData) {
        m_2.f(onHideLoading, "onHideLoading");
        m_2.f(liveData, "liveData");
        i_2<YloHttpBase<YloReportListResult>> observable = getHttpService().loadBlackList()
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c());
        if (observable == null) {
            return;
        }
        i_2<YloHttpBase<YloReportListResult>> retried = observable.k(1);
        if (retried == null) {
            return;
        }
        retried.a(new ReportListObserver(onHideLoading, liveData));
    }

    public final SocialApi getHttpService() {
        return (SocialApi) httpLazy.getValue();
    }

    /**
     * liveData receives userId only when the server confirms the update.
     */
    public final void updateBlockStatus(final MutableLiveData<Long> liveData, final long userId) {
        m_2.f(liveData, "liveData");
        i_2<YloHttpBase<Boolean>> observable = getHttpService()
                .updateBlackList(userId, 1)
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c());
        if (observable == null) {
            return;
        }
        i_2<YloHttpBase<Boolean>> retried = observable.k(1);
        if (retried == null) {
            return;
        }
        retried.a(new ReportSubmitObserver(liveData, userId));
    }
}
