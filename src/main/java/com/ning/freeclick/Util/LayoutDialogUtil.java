/*
 * Builds Dialogs from a layout resource with the app's dialog styles, shows them at once and
 * returns the shown Dialog. createSysDailog, and the isSys variants, switch the window to an
 * overlay type so that it can appear over other apps. That requires the overlay permission that
 * CheckUtil.checkOp reports. showSureDialog builds on these create methods, fills the shared
 * confirm layout, and reports which button was tapped through OnResultClickListener.
 */
package com.ning.freeclick.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ning.freeclick.R;

/**
 * 布局对话框工具：create 系列方法创建并显示对话框
 */
public class LayoutDialogUtil {

    /**
     * 悬浮在系统窗口之上的对话框（可用 Application 的 Context）
     */
    public static Dialog createSysDailog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(layoutRes);
        // The window type is set before show(), because show() adds the window with whatever type
        // it has at that moment.
        setSysType(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * 普通对话框（需 Activity 的 Context）
     */
    public static Dialog createDailog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(layoutRes);
        dialog.show();
        return dialog;
    }

    /**
     * 底部全宽对话框
     */
    public static Dialog createBottomDailog(Context context, int layoutRes, boolean isSys) {
        Dialog dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with the height taken from the content. Combined with BOTTOM gravity, this
        // makes a sheet along the screen's lower edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        if (isSys) {
            setSysType(dialog);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 确认对话框
     *
     * @param cancelable 是否可点返回/外部关闭
     * @param isDanger   右边按钮标红（删除、退出等）
     * @param leftText   左按钮文字，点击回调 false
     * @param rightText  右按钮文字，点击回调 true
     * @param isSys      是否弹在系统窗口之上
     */
    public static void showSureDialog(Context context, String title, String content, boolean cancelable, boolean isDanger, String leftText, String rightText, final OnResultClickListener listener, boolean isSys) {
        final Dialog dialog;
        if (isSys) {
            dialog = createSysDailog(context, R.layout.dialog_sure_normal);
        } else {
            dialog = createDailog(context, R.layout.dialog_sure_normal);
        }
        // When cancelable is true, closing by the back key or by an outside touch dismisses the
        // dialog without calling the listener.
        dialog.setCancelable(cancelable);
        TextView titleTV = dialog.findViewById(R.id.tv_title);
        TextView contentTV = dialog.findViewById(R.id.tv_content);
        TextView cancelTV = dialog.findViewById(R.id.tv_cancel);
        TextView sureTV = dialog.findViewById(R.id.tv_sure);
        titleTV.setText(title);
        contentTV.setText(content);
        // 此布局与 EditDialogUtil.sureDialog 共用，取消键默认隐藏，这里显示
        cancelTV.setVisibility(View.VISIBLE);
        cancelTV.setText(leftText);
        sureTV.setText(rightText);
        // Only the danger case changes the color. Otherwise the button keeps the layout's own text
        // color.
        if (isDanger) {
            sureTV.setTextColor(Color.RED);
        }
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs. If listener is null, a tap
                // only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.result(false);
                }
            }
        });
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.result(true);
                }
            }
        });
    }

    private static void setSysType(Dialog dialog) {
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY. Lower API levels use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * Receives false for the left button and true for the right one.
     */
    public interface OnResultClickListener {
        void result(boolean isOk);
    }
}
