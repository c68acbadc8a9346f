// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a circle overlay at a tapped point that removes
// itself after the given time.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Path;

public class CirCleViewSDK {
    private static final CirCleViewSDK ourInstance = new CirCleViewSDK();

    private final Overlay mOverlay = new Overlay();
    private ShapeView mView;
    private int mRadius;

    public static CirCleViewSDK getInstance() {
        return ourInstance;
    }

    private CirCleViewSDK() {
    }

    public void initView(Context context) {
        if (mView == null) {
            Context app = context.getApplicationContext();
            mRadius = ShapeView.dp(app, 20);
            mView = new ShapeView(app, 0x99FF5722, true, 0);
            Path path = new Path();
            path.addCircle(mRadius, mRadius, mRadius, Path.Direction.CW);
            mView.setPath(path);
        }
    }

    /**
     * 在屏幕坐标 (x,y) 画圆，duration 毫秒后移除
     */
    public void show(Context context, int x, int y, int duration) {
        initView(context);
        mOverlay.show(context, mView, Overlay.params(x - mRadius, y - mRadius, 2 * mRadius, 2 * mRadius, false), duration);
    }

    public void hide() {
        mOverlay.remove();
    }
}
