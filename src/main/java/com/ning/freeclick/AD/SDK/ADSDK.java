package com.ning.freeclick.AD.SDK;

import android.content.Context;
import android.content.Intent;

import com.ning.freeclick.AD.GDT.GdtRewardVideoActivity;
import com.ning.freeclick.AD.GDT.GdtSplashActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.DebugUtli;
import com.ning.freeclick.Util.LogUtil;

/**
 * Singleton that decides whether an ad is shown before the caller continues, and launches the
 * matching ad screen.
 */
public class ADSDK {
    private static final String TAG = "ADSDK";

    /**
     * 广点通AD
     */
    public static String G_APPID = "YOUR_GDT_APP_ID";
    public static String G_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static String G_REWARD_VIDEO_ID1 = "YOUR_GDT_REWARD_VIDEO_ID";

    private Intent mIntent;
    public static OnADResultListener mOnADResultListener;

    private static final ADSDK ourInstance = new ADSDK();

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    //判断条件
    public void chosADShow(Context context, boolean isSplash, OnADFinishListener onADFinishListener) {
        if (DataUtil.isGDT) {
            if (onADFinishListener != null) {
                onADFinishListener.result(true);
            }

        } else {
            if (DebugUtli.isDebugVersion(MyApp.getContext()) || DataUtil.getVip(MyApp.getContext())) {
                if (onADFinishListener != null) {
                    onADFinishListener.result(true);
                }
            } else {
                //非VIP
                adMethod(context, isSplash, new OnADResultListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        LogUtil.d(TAG, "测试结果：" + isSuccess + "：" + msg);
                        if (onADFinishListener != null) {
                            onADFinishListener.result(true);
                        }
                    }
                });
            }

        }
    }

    public interface OnADFinishListener {
        void result(boolean isSuccess);
    }

    public interface OnADResultListener {
        void result(boolean isSuccess, String msg);
    }

    /**
     * Launches the splash screen when isSplash is true, otherwise the reward video screen.
     */
    private void adMethod(Context context, boolean isSplash, OnADResultListener mOnADResultListener) {
        // The listener is stored in a static field so it can be reached without an ADSDK
        // reference. Each call replaces the previous listener.
        ADSDK.mOnADResultListener = mOnADResultListener;
        if (isSplash) {
            LogUtil.d(TAG, "AD类型：GDT开屏");
            mIntent = new Intent(context, GdtSplashActivity.class);
            // The context may not be an Activity, and Android only starts an activity from a
            // non-Activity context when NEW_TASK is set.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            mIntent = new Intent(context, GdtRewardVideoActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

}
