/*
 * Uploads an Android Bitmap as a mipmapped GL texture and returns its id. It deletes the generated
 * name and returns 0 when the bitmap is null or recycled. Because it calls GLES20 directly, it
 * must run on a thread with a current GL context.
 */
package app.render.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Generate texture
 */
public final class TextureUtil {
    public static final TextureUtil instance = new TextureUtil();

    /**
     * Create a texture and return the texture id
     *
     * @return int the texture id, or 0 on failure
     */
    public final int createTexture(Bitmap bitmap) {
        int[] textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        // Texture name 0 is reserved in GL, so 0 here means no name was generated.
        if (textureId[0] == 0) {
            return 0;
        }
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureId, 0);
            return 0;
        }
        if (!bitmap.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);

            // Mipmapped linear minification, linear magnification, then upload the bitmap.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The minification filter samples mipmaps, so without this step the texture would be
            // incomplete.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            // Unbinding keeps later GL_TEXTURE_2D calls from changing this texture.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        } else {
            Logger.INSTANCE.log("TextureUtil", "bitmap isRecycled");
            GLES20.glDeleteTextures(1, textureId, 0);
            return 0;
        }
        return textureId[0];
    }
}
