// Stand-in for the unavailable library com.yhao.floatwindow (FloatUtil): float-window settings kept in SharedPreferences.
package com.yhao.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatUtil {

    private static final String PREFS = "floatwindow";
    private static final String CLICK_VIEW = "clickView";
    private static final String CLEAR_APP = "clearApp";

    /** 暂停浮窗是否在显示 */
    public static boolean mShowPause;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 是否显示点击效果 */
    public static boolean getClickView(Context context) {
        return prefs(context).getBoolean(CLICK_VIEW, false);
    }

    public static void setClickView(Context context, boolean show) {
        prefs(context).edit().putBoolean(CLICK_VIEW, show).apply();
    }

    /** 打开APP前是否清理后台 */
    public static boolean getClearAPP(Context context) {
        return prefs(context).getBoolean(CLEAR_APP, false);
    }

    public static void setClearAPP(Context context, boolean clear) {
        prefs(context).edit().putBoolean(CLEAR_APP, clear).apply();
    }

    public static void setShowPause(boolean showPause) {
        mShowPause = showPause;
    }
}
