// Stand-in for the unavailable library com.yhao.floatwindow (SwipeView): start and end points of a swipe, dragged by touch.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipeView extends View {

    private static final int STEP = 2;//方向键每次移动的像素

    private final Object mLock = new Object();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    //起点 0、终点 1；-1 表示还未布局
    private float mX0 = -1, mY0 = -1, mX1 = -1, mY1 = -1;
    private boolean mEndSelected = true;//方向键移动最后一次触摸的点，默认终点
    private float mDownX, mDownY, mStartX, mStartY;

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 20 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (mLock) {
            if (mX0 < 0) {
                //默认从下往上滑
                mX0 = w / 2f;
                mY0 = h * 2 / 3f;
                mX1 = w / 2f;
                mY1 = h / 3f;
            } else {
                mX0 = clamp(mX0, w);
                mY0 = clamp(mY0, h);
                mX1 = clamp(mX1, w);
                mY1 = clamp(mY1, h);
            }
        }
    }

    private static float clamp(float v, int max) {
        return Math.max(0, Math.min(v, Math.max(0, max - 1)));
    }

    public int getCententX0() {
        synchronized (mLock) {
            return mX0 < 0 ? getWidth() / 2 : Math.round(mX0);
        }
    }

    public int getCententY0() {
        synchronized (mLock) {
            return mY0 < 0 ? getHeight() * 2 / 3 : Math.round(mY0);
        }
    }

    public int getCententX1() {
        synchronized (mLock) {
            return mX1 < 0 ? getWidth() / 2 : Math.round(mX1);
        }
    }

    public int getCententY1() {
        synchronized (mLock) {
            return mY1 < 0 ? getHeight() / 3 : Math.round(mY1);
        }
    }

    /** 方向键微调最后触摸的点；可在任意线程调用 */
    public void change(String dir) {
        synchronized (mLock) {
            if (mX0 < 0) {
                return;
            }
            float dx = 0, dy = 0;
            switch (dir) {
                case "left":
                    dx = -STEP;
                    break;
                case "right":
                    dx = STEP;
                    break;
                case "up":
                    dy = -STEP;
                    break;
                case "down":
                    dy = STEP;
                    break;
                default:
                    break;
            }
            if (mEndSelected) {
                mX1 = clamp(mX1 + dx, getWidth());
                mY1 = clamp(mY1 + dy, getHeight());
            } else {
                mX0 = clamp(mX0 + dx, getWidth());
                mY0 = clamp(mY0 + dy, getHeight());
            }
        }
        postInvalidate();
    }

    /** 按下时选中较近的点，拖动时该点随手指移动同样距离 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                synchronized (mLock) {
                    float d0 = (x - mX0) * (x - mX0) + (y - mY0) * (y - mY0);
                    float d1 = (x - mX1) * (x - mX1) + (y - mY1) * (y - mY1);
                    mEndSelected = d1 <= d0;
                    mStartX = mEndSelected ? mX1 : mX0;
                    mStartY = mEndSelected ? mY1 : mY0;
                }
                mDownX = x;
                mDownY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                synchronized (mLock) {
                    float nx = clamp(mStartX + x - mDownX, getWidth());
                    float ny = clamp(mStartY + y - mDownY, getHeight());
                    if (mEndSelected) {
                        mX1 = nx;
                        mY1 = ny;
                    } else {
                        mX0 = nx;
                        mY0 = ny;
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x0, y0, x1, y1;
        boolean end;
        synchronized (mLock) {
            x0 = mX0;
            y0 = mY0;
            x1 = mX1;
            y1 = mY1;
            end = mEndSelected;
        }
        if (x0 < 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.YELLOW);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xCC2E7D32);//起点绿色
        canvas.drawCircle(x0, y0, mRadius, mPaint);
        mPaint.setColor(0xCCC62828);//终点红色
        canvas.drawCircle(x1, y1, mRadius, mPaint);
        //选中的点加白圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(end ? x1 : x0, end ? y1 : y0, mRadius, mPaint);
    }
}
