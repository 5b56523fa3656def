/*
 * Resizes a bitmap to a given width and height using separate x and y factors, so the aspect ratio
 * is not kept.
 */
package com.example.vanchun.vanchundealder.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片缩放
 */
public class BitmapLocation {

    /**
     * 把图片缩放到指定宽高
     *
     * @param bgimage   源图片
     * @param newWidth  新宽度
     * @param newHeight 新高度
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        // Scaling 200x100 to 100x100 gives factors 0.5 and 1.0. The true flag passed to
        // createBitmap enables filtering.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }
}
