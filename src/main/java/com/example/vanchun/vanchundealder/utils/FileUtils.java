/*
 * Saves bitmaps as JPEG files under App.getStorageDirectory() and deletes files by path.
 */
package com.example.vanchun.vanchundealder.utils;

import android.graphics.Bitmap;

import com.example.vanchun.vanchundealder.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 把图片以 jpg 保存到图片缓存目录
     *
     * @param bitmap 图片
     * @param name   文件名（不含扩展名）
     * @return 保存后的文件路径
     */
    public static String saveBitmap(Bitmap bitmap, String name) throws IOException {
        File dir = new File(App.getStorageDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A file with the same name is overwritten, because FileOutputStream truncates it.
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // The stream is closed even if compress or flush throws.
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    public static void delFile(String path) {
        File file = new File(path);
        // Only regular files are deleted; directories and missing paths are left alone.
        if (file.isFile()) {
            file.delete();
        }
    }
}
