// Stand-in for the unavailable library com.yhao.floatwindow (PointView): an aim point the user drags to pick a tap position.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PointView extends View {

    private static final int STEP = 2;//方向键每次移动的像素

    private final Object mLock = new Object();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mX = -1, mY = -1;//瞄准点中心，-1 表示还未布局
    private float mDownX, mDownY, mStartX, mStartY;

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 20 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (mLock) {
            if (mX < 0) {
                mX = w / 2f;
                mY = h / 2f;
            } else {
                mX = clamp(mX, w);
                mY = clamp(mY, h);
            }
        }
    }

    private static float clamp(float v, int max) {
        return Math.max(0, Math.min(v, Math.max(0, max - 1)));
    }

    public int getCententX() {
        synchronized (mLock) {
            return mX < 0 ? getWidth() / 2 : Math.round(mX);
        }
    }

    public int getCententY() {
        synchronized (mLock) {
            return mY < 0 ? getHeight() / 2 : Math.round(mY);
        }
    }

    /** 方向键微调；可在任意线程调用 */
    public void change(String dir) {
        synchronized (mLock) {
            if (mX < 0) {
                return;
            }
            switch (dir) {
                case "left":
                    mX = clamp(mX - STEP, getWidth());
                    break;
                case "right":
                    mX = clamp(mX + STEP, getWidth());
                    break;
                case "up":
                    mY = clamp(mY - STEP, getHeight());
                    break;
                case "down":
                    mY = clamp(mY + STEP, getHeight());
                    break;
                default:
                    break;
            }
        }
        postInvalidate();
    }

    /** 按下任意处后拖动，瞄准点随手指移动同样距离 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                synchronized (mLock) {
                    mStartX = mX;
                    mStartY = mY;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                synchronized (mLock) {
                    mX = clamp(mStartX + event.getX() - mDownX, getWidth());
                    mY = clamp(mStartY + event.getY() - mDownY, getHeight());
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
        float x, y;
        synchronized (mLock) {
            x = mX;
            y = mY;
        }
        if (x < 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x55FF0000);
        canvas.drawCircle(x, y, mRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.RED);
        canvas.drawCircle(x, y, mRadius, mPaint);
        canvas.drawLine(x - mRadius * 1.5f, y, x + mRadius * 1.5f, y, mPaint);
        canvas.drawLine(x, y - mRadius * 1.5f, x, y + mRadius * 1.5f, mPaint);
    }
}
