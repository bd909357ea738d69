/*
 * Lazily builds and caches one HttpProxyCacheServer in a static field. The server uses a 1 GiB
 * cache limit and names files with UrlKeyGenerator. Once built, it is returned for any context
 * passed in later.
 */
package app.util;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the shared image loader
 */
public final class ImageLoaderHolder {

    public static HttpProxyCacheServer imageLoader;
    public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

    public HttpProxyCacheServer getImageLoader(Context context) {
        // The application context is used so the long-lived cached server holds no reference to an
        // activity.
        Context app = context.getApplicationContext();
        HttpProxyCacheServer loader = imageLoader;
        if (loader == null) {
            loader = buildImageLoader(app);
            imageLoader = loader;
        }
        return loader;
    }

    public HttpProxyCacheServer buildImageLoader(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        // 1024 * 1024 * 1024 bytes is 1 GiB, which still fits in an int.
        builder.maxCacheSize(1024 * 1024 * 1024);
        builder.fileNameGenerator(new UrlKeyGenerator());
        HttpProxyCacheServer loader = builder.build();
        return loader;
    }
}
