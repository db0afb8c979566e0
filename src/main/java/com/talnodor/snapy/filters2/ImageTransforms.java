package com.talnodor.snapy.filters2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Rotates and mirrors bitmaps for the editor's transform tools. The source is left as it is; the
 * result is a new bitmap for every turn and flip the editor asks for (Bitmap.createBitmap gives
 * back an immutable source itself for a transform that changes nothing, such as 0 degrees).
 */
public final class ImageTransforms {

    private ImageTransforms() {
    }

    /**
     * The source turned clockwise by degrees.
     */
    public static Bitmap rotate(Bitmap src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(src, matrix);
    }

    /**
     * The source mirrored: type 1 upside down (top to bottom), 2 left to right.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        matrix.preScale(type == 2 ? -1.0f : 1.0f, type == 1 ? -1.0f : 1.0f);
        return transform(src, matrix);
    }

    private static Bitmap transform(Bitmap src, Matrix matrix) {
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
