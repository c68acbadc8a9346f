/*
 * Reports whether the running app is debuggable by testing the FLAG_DEBUGGABLE bit in its
 * ApplicationInfo flags.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    // 是不是debug版本
    public static boolean isDebugVersion(Context context) {
        // Stays false if reading the flags throws.
        boolean result = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            result = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
