/*
 * Owns the three LiveData that the match screen observes, plus the repository that fills them.
 * Each is created lazily on its first getter call and then reused, so the objects passed to
 * fetchMatch are the same ones observers hold. Kotlin's default lazy mode builds each value at
 * most once, even across threads.
 */
package app.match;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloMatchResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MatchViewModel extends ViewModel {
    /**
     * The raw Lazy types make each getter cast the cached value back to its concrete type.
     */
    public final Lazy matchDataLazy = LazyKt.lazy(MatchDataInit.INSTANCE);
    public final Lazy loadingDataLazy = LazyKt.lazy(LoadingDataInit.INSTANCE);
    public final Lazy matchRepoLazy = LazyKt.lazy(MatchRepoInit.INSTANCE);
    public final Lazy showNotDataLazy = LazyKt.lazy(ShowNotDataInit.INSTANCE);

    public final MutableLiveData<Integer> getLoadingData() {
        return (MutableLiveData) loadingDataLazy.getValue();
    }

    public final MutableLiveData<YloMatchResult> getMatchData() {
        return (MutableLiveData) matchDataLazy.getValue();
    }

    public final MatchRepository getMatchRepo() {
        return (MatchRepository) matchRepoLazy.getValue();
    }

    public final MutableLiveData<Boolean> getShowNotData() {
        return (MutableLiveData) showNotDataLazy.getValue();
    }

    public final void requestMatch() {
        // Arguments follow fetchMatch's order (loading, no-data, match). Each call starts a new
        // request whose subscription the view model does not keep.
        getMatchRepo().fetchMatch(getLoadingData(), getShowNotData(), getMatchData());
    }
}
