package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Four independent holders that all start with no value. The fields are public, so callers can
 * also post to them directly.
 */
public class StatusViewModel extends ViewModel {

    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public MutableLiveData<Boolean> getToastMessage() {
        return loadingVisible;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<String> getLoadingVisible() {
        return toastMessage;
    }

    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

}
