/*
 * Decodes an image file with a power-of-two sample size so that it fits within w by h.
 */
package com.example.vanchun.vanchundealder.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片读取
 */
public class BitmapUtils {

    /**
     * 按指定大小读取本地图片（按比例缩小采样，不超过 w x h）
     *
     * @param path 图片路径
     * @param w    最大宽度
     * @param h    最大高度
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 先只读取尺寸
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        int scale = 1;
        // Doubles the scale until both sides fit. For 4000x3000 into 1000x1000: 1, then 2 (2000 >
        // 1000), then 4 (1000x750 fits). If w or h is 0 or less, no downsampling happens.
        while (w > 0 && h > 0 && (width / scale > w || height / scale > h)) {
            scale *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, opts);
    }
}
