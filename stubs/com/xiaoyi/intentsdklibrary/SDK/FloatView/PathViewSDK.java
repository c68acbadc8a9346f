// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a full-screen pass-through overlay that draws a
// swipe path (screen coordinates) and removes itself after the given time.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Path;
import android.view.WindowManager;

public class PathViewSDK {
    private static final PathViewSDK ourInstance = new PathViewSDK();

    private final Overlay mOverlay = new Overlay();
    private ShapeView mView;

    public static PathViewSDK getInstance() {
        return ourInstance;
    }

    private PathViewSDK() {
    }

    public void initView(Context context) {
        if (mView == null) {
            Context app = context.getApplicationContext();
            mView = new ShapeView(app, 0x99FF5722, false, ShapeView.dp(app, 6));
        }
    }

    public void show(Context context, Path path, int duration) {
        initView(context);
        mView.setPath(path);
        mOverlay.show(context, mView, Overlay.params(0, 0, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false), duration);
    }

    public void hide() {
        mOverlay.remove();
    }
}
