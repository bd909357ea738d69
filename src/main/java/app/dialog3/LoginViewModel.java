/*
 * Runs the login screen's two network calls and reports their outcomes through LiveData.
 * fetchFirstData requests basic data in the system language, decrypts it and posts either the
 * parsed YloFirstData or the server error code. login saves the returned token, decides success
 * once the stream completes, and on a network error switches to the dev server once and tries
 * again. Both calls run on the IO scheduler, deliver results on the main thread and resubscribe
 * once on error before their observers see the failure.
 */
package app.dialog3;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloHttpBase;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import app.util.AppConfig;
import app.network.api.AppApi;
import app.network.api.UserApi;
import app.util.AppUtils;
import app.util.PrefsStore;

import io.reactivex.observers.DisposableObserver;

public class LoginViewModel extends ViewModel {

    public final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorCodeLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loginSuccess = new MutableLiveData<>();
    public final MutableLiveData<YloFirstData> firstDataLive = new MutableLiveData<>();

    public MutableLiveData<YloFirstData> getFirstDataLive() {
        return this.firstDataLive;
    }

    public MutableLiveData<Integer> getErrorCodeLive() {
        return this.errorCodeLive;
    }

    public MutableLiveData<Boolean> getLoginSuccessLive() {
        return this.loginSuccess;
    }

    public MutableLiveData<Boolean> getLoadingLive() {
        return this.loadingLive;
    }

    public MutableLiveData<Boolean> getLoggedInLive() {
        return this.loggedIn;
    }

    public void fetchFirstData() {
        // retry(1) resubscribes once after an error, so up to two requests are made before onError
        // runs.
        YloToolsRetrofit.getRetrofit().create(AppApi.class).getBasicData(AppUtils.getSystemLanguage()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(1).subscribe(new DisposableObserver<YloHttpBase<String>>() {
            public void onNext(YloHttpBase<String> base) {
                MutableLiveData data;
                Object value;
                if (base.yloWell()) {
                    data = LoginViewModel.this.firstDataLive;
                    // The payload arrives as an encrypted string and decryptJson turns it into a
                    // YloFirstData; a failed server check posts the code to errorCodeLive instead.
                    value = (YloFirstData) AppUtils.decryptJson(base.getData(), YloFirstData.class);
                } else {
                    data = LoginViewModel.this.errorCodeLive;
                    value = base.getCode();
                }
                data.postValue(value);
            }

            public void onComplete() {
                // Completion and error both clear the loading flag; fetchFirstData never sets it
                // to true itself.
                LoginViewModel.this.loadingLive.postValue(false);
                dispose();
            }

            public void onError(Throwable e) {
                LoginViewModel.this.loadingLive.postValue(false);
                dispose();
            }
        });
    }

    public void login(YloLoginParams params) {
        // Raised before the request. On success it is left true, because only the failure branches
        // below post false.
        loadingLive.postValue(true);
        YloToolsRetrofit.getRetrofit().create(UserApi.class).login(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).retry(1).subscribe(new DisposableObserver<YloHttpBase<YloTokenInfo>>() {
            // Set by onNext when the server rejects the login and read in onComplete; each
            // subscription gets its own flag.
            private boolean rejected;

            public void onNext(YloHttpBase<YloTokenInfo> base) {
                if (base.yloWell()) {
                    YloTokenInfo data = base.getData();
                    if (data != null) {
                        // Only a non-null token is stored; a well response with no data leaves any
                        // earlier token in place.
                        PrefsStore.saveToken(base.getData());
                    }
                } else {
                    rejected = true;
                    errorCodeLive.postValue(base.getCode());
                }
            }

            public void onComplete() {
                // Unless the server rejected the login, success is judged by whether any token is
                // stored, so a token saved earlier also counts.
                if (!rejected && PrefsStore.getTokenInfo() != null) {
                    LoginViewModel.this.loginSuccess.postValue(true);
                } else {
                    LoginViewModel.this.loadingLive.postValue(false);
                }
                dispose();
            }

            public void onError(Throwable e) {
                // AppConfig.useDevServer is static state shared across the app. The first network
                // error after the retry sets it and calls login again with the same params. An
                // error while it is already true only clears loading, so at most one switch
                // happens and the flag stays true afterwards.
                if (AppConfig.useDevServer) {
                    LoginViewModel.this.loadingLive.postValue(false);
                    return;
                }
                AppConfig.useDevServer = true;
                LoginViewModel.this.login(params);
            }
        });
    }
}
