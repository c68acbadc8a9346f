/*
 * Checks a first launch of MainActivity against the server that startServer brings up. The bottom
 * navigation must hold three tabs, and clicking each tab in turn must put the matching fragment
 * into the main frame layout with its view shown. The test then waits for the registration flag in
 * DataUtil, and asks WxSDK to look the user up by this device's IMEI. Last, it waits until the
 * script table holds three entries, each with a non-empty action list.
 */
package com.ning.freeclick;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Activity.Share.ShareFragment;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Fragment.AutoFragment;
import com.ning.freeclick.Fragment.SettingFragment;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.wxapi.WxSDK;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsThreeTabsRegistersAndImportsDefaultScripts() throws Exception {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        // Parallel arrays: the fragment class at index i is the one expected after clicking the
        // tab at index i.
        int[] tabs = {R.id.id_menu_help, R.id.id_menu_setting, R.id.id_menu_auto};
        Class<?>[] screens = {ShareFragment.class, SettingFragment.class, AutoFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.findViewById(tabs[i]).performClick();
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
            assertTrue(screens[i].isInstance(shown));
            assertTrue(shown.getView().isShown());
        }

        // 首次运行：本机账号注册到服务器，三个默认脚本导入数据库
        assertTrue(waitFor(() -> DataUtil.getUserRetist(activity)));
        // The lookup answers through a callback, so its result lands here and stays null until
        // then; waiting for non-null keeps "no answer yet" apart from a false answer.
        AtomicReference<Boolean> found = new AtomicReference<>();
        WxSDK.getInstance().httpFindUserBean(PhoneUtil.getIMEI(MyApp.getContext()), (ok, msg) -> found.set(ok));
        assertTrue(waitFor(() -> found.get() != null));
        assertTrue(found.get());
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        for (AutoBean autoBean : AutoBeanSqlUtil.getInstance().searchAll()) {
            assertFalse(autoBean.getAction_list().isEmpty());
        }
    }
}
