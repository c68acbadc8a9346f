// Stands in for the unavailable library com.xiaoyi.intentsdklibrary: the app's AccessibilityService. It is the handle
// ActionAsSDK uses for gestures, global actions and node look-ups, and it passes key presses and notification text to
// EvenSDK and, while recording, Back/Home/Recent to RecordSDK. Declared in the manifest with @xml/accessibility.
package com.xiaoyi.intentsdklibrary.SDK.Action;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.xiaoyi.intentsdklibrary.Bean.RecordBean;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;

public class Accessibility extends AccessibilityService {

    /** 全局动作 */
    public enum ActionType {
        ActionBack, ActionHome, ActionRecent, ActionLockScreen
    }

    private static volatile Accessibility sInstance;

    /**
     * 已连接的服务，未连接时为 null
     */
    public static Accessibility getInstance() {
        return sInstance;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        sInstance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        sInstance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        sInstance = null;
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            String text = TextUtils.join(" ", event.getText());
            if (!TextUtils.isEmpty(text)) {
                EvenSDK.getInstance().postNoticText(new NoticTextBean(text));
            }
        }
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        KeyClickBean.KeyClickType type = keyClickType(event);
        if (type != null) {
            EvenSDK.getInstance().postKeyClick(new KeyClickBean(type));
        }
        RecordBean.RecordType recordType = recordType(event.getKeyCode());
        if (recordType != null && RecordSDK.getInstance().isStarted()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                RecordSDK.getInstance().onKey(recordType);
            }
            // 录制时按键由回放执行，这里拦下，免得执行两次
            return true;
        }
        return super.onKeyEvent(event);
    }

    private static RecordBean.RecordType recordType(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return RecordBean.RecordType.RECORD_CLICK_KEY_BACK;
            case KeyEvent.KEYCODE_HOME:
                return RecordBean.RecordType.RECORD_CLICK_KEY_HOME;
            case KeyEvent.KEYCODE_APP_SWITCH:
                return RecordBean.RecordType.RECORD_CLICK_KEY_RECENT;
            default:
                return null;
        }
    }

    /**
     * 首次按下、抬起、系统长按；按住时的重复按下不再上报
     */
    private static KeyClickBean.KeyClickType keyClickType(KeyEvent event) {
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0;
        boolean up = event.getAction() == KeyEvent.ACTION_UP;
        boolean longPress = event.getAction() == KeyEvent.ACTION_DOWN && event.isLongPress();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return down ? KeyClickBean.KeyClickType.Volume_Down_Action_Down
                        : up ? KeyClickBean.KeyClickType.Volume_Down_Action_Up : null;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return down ? KeyClickBean.KeyClickType.Volume_Up_Action_Down
                        : up ? KeyClickBean.KeyClickType.Volume_Up_Action_Up : null;
            case KeyEvent.KEYCODE_BACK:
                return down ? KeyClickBean.KeyClickType.Back_Action_Down
                        : up ? KeyClickBean.KeyClickType.Back_Action_Up
                        : longPress ? KeyClickBean.KeyClickType.BackLongClick : null;
            case KeyEvent.KEYCODE_HOME:
                return down ? KeyClickBean.KeyClickType.Home_Action_Down
                        : up ? KeyClickBean.KeyClickType.Home_Action_Up
                        : longPress ? KeyClickBean.KeyClickType.HomeLongClick : null;
            case KeyEvent.KEYCODE_APP_SWITCH:
                return down ? KeyClickBean.KeyClickType.Recent_Action_Down
                        : up ? KeyClickBean.KeyClickType.Recent_Action_Up
                        : longPress ? KeyClickBean.KeyClickType.RecentLongClick : null;
            default:
                return null;
        }
    }
}
