/*
 * Reports whether this app holds several special permissions: overlay drawing, a vendor
 * background-start op, notification listener access and writing system settings. From API 23 the
 * overlay and settings checks use the public Settings queries. The older overlay check and the
 * vendor op go through checkOpNoThrow, which calls a hidden AppOpsManager method by reflection and
 * turns any failure into false.
 */
package com.ning.freeclick.Util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Method;

/**
 * 权限检查
 */
public class CheckUtil {

    /**
     * 小米“后台弹出界面”权限的 AppOps 编号
     */
    private static final int OP_MIUI_BACKGROUND_START = 10021;
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW（隐藏常量）
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * 悬浮窗权限
     */
    public static boolean checkOp(Context context) {
        // API 23 added a runtime overlay permission with a public query. Below that level the app
        // op is read directly.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        return checkOpNoThrow(context, OP_SYSTEM_ALERT_WINDOW);
    }

    /**
     * 小米后台弹出界面权限；其他品牌为 true
     */
    public static boolean checkXiaoMiOP(Context context) {
        // The brand string from PhoneUtil is compared exactly, in lowercase. Any other brand
        // returns true without a check.
        if (!PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            return true;
        }
        return checkOpNoThrow(context, OP_MIUI_BACKGROUND_START);
    }

    /**
     * 通知使用权（通知监听）是否已对本应用开启
     */
    public static boolean checkNotic(Context context) {
        // The platform returns the set of packages that hold notification access; the answer is
        // whether our own package name is in it.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * 修改系统设置权限
     */
    public static boolean checkSystemSetting(Context context) {
        // Before API 23, WRITE_SETTINGS was granted at install, so true is returned without a
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(context);
        }
        return true;
    }

    /**
     * 通过反射调用 AppOpsManager.checkOpNoThrow(int, int, String)，允许时为 true
     */
    private static boolean checkOpNoThrow(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // This int/int/String overload is hidden from the SDK, so it is looked up by name.
            // Where it is missing, getMethod throws and the result is false.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) method.invoke(manager, op, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts. MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give
            // false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
