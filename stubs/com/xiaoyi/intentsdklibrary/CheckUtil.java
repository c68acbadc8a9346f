// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: checks the overlay (draw over other apps) permission.
package com.xiaoyi.intentsdklibrary;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class CheckUtil {

    /**
     * 悬浮窗权限：6.0 起看系统设置，更早的系统安装时即授予
     */
    public static boolean checkOp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
