/*
 * Reports a finished reward video, always as success, to ADSDK's shared listener if one is set,
 * then closes at once without showing anything.
 */
package com.ning.freeclick.AD.GDT;

import android.app.Activity;
import android.os.Bundle;

import com.ning.freeclick.AD.SDK.ADSDK;

/**
 * 广点通激励视频的替身：没有广告网络，直接回报结果并关闭
 */
public class GdtRewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ADSDK.mOnADResultListener != null) {
            ADSDK.mOnADResultListener.result(true, "激励视频结束");
        }
        finish();
    }
}
