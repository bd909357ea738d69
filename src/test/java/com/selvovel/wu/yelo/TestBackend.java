/*
 * Holds one BackendServer per Robolectric sandbox and makes each test's fresh Application talk to
 * it. start creates the server on first use, then on every call points AppConfig's backend
 * property and ARouter's context at the current run. Every other helper calls start itself, so any
 * of them may come first in a test. The sign-in helpers log in through the app's own Retrofit and
 * fill UserSession. await pumps the main looper while background requests post back, and stop and
 * restart take the server away and bring it back on the same port.
 */
package com.selvovel.wu.yelo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import app.network.api.AppApi;
import app.network.api.UserApi;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.RongChatHelper;
import app.util.UserSession;
import backend.BackendServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;
import com.selvovel.wu.yelo.view.YloActMain;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Starts the backend replacement on loopback once, points AppConfig's base URLs at it, and signs in; the tests' shared helpers. */
final class TestBackend {

    /**
     * Static, so shared by every test in this sandbox; null until the first start.
     */
    private static BackendServer server;

    /** The main looper's handler, telling Robolectric's time (RxAndroid's tells the JVM's, which breaks interval). */
    static final Scheduler LOOPER = new Scheduler() {
        @Override
        public Worker createWorker() {
            Worker main = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    // Scheduling and disposal go to RxAndroid's main-thread worker; only now is
                    // replaced.
                    return main.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    // uptimeMillis follows Robolectric's looper clock, so interval ticks line up
                    // with idleFor; at 1500 ms of uptime, now(SECONDS) gives 1.
                    return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                }

                @Override
                public void dispose() {
                    main.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return main.isDisposed();
                }
            };
        }
    };

    private TestBackend() {
    }

    static synchronized String start() {
        if (server == null) {
            // Set only before the first server is created; later calls leave it alone.
            System.setProperty(BackendServer.SEED_PROPERTY, "9");
            server = BackendServer.start(0);
        }
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, server.getBaseUrl()); // a sandbox of its own has its own server
        // Runs on every call, not only the first, because each test has a new Application that
        // ARouter must point at.
        routeFromThisApp();
        return server.getBaseUrl();
    }

    /** No server on this sandbox's port until restart(): every request fails as it does without a network. */
    static synchronized void stop() {
        start();
        server.stop();
    }

    /** A new server in place of this sandbox's one, on the same port (the app's Retrofit keeps its base URL): all state anew. */
    static synchronized void restart() {
        start();
        // The port is read before stopping, so the new server takes the same one.
        int port = server.getPort();
        server.stop();
        server = BackendServer.start(port);
    }

    /** ARouter keeps the Application of its first init for the JVM's life; Robolectric makes one per test. */
    static void routeFromThisApp() {
        try {
            // Reaches the static mContext of ARouter's internal _ARouter class by reflection; a
            // missing class or field fails the test with an AssertionError.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Account login, then the first data kept in the session as the launch screen keeps it. */
    static YloFirstData signIn(String nickName, String password) {
        start();
        YloLoginParams params = new YloLoginParams();
        params.setSource(3);
        params.setToken("yelo");
        params.setNickName(nickName);
        params.setPassword(password);
        return signIn(params);
    }

    /** A new account, made by a first third-party sign-in (source 0) with this token. */
    static YloFirstData signUp(String token) {
        YloLoginParams params = new YloLoginParams();
        params.setSource(0);
        params.setToken(token);
        return signIn(params);
    }

    private static YloFirstData signIn(YloLoginParams params) {
        start();
        // The login data is saved as the token before getBasicData is called, so that second
        // request goes out once the session holds a token.
        PrefsStore.saveToken(YloToolsRetrofit.getRetrofit().create(UserApi.class).login(params).blockingFirst().getData());
        // The first data comes encrypted; decryptJson turns it into YloFirstData before its parts
        // are copied into the session.
        YloFirstData first = AppUtils.decryptJson(YloToolsRetrofit.getRetrofit().create(AppApi.class)
                .getBasicData("en").blockingFirst().getData(), YloFirstData.class);
        UserSession.getInstance().setUserInfo(first.getUserInfo());
        UserSession.getInstance().setBasicData(first.getBasicData());
        UserSession.getInstance().setCountryInfo(first.getCountryInfo());
        UserSession.getInstance().setGiftResources(first.getGifts());
        UserSession.getInstance().setProductInfo(first.getProductInfo());
        RongChatHelper.init(YloBaseApplication.appContext, first.getBasicData().getRongAppKey());
        return first;
    }

    /** Another account's own client of the app's Api interface (login by uid), e.g. the anchor's side of a call. */
    static <T> T apiAs(long uid, Class<T> api) {
        YloLoginParams params = new YloLoginParams();
        params.setSource(4);
        params.setUid(uid);
        // Source 4 logs in by uid, and only the access token of that answer is used.
        String token = YloToolsRetrofit.getRetrofit().create(UserApi.class).login(params).blockingFirst().getData().getAccessToken();
        // Every request of this client carries the other account's token in X-Access-Token, apart
        // from the session that the app's Retrofit uses.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("X-Access-Token", token).build())).build();
        return new Retrofit.Builder().baseUrl(start()).client(client).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(api);
    }

    /** The main screen, opened through its route as the launch screen opens it. */
    static ActivityController<YloActMain> openMain() {
        ARouter.getInstance().build("/YloMain/RouterUrl_YloMain").navigation();
        ActivityController<YloActMain> main = Robolectric.buildActivity(YloActMain.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Leaves the app as the main screen's own finish leaves it (chat, RTM and billing closed), then destroys it. */
    static void close(ActivityController<YloActMain> main) {
        // finish comes first so the main screen's own finish steps run before the lifecycle is
        // taken down.
        main.get().finish();
        main.pause().stop().destroy();
    }

    /** The signed-in user's balance as the server holds it. */
    static long balance() {
        String basic = YloToolsRetrofit.getRetrofit().create(UserApi.class).getUserBasic().blockingFirst().getData();
        return AppUtils.decryptJson(basic, YloUserInfo.class).getBalance();
    }

    /** Like await, but lets the main looper's clock run on, for tasks posted with a delay and for layout passes. */
    static void awaitWithDelays(BooleanSupplier condition) {
        await(() -> {
            // Each round adds 100 ms of looper time, so a task posted 500 ms ahead runs by the
            // fifth round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(BooleanSupplier condition) {
        // The ten-second limit is wall-clock time, not looper time, because the awaited work runs
        // on other threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // A condition that is already true returns without idling. Otherwise each round idles
            // the looper, then sleeps 20 ms, so a check that first passes on the third try costs
            // about 40 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
