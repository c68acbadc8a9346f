// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a View that draws one Path (circle, rectangle
// outline or swipe track) for the FloatView overlays.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

class ShapeView extends View {
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ShapeView(Context context, int color, boolean fill, float strokeWidth) {
        super(context);
        mPaint.setColor(color);
        mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    void setPath(Path path) {
        mPath.set(path);
        invalidate();
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
