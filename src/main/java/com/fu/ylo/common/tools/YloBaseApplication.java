/*
 * An Application subclass that sets up shared process state at startup. It stores the app context
 * and screen size in static fields, creates its own ViewModelStore so app-wide view models outlive
 * any activity, and runs third-party SDK setup. It also tracks whether the app is in the
 * foreground by counting started activities. It posts true or false on "ylo_push_state_change"
 * when that count goes from 0 to 1 or back to 0. YloServiceHeart reads startedActivityCount to
 * choose between online and offline reports.
 */
package com.fu.ylo.common.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.adjust.sdk.Adjust;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.liulishuo.filedownloader.FileDownloader;

import androidx.multidex.MultiDexApplication;

import app.util.AppInitializer;
import app.util.OfficialMessageViewModel;
import app.util.UserSession;

import java.util.concurrent.atomic.AtomicInteger;

public class YloBaseApplication extends MultiDexApplication implements ViewModelStoreOwner {
    /**
     * Set on every activity resume to that activity's local class name.
     */
    public static volatile String currentActivityName = "";
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it is above 0 while any
     * activity is started.
     */
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);
    public static volatile String channelName = "unknown";
    public static volatile long launchTime;
    /**
     * Set only in onCreate, so the width and height keep the values read at launch.
     */
    public static int screenWidth;
    public static int screenHeight;
    public ViewModelStore viewModelStore;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static OfficialMessageViewModel appViewModel;

    /**
     * Each call builds a provider over this application's store, so a given class yields the same
     * instance for the process lifetime. viewModelStore must exist first.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // Must be created before getViewModel on the next line, which reaches it through
        // getViewModelStore.
        viewModelStore = new ViewModelStore();
        appViewModel = getViewModel(OfficialMessageViewModel.class);

        // 获取屏幕宽高
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 初始化第三方
        AppInitializer.initAdjust(appContext);
        AppInitializer.initRealm(appContext);
        AppInitializer.initRouter(this);
        AppInitializer.initFlurry(appContext);
        AppInitializer.initFrameworkSdk(appContext);
        AppInitializer.initLiveEventBus(appContext);
        // FileDownloader is set up here, before YloDownloadService creates download tasks.
        FileDownloader.setup(appContext);
        AppInitializer.configureLogging();

        // Activity生命周期回调
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityResumed(Activity activity) {
                // Adjust is told about each resume and pause so it can track app sessions.
                Adjust.onResume();
                currentActivityName = activity.getLocalClassName();
            }
            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }
            @Override
            public void onActivityStopped(Activity activity) {
                // When switching activities, the new one starts before the old one stops, so the
                // count goes 1 to 2 to 1 and no event is posted. It reaches 0 only when the last
                // visible activity stops.
                if (startedActivityCount.decrementAndGet() == 0) {
                    LiveEventBus.get("ylo_push_state_change").post(false);
                }
            }
            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first started activity posts true; later ones find a count above 1.
                if (startedActivityCount.incrementAndGet() == 1) {
                    LiveEventBus.get("ylo_push_state_change").post(true);
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        UserSession.getInstance().loadVersionName(appContext);
    }
}
