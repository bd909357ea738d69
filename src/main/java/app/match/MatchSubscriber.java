/*
 * Turns the match response into LiveData posts. A usable result goes to matchData; an unusable
 * result or an error sets showNotData to true; completion or an error posts 1 to loadingData.
 * Because postValue works from any thread, delivery does not depend on the main-thread observeOn
 * upstream.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMatchResult;

import app.util.AppUtils;

import io.reactivex.observers.DisposableObserver;

import kotlin.jvm.internal.Intrinsics;

public final class MatchSubscriber extends DisposableObserver<YloHttpBase<String>> {
    public final MutableLiveData<Integer> loadingData;
    public final MutableLiveData<YloMatchResult> matchData;
    public final MutableLiveData<Boolean> showNotData;

    public MatchSubscriber(MutableLiveData<Integer> loadingData, MutableLiveData<YloMatchResult> matchData, MutableLiveData<Boolean> showNotData) {
        super();
        this.loadingData = loadingData;
        this.matchData = matchData;
        this.showNotData = showNotData;
    }

    @Override
    public void onComplete() {
        // Disposing here releases the subscription as soon as the stream ends, since the caller
        // keeps no handle to it.
        dispose();
        this.loadingData.postValue(1);
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        dispose();
        // The loading flag is posted on failure as well as on completion, so observers always see
        // 1 when the request finishes.
        this.loadingData.postValue(1);
        this.showNotData.postValue(Boolean.TRUE);
    }

    @Override
    public void onNext(YloHttpBase<String> yloHttpBase) {
        Intrinsics.checkNotNullParameter(yloHttpBase, "t");
        // A result counts as usable only when decryption yields an object with non-null video info
        // and a media list that AppUtils.isEmpty does not report as empty.
        YloMatchResult decryptJson = AppUtils.decryptJson(yloHttpBase.getData(), YloMatchResult.class);
        if (!(decryptJson == null || decryptJson.getVideoInfo() == null || AppUtils.isEmpty(decryptJson.getMediaList()))) {
            this.matchData.postValue(decryptJson);
        } else {
            this.showNotData.postValue(Boolean.TRUE);
        }
    }
}
