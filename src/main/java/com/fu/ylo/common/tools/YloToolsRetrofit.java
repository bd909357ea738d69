/*
 * Builds one shared Retrofit instance whose OkHttp client keeps a 50 MiB disk cache and stores
 * cookies in shared preferences. The client runs interceptors in the order they are added: a
 * cache-control rewriter, then a header and dev-server rewriter, then a body logger in debug
 * builds only. The instance is created lazily on the first getRetrofit() call through the nested
 * holder class, and after that every caller shares the same client, cache and cookie jar.
 * Responses are converted with Gson and can be returned as RxJava 2 types.
 */
package com.fu.ylo.common.tools;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class YloToolsRetrofit {

    public final Retrofit retrofit;

    /**
     * YloBaseApplication.appContext must be set before the first getRetrofit() call, because both
     * the cache directory and the cookie store are read from it here.
     */
    private YloToolsRetrofit(){
        File cacheFile = new File(YloBaseApplication.appContext.getCacheDir(), "YloCache");
        // 50 * 1024 * 1024 = 52,428,800 bytes is the most the cache directory may hold before
        // OkHttp evicts entries.
        Cache cache = new Cache(cacheFile, 50 * 1024 * 1024);

        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(
                YloBaseApplication.appContext));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        builder.cookieJar(cookieJar);
        // Application interceptors run in the order they are added, so the cache interceptor wraps
        // the header interceptor. Its proceed() call is what runs the header step, and it sees the
        // request before the extra headers or the dev URL are applied.
        builder.addInterceptor(createCacheInterceptor());
        builder.addInterceptor(createHeaderInterceptor());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // The logger is added last, so it prints the request after the headers and the dev-server
        // URL have been applied.
        if (AppConfig.isDebug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = builder.build();
        Retrofit.Builder builder1 = new Retrofit.Builder();
        builder1.baseUrl(AppConfig.getBaseUrl());
        builder1.client(okHttpClient);
        builder1.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder1.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        retrofit = builder1.build();
    }

    public static class InstanceHolder{
        /**
         * The JVM initialises this on the first access to InstanceHolder, so construction is lazy
         * and runs once even when several threads call getRetrofit() at the same time.
         */
        public static final YloToolsRetrofit instance = new YloToolsRetrofit();
        public static YloToolsRetrofit getInstance() {
            return instance;
        }
    }

    public static Retrofit getRetrofit(){
        return InstanceHolder.getInstance().retrofit;
    }

    public final Interceptor createHeaderInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                if (AppConfig.useDevServer) {
                    // swap the base url of the request for the dev server's
                    String location = chain.request().url().toString();
                    // The request URL must start with getBaseUrl(). Its first
                    // getBaseUrl().length() characters are dropped and the remaining path and
                    // query are appended to the dev base; a 20-character base keeps everything
                    // from character 20 on.
                    location = location.substring(AppConfig.getBaseUrl().length());
                    location = AppConfig.getDevBaseUrl() + location;
                    builder.url(location);
                }
                // addHeader appends rather than replaces, so a header already set on the request,
                // such as a Content-Type from the call definition, stays beside these values.
                builder.addHeader("X-Source", YloBaseApplication.channelName);
                builder.addHeader("X-Role", "1");
                builder.addHeader("X-Brand", AppUtils.getDeviceBrand());
                builder.addHeader("X-Lang", AppUtils.getSystemLanguage());
                builder.addHeader("X-DeviceId", AppUtils.getAndroidId());
                builder.addHeader("X-Platform", "1034");
                builder.addHeader("Content-Type", "application/json; charset=UTF-8");
                builder.addHeader("X-Version", UserSession.getInstance().getVersionName());
                // X-Region, X-Country and X-Access-Token are sent only when non-empty, and
                // getCountryInfo() must not return null.
                if (!TextUtils.isEmpty(UserSession.getInstance().getCountryInfo().getRegion()))
                    builder.addHeader("X-Region", UserSession.getInstance().getCountryInfo().getRegion());
                if (!TextUtils.isEmpty(UserSession.getInstance().getCountryCode()))
                    builder.addHeader("X-Country", UserSession.getInstance().getCountryCode());
                if (!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
                    builder.addHeader("X-Access-Token", UserSession.getInstance().getAccessToken());
                }
                return chain.proceed(builder.build());
            }
        };
    }

    public final Interceptor createCacheInterceptor() {

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response;
                String cacheControl;

                // Online, the request passes unchanged and its own Cache-Control is copied onto
                // the response. Offline, it is forced to the cache, so OkHttp answers from a
                // stored entry or with a 504 if none exists.
                if (AppUtils.isNetworkConnected(YloBaseApplication.appContext)) {
                    Request request = chain.request();
                    response = chain.proceed(request);
                    cacheControl = request.cacheControl().toString();
                } else {
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.cacheControl(CacheControl.FORCE_CACHE);
                    response = chain.proceed(requestBuilder.build());
                    // 60 * 60 * 24 * 7 = 604,800 seconds, one week, written into the returned
                    // response header.
                    int maxStale = 60 * 60 * 24 * 7;
                    cacheControl = "public, only-if-cached, max-stale=" + maxStale;
                }
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.header("Cache-Control", cacheControl);
                responseBuilder.removeHeader("Pragma");
                return responseBuilder.build();
            }
        };
        return cacheInterceptor;
    }

}
