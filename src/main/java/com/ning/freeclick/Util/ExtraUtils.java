/*
 * Writes a non-empty extra-data string to the debug log; null or empty input returns without
 * logging.
 */
package com.ning.freeclick.Util;

import android.text.TextUtils;

public class ExtraUtils {

    private static final String TAG = "ExtraUtils";
    /*
    提取额外信息
     */
    public static void resloveExtraData(String extraData){
        if (TextUtils.isEmpty(extraData)){
            return;
        }
        LogUtil.d(TAG, "额外信息客户端:" + extraData);

    }
}
