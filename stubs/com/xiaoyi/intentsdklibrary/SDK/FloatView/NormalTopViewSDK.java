// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: a plain top overlay view. The app only calls
// initView and hide, and nothing shows it, so hide() only removes it should it be on screen.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;

public class NormalTopViewSDK {
    private static final NormalTopViewSDK ourInstance = new NormalTopViewSDK();

    private final Overlay mOverlay = new Overlay();
    private Context mContext;

    public static NormalTopViewSDK getInstance() {
        return ourInstance;
    }

    private NormalTopViewSDK() {
    }

    public void initView(Context context) {
        mContext = context.getApplicationContext();
    }

    public void hide() {
        mOverlay.remove();
    }
}
