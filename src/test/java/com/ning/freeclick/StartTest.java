package com.ning.freeclick;

import android.support.design.widget.BottomNavigationView;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsThreeTabsAndImportsDefaultScripts() throws Exception {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, navigation.getMenu().size());
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
    }
}
