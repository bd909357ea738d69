/*
 * Static setup calls that each configure one library's global state: media-player logging, ARouter
 * route tables, Adjust attribution, the default Realm database, the Facebook SDK, Flurry and
 * LiveEventBus. Apart from the ordered steps inside initRouter, the methods share no state and do
 * not depend on each other's order. initRouter has to run before any ARouter navigation, such as
 * AppRouter's.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Method;

public final class AppInitializer {

    public static void configureLogging() {
        // Sets the ijk player's log level and turns off GSYVideoPlayer's debug output. Neither
        // call takes a context.
        IjkPlayerManager.setLogLevel(8);
        Debuger.disable();
    }

    /**
     * Robolectric has no dex files for ARouter.init to scan, so the generated route tables are
     * registered by name as ARouter's auto-register plugin does: ARouter's own before init, which
     * looks up its interceptor service; the app's after it, which sets the logger that reports a
     * table not in the build.
     */
    public static void initRouter(Application app) {
        try {
            // register is looked up by name on LogisticsCenter. setAccessible lets the reflective
            // call through whatever the method's visibility.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            ARouter.init(app);
            for (String table : new String[]{"Root$$app", "Root$$YTalk", "Root$$YGame", "Providers$$YTalk", "Providers$$YGame"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            // A failed lookup or invocation of register is rethrown unchecked, so startup fails
            // here instead of going on without route tables.
            throw new IllegalStateException(e);
        }
    }

    public static void initAdjust(Context context) {
        // Uses the production environment with SDK logs suppressed. The attribution listener is
        // put on this config before Adjust.onCreate receives it.
        AdjustConfig config = new AdjustConfig(context, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Only a non-null attribution with a non-empty network changes channelName, and
                // the name is cut to at most 12 characters. For example, "Organic Search" (14
                // characters) becomes "Organic Sear".
                if (attribution != null && !TextUtils.isEmpty(attribution.network)) {
                    String network = attribution.network.length() > 12 ? attribution.network.substring(0, 12) : attribution.network;
                    YloBaseApplication.channelName = network;
                }
            }
        });
        Adjust.onCreate(config);
    }

    public static void initRealm(Context context) {
        // Realm.init runs before the configuration builder is created. The built configuration
        // becomes the default: file yeloRealm.realm, schema version 0, writes allowed on the UI
        // thread.
        Realm.init(context);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("yeloRealm.realm");
        builder.schemaVersion(0L);
        builder.allowWritesOnUiThread(true);
        Realm.setDefaultConfiguration(builder.build());
    }

    public static void initFrameworkSdk(Context context) {
        FacebookSdk.sdkInitialize(context);
    }

    public static void initFlurry(Context context) {
        // Location reporting is off and Flurry's own logging is on, with the key passed to build.
        new FlurryAgent.Builder()
                .withReportLocation(false)
                .withLogEnabled(true)
                .build(context, "YOUR_FLURRY_API_KEY");
    }

    public static void initLiveEventBus(Context context) {
        // autoClear is on and the context is set; the helpers in this package post their events
        // through this bus.
        LiveEventBus.config()
                .autoClear(true)
                .setContext(context);
    }
}
