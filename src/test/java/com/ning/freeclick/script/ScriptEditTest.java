/*
 * Builds and edits scripts through the floating editor and checks what reaches the database. The
 * first test adds one action of each kind through the chooser dialog: point and swipe overlays,
 * text and number prompts, the other tab and the app tab. It then saves the script under a new
 * 18-digit ID, with actions numbered from 1, tied to that ID, and a .clc file written. The second
 * test opens a stored three-action script from the list, works through each row entry, and saves
 * it back under its old ID.
 */
package com.ning.freeclick.script;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ning.freeclick.Action.ChoseFirstAction;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.MyStateBarUtil;
import com.yhao.floatwindow.PointView;
import com.yhao.floatwindow.SwipeView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ScriptEditTest extends ScriptTestCase {

    private static View editor() {
        // null once the editor is closed, which tests check with assertNull.
        return floatView(ShowFloatUtil.TAG_EDIT);
    }

    private static List<String> rows() {
        // Row titles in list order; the count and each row are read afresh from the editor window.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(editor(), R.id.id_listview); i++) {
            names.add(((TextView) row(editor(), R.id.id_listview, i).findViewById(R.id.id_name)).getText().toString());
        }
        return names;
    }

    /** Opens the action chooser from the editor and picks the named entry of the given tab. */
    private static Dialog chooser(int tab) {
        // Checking the tab's radio button switches the grid, and idling lets that settle before
        // pick reads it.
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_add);
        Dialog dialog = latestDialog();
        ((RadioButton) dialog.findViewById(tab)).setChecked(true);
        idle();
        return dialog;
    }

    private static void pick(Dialog dialog, String name) {
        // Each item view is built from the adapter apart from the grid and compared by its exact
        // name text. The first match is clicked; no match fails with the missing name.
        AdapterView<?> grid = dialog.findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.id_name)).getText().toString())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + name);
    }

    private static void press(View key) {
        // A down and an up 10 ms apart at 1,1 inside the key: the point overlay's arrow is driven
        // by touch events here, not by performClick.
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static AutoBean only() {
        // Exactly one script must be stored; any other count fails before it is returned.
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void newScriptTakesActionsOfEveryKindAndSavesUnderANewID() throws Exception {
        grantPermissions();
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_add);
        // The empty view shows while the new script has no actions.
        assertEquals(View.VISIBLE, editor().findViewById(R.id.id_empty).getVisibility());

        // tap: point overlay, arrow key moves the aim
        pick(chooser(R.id.radio_normal), "点击位置");
        assertTrue(showing("pointView"));
        PointView point = floatView("pointView").findViewById(R.id.id_pointview);
        int x = point.getCententX();
        press(floatView("pointView").findViewById(R.id.id_right));
        assertTrue(point.getCententX() > x);
        x = point.getCententX();
        // The saved point is expected in screen coordinates: the overlay centre plus the status
        // bar height, as the check after saving confirms.
        int y = point.getCententY() + MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
        clickFloat("pointView", R.id.id_sure);
        assertFalse(showing("pointView"));

        // swipe: swipe overlay, arrow key moves the end point
        pick(chooser(R.id.radio_normal), "自由滑动");
        SwipeView swipe = floatView("swipeView").findViewById(R.id.id_swipe_view);
        int y1 = swipe.getCententY1();
        clickFloat("swipeView", R.id.id_down);
        // One click on down moves the swipe's end point by 2 pixels.
        assertEquals(y1 + 2, swipe.getCententY1());
        clickFloat("swipeView", R.id.id_sure);

        pick(chooser(R.id.radio_normal), "输入文字");
        enter("你好");
        pick(chooser(R.id.radio_normal), "延时等待");
        // "abc" is rejected with a warning and adds nothing, so the second delay entry with 2000
        // is the one kept.
        enter("abc");
        assertToast("【错误】数字太大");
        pick(chooser(R.id.radio_normal), "延时等待");
        enter("2000");
        pick(chooser(R.id.radio_normal), "返回键");
        pick(chooser(R.id.radio_other), "通知栏");

        // the installed-apps tab loads in the background, as on the first visit in a new process: left and
        // opened again during the load it shows the loading view, then the apps, which its search filters by name
        Field loaded = ChoseFirstAction.class.getDeclaredField("mAllApp");
        loaded.setAccessible(true);
        // Clearing the cached app list makes the app tab load again in the background.
        loaded.set(ChoseFirstAction.getInstance(), null);
        Dialog apps = chooser(R.id.radio_normal);
        Field packages = ShadowPackageManager.class.getDeclaredField("lock");
        packages.setAccessible(true);
        // Holding ShadowPackageManager's static lock keeps package queries from other threads
        // waiting. The tab switches therefore happen before the load can finish, and the empty
        // view is still visible.
        synchronized (packages.get(null)) {
            ((RadioButton) apps.findViewById(R.id.radio_app)).setChecked(true);
            ((RadioButton) apps.findViewById(R.id.radio_normal)).setChecked(true);
            ((RadioButton) apps.findViewById(R.id.radio_app)).setChecked(true);
        }
        assertEquals(View.VISIBLE, apps.findViewById(R.id.id_empty).getVisibility());
        assertTrue(waitFor(() -> apps.findViewById(R.id.id_gridview).getVisibility() == View.VISIBLE));
        ((EditText) apps.findViewById(R.id.id_search_edit)).setText("计算器");
        // The search filters by name: no installed app matches the first query, and exactly one
        // matches the second, which this app's package confirms later.
        assertEquals(0, ((AdapterView<?>) apps.findViewById(R.id.id_gridview)).getAdapter().getCount());
        ((EditText) apps.findViewById(R.id.id_search_edit)).setText("连点器");
        assertEquals(1, ((AdapterView<?>) apps.findViewById(R.id.id_gridview)).getAdapter().getCount());
        pick(apps, "连点器免费版");

        // closing the chooser without a pick adds nothing
        chooser(R.id.radio_logic).findViewById(R.id.menu_cancel).performClick();
        idle();
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        // Seven rows: tap, swipe, text, delay, back, notification and app. The rejected delay and
        // the cancelled chooser add none, and titles read "n:name".
        assertEquals(7, rows().size());
        assertEquals("7:连点器免费版", rows().get(6));

        // saving: an empty name and a bad number only warn
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_save);
        save("", "1");
        assertToast("【警告】内容不能为空！");
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_save);
        save("七步", "x");
        assertToast("【错误】数字太大！");
        // After the two warnings nothing has been stored.
        assertTrue(AutoBeanSqlUtil.getInstance().searchAll().isEmpty());
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_save);
        save("七步", "3");
        assertToast("【成功】保存成功！");
        assertNull(editor());
        assertTrue(showing(ShowFloatUtil.TAG_MENU));

        AutoBean saved = only();
        assertTrue(saved.getAutoID().matches("\\d{18}"));
        assertEquals("七步", saved.getAutoName());
        assertEquals(3, saved.getRepeatNum());
        List<ActionBean> actions = saved.getAction_list();
        assertEquals(7, actions.size());
        assertEquals(x, actions.get(0).getDetailBean().getPointX0());
        assertEquals(y, actions.get(0).getDetailBean().getPointY0());
        assertEquals("a_swipe", actions.get(1).getActionType());
        // The swipe's end Y is saved with the status bar height added as well.
        assertEquals(y1 + 2 + MyStateBarUtil.getStatusBarHeight(MyApp.getContext()), actions.get(1).getDetailBean().getPointY1());
        assertEquals("你好", actions.get(2).getDetailBean().getText());
        assertEquals(2000, actions.get(3).getDetailBean().getDruation());
        assertEquals("key_back", actions.get(4).getActionType());
        assertEquals("c_notic", actions.get(5).getActionType());
        assertEquals("com.ning.freeclick", actions.get(6).getDetailBean().getPackName());
        // sortNum runs from 1 in row order, and each action carries the new script's ID.
        for (int i = 0; i < actions.size(); i++) {
            assertEquals(i + 1, actions.get(i).getSortNum());
            assertEquals(saved.getAutoID(), actions.get(i).getAutoID());
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/FreeClick", saved.getAutoID() + ".clc");
        // The .clc file appears after the save call returns, so its existence is waited for.
        assertTrue(waitFor(file::exists));
    }

    private static ActionBean action(String type, String name) {
        // The ID equals the type, so a re-chosen action can be told apart by an ID that no longer
        // equals "a_click".
        ActionBean action = new ActionBean();
        action.setActionID(type);
        action.setActionName(name);
        action.setActionType(type);
        action.setEnable(true);
        action.setDetailBean(new DetailBean());
        return action;
    }

    private static void rowMore(int position, String entry) {
        // Opens a row's more menu and picks the entry by its text.
        row(editor(), R.id.id_listview, position).findViewById(R.id.id_more).performClick();
        idle();
        menuEntry(entry);
    }

    private static String rowText(int position, int id) {
        return ((TextView) row(editor(), R.id.id_listview, position).findViewById(id)).getText().toString();
    }

    @Test
    public void rowEntriesEditTheActionsOfAStoredScript() throws Exception {
        grantPermissions();
        AutoBean auto = new AutoBean();
        auto.setAutoID("202401011000003333");
        auto.setAutoName("三步");
        auto.setRepeatNum(2);
        auto.setAction_list(new ArrayList<>(Arrays.asList(action("a_click", "点击位置"),
                action("c_delay", "延时等待"), action("a_app", "设置"))));
        auto.getAction_list().get(0).getDetailBean().setPointX0(100);
        auto.getAction_list().get(1).getDetailBean().setDruation(1000);
        auto.getAction_list().get(2).getDetailBean().setPackName("com.android.settings");
        AutoBeanSqlUtil.getInstance().add(auto);
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_list);
        row(floatView(ShowFloatUtil.TAG_LIST), R.id.id_listview, 0).performLongClick();
        idle();
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        assertEquals(Arrays.asList("1:点击位置", "2:延时等待", "3:设置"), rows());

        // Clicking a row sets its remark: the entered text shows in the detail line and is saved
        // as the remark.
        row(editor(), R.id.id_listview, 0).performClick();
        enter("开始");
        assertEquals("开始", rowText(0, R.id.id_detail));
        // The time area sets the delay shown as "300ms". A non-number only warns and keeps 300, as
        // the saved value shows.
        row(editor(), R.id.id_listview, 2).findViewById(R.id.id_time_layout).performClick();
        enter("300");
        assertEquals("300ms", rowText(2, R.id.id_time));
        row(editor(), R.id.id_listview, 2).findViewById(R.id.id_time_layout).performClick();
        enter("x");
        assertToast("【错误】数字太大！");

        // re-choose: the point overlay replaces the editor until it is confirmed
        rowMore(0, "重选动作");
        assertFalse(showing(ShowFloatUtil.TAG_EDIT));
        assertTrue(showing("pointView"));
        clickFloat("pointView", R.id.id_sure);
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));

        // edit parameters: the dialog replaces the editor; its help icons explain the fields
        rowMore(1, "修改参数");
        Dialog edit = latestDialog();
        assertFalse(showing(ShowFloatUtil.TAG_EDIT));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delay_layout).getVisibility());
        edit.findViewById(R.id.delay_time_help).performClick();
        idle();
        assertEquals("表示动作执行到这里时，等待多久再执行下一个动作", ((TextView) latestDialog().findViewById(R.id.tv_content)).getText().toString());
        sure();
        // a blank field only warns: the dialog stays open for it
        type(edit, R.id.delay_time, " ");
        click(edit, R.id.tv_sure);
        assertToast("【警告】内容不能为空！");
        assertTrue(edit.isShowing());
        type(edit, R.id.delay_time, "1500");
        click(edit, R.id.tv_sure);
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        // A long click on a row opens a dialog in place of the editor; cancel brings the editor
        // back.
        row(editor(), R.id.id_listview, 0).performLongClick();
        idle();
        assertFalse(showing(ShowFloatUtil.TAG_EDIT));
        click(latestDialog(), R.id.tv_cancel);
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));

        // re-choose on an app action keeps its app
        rowMore(2, "重选动作");
        assertEquals("3:设置", rows().get(2));
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));

        // Copying row 0 and pasting at row 2 puts the copy at index 2 and pushes the app action to
        // the end.
        rowMore(0, "复制动作");
        rowMore(2, "粘贴动作");
        assertEquals(Arrays.asList("1:点击位置", "2:延时等待", "3:点击位置", "4:设置"), rows());
        rowMore(1, "禁用动作");
        // A disabled row is covered with the grey view.
        assertEquals(View.VISIBLE, row(editor(), R.id.id_listview, 1).findViewById(R.id.cb_bg_gray).getVisibility());
        rowMore(0, "删除动作");
        assertEquals(Arrays.asList("1:延时等待", "2:点击位置", "3:设置"), rows());
        // The move target is a zero-based index. Moving row 2 to 0 brings the app action to the
        // front, and moving it from 0 to 2 restores the order.
        rowMore(2, "移动动作");
        enter("0");
        assertEquals(Arrays.asList("1:设置", "2:延时等待", "3:点击位置"), rows());
        rowMore(0, "移动动作");
        enter("2");
        assertEquals(Arrays.asList("1:延时等待", "2:点击位置", "3:设置"), rows());

        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_save);
        assertEquals("三步", ((EditText) latestDialog().findViewById(R.id.auto_name)).getText().toString());
        save("三步改", "2");
        AutoBean saved = only();
        assertEquals("202401011000003333", saved.getAutoID());
        assertEquals("三步改", saved.getAutoName());
        List<ActionBean> actions = saved.getAction_list();
        // After the deletions, index 0 is the delay: 1500 ms and disabled.
        assertEquals(1500, actions.get(0).getDetailBean().getDruation());
        assertFalse(actions.get(0).isEnable());
        // Index 1 is the pasted copy of the first action. It keeps the remark and the re-chosen
        // point, and its ID no longer equals "a_click".
        assertEquals("开始", actions.get(1).getRemark());
        assertNotEquals(100, actions.get(1).getDetailBean().getPointX0());
        assertNotEquals("a_click", actions.get(1).getActionID());
        assertEquals(300, actions.get(2).getDelay());
        assertEquals("com.android.settings", actions.get(2).getDetailBean().getPackName());
        // Saving a script opened from the list brings the list back, already showing the new name.
        assertTrue(showing(ShowFloatUtil.TAG_LIST));
        assertEquals("三步改", ((TextView) row(floatView(ShowFloatUtil.TAG_LIST), R.id.id_listview, 0).findViewById(R.id.id_name)).getText().toString());
    }
}
