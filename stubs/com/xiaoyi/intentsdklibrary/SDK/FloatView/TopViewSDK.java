// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the top bar overlay shown while a script runs (portrait; TopViewSDKShort takes landscape).
// Shows the text of TopClickTypeBean(SHOW, text); its buttons post PAUSE, RESUME and EXIT.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;

public class TopViewSDK {
    private static final TopViewSDK ourInstance = new TopViewSDK();

    private final TopBar mTopBar = new TopBar(false);

    public static TopViewSDK getInstance() {
        return ourInstance;
    }

    private TopViewSDK() {
    }

    // 竖屏时显示执行提示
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
