// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: records the user's taps and swipes with a
// full-screen transparent overlay (and Back/Home/Recent through Accessibility). After each capture the overlay lets
// touches through so the app can replay the action; showRecord() (or a fallback timer) makes it capture again.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.xiaoyi.intentsdklibrary.Bean.PointBean;
import com.xiaoyi.intentsdklibrary.Bean.RecordBean;

import java.util.ArrayList;
import java.util.List;

public class RecordSDK {
    private static final RecordSDK ourInstance = new RecordSDK();

    /** 录制模式 */
    public static volatile boolean mIsRecord;

    /** 捕获一次后若没有 showRecord()，至少等这么久再恢复捕获 */
    private static final int RESHOW_DELAY = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mReshow = new Runnable() {
        @Override
        public void run() {
            showRecord();
        }
    };
    private OnRecordListener mOnRecordListener;
    private WindowManager mWindowManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private boolean mRecording;

    // 当前一次按下
    private float mDownX, mDownY;
    private long mDownTime;
    private boolean mMoved;

    public static RecordSDK getInstance() {
        return ourInstance;
    }

    private RecordSDK() {
    }

    public interface OnRecordListener {
        void result(RecordBean recordBean);
    }

    /**
     * 开始录制：加一层全屏透明悬浮窗接收触摸，结果在主线程回调
     */
    public void startRecord(Context context, OnRecordListener onRecordListener) {
        stopRecord();
        mIsRecord = true;
        mOnRecordListener = onRecordListener;
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mView = new View(context.getApplicationContext());
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mDownTime = event.getEventTime();
                        mMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getRawX() - mDownX) > touchSlop
                                || Math.abs(event.getRawY() - mDownY) > touchSlop) {
                            mMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        captured(event);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        mParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.format = PixelFormat.TRANSLUCENT;
        // 12.0 起系统拦下穿过不透明度大于 0.8 的悬浮窗的触摸，放行时要让回放的手势能穿过
        mParams.alpha = 0.8f;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mView, mParams);
        mRecording = true;
    }

    private void captured(MotionEvent up) {
        int duration = (int) (up.getEventTime() - mDownTime);
        List<PointBean> points = new ArrayList<>();
        points.add(new PointBean((int) mDownX, (int) mDownY));
        RecordBean bean;
        if (mMoved) {
            points.add(new PointBean((int) up.getRawX(), (int) up.getRawY()));
            bean = new RecordBean(RecordBean.RecordType.RECORD_SWIPE_XY, points, duration);
        } else {
            bean = new RecordBean(RecordBean.RecordType.RECORD_LONGCLICK_XY, points, duration);
        }
        // 先放行触摸，应用才能把这个动作回放到下面的界面上
        setTouchable(false);
        mHandler.postDelayed(mReshow, Math.max(RESHOW_DELAY, duration + 1000));
        mOnRecordListener.result(bean);
    }

    /**
     * 由 Accessibility 上报录制中按下的返回、主页、最近任务键
     */
    void onKey(final RecordBean.RecordType recordType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnRecordListener != null) {
                    mOnRecordListener.result(new RecordBean(recordType, new ArrayList<PointBean>(), 0));
                }
            }
        });
    }

    /**
     * 录制已开始且未停止
     */
    boolean isStarted() {
        return mOnRecordListener != null;
    }

    /**
     * 回放完成后恢复捕获
     */
    public void showRecord() {
        mHandler.removeCallbacks(mReshow);
        if (mView != null) {
            setTouchable(true);
        }
    }

    /**
     * 停止录制；未在录制时无操作
     */
    public void stopRecord() {
        mHandler.removeCallbacks(mReshow);
        if (mView != null) {
            try {
                mWindowManager.removeView(mView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mView = null;
        }
        mOnRecordListener = null;
        mRecording = false;
        mIsRecord = false;
    }

    /**
     * 悬浮层正在接收触摸
     */
    public boolean isRecording() {
        return mRecording;
    }

    private void setTouchable(boolean touchable) {
        if (touchable) {
            mParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        mWindowManager.updateViewLayout(mView, mParams);
        mRecording = touchable;
    }
}
