package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;

import h.a.u.a;

import j.v.d.m_2;

public final class ReportSubmitObserver extends a<YloHttpBase<Boolean>> {
    
    private final MutableLiveData<Long> liveData;
    private final long userId;
    
    public ReportSubmitObserver(MutableLiveData<Long> liveData, long userId) {
        super();
        this.liveData = liveData;
        this.userId = userId;
    }
    
    
    /**
     * Posts userId only when the response succeeds and its data is true. Any other result shows a
     * toast and posts nothing.
     */
    public void a(YloHttpBase<Boolean> t) {
        m_2.f(t, "t");
        if (t.yloWell() && t.getData()) {
            liveData.postValue(userId);
        } else {
            AppUtils.showShortToast(R.string.ln);
        }
    }
    
    public void onComplete() {
        c();
    }
    
    /**
     * A thrown error shows no toast and posts nothing.
     */
    public void onError(Throwable th) {
        m_2.f(th, "e");
        c();
    }
}
