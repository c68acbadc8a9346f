package com.ning.freeclick.server;

import android.app.Application;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.AppTestCase;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the tests of the jobs that go through the replacement server share: starting the app as on a first run, moving
 * between its tabs and menus, and reading what the server received.
 */
public abstract class ServerJobsTestCase extends AppTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** Starts the server and the app; the first run imports the three bundled scripts. */
    protected MainActivity startApp() throws Exception {
        startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        return activity;
    }

    protected static void showTab(MainActivity activity, int menuId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(menuId);
        idle();
    }

    /** Shows the tab without running the main looper, so no answer already on its way is handled in between. */
    protected static void showTabNow(MainActivity activity, int menuId) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(menuId);
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Taps row {@code position} of the bottom menu dialog (EditDialogUtil.buttomMenuDialog). */
    protected static void chooseMenu(Dialog menu, int position) {
        ListView list = menu.findViewById(R.id.id_listview);
        list.getAdapter().getView(position, null, list).performClick();
        idle();
    }

    protected static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The bodies the server received on this path, parsed. */
    protected List<JsonObject> received(String path) {
        List<JsonObject> list = new ArrayList<>();
        for (String body : server.received(path)) {
            list.add(JsonParser.parseString(body).getAsJsonObject());
        }
        return list;
    }

    /** The request's data object, after checking the envelope every request bean sends. */
    protected static JsonObject data(JsonObject request, String cmd) {
        assertEquals("[head, body]", request.keySet().toString());
        JsonObject head = request.getAsJsonObject("head");
        assertEquals("[cmd, session_id, time_stamp]", head.keySet().toString());
        assertEquals(cmd, head.get("cmd").getAsString());
        assertEquals("000000000", head.get("session_id").getAsString());
        JsonObject body = request.getAsJsonObject("body");
        assertEquals("[result, data]", body.keySet().toString());
        assertEquals("{\"errcode\":\"-1\",\"errmsg\":\"\"}", body.get("result").toString());
        return body.getAsJsonObject("data");
    }
}
