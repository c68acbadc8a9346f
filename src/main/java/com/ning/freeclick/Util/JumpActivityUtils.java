/*
 * Starts cls from an Activity. When finish is true, it then finishes the calling Activity, so the
 * caller leaves the back stack.
 */
package com.ning.freeclick.Util;

import android.app.Activity;
import android.content.Intent;

/**
 * 页面跳转，可同时关闭当前页
 */
public class JumpActivityUtils {

    public static void JumpToActivity(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        if (finish) {
            activity.finish();
        }
    }
}
