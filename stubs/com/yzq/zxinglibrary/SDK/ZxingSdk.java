// Stand-in for the unavailable library com.yzq.zxinglibrary: QR creation hands on to zxing core;
// the camera scanner is a stand-in dialog where the user types the code's text.
package com.yzq.zxinglibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Offers two static calls. startScan shows a text dialog and reports the text only when the
 * positive button is pressed. createQRCode encodes the text with zxing's QRCodeWriter into a
 * black-and-white bitmap; when a logo is given, it uses error level H and draws the logo over the
 * centre fifth. It reports null on encode failure and always calls the listener on the main
 * looper.
 */
public class ZxingSdk {

    public interface onResultLitener {
        void result(String result);
    }

    public interface onQRCodeLitener {
        void result(Bitmap bitmap);
    }

    /**
     * 扫码的替身：弹框输入二维码里的文字，“确定”后回调该文字，“取消”不回调。
     * 第二个参数（相机扫码界面的选项）在这里没有意义。
     */
    public static void startScan(Context context, boolean option, final onResultLitener listener) {
        final EditText edit = new EditText(context);
        edit.setHint("二维码内容");
        new AlertDialog.Builder(context)
                .setTitle("扫描二维码")
                .setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(edit.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 生成 size×size 的二维码图，logo 不为空时画在中间；失败时回调 null。回调在主线程 */
    public static void createQRCode(String content, int size, Bitmap logo, final onQRCodeLitener listener) {
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                int logoSize = Math.min(w, h) / 5;
                int left = (w - logoSize) / 2;
                int top = (h - logoSize) / 2;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
            }
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        final Bitmap result = bitmap;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.result(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.result(result);
                }
            });
        }
    }
}
