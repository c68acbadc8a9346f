/*
 * Records input through RecordSDK's capture overlay and checks that each captured touch or key is
 * sent on through the Accessibility service and ends up in a saved script. touch feeds a
 * down-move-up sequence to the newest plain View window and waits for recording to come back on.
 * key calls the protected onKeyEvent by reflection, and recordText reads the counter on the record
 * float. A second test shows that without a bound accessibility service the record entry only
 * warns and opens the accessibility settings.
 */
package com.ning.freeclick.script;

import android.accessibilityservice.AccessibilityService;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordScriptTest extends ScriptTestCase {

    /** The capture overlay RecordSDK lays over the screen: the last plain View among the app's windows. */
    private static View overlay() {
        // Reads WindowManagerGlobal's mViews through ReflectionHelpers and scans from the end, so
        // the newest window wins; the exact class check skips every subclass of View.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                RecordScriptTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(global, "mViews");
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getClass() == View.class) {
                return views.get(i);
            }
        }
        throw new AssertionError("no capture overlay");
    }

    /** The user's finger on the screen; waits until the recorder captures again after replaying it. */
    private static void touch(int x0, int y0, int x1, int y1) throws Exception {
        // Down, a move at 150 ms and an up at 300 ms. Equal start and end points make a tap.
        // Recording is off right after the up, while the gesture is sent on, and must be back on
        // before returning, so the next touch meets a fresh overlay.
        View overlay = overlay();
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, x1, y1, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        assertFalse(RecordSDK.getInstance().isRecording());
        assertTrue(waitFor(() -> RecordSDK.getInstance().isRecording()));
    }

    private static void key(Accessibility accessibility, int keyCode) throws Exception {
        // Down and up are sent back to back, then the looper is idled so the key is acted on
        // before the test continues.
        Method onKeyEvent = Accessibility.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
        onKeyEvent.setAccessible(true);
        onKeyEvent.invoke(accessibility, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        onKeyEvent.invoke(accessibility, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static String recordText() {
        return ((TextView) floatView("floatViewRecord").findViewById(R.id.id_record_text)).getText().toString();
    }

    @Test
    public void recordedTapsSwipesAndKeysAreReplayedAndSavedAsANewScript() throws Exception {
        Accessibility accessibility = grantPermissions();
        startService();
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_record);
        floatView("floatViewRecord").performClick();
        idle();
        assertTrue(RecordSDK.mIsRecord);
        assertFalse(showing(ShowFloatUtil.TAG_MENU));

        // A tap at 100,200, a swipe from 100,600 to 100,300 and a back key; these become the two
        // gestures and the global back checked next.
        touch(100, 200, 100, 200);
        touch(100, 600, 100, 300);
        key(accessibility, KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> shadowOf(accessibility).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_BACK)));
        assertEquals(2, shadowOf(accessibility).getGesturesDispatched().size());
        // the tap on the record window that ends the session is captured too, and dropped
        touch(20, 20, 20, 20);
        // The counter counts four captures: tap, swipe, back and the closing tap. Only three rows
        // reach the editor because the last one is dropped.
        assertEquals("录制中(4)……", recordText());
        floatView("floatViewRecord").performClick();
        idle();
        assertFalse(RecordSDK.mIsRecord);
        assertFalse(showing("floatViewRecord"));
        assertEquals(3, count(floatView(ShowFloatUtil.TAG_EDIT), R.id.id_listview));

        save("录制一", "1");
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        List<ActionBean> actions = all.get(0).getAction_list();
        assertEquals("a_click", actions.get(0).getActionType());
        assertEquals(100, actions.get(0).getDetailBean().getPointX0());
        assertEquals(200, actions.get(0).getDetailBean().getPointY0());
        assertEquals("a_swipe", actions.get(1).getActionType());
        assertEquals(600, actions.get(1).getDetailBean().getPointY0());
        assertEquals(300, actions.get(1).getDetailBean().getPointY1());
        assertEquals("key_back", actions.get(2).getActionType());
        // A recorded action keeps a positive delay taken from the gap before the next input.
        assertTrue(actions.get(0).getDelay() > 0);
        assertTrue(showing(ShowFloatUtil.TAG_MENU));

        // a second session, into an open editor
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_add);
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_record);
        floatView("floatViewRecord").performClick();
        idle();
        // Recording from an open editor hides it. One tap plus the closing tap then adds a single
        // row when the editor comes back.
        assertFalse(showing(ShowFloatUtil.TAG_EDIT));
        touch(300, 300, 300, 300);
        touch(20, 20, 20, 20);
        floatView("floatViewRecord").performClick();
        idle();
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        assertEquals(1, count(floatView(ShowFloatUtil.TAG_EDIT), R.id.id_listview));
    }

    @Test
    public void recordingNeedsAccessibility() throws Exception {
        // The service is unbound right after it is granted, so the record entry finds no
        // accessibility service.
        grantPermissions().onUnbind(null);
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_record);
        assertToast("【警告】请先开启无障碍权限！");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(MyApp.getInstance()).getNextStartedActivity().getAction());
        assertNull(floatView("floatViewRecord"));
        assertFalse(RecordSDK.mIsRecord);
    }
}
