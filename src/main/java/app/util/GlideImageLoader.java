package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import g.c.a.p.r.f.d_2;
import g.j.a.l.a;

public class GlideImageLoader implements a {

    public static GlideImageLoader instance;

    /**
     * Lazily creates one shared instance; the check is repeated inside the lock so concurrent
     * first calls build only one.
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
    public Bitmap a(Context context, Uri uri, int reqWidth, int reqHeight) throws Exception {
        return g.c.a.b.t(context)
                .f()
                .A0(uri)
                .G0(reqWidth, reqHeight).get();
    }

    @Override
    public void b(Context context, Uri uri, ImageView imageView) {
        g.c.a.b.t(context)
                .l()
                .A0(uri)
                .H0(d_2.k())
                .y0(imageView);
    }

    @Override
    public void c(Context context, Uri uri, ImageView imageView) {
        g.c.a.b.t(context)
                .q(uri)
                .H0(d_2.k())
                .y0(imageView);
    }

    @Override
    public void d(Context context, Uri uri, ImageView imageView) {
        g.c.a.b.t(context)
                .f()
                .A0(uri)
                .y0(imageView);
    }
}
