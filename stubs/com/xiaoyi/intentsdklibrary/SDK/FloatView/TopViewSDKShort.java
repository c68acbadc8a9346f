// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the compact top bar overlay shown while a script runs (landscape; TopViewSDK takes portrait).
// Shows the text of TopClickTypeBean(SHOW, text); its buttons post PAUSE, RESUME and EXIT.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;

import com.xiaoyi.intentsdklibrary.Bean.TopClickType;
import com.xiaoyi.intentsdklibrary.Bean.TopClickTypeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopViewSDKShort {
    private static final TopViewSDKShort ourInstance = new TopViewSDKShort();

    private final TopBar mTopBar = new TopBar(true);

    public static TopViewSDKShort getInstance() {
        return ourInstance;
    }

    private TopViewSDKShort() {
    }

    public void initView(Context context) {
        mTopBar.init(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // 横屏时显示执行提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean topClickTypeBean) {
        if (topClickTypeBean.getTopClickType() == TopClickType.SHOW) {
            mTopBar.show(topClickTypeBean.getText());
        }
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
