/*
 * Asks the system for screen-capture consent, then copies the MediaProjectionManager, result code
 * and result Intent into static fields on TrackSDK and finishes. If the user refuses, or the
 * device runs an API level below 21, the activity just closes and leaves those fields as they
 * were. Code that reads the TrackSDK fields can check hasPermission to know whether they were
 * filled.
 */
package com.ning.freeclick.ImgSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

/**
 * 申请录屏（截图）授权，授权结果存入 TrackSDK 后关闭
 */
public class TrackLibActivity extends Activity {

    /**
     * Matched in onActivityResult, so that results for other request codes are ignored.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1001;

    private MediaProjectionManager mProjectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaProjection exists only from API 21. Older devices get no prompt.
        if (Build.VERSION.SDK_INT >= 21) {
            mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // Only an accepted prompt stores data. hasPermission is set last, after the three
            // values it stands for.
            if (resultCode == RESULT_OK) {
                TrackSDK.projectionManager = mProjectionManager;
                TrackSDK.resultCode = resultCode;
                TrackSDK.data = data;
                TrackSDK.hasPermission = true;
            }
            // Finishes after any result for this request, whether it was accepted or refused.
            finish();
        }
    }
}
