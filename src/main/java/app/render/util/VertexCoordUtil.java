package app.render.util;

import app.render.Rect2;

/**
 * Convert pixel coordinates to clipping space coordinates
 */
public final class VertexCoordUtil {
    public static final VertexCoordUtil instance = new VertexCoordUtil();

    /**
     * @param glW   drawing width
     * @param glH   drawing height
     * @param rect  dstRect in canvas
     * @param array vertex buffer
     * @return vertex coordinates in clip space
     */
    public float[] computeVertexCoords(final int glW, final int glH, final Rect2 rect, float[] array) {
        // The corner order matches TexCoordUtil, so vertex i pairs with texture coordinate i.
        array[0] = toClipX(rect.getX() / (float) glW);
        array[1] = toClipY(rect.getY() / (float) glH);
        array[2] = toClipX(rect.getX() / (float) glW);
        array[3] = toClipY((rect.getY() + rect.getHeight()) / (float) glH);
        array[4] = toClipX((rect.getX() + rect.getWidth()) / (float) glW);
        array[5] = toClipY(rect.getY() / (float) glH);
        array[6] = toClipX((rect.getX() + rect.getWidth()) / (float) glW);
        array[7] = toClipY((rect.getY() + rect.getHeight()) / (float) glH);
        return array;
    }

    public final float toClipX(float x) {
        // Maps 0..1 to -1..1. For example, 0.25 gives -0.5.
        return x * 2 - 1;
    }

    public final float toClipY(float y) {
        // Equals 1 - 2y, which flips the axis. Pixel y = 0 (top) gives 1, and y = 1 gives -1.
        return (y * 2 - 2) * -1 - 1;
    }
}
