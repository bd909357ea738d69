/*
 * Starts the video-match request and routes its outcome into LiveData that the caller supplies.
 * fetchMatch takes the lazily built CallApi, subscribes on the io scheduler, delivers on the
 * Android main thread, retries once, and then hands the stream to a MatchSubscriber, which posts
 * the result. The repository keeps no LiveData of its own, because the view model owns them and
 * passes them in on each call.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;

import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloMatchResult;

import app.network.api.CallApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MatchRepository {
    /**
     * Built by HttpCallFactory on the first getValue and reused for every later request from this
     * repository.
     */
    public final Lazy<CallApi> httpCallLazy = LazyKt.lazy(HttpCallFactory.INSTANCE);

    public final CallApi getYloHttpCall() {
        Object value = this.httpCallLazy.getValue();
        // Throws NullPointerException if the factory produced null, so the returned CallApi is
        // non-null.
        Intrinsics.checkNotNullExpressionValue(value, "<get-yloHttpCall>(...)");
        return (CallApi) value;
    }

    public final void fetchMatch(MutableLiveData<Integer> loadingData, MutableLiveData<Boolean> showNotData, MutableLiveData<YloMatchResult> matchData) {
        Intrinsics.checkNotNullParameter(loadingData, "loadingData");
        Intrinsics.checkNotNullParameter(showNotData, "showNotData");
        Intrinsics.checkNotNullParameter(matchData, "matchData");
        Observable<YloHttpBase<String>> videoMatch;
        Observable<YloHttpBase<String>> subscribeOnObservable;
        Observable<YloHttpBase<String>> observeOnObservable;
        Observable<YloHttpBase<String>> retryObservable;
        CallApi yloHttpCall = getYloHttpCall();
        // retry(1) resubscribes once after an error, so the request can run twice and onError sees
        // only the second failure. If any step yields null, the method returns without posting
        // anything.
        if (yloHttpCall == null || (videoMatch = yloHttpCall.getVideoMatch(5)) == null || (subscribeOnObservable = videoMatch.subscribeOn(Schedulers.io())) == null || (observeOnObservable = subscribeOnObservable.observeOn(AndroidSchedulers.mainThread())) == null || (retryObservable = observeOnObservable.retry(1L)) == null) {
            return;
        }
        // The constructor takes the LiveData in a different order (loading, match, no-data) from
        // this method's parameters, so keep the arguments aligned when editing either side.
        MatchSubscriber matchSubscriber = new MatchSubscriber(loadingData, matchData, showNotData);
        retryObservable.subscribe(matchSubscriber);
    }
}
