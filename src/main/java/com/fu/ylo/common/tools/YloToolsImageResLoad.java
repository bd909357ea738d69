/*
 * Static Glide helpers that load an image URL or a drawable resource into an ImageView. Each
 * helper catches exceptions thrown while building or starting the request and prints them instead
 * of passing them on. The URL loaders use a 10,000 ms timeout and differ only in placeholder and
 * error drawables and in transformation (blur, or crop with rounded corners). The two
 * animated-resource loaders first return early for a destroyed or finishing activity, then apply
 * centerInside to animated WebP frames. The class extends AppGlideModule but overrides none of its
 * methods.
 */
package com.fu.ylo.common.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import app.client.common.core.DrawableRes;

public final class YloToolsImageResLoad extends AppGlideModule {

    /**
     * Uses primary_placeholder both while loading and on failure; the other placeholder loaders
     * use default_placeholder.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .error(DrawableRes.primary_placeholder)
                    .placeholder(DrawableRes.primary_placeholder)
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same request as loadImage: a timeout only, with no placeholder or error drawable.
     */
    public static void loadImageSimple(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * BlurTransformation takes radius 5 and sampling 10, so the image is scaled down by a factor
     * of 10 before blurring, which gives a cheap, heavy blur.
     */
    public static void loadBlurredImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .error(DrawableRes.default_placeholder)
                    .placeholder(DrawableRes.default_placeholder)
                    .apply(RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(5, 10)))
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the URL before the view, unlike the other URL loaders. CenterCrop runs before
     * RoundedCorners, so corners are rounded on the cropped bitmap and stay visible; cornerRadius
     * is in pixels.
     */
    public static void loadRoundedImage(Context context, String url, int cornerRadius, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .error(DrawableRes.default_placeholder)
                    .placeholder(DrawableRes.default_placeholder)
                    .apply(new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(cornerRadius)))
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a local resource, so no timeout is set; this helper catches Exception rather than
     * Throwable.
     */
    public static void loadResourceImage(Context context, int resource, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(resource)
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadGifResource(Context context, int resource, ImageView imageView) {
        // Glide.with throws for a destroyed activity, so the load is skipped for a destroyed or
        // finishing one.
        if (context instanceof Activity) {
            Activity current = (Activity) context;
            if (current.isDestroyed() || current.isFinishing()) return;
        }

        try {
            // optionalTransform applies CenterInside to each frame only when the result is a
            // WebpDrawable; other results load without it.
            RequestBuilder requestBuilder = Glide.with(context).load(resource);
            ((RequestBuilder) requestBuilder.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new com.bumptech.glide.load.resource.bitmap.CenterInside())))
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadGifResourceNoAnimate(Context context, int resource, ImageView imageView) {
        if (context instanceof Activity) {
            Activity current = (Activity) context;
            if (current.isDestroyed() || current.isFinishing()) return;
        }

        try {
            // skipMemoryCache(true) keeps the result out of Glide's memory cache, so every call
            // decodes the resource again.
            RequestBuilder requestBuilder = Glide.with(context).load(resource).skipMemoryCache(true);
            ((RequestBuilder) requestBuilder.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new com.bumptech.glide.load.resource.bitmap.CenterInside())))
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads with default_placeholder while loading and on failure, with a 10,000 ms timeout and no
     * transformation.
     */
    public static void loadPlaceholderImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .error(DrawableRes.default_placeholder)
                    .placeholder(DrawableRes.default_placeholder)
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same request as loadPlaceholderImage.
     */
    public static void loadFallbackImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .timeout(10000)
                    .error(DrawableRes.default_placeholder)
                    .placeholder(DrawableRes.default_placeholder)
                    .into(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
