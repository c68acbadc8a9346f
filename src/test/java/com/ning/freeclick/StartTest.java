package com.ning.freeclick;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsThreeTabsAndImportsDefaultScripts() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        for (int i = 0; i < 50 && AutoBeanSqlUtil.getInstance().searchAll().size() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, AutoBeanSqlUtil.getInstance().searchAll().size());
    }
}
