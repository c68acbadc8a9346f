/*
 * Shows short toasts whose text starts with a bracketed tag for the kind of message. A call made
 * on the main thread shows its toast at once. A call from another thread is posted through a
 * Handler bound to the main looper. Both paths use MyApp's context.
 */
package com.ning.freeclick.Util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ning.freeclick.App.MyApp;

/**
 * 提示工具：成功、错误、警告、信息四种；任何线程都可调用，统一在主线程弹出
 */
public class ToastUtil {

    /**
     * Bound to the main looper when the class loads, so it posts correctly no matter which thread
     * first touches the class.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void success(String msg) {
        show("【成功】", msg);
    }

    public static void err(String msg) {
        show("【错误】", msg);
    }

    public static void warning(String msg) {
        show("【警告】", msg);
    }

    public static void info(String msg) {
        show("【提示】", msg);
    }

    private static void show(String kind, String msg) {
        // Built once and kept final so the anonymous Runnable below can capture it.
        final String text = kind + msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApp.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
