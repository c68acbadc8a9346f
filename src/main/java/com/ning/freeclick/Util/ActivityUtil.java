/*
 * Starts the activity class cls from any Context. No intent flags are added, so a non-Activity
 * Context may need FLAG_ACTIVITY_NEW_TASK.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.Intent;

/**
 * 页面跳转
 */
public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
