/*
 * Asks the launcher to pin a home-screen shortcut. The shortcut reopens IntentActivity with the
 * action VIEW and two extras, flag "executeAuto" and the given autoID, so a tap leads back to that
 * saved script. The autoID also serves as the shortcut's own ID, and the outcome of the request is
 * only logged.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.ning.freeclick.Activity.IntentActivity;
import com.ning.freeclick.R;

/**
 * 桌面快捷方式：点击后由 IntentActivity 执行对应脚本
 */
public class ShortCutUtils {

    private static final String TAG = "ShortCutUtils";

    public static void addShortcut(Context context, String name, String autoID) {
        Intent intent = new Intent(context, IntentActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("flag", "executeAuto");
        intent.putExtra("autoID", autoID);

        // Using autoID as the shortcut ID means pinning the same script twice reuses one ID rather
        // than creating two.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, autoID)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(context, R.drawable.icon))
                .setIntent(intent)
                .build();
        // 8.0以上走固定快捷方式请求，以下由兼容库发 INSTALL_SHORTCUT 广播
        boolean result = ShortcutManagerCompat.requestPinShortcut(context, info, null);
        // The boolean only says whether the request was accepted, and nothing tells the user when
        // it is false.
        LogUtil.d(TAG, "创建快捷方式：" + name + "：" + result);
    }
}
