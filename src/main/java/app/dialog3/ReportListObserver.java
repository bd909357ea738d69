/*
 * Receives the report list response and routes it to LiveData. A well response posts its data to
 * liveData, and any other response shows a short toast. Completion and error both dispose the
 * observer and post true to onHideLoading, so the loading state ends on every path.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloReportListResult;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class ReportListObserver extends DisposableObserver<YloHttpBase<YloReportListResult>> {
    
    private final MutableLiveData<Boolean> onHideLoading;
    private final MutableLiveData<YloReportListResult> liveData;
    
    public ReportListObserver(MutableLiveData<Boolean> onHideLoading, MutableLiveData<YloReportListResult> liveData) {
        super();
        this.onHideLoading = onHideLoading;
        this.liveData = liveData;
    }
    
    public void onNext(YloHttpBase<YloReportListResult> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        if (t.yloWell()) {
            liveData.postValue(t.getData());
        } else {
            AppUtils.showShortToast(R.string.ln);
        }
    }
    
    public void onComplete() {
        dispose();
        // The value is true on both paths; observers treat this stream as a signal to hide the
        // loading state.
        onHideLoading.postValue(true);
    }
    
    public void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "e");
        dispose();
        onHideLoading.postValue(true);
    }
}
