/*
 * Captures a laid-out View into an ARGB_8888 Bitmap, and writes Bitmaps as PNG files under
 * external storage.
 */
package com.ning.freeclick.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具
 */
public class ImgUtil {

    /**
     * 把已布局的 view 画成图片；尚未布局（宽或高为0）时为 null
     */
    public static Bitmap viewToBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports size 0, and createBitmap throws for a zero
        // size, so null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel. A 1080x1920 view needs 1080*1920*4 = 8,294,400 bytes,
        // about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the view and its children with the bitmap's top-left corner as the view's top-left
        // corner.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 <外部存储>/<folderName>/<picName>.png，返回路径，失败为空串
     */
    public static String saveBitmpToFile(Bitmap bitmap, String folderName, String picName) {
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
            if (!folder.exists()) {
                // The mkdirs result is not checked. If it fails, opening the stream throws, and
                // the method returns the empty string.
                folder.mkdirs();
            }
            // An existing file with the same name is overwritten, because FileOutputStream
            // truncates by default.
            File file = new File(folder, picName + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
