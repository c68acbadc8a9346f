// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: actions through the connected Accessibility
// service (tap and swipe gestures, tap on a text, typing into a field, global actions). Every action answers false while
// the service is not connected.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import com.xiaoyi.intentsdklibrary.ClickViewBean;
import com.xiaoyi.intentsdklibrary.PathViewBean;
import com.xiaoyi.intentsdklibrary.SDK.SDK;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ActionAsSDK {
    private static final ActionAsSDK ourInstance = new ActionAsSDK();

    public static ActionAsSDK getInstance() {
        return ourInstance;
    }

    private ActionAsSDK() {
    }

    /**
     * 无障碍服务由系统连接，这里无需准备；可重复调用
     */
    public void init(Context context) {
    }

    /**
     * 本应用的无障碍服务已开启并连接
     */
    public boolean checkAs(Context context) {
        return Accessibility.getInstance() != null;
    }

    /**
     * 在屏幕坐标处按下 duration 毫秒，手势结束后返回
     */
    public boolean clickXY(int x, int y, int duration) {
        Path path = new Path();
        path.moveTo(x, y);
        return gesture(path, duration, new ClickViewBean(x, y));
    }

    /**
     * 从 (x0,y0) 滑到 (x1,y1)，用时 duration 毫秒，手势结束后返回
     */
    public boolean swipe(int x0, int y0, int x1, int y1, int duration) {
        Path path = new Path();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        return gesture(path, duration, new PathViewBean(path));
    }

    /**
     * 在当前窗口找文字（或内容描述）包含 text 的控件，点击其中心加偏移
     */
    public boolean clickText(String text, int offsetX, int offsetY, int duration) {
        Accessibility service = Accessibility.getInstance();
        if (service == null || text == null) {
            return false;
        }
        AccessibilityNodeInfo node = findText(service.getRootInActiveWindow(), text);
        if (node == null) {
            return false;
        }
        Rect rect = new Rect();
        node.getBoundsInScreen(rect);
        return clickXY(rect.centerX() + offsetX, rect.centerY() + offsetY, duration);
    }

    /**
     * 在有焦点的输入框（没有则第一个输入框）中填入文字
     */
    public boolean inputTextByForm(String text) {
        Accessibility service = Accessibility.getInstance();
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        AccessibilityNodeInfo node = findEditable(root, true);
        if (node == null) {
            node = findEditable(root, false);
        }
        if (node == null) {
            return false;
        }
        Bundle args = new Bundle();
        args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text);
        return node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
    }

    /**
     * 返回、主页、最近任务、锁屏（锁屏需 9.0 起）
     */
    public boolean performAction(Accessibility.ActionType actionType) {
        Accessibility service = Accessibility.getInstance();
        if (service == null) {
            return false;
        }
        switch (actionType) {
            case ActionBack:
                return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            case ActionHome:
                return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
            case ActionRecent:
                return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
            case ActionLockScreen:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 派发一笔手势（7.0 起），等它完成或取消，最多 duration+1000 毫秒；
     * 派发前发出 viewBean（ClickViewBean 或 PathViewBean），供显示点击位置或轨迹
     */
    private boolean gesture(Path path, int duration, Object viewBean) {
        Accessibility service = Accessibility.getInstance();
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        // 暂停时等待恢复（在动作线程上）
        while (SDK.pause && SDK.isRunning && !mainThread) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return false;
            }
        }
        final long time = Math.max(1, Math.min(duration, GestureDescription.getMaxGestureDuration()));
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] completed = {true};
        boolean dispatched;
        try {
            GestureDescription gesture = new GestureDescription.Builder()
                    .addStroke(new GestureDescription.StrokeDescription(path, 0, time))
                    .build();
            EventBus.getDefault().post(viewBean);
            dispatched = service.dispatchGesture(gesture, new AccessibilityService.GestureResultCallback() {
                @Override
                public void onCompleted(GestureDescription gestureDescription) {
                    done.countDown();
                }

                @Override
                public void onCancelled(GestureDescription gestureDescription) {
                    completed[0] = false;
                    done.countDown();
                }
            }, null);
        } catch (IllegalArgumentException e) {
            // 坐标为负等无效手势
            return false;
        }
        // 回调在主线程上到达，主线程上不能等
        if (!dispatched || mainThread) {
            return dispatched;
        }
        try {
            done.await(time + 1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
        return completed[0];
    }

    private static AccessibilityNodeInfo findText(AccessibilityNodeInfo node, String text) {
        if (node == null) {
            return null;
        }
        CharSequence nodeText = node.getText();
        CharSequence desc = node.getContentDescription();
        if ((nodeText != null && nodeText.toString().contains(text))
                || (desc != null && desc.toString().contains(text))) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findText(node.getChild(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo findEditable(AccessibilityNodeInfo node, boolean focused) {
        if (node == null) {
            return null;
        }
        if (node.isEditable() && (!focused || node.isFocused())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findEditable(node.getChild(i), focused);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
