// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: one overlay window (a View in the WindowManager)
// for the FloatView classes, optionally removed after a delay. Used on the main thread.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

class Overlay {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRemove = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };
    private WindowManager mWindowManager;
    private View mView;

    /**
     * 左上角 (x,y) 起、屏幕坐标的悬浮窗参数；不可触摸的窗让触摸穿过
     */
    static WindowManager.LayoutParams params(int x, int y, int width, int height, boolean touchable) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.x = x;
        lp.y = y;
        lp.width = width;
        lp.height = height;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        if (touchable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            lp.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            // 12.0 起穿过不透明度大于 0.8 的悬浮窗的触摸会被系统拦下
            lp.alpha = 0.8f;
        }
        return lp;
    }

    /**
     * 显示（已显示则移动到新位置）；removeAfter 大于 0 时到时移除
     */
    void show(Context context, View view, WindowManager.LayoutParams lp, long removeAfter) {
        mHandler.removeCallbacks(mRemove);
        try {
            if (mView == view) {
                mWindowManager.updateViewLayout(view, lp);
            } else {
                remove();
                mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(view, lp);
                mView = view;
            }
        } catch (Exception e) {
            // 没有悬浮窗权限等
            e.printStackTrace();
            return;
        }
        if (removeAfter > 0) {
            mHandler.postDelayed(mRemove, removeAfter);
        }
    }

    boolean isShowing() {
        return mView != null;
    }

    void remove() {
        mHandler.removeCallbacks(mRemove);
        if (mView != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mView = null;
        }
    }
}
