package com.fu.ylo.common.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import g.c.a.j_2;
import g.c.a.o.a.c.k_2;
import g.c.a.o.a.c.n_2;
import g.c.a.p.r.d.y;
import g.c.a.r.a;
import g.c.a.t.i_2;
import app.client.common.core.DrawableRes;

/**
 * Static image loaders. Each wraps the request so a failure while building or starting it is
 * logged rather than thrown to the caller.
 */
public final class YloToolsImageResLoad extends a {

    /**
     * Differs from loadPlaceholderImage only in using primary_placeholder in place of
     * default_placeholder.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .j(DrawableRes.primary_placeholder)
                    .X(DrawableRes.primary_placeholder)
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds exactly the same request as loadImage: no placeholder and no transform.
     */
    public static void loadImageSimple(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void loadBlurredImage(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .j(DrawableRes.default_placeholder)
                    .X(DrawableRes.default_placeholder)
                    .c(i_2.n0(new i.a.a.a.b(5, 10)))
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void loadRoundedImage(Context context, String url, int cornerRadius, ImageView imageView) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .j(DrawableRes.default_placeholder)
                    .X(DrawableRes.default_placeholder)
                    .c(new i_2().l0(new g.c.a.p.r.d.i_2(), new y(cornerRadius)))
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Catches only Exception, unlike the URL loaders that catch Throwable, so an Error thrown here
     * reaches the caller.
     */
    public static void loadResourceImage(Context context, int resource, ImageView imageView) {
        try {
            g.c.a.b.t(context)
                    .r(resource)
                    .y0(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadGifResource(Context context, int resource, ImageView imageView) {
        // Returns without loading when the Activity is finishing or destroyed. Non-Activity
        // contexts skip this check and always load.
        if (context instanceof Activity) {
            Activity current = (Activity) context;
            if (current.isDestroyed() || current.isFinishing()) return;
        }

        try {
            j_2 requestBuilder = g.c.a.b.t(context).r(resource);
            ((j_2) requestBuilder.V(k_2.class, new n_2(new g.c.a.p.r.d.j_2())))
                    .y0(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as loadGifResource except for the added f0(true) call.
     */
    public static void loadGifResourceNoAnimate(Context context, int resource, ImageView imageView) {
        if (context instanceof Activity) {
            Activity current = (Activity) context;
            if (current.isDestroyed() || current.isFinishing()) return;
        }

        try {
            j_2 requestBuilder = g.c.a.b.t(context).r(resource).f0(true);
            ((j_2) requestBuilder.V(k_2.class, new n_2(new g.c.a.p.r.d.j_2())))
                    .y0(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same request as loadFallbackImage. Changing one does not change the other.
     */
    public static void loadPlaceholderImage(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .j(DrawableRes.default_placeholder)
                    .X(DrawableRes.default_placeholder)
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void loadFallbackImage(Context context, ImageView imageView, String url) {
        try {
            g.c.a.b.t(context)
                    .s(url)
                    .g0(10000)
                    .j(DrawableRes.default_placeholder)
                    .X(DrawableRes.default_placeholder)
                    .y0(imageView);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
