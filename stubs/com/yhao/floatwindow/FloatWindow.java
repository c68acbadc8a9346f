// Stand-in for the unavailable library com.yhao.floatwindow (FloatWindow): overlay windows through WindowManager.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {

    private static final String DEFAULT_TAG = "default";
    private static final Map<String, Window> sWindows = new HashMap<>();

    public static B with(Context context) {
        return new B(context);
    }

    /** 没有该 tag 时返回 null */
    public static IFloatWindow get(String tag) {
        return sWindows.get(tag);
    }

    /** 没有该 tag 时不做任何事 */
    public static void destroy(String tag) {
        Window window = sWindows.remove(tag);
        if (window != null) {
            window.hide();
        }
    }

    public static class B {
        private final Context mContext;
        private View mView;
        private String mTag = DEFAULT_TAG;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mX, mY;
        private int mMoveType = 1;
        private long mDuration = 300;
        private TimeInterpolator mInterpolator;

        B(Context context) {
            mContext = context;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setTag(String tag) {
            mTag = tag;
            return this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return this;
        }

        public B setX(int x) {
            mX = x;
            return this;
        }

        public B setY(int y) {
            mY = y;
            return this;
        }

        /** 1 = 固定不动，3 = 可拖动，松手后贴到较近的左右边 */
        public B setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        /** 这里的窗口总是系统悬浮窗类型，本来就显示在桌面之上 */
        public B setDesktopShow(boolean desktopShow) {
            return this;
        }

        /** 贴边动画的时长与插值器 */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        /** 立即把视图加到屏幕上；同 tag 的旧窗口先移除 */
        public void build() {
            // An existing window with the same tag is silently removed and replaced here. The
            // public FloatWindow library's build() instead throws IllegalArgumentException when
            // the tag is already in use.
            destroy(mTag);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.format = PixelFormat.RGBA_8888;
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.width = mWidth;
            lp.height = mHeight;
            lp.x = mX;
            lp.y = mY;
            // This stub does not check that a view was set, so a null view fails only at addView
            // in show(). The public library's build() throws IllegalArgumentException when no view
            // was set.
            Window window = new Window(mContext, mView, lp);
            // Only move type 3 (the library's slide type) gets drag handling here. The library's
            // other movable types, such as active and back, stay fixed in this stub.
            if (mMoveType == 3) {
                window.setDrag(mDuration, mInterpolator);
            }
            sWindows.put(mTag, window);
            window.show();
        }
    }

    private static class Window implements IFloatWindow {
        private final WindowManager mWindowManager;
        private final View mView;
        private final WindowManager.LayoutParams mParams;
        private boolean mShowing;
        private ValueAnimator mAnimator;

        Window(Context context, View view, WindowManager.LayoutParams params) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mView = view;
            mParams = params;
        }

        @Override
        public void show() {
            if (mShowing) {
                return;
            }
            mWindowManager.addView(mView, mParams);
            mShowing = true;
        }

        @Override
        public void hide() {
            if (!mShowing) {
                return;
            }
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            mWindowManager.removeView(mView);
            mShowing = false;
        }

        @Override
        public boolean isShowing() {
            return mShowing;
        }

        @Override
        public View getView() {
            return mView;
        }

        private void update() {
            if (mShowing) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        /** 拖动：超过触摸阈值才算拖动，否则抬起时当作点击 */
        void setDrag(final long duration, final TimeInterpolator interpolator) {
            final int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
            mView.setOnTouchListener(new View.OnTouchListener() {
                private float mDownX, mDownY;
                private int mStartX, mStartY;
                private boolean mMoved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (mAnimator != null) {
                                mAnimator.cancel();
                            }
                            mDownX = event.getRawX();
                            mDownY = event.getRawY();
                            mStartX = mParams.x;
                            mStartY = mParams.y;
                            mMoved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - mDownX;
                            float dy = event.getRawY() - mDownY;
                            if (!mMoved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                                break;
                            }
                            mMoved = true;
                            mParams.x = mStartX + (int) dx;
                            mParams.y = Math.max(0, mStartY + (int) dy);
                            update();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (mMoved) {
                                snap(duration, interpolator);
                            } else {
                                v.performClick();
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (mMoved) {
                                snap(duration, interpolator);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }

        /** 贴到较近的左边或右边 */
        private void snap(long duration, TimeInterpolator interpolator) {
            DisplayMetrics dm = mView.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int end = mParams.x + mView.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - mView.getWidth();
            mAnimator = ValueAnimator.ofInt(mParams.x, end);
            mAnimator.setDuration(duration);
            if (interpolator != null) {
                mAnimator.setInterpolator(interpolator);
            }
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mParams.x = (Integer) animation.getAnimatedValue();
                    update();
                }
            });
            mAnimator.start();
        }
    }
}
