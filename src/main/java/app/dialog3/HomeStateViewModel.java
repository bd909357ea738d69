/*
 * Holds the home screen's shared UI state as LiveData slots: tab index, loading and refresh flags,
 * an error code, update and login flags, and the first-launch data. It has no logic of its own.
 * Each field is final and its getter always returns that same instance, so observers and writers
 * that reach a field directly or through its getter share one stream. The fields stay empty until
 * a caller posts into them.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloFirstData;

public class HomeStateViewModel extends ViewModel {
    public final MutableLiveData<Integer> tabIndex = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingVisibleLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshingLive = new MutableLiveData<>();
    /**
     * Carries an Integer error code rather than a flag.
     */
    public final MutableLiveData<Integer> errorLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loggedInLive = new MutableLiveData<>();
    public final MutableLiveData<YloFirstData> firstDataLive = new MutableLiveData<>();

    public MutableLiveData<Integer> getTabIndex() {
        return tabIndex;
    }

    public MutableLiveData<YloFirstData> getFirstDataLive() {
        return this.firstDataLive;
    }

    public MutableLiveData<Boolean> getLoadingVisibleLive() {
        return this.loadingVisibleLive;
    }

    public MutableLiveData<Integer> getErrorLive() {
        return this.errorLive;
    }

    public MutableLiveData<Boolean> getUpdateLive() {
        return this.updateLive;
    }

    public MutableLiveData<Boolean> getLoggedInLive() {
        return loggedInLive;
    }

    public MutableLiveData<Boolean> getRefreshingLive() {
        return this.refreshingLive;
    }
}
