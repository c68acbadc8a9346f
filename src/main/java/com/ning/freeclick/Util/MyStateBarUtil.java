/*
 * Lets activity content extend under the status bar and provides the system bar heights. immersive
 * sets a colored status bar on API 21 and later, or a translucent one on API 19 and 20. setPadding
 * then moves a view down by the status bar height so it is not hidden. Heights come from the
 * platform's dimen resources and are 0 when the resource is missing.
 */
package com.ning.freeclick.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏工具
 */
public class MyStateBarUtil {

    /**
     * 内容延伸到状态栏下，状态栏着色为 color（5.0以下只能半透明）
     */
    public static void immersive(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag overrides setStatusBarColor, so it is cleared first.
            // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the color to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // LAYOUT_FULLSCREEN lays content out under the status bar. LAYOUT_STABLE keeps the
            // insets fixed when bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and 20 the color argument is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 给 view 顶部加上状态栏高度的内边距，避免内容被状态栏盖住
     */
    public static void setPadding(Activity activity, View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Adds to the existing top padding. Calling this twice on the same view adds the
            // height twice: a 24 px bar on 10 px of padding gives 34, then 58.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // Looks up the platform's own dimen by name at runtime. An id of 0 means not found, and
        // the height is then 0.
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            // Returns a pixel size already scaled for the screen density.
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
