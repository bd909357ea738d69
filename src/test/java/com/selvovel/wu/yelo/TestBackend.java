package com.selvovel.wu.yelo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.api.AppApi;
import app.network.api.UserApi;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.PrefsStore;
import app.util.RongChatHelper;
import app.util.UserSession;
import backend.BackendServer;

import com.fu.ylo.common.bean.YloFirstData;
import com.fu.ylo.common.bean.YloLoginParams;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloToolsRetrofit;

import java.util.function.BooleanSupplier;

/** Starts the backend replacement on loopback once, points AppConfig's base URLs at it, and signs in. */
final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    static synchronized String start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, server.getBaseUrl()); // a sandbox of its own has its own server
        return server.getBaseUrl();
    }

    /** Account login, then the first data kept in the session as the launch screen keeps it. */
    static YloFirstData signIn(String nickName, String password) {
        start();
        YloLoginParams params = new YloLoginParams();
        params.setSource(3);
        params.setToken("yelo");
        params.setNickName(nickName);
        params.setPassword(password);
        PrefsStore.saveToken(YloToolsRetrofit.getRetrofit().create(UserApi.class).login(params).blockingFirst().getData());
        YloFirstData first = AppUtils.decryptJson(YloToolsRetrofit.getRetrofit().create(AppApi.class)
                .getBasicData("en").blockingFirst().getData(), YloFirstData.class);
        UserSession.getInstance().setUserInfo(first.getUserInfo());
        UserSession.getInstance().setBasicData(first.getBasicData());
        UserSession.getInstance().setCountryInfo(first.getCountryInfo());
        RongChatHelper.init(YloBaseApplication.appContext, first.getBasicData().getRongAppKey());
        return first;
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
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
