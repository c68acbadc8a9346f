// Stand-in for the unavailable library com.xiaoyi.screenshortlibrary (screen capture and region pick).
// The capture draws this app's own windows (activity decor views and overlay views) into a bitmap of the
// real screen size; other apps' pixels cannot be read without MediaProjection.
package com.xiaoyi.screenshortlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ShortCutSDK {

    private static final ShortCutSDK ourInstance = new ShortCutSDK();

    public static ShortCutSDK getInstance() {
        return ourInstance;
    }

    private ShortCutSDK() {
    }

    public interface OnCutRectListener {
        void result(boolean success, String path);
    }

    /**
     * 全屏截图，保存为 <external>/<folderName>/<fileName>.png，返回绝对路径（失败为 null）。
     * 可在任意线程调用：绘制总在主线程进行。
     */
    public String cutFull(Context context, String folderName, String fileName) {
        return save(captureOnMain(context), folderName, fileName);
    }

    /**
     * 显示截图，用户拖出一个矩形后按“确定”：裁剪保存并回调 (true, 路径)；按“取消”回调 (false, null)。
     * 在主线程调用。
     */
    public void cutByRect(final Context context, final String folderName, final String fileName, final OnCutRectListener listener) {
        final Bitmap screen = capture(context);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final FrameLayout root = new FrameLayout(context);
        final CropView cropView = new CropView(context, screen);
        root.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(context, "取消", 0xCC757575);
        TextView sure = button(context, "确定", 0xCC1E88E5);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM;
        root.addView(bar, barParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wm.removeView(root);
                listener.result(false, null);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect crop = cropView.getCropRect();
                if (crop == null) {
                    Toast.makeText(context, "请先拖动框选目标区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                wm.removeView(root);
                String path = save(Bitmap.createBitmap(screen, crop.left, crop.top, crop.width(), crop.height()), folderName, fileName);
                listener.result(path != null, path);
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = overlayType();
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.format = PixelFormat.RGBA_8888;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wm.addView(root, lp);
    }

    private static int overlayType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    private static TextView button(Context context, String text, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setBackgroundColor(color);
        return tv;
    }

    /** 主线程外调用时交给主线程绘制，最多等 2 秒，超时给空白图 */
    private Bitmap captureOnMain(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return capture(context);
        }
        final AtomicReference<Bitmap> ref = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ref.set(capture(context));
                latch.countDown();
            }
        });
        try {
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = ref.get();
        return bitmap != null ? bitmap : emptyScreen(context);
    }

    private static Bitmap emptyScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, dm.widthPixels), Math.max(1, dm.heightPixels), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    /** 把本应用各窗口的根视图按其屏幕位置画到屏幕大小的图上 */
    private static Bitmap capture(Context context) {
        Bitmap bitmap = emptyScreen(context);
        Canvas canvas = new Canvas(bitmap);
        int[] loc = new int[2];
        for (View root : rootViews()) {
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            root.getLocationOnScreen(loc);
            canvas.save();
            canvas.translate(loc[0], loc[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** WindowManagerGlobal.mViews：本进程所有窗口的根视图（按添加顺序，即由下到上） */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            Object value = field.get(instance);
            if (value instanceof List) {
                views.addAll((List<View>) value);
            } else if (value instanceof View[]) {
                views.addAll(Arrays.asList((View[]) value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views;
    }

    private static String save(Bitmap bitmap, String folderName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folderName);
        dir.mkdirs();
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 显示截图、暗化选区外部，手指拖出选区 */
    private static class CropView extends View {
        private final Bitmap mScreen;
        private final Paint mDim = new Paint();
        private final Paint mBorder = new Paint();
        private final int[] mLoc = new int[2];
        private final Rect mRect = new Rect();//视图坐标
        private float mAnchorX, mAnchorY;

        CropView(Context context, Bitmap screen) {
            super(context);
            mScreen = screen;
            mDim.setColor(0x88000000);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setColor(Color.RED);
            mBorder.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /** 选区在截图中的位置；太小（不足 10 像素）时为 null */
        Rect getCropRect() {
            getLocationOnScreen(mLoc);
            Rect r = new Rect(mRect);
            r.offset(mLoc[0], mLoc[1]);
            if (!r.intersect(0, 0, mScreen.getWidth(), mScreen.getHeight()) || r.width() < 10 || r.height() < 10) {
                return null;
            }
            return r;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = Math.max(0, Math.min(event.getX(), getWidth()));
            float y = Math.max(0, Math.min(event.getY(), getHeight()));
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mAnchorX = x;
                    mAnchorY = y;
                    mRect.setEmpty();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mRect.set((int) Math.min(mAnchorX, x), (int) Math.min(mAnchorY, y),
                            (int) Math.max(mAnchorX, x), (int) Math.max(mAnchorY, y));
                    break;
                default:
                    return super.onTouchEvent(event);
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            getLocationOnScreen(mLoc);
            canvas.drawBitmap(mScreen, -mLoc[0], -mLoc[1], null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mDim);
            if (!mRect.isEmpty()) {
                Rect src = new Rect(mRect);
                src.offset(mLoc[0], mLoc[1]);
                canvas.drawBitmap(mScreen, src, mRect, null);
                canvas.drawRect(mRect, mBorder);
            }
        }
    }
}
