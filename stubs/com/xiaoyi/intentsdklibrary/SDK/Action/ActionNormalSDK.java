// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: plain Android helpers (wake the screen, launch an
// app, installed check, settings pages, clipboard, screen orientation).
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

public class ActionNormalSDK {
    private static final ActionNormalSDK ourInstance = new ActionNormalSDK();

    public static ActionNormalSDK getInstance() {
        return ourInstance;
    }

    private ActionNormalSDK() {
    }

    /**
     * 点亮屏幕（短暂的唤醒锁，到时自动释放）
     */
    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "intentsdk:wakeUp");
        wakeLock.acquire(3000);
    }

    /**
     * 打开应用；clearApp 时清掉它原有的任务栈重新开始
     */
    public boolean openAPp(Context context, String packName, boolean clearApp) {
        if (TextUtils.isEmpty(packName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 应用是否已安装
     */
    public boolean checkPackName(Context context, String packName) {
        try {
            context.getPackageManager().getPackageInfo(packName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本应用的详情设置页
     */
    public void gotoSelfSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    /**
     * 无障碍设置页
     */
    public void gotoAsSetting(Context context) {
        start(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /**
     * 无障碍设置页
     */
    public void gotoAssibilityPermissionSetting(Context context) {
        gotoAsSetting(context);
    }

    /**
     * 悬浮窗权限页（6.0 以前没有这一页，打开应用详情）
     */
    public void gotoFloatSetting(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            start(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())));
        } else {
            gotoSelfSetting(context);
        }
    }

    /**
     * 复制到剪贴板
     */
    public void setCopyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 当前是否竖屏
     */
    public boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
