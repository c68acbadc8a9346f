/*
 * Checks AutoSettingActivity: its two switches, whose values are stored through FloatUtil, and the
 * reset row, which reimports the three default scripts and refreshes a floating script list that
 * is already open. It also checks the back control, which starts MainActivity and finishes the
 * page.
 */
package com.ning.freeclick;

import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.ning.freeclick.Activity.AutoSettingActivity;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.yhao.floatwindow.FloatUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.ning.freeclick.AutoFragmentTest.nextStarted;
import static com.ning.freeclick.AutoFragmentTest.tap;
import static com.ning.freeclick.AutoFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 脚本设置页：两个开关、恢复默认脚本、返回
 */
public class AutoSettingActivityTest extends AppTestCase {

    @Test
    public void switchesPersistByRowOrSwitch() {
        AutoSettingActivity activity = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        int[][] rows = {{R.id.id_show_clickview_layout, R.id.id_show_clickview_switch},
                {R.id.id_app_layout, R.id.id_app_switch}};
        // For each row, a tap on the row layout turns the switch on, a tap on the switch turns it
        // off, and a final tap turns it on again, so the reopened page must show both switches on.
        for (int[] row : rows) {
            SwitchCompat switchView = activity.findViewById(row[1]);
            assertEquals(false, switchView.isChecked());
            tap(activity, row[0]);
            assertTrue(switchView.isChecked());
            assertEquals(true, stored(activity, row[1]));
            tap(activity, row[1]);
            assertEquals(false, switchView.isChecked());
            assertEquals(false, stored(activity, row[1]));
            tap(activity, row[1]);
        }
        // 重新打开本页，开关显示保存的值
        AutoSettingActivity again = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.id_show_clickview_switch)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.id_app_switch)).isChecked());
    }

    private static boolean stored(AutoSettingActivity activity, int switchId) {
        // Any id other than the click-view switch falls to getClearAPP.
        return switchId == R.id.id_show_clickview_switch ? FloatUtil.getClickView(activity) : FloatUtil.getClearAPP(activity);
    }

    @Test
    public void resetReimportsDefaultScriptsReloadsListAndBackReturnsHome() throws Exception {
        startServer();
        grantPermissions();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for the default import, so the delete below really empties a filled table.
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        // 脚本全部删掉后，悬浮菜单打开的脚本列表是空的
        AutoBeanSqlUtil.getInstance().delAll();
        // The list is opened from the floating menu after everything was deleted, so a count of 0
        // shows it read the empty table.
        floatView(ShowFloatUtil.TAG_MENU).findViewById(R.id.id_menu_list).performClick();
        idle();
        ListView list = floatView(ShowFloatUtil.TAG_LIST).findViewById(R.id.id_listview);
        assertEquals(0, list.getAdapter().getCount());

        AutoSettingActivity activity = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        tap(activity, R.id.id_reset_layout);
        // The list was captured before the reset, so reaching 3 proves the reset refreshes the
        // list that is already open, not just the database.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals(3, AutoBeanSqlUtil.getInstance().searchAll().size());
        assertEquals("【成功】恢复成功！", toast());

        ((LmiotTitleBar) activity.findViewById(R.id.id_yideng168_title_bar)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
