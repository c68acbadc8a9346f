// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the compact top bar overlay shown while a script runs (landscape; TopViewSDK takes portrait).
// Shows the text of TopClickTypeBean(SHOW, text); its buttons post PAUSE, RESUME and EXIT.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;

public class TopViewSDKShort {
    private static final TopViewSDKShort ourInstance = new TopViewSDKShort();

    private final TopBar mTopBar = new TopBar(true);

    public static TopViewSDKShort getInstance() {
        return ourInstance;
    }

    private TopViewSDKShort() {
    }

    // 横屏时显示执行提示
    public void initView(Context context) {
        mTopBar.init(context);
    }

    public void pause() {
        mTopBar.setPaused(true);
    }

    public void resume() {
        mTopBar.setPaused(false);
    }

    public void hide() {
        mTopBar.hide();
    }
}
