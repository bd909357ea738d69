/*
 * Holds generic screen status as LiveData: a toast trigger, loading text, a refresh flag and an
 * error code. It has no logic of its own. Each getter returns the same final instance as the
 * public field, so writers and observers share one stream.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StatusViewModel extends ViewModel {

    public final MutableLiveData<Boolean> toastMessage = new MutableLiveData<>();
    /**
     * Despite its name, this slot carries String values rather than a Boolean flag.
     */
    public final MutableLiveData<String> loadingVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public MutableLiveData<Boolean> getToastMessage() {
        return toastMessage;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    public MutableLiveData<String> getLoadingVisible() {
        return loadingVisible;
    }

    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

}
