/*
 * Adapts Glide to the EasyPhotos ImageEngine interface through one lazily created shared instance.
 * loadPhoto, loadGif and loadGifAsBitmap load asynchronously into an ImageView. Photos and
 * animated GIFs use a cross-fade, and loadGifAsBitmap shows a still image. getCacheBitmap instead
 * blocks until Glide delivers the bitmap.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader instance;

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each creating an instance.
     */
    public static GlideImageLoader getInstance() {
        if (null == instance) {
            synchronized (GlideImageLoader.class) {
                if (null == instance) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }


    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws Exception {
        // submit(...).get() waits for the decode, so Glide requires this call to run off the main
        // thread.
        return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(reqWidth, reqHeight).get();
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView imageView) {
        // asBitmap decodes only a single frame, so the GIF is shown without animation.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView);
    }
}
