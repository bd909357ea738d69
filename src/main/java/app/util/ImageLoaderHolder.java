package app.util;

import android.content.Context;

import g.d.a.g_2;

/**
 * Holds the shared image loader
 */
public final class ImageLoaderHolder {

    public static g_2 imageLoader;
    public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();

    public g_2 getImageLoader(Context context) {
        // The application context is used, so the cached loader does not hold on to the calling
        // context.
        Context app = context.getApplicationContext();
        g_2 loader = imageLoader;
        // Only the first call builds the loader; later calls return the cached one whatever
        // context they pass.
        if (loader == null) {
            loader = buildImageLoader(app);
            imageLoader = loader;
        }
        return loader;
    }

    public g_2 buildImageLoader(Context context) {
        g_2.b builder = new g_2.b(context);
        // 1024 * 1024 * 1024 = 1,073,741,824.
        builder.g(1024 * 1024 * 1024);
        builder.d(new UrlKeyGenerator());
        g_2 loader = builder.a();
        return loader;
    }
}
