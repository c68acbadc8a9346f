// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: delivers key presses and notification text seen
// by the Accessibility service, and screen off/on broadcasts, to the app's listeners on the main thread.
package com.xiaoyi.intentsdklibrary.SDK.Event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;

public class EvenSDK {
    private static final EvenSDK ourInstance = new EvenSDK();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnKeyClickListener mOnKeyClickListener;
    private OnNoticTextListener mOnNoticTextListener;
    private onScreenEventListener mOnScreenEventListener;
    private BroadcastReceiver mScreenReceiver;
    private Context mScreenContext;

    public static EvenSDK getInstance() {
        return ourInstance;
    }

    private EvenSDK() {
    }

    public enum ScreenType {
        SCREEN_OFF, SCREEN_ON
    }

    public interface OnKeyClickListener {
        void onResult(KeyClickBean keyClickBean);
    }

    public interface OnNoticTextListener {
        void onResult(NoticTextBean noticTextBean);
    }

    public interface onScreenEventListener {
        void onResult(ScreenType screenType);
    }

    public void setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
        mOnKeyClickListener = onKeyClickListener;
    }

    public void setOnListenNoticText(Context context, OnNoticTextListener onNoticTextListener) {
        mOnNoticTextListener = onNoticTextListener;
    }

    /**
     * 亮屏、灭屏监听；广播接收器在每个 Application 上只注册一次（测试里 Application 会重建）
     */
    public void setOnScreenListener(Context context, onScreenEventListener onScreenEventListener) {
        mOnScreenEventListener = onScreenEventListener;
        if (mScreenReceiver == null) {
            mScreenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onScreenEventListener l = mOnScreenEventListener;
                    if (l == null) {
                        return;
                    }
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        l.onResult(ScreenType.SCREEN_OFF);
                    } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                        l.onResult(ScreenType.SCREEN_ON);
                    }
                }
            };
        }
        if (mScreenContext != context.getApplicationContext()) {
            mScreenContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            mScreenContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    /**
     * 由 Accessibility 上报按键
     */
    public void postKeyClick(final KeyClickBean keyClickBean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnKeyClickListener != null) {
                    mOnKeyClickListener.onResult(keyClickBean);
                }
            }
        });
    }

    /**
     * 由 Accessibility 上报通知栏文字
     */
    public void postNoticText(final NoticTextBean noticTextBean) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnNoticTextListener != null) {
                    mOnNoticTextListener.onResult(noticTextBean);
                }
            }
        });
    }
}
