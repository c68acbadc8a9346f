package com.ning.freeclick.Util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // Log.d 不接受 null 内容，拼接后 null 显示为 "null"
        Log.d(tag, "" + msg);
    }
}
