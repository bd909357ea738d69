/*
 * Handles the response to a block-list update. It posts the user id to liveData only when the
 * server reports a well response whose data is true; any other response shows a short toast.
 * Completion and error only dispose the observer, so an error shows no message.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.selvovel.wu.yelo.R;

import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class ReportSubmitObserver extends DisposableObserver<YloHttpBase<Boolean>> {
    
    private final MutableLiveData<Long> liveData;
    private final long userId;
    
    public ReportSubmitObserver(MutableLiveData<Long> liveData, long userId) {
        super();
        this.liveData = liveData;
        this.userId = userId;
    }
    
    
    public void onNext(YloHttpBase<Boolean> t) {
        Intrinsics.checkNotNullParameter(t, "t");
        // Both checks must pass. A well response carrying false still shows the toast.
        if (t.yloWell() && t.getData()) {
            liveData.postValue(userId);
        } else {
            AppUtils.showShortToast(R.string.ln);
        }
    }
    
    public void onComplete() {
        dispose();
    }
    
    public void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "e");
        dispose();
    }
}
