/*
 * Reports a finished splash ad, always as success, to ADSDK's shared listener if one is set, then
 * closes right away without showing any screen.
 */
package com.ning.freeclick.AD.GDT;

import android.app.Activity;
import android.os.Bundle;

import com.ning.freeclick.AD.SDK.ADSDK;

/**
 * 广点通开屏广告的替身：没有广告网络，直接回报结果并关闭
 */
public class GdtSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ADSDK.mOnADResultListener != null) {
            ADSDK.mOnADResultListener.result(true, "开屏广告结束");
        }
        finish();
    }
}
