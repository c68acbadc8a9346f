// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the top bar overlay shown while a script runs
// (tip text, pause/resume and exit buttons that post TopClickTypeBean). TopViewSDK uses the full bar in portrait,
// TopViewSDKShort the compact one in landscape.
package com.xiaoyi.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaoyi.intentsdklibrary.Bean.TopClickType;
import com.xiaoyi.intentsdklibrary.Bean.TopClickTypeBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopBar {
    /** 两种条共用的暂停状态 */
    private static boolean sPaused;

    private final boolean mShort;
    private final Overlay mOverlay = new Overlay();
    private Context mContext;
    private LinearLayout mView;
    private TextView mTip;
    private TextView mPause;

    TopBar(boolean isShort) {
        mShort = isShort;
    }

    void init(Context context) {
        mContext = context.getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean topClickTypeBean) {
        if (topClickTypeBean.getTopClickType() == TopClickType.SHOW) {
            show(topClickTypeBean.getText());
        }
    }

    /**
     * 显示提示；完整条只在竖屏显示，紧凑条只在横屏显示
     */
    void show(String text) {
        if (mContext == null) {
            return;
        }
        if (ActionNormalSDK.getInstance().isScreenPortrait(mContext) == mShort) {
            mOverlay.remove();
            return;
        }
        if (mView == null) {
            build();
        }
        mTip.setText(text);
        mPause.setText(sPaused ? "继续" : "暂停");
        if (!mOverlay.isShowing()) {
            WindowManager.LayoutParams lp = Overlay.params(0, 0, mShort ? WindowManager.LayoutParams.WRAP_CONTENT
                    : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            mOverlay.show(mContext, mView, lp, 0);
        }
    }

    void setPaused(boolean paused) {
        sPaused = paused;
        if (mPause != null) {
            mPause.setText(paused ? "继续" : "暂停");
        }
    }

    void hide() {
        mOverlay.remove();
        sPaused = false;
    }

    private void build() {
        int pad = ShapeView.dp(mContext, mShort ? 4 : 8);
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(0xCC333333);
        mView.setPadding(pad, pad / 2, pad, pad / 2);

        mTip = new TextView(mContext);
        mTip.setTextColor(0xFFFFFFFF);
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, mShort ? 12 : 14);
        mTip.setSingleLine(true);
        mTip.setEllipsize(TextUtils.TruncateAt.END);
        if (mShort) {
            mTip.setMaxWidth(ShapeView.dp(mContext, 160));
            mView.addView(mTip);
        } else {
            mView.addView(mTip, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        mPause = button(0xFFFFC107);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean resume = sPaused;
                setPaused(!resume);
                EventBus.getDefault().post(new TopClickTypeBean(resume ? TopClickType.RESUME : TopClickType.PAUSE,
                        mTip.getText().toString()));
            }
        });
        TextView exit = button(0xFFFF5252);
        exit.setText("停止");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, mTip.getText().toString()));
            }
        });
    }

    private TextView button(int color) {
        TextView button = new TextView(mContext);
        int pad = ShapeView.dp(mContext, mShort ? 6 : 10);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mShort ? 12 : 14);
        mView.addView(button);
        return button;
    }
}
