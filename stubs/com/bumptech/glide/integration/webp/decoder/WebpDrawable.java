// Stand-in for com.bumptech.glide.integration.webp.decoder (glide-webpdecoder), not served: the drawable type the app names in optionalTransform.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable {
}
