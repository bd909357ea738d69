package app.render.util;

import app.render.Rect2;

/**
 * Texture utility class
 */
public final class TexCoordUtil {
    public static final TexCoordUtil instance = new TexCoordUtil();

    /**
     * Computationally obtains the texture coordinates of the texel rectangle
     *
     * @param texW  texture width
     * @param texH  Texture height
     * @param rect  srcRect in the texture
     * @param array Output array for the eight texture coordinates
     * @return float[] texture coordinates
     */
    public float[] computeTexCoords(final int texW, final int texH, final Rect2 rect, float[] array) {
        // Corners are written in the order left-top, left-bottom, right-top, right-bottom,
        // matching VertexCoordUtil. texW and texH must be non-zero. Example: texW = 256, x = 64,
        // width = 64 gives u from 0.25 to 0.5.
        array[0] = rect.getX() / (float) texW;
        array[1] = rect.getY() / (float) texH;
        array[2] = rect.getX() / (float) texW;
        array[3] = (rect.getY() + rect.getHeight()) / (float) texH;
        array[4] = (rect.getX() + rect.getWidth()) / (float) texW;
        array[5] = rect.getY() / (float) texH;
        array[6] = (rect.getX() + rect.getWidth()) / (float) texW;
        array[7] = (rect.getY() + rect.getHeight()) / (float) texH;
        return array;
    }

    /**
     * Rotate the texture coordinates by 90 degrees by cycling the corners
     *
     * @param array input array
     * @return float[] Texture coordinates rotated by 90 degrees
     */
    public float[] rotateQuad(float[] array) {
        // Corner 0 is saved first because it is overwritten before being moved to slot 2. The
        // array is changed in place.
        final float x = array[0];
        final float y = array[1];
        array[0] = array[2];
        array[1] = array[3];
        array[2] = array[6];
        array[3] = array[7];

        array[6] = array[4];
        array[7] = array[5];

        array[4] = x;
        array[5] = y;
        return array;
    }
}
