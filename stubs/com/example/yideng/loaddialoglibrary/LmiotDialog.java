// Stand-in for the unavailable library com.example.yideng.loaddialoglibrary: a small modal loading dialog.
package com.example.yideng.loaddialoglibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LmiotDialog {

    private static Dialog sDialog;
    private static Activity sActivity;//加载框所属的 Activity（应用 Context 时为 null）

    /** 显示加载框（先关掉上一个）；非 Activity 的 Context 用悬浮窗类型，没有悬浮窗权限时不显示 */
    public static void show(Context context) {
        hidden();
        boolean isActivity = context instanceof Activity;
        if (!isActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, pad / 2, 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            }
        }
        dialog.show();
        sDialog = dialog;
        sActivity = isActivity ? (Activity) context : null;
    }

    /** 关闭加载框；没有显示时不做任何事 */
    public static void hidden() {
        Dialog dialog = sDialog;
        Activity activity = sActivity;
        sDialog = null;
        sActivity = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        //所属 Activity 已经结束时窗口已随之移除
        if (activity != null && activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}
