// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a rectangle outline overlay (around an image
// match) that removes itself after 2 s.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Path;

public class RectViewSDK {
    private static final RectViewSDK ourInstance = new RectViewSDK();
    private static final int SHOW_TIME = 2000;

    private final Overlay mOverlay = new Overlay();
    private ShapeView mView;
    private int mStroke;

    public static RectViewSDK getInstance() {
        return ourInstance;
    }

    private RectViewSDK() {
    }

    public void initView(Context context) {
        if (mView == null) {
            Context app = context.getApplicationContext();
            mStroke = ShapeView.dp(app, 2);
            mView = new ShapeView(app, 0xFFFF1744, false, mStroke);
        }
    }

    /**
     * 框出屏幕坐标 (x,y) 起、宽 width 高 height 的区域
     */
    public void show(Context context, int x, int y, int width, int height) {
        initView(context);
        Path path = new Path();
        path.addRect(mStroke / 2f, mStroke / 2f, width - mStroke / 2f, height - mStroke / 2f, Path.Direction.CW);
        mView.setPath(path);
        mOverlay.show(context, mView, Overlay.params(x, y, width, height, false), SHOW_TIME);
    }

    public void hide() {
        mOverlay.remove();
    }
}
