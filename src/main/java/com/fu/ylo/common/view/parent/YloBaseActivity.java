/*
 * Shared activity base: each Rx timer and tracked observer goes into one CompositeDisposable,
 * which is disposed in finish() and again in onDestroy() so pending work stops with the screen.
 * onCreate sets FLAG_SECURE and subscribes to the application-wide message LiveData, each gated by
 * a hook that subclasses may override. Each onResume makes the status bar transparent, and the
 * dark and light variants follow that with their own status-bar call.
 */
package com.fu.ylo.common.view.parent;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fu.ylo.common.bean.YloMsgExtraResponse;
import com.fu.ylo.common.bean.YloOfficialMessage;
import com.fu.ylo.common.tools.YloBaseApplication;

import app.util.MessageSender;
import app.util.StatusBarHelper;
import app.dialog.OfficialMessageDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class YloBaseActivity extends AppCompatActivity {

    /**
     * Built on the first getViewModel call; it then returns the same ViewModel instance per class
     * for this activity.
     */
    public ViewModelProvider viewModelProvider = null;
    public CompositeDisposable disposables = new CompositeDisposable();//RxJava订阅集合

    /*将官方消息显示在弹窗中*/
    private void showOfficialMessage(YloOfficialMessage message) {
        if(message != null) {
            OfficialMessageDialog.open(message, this);
            // Resetting the shared LiveData to null keeps later observers from being shown the
            // same message again; the null emission this causes is skipped by the check above.
            YloBaseApplication.appViewModel.getMessageLiveData().postValue(null);
        }
    }
    ///////////////////////////////子类需要定制的方法////////////////////////////////
    //设置是否接收消息
    public boolean shouldObserveMessages() {
        return true;
    }
    //设置是否安全模式
    public boolean isSecureWindow() {
        return true;
    }
    //////////////////////活动处理///////////////////////////////
    /*finish()延迟指定毫秒*/
    private void finishActivity(Long aLong) throws Exception {
        finish();
    }
    public void finishAfterDelay(long delay) {
        Disposable disposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
        disposables.add(disposable);
    }
    /////////////RXJAVA订阅////////////
    public <T> void subscribeAndTrack(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> httpObserver) {
        // retry(2) resubscribes up to twice after an error, so the request runs at most three
        // times before httpObserver receives onError.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(httpObserver);
        disposables.add((Disposable) httpObserver);
    }
    //延迟回复信息
    public void sendDelayedAnswer(YloMsgExtraResponse response) {
        // nextInt(5) gives 0 to 4, so the answer is sent 10 to 14 seconds later.
        Disposable disposable = Observable.timer( new Random().nextInt(5) + 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> MessageSender.sendTextMessage(response.getUid(), response.getAnswer()));
        disposables.add(disposable);
    }
    ///////////////////////////////////////
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()));
        }
        return viewModelProvider.get(modelClass);
    }
    ////////////////////////////////////////
    @Override
    public void finish() {
        super.finish();
        // Once disposed, a CompositeDisposable also disposes anything added to it afterwards, so
        // timers started after finish() never fire.
        disposables.dispose();
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSecureWindow()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (shouldObserveMessages()) {
            YloBaseApplication.appViewModel.getMessageLiveData().observe(this, this::showOfficialMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarHelper.makeStatusBarTransparent(this);
    }
}
