/*
 * Exercises the app's script sharing end to end against the replacement server: the market tab's
 * list, paging, refresh, filter and search, the detail and download paths, the "my shares" screen,
 * publishing from the floating script list, and sharing or importing a script by QR code. Each
 * test calls startApp (or startWithScriptList) first, so the three bundled scripts exist and the
 * server is running. Scripts from other accounts are placed straight on the market with
 * ShareSDK.upLoadFile, and the server numbers uploads from 1 in the order they arrive. Tests then
 * drive the real views and check the requests the server recorded per path, the script database
 * and the latest toast or dialog.
 */
package com.ning.freeclick.server;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ning.freeclick.AD.GDT.GdtRewardVideoActivity;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Activity.Share.ShareSDK;
import com.ning.freeclick.Activity.Share.ShareSelfActivity;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.ZxingBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.PhoneUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share market, my shares, publishing from the script menu and the QR share, through the replacement server. */
public class ShareJobsTest extends ServerJobsTestCase {

    /** Another user's script on the market: a .clc holding <autoID>.txt, as the app packs it. */
    private void publishAsOther(String account, String autoID, String name) throws Exception {
        // The bean carries only an ID, a name and an empty action list, which is enough for a
        // download to save it and show its name.
        AutoBean bean = new AutoBean();
        bean.setAutoID(autoID);
        bean.setAutoName(name);
        bean.setAction_list(new ArrayList<>());
        // The zip is built in memory with a single entry named <autoID>.txt holding the bean as
        // JSON; the download tests rely on that entry name to find the script.
        ByteArrayOutputStream clc = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(clc);
        zip.putNextEntry(new ZipEntry(autoID + ".txt"));
        zip.write(new Gson().toJson(bean).getBytes("UTF-8"));
        zip.close();
        // A one-element array lets the callback lambda record its result, since a captured local
        // must be effectively final.
        boolean[] done = new boolean[1];
        // The description becomes "说明" plus the name, which the detail dialog shows later; the zip
        // bytes go in as Base64 without line breaks.
        ShareSDK.getInstance().upLoadFile("1", autoID, name, account, "", "说明" + name,
                Base64.encodeToString(clc.toByteArray(), Base64.NO_WRAP), "1KB", "", 0, "", "",
                app.getPackageName(), "1.0", true, 0, (ok, msg) -> done[0] = ok);
        // The flag is set only on success, so a refused upload leaves it false and this wait fails
        // the test.
        assertTrue(waitFor(() -> done[0]));
    }

    private static RecyclerView marketList(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Makes a fresh view holder of view type 0 and binds it to the position, giving a row whose
     * listeners are wired without laying out or scrolling the list; each call returns a new view.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.id_name)).getText().toString();
    }

    /**
     * Reads the name of every item the adapter currently holds, in adapter order, so it reflects
     * whatever filter is active.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(rowName(list, i));
        }
        return names;
    }

    /**
     * Simulates a pull-to-refresh gesture on the layout, then runs the looper so the refresh
     * request goes out.
     */
    private static void pullDown(ViewGroup layout) {
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: down at 10, moves to 60 and 400, up at 400, a
        // downward drag of 390 pixels at x = 100.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (float[] move : moves) {
            // All events share one down and event time; the action is stored as a float in the
            // table and cast back here.
            MotionEvent event = MotionEvent.obtain(t, t, (int) move[0], 100, move[1], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Row {@code row} of the floating script list → its "more" menu → item {@code item}. */
    private static void scriptMenu(int row, int item) {
        // The row's "more" button opens the bottom menu dialog, so the looper must run before that
        // dialog can be fetched and tapped.
        ListView list = floatView(ShowFloatUtil.TAG_LIST).findViewById(R.id.id_listview);
        list.getAdapter().getView(row, null, list).findViewById(R.id.id_auto_more).performClick();
        idle();
        chooseMenu(latestDialog(), item);
    }

    /**
     * Permissions are granted before the app starts; the menu float's list button then opens the
     * floating script list that scriptMenu reads.
     */
    private MainActivity startWithScriptList() throws Exception {
        grantPermissions();
        MainActivity activity = startApp();
        floatView(ShowFloatUtil.TAG_MENU).findViewById(R.id.id_menu_list).performClick();
        idle();
        return activity;
    }

    /**
     * Removes both the stored file and the database row, so a later check that the script is back
     * can only pass through the import path.
     */
    private static void forget(String autoID) {
        FileUtils.delLocalData(autoID);
        AutoBeanSqlUtil.getInstance().delByID(autoID);
    }

    /**
     * Thirty-two uploads plus download counts give a top list where 市场脚本32 (three downloads) and
     * 市场脚本31 (one) lead.
     */
    @Test
    public void marketListsPagesRefreshesFiltersAndSearches() throws Exception {
        MainActivity activity = startApp();
        for (int i = 1; i <= 32; i++) {
            publishAsOther("other-user", "market" + i, "市场脚本" + i);
        }
        // downloads order the top list
        for (int i = 0; i < 3; i++) {
            ShareSDK.getInstance().noteFile("someone", "32", null);
        }
        ShareSDK.getInstance().noteFile("someone", "31", null);
        // Each noteFile call produces one /script/recordscript request, so four confirms the
        // counts have reached the server before the list is asked for.
        assertTrue(waitFor(() -> server.received("/script/recordscript").size() == 4));

        showTab(activity, R.id.id_menu_help);
        RecyclerView list = marketList(activity);
        // Opening the tab sends the first /script/qry request for page 1 with thirty per page, so
        // only thirty of the thirty-two scripts show at first.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30));
        assertEquals("市场脚本32", rowName(list, 0));
        assertEquals("市场脚本31", rowName(list, 1));
        JsonObject top = data(received("/script/qry").get(0), "4002");
        assertEquals(app.getPackageName(), top.get("soft_code").getAsString());
        assertEquals(1, top.get("page_no").getAsInt());
        assertEquals(30, top.get("page_count").getAsInt());
        // the top list keeps "more" hidden; its handler fetches the next page into the cached list
        TextView more = activity.findViewById(R.id.id_more);
        assertEquals(View.GONE, more.getVisibility());
        // The click still fetches page 2, whose two scripts are appended to make thirty-two, while
        // the button stays hidden.
        more.performClick();
        assertTrue(waitFor(() -> marketList(activity).getAdapter().getItemCount() == 32));
        assertEquals(2, data(received("/script/qry").get(1), "4002").get("page_no").getAsInt());
        assertEquals(View.GONE, more.getVisibility());

        // a pull refreshes page one and shows what was shared since
        publishAsOther("other-user", "market33", "新脚本");
        ShareSDK.getInstance().noteFile("someone", "33", null);
        assertTrue(waitFor(() -> server.received("/script/recordscript").size() == 5));
        // market33 has one download, enough to enter the refreshed first page; the refresh
        // replaces the list, so the count returns to thirty.
        pullDown(activity.findViewById(R.id.refreshLayout));
        assertTrue(waitFor(() -> server.received("/script/qry").size() == 3));
        assertTrue(waitFor(() -> names(marketList(activity)).contains("新脚本")));
        assertEquals(30, marketList(activity).getAdapter().getItemCount());

        // typing filters the cached rows, clearing the box shows them all again
        EditText search = activity.findViewById(R.id.id_search_edit);
        // Filtering is done on the cached rows without a request: "本1" matches eleven names, 市场脚本1
        // and 市场脚本10 to 19, and clearing the box restores all thirty.
        search.setText("本1");
        assertEquals(11, marketList(activity).getAdapter().getItemCount());
        search.setText("本27");
        assertEquals("[市场脚本27]", names(marketList(activity)).toString());
        search.setText("没有这个");
        assertEquals(0, marketList(activity).getAdapter().getItemCount());
        search.setText("");
        assertEquals(30, marketList(activity).getAdapter().getItemCount());

        // the search button asks the server by name, ten at most
        search.setText("本3");
        // "本3" matches 市场脚本3, 30, 31 and 32, returned in download order, so 32 and 31 come first;
        // this is the fourth /script/qry request.
        activity.findViewById(R.id.id_start_search).performClick();
        assertTrue(waitFor(() -> names(marketList(activity)).equals(Arrays.asList("市场脚本32", "市场脚本31", "市场脚本3", "市场脚本30"))));
        JsonObject byName = data(received("/script/qry").get(3), "4002");
        assertEquals("本3", byName.get("script_name").getAsString());
        assertEquals(10, byName.get("page_count").getAsInt());
        search.setText("没有这个");
        activity.findViewById(R.id.id_start_search).performClick();
        assertTrue(waitFor(() -> toastIs("【警告】找不到相关结果！")));
        // A blank search is refused with a toast and sends nothing, so the query count stays at
        // five.
        search.setText("  ");
        activity.findViewById(R.id.id_start_search).performClick();
        assertTrue(toastIs("【警告】内容不能为空"));
        assertEquals(5, server.received("/script/qry").size());

        // the next page arrives after the tab was left: the loading dialog closes, the gone view is not touched
        more.performClick();
        // The loading dialog is the latest one right after the click; showTabNow leaves the tab
        // without running the looper, so the page answer can only be handled after the switch.
        Dialog loading = latestDialog();
        showTabNow(activity, R.id.id_menu_auto);
        assertTrue(waitFor(() -> !loading.isShowing()));
    }

    /**
     * Five uploads get IDs in order: market1 = 1, market2 = 2, mine1 = 3, gone = 4, broken = 5.
     */
    @Test
    public void marketDetailAndDownloadPassTheAdUnlessVipOrOwn() throws Exception {
        MainActivity activity = startApp();
        publishAsOther("other-user", "market1", "市场脚本1");
        publishAsOther("other-user", "market2", "市场脚本2");
        String me = PhoneUtil.getIMEI(app);
        publishAsOther(me, "mine1", "我的脚本");
        publishAsOther("other-user", "gone", "已删除");
        boolean[] broken = new boolean[1];
        // The package is three bytes that are not a zip, so its download must fail when the app
        // tries to open it.
        ShareSDK.getInstance().upLoadFile("1", "broken", "坏包", "other-user", "", "", Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP),
                "1KB", "", 0, "", "", app.getPackageName(), "1.0", true, 0, (ok, msg) -> broken[0] = ok);
        assertTrue(waitFor(() -> broken[0]));
        showTab(activity, R.id.id_menu_help);
        assertTrue(waitFor(() -> marketList(activity).getAdapter() != null && marketList(activity).getAdapter().getItemCount() == 5));

        // the row opens its detail; the close button only closes it
        row(marketList(activity), 0).performClick();
        Dialog detail = latestDialog();
        assertEquals("市场脚本1", ((TextView) detail.findViewById(R.id.id_name)).getText().toString());
        // The sharer's account appears masked, "other-user" showing as ***user.
        assertEquals("分享者：***user", ((TextView) detail.findViewById(R.id.id_user)).getText().toString());
        assertEquals("自动化简介：说明市场脚本1", ((TextView) detail.findViewById(R.id.id_detail)).getText().toString());
        click(detail, R.id.tv_cancel);
        assertFalse(detail.isShowing());

        // a user who is not VIP watches the ad first, then the script lands in the list
        row(marketList(activity), 0).performClick();
        // The first confirm is the detail dialog's download button, the second the confirmation it
        // opens.
        click(latestDialog(), R.id.tv_sure);
        click(latestDialog(), R.id.tv_sure);
        // For a user without VIP the download first starts the reward video activity, and no
        // /script/getscript request is sent until that activity is created.
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertEquals(GdtRewardVideoActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(server.received("/script/getscript").isEmpty());
        // Creating the ad activity from its intent lets the download continue: the record request
        // carries this device's ID and the fetch asks for script 1.
        Robolectric.buildActivity(GdtRewardVideoActivity.class, ad).create();
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID("market1") != null));
        assertEquals("市场脚本1", AutoBeanSqlUtil.getInstance().searchByID("market1").getAutoName());
        assertTrue(toastIs("【成功】下载成功，请到脚本列表查看！"));
        assertEquals(me, data(received("/script/recordscript").get(0), "4004").get("account_id").getAsString());
        assertEquals("1", data(received("/script/getscript").get(0), "4005").get("script_id").getAsString());

        // a VIP skips the ad
        DataUtil.setVip(app, true);
        // Each row's download button skips the detail dialog and opens the confirmation directly.
        row(marketList(activity), 1).findViewById(R.id.id_down).performClick();
        click(latestDialog(), R.id.tv_sure);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID("market2") != null));

        // one's own script only asks to overwrite the local copy
        DataUtil.setVip(app, false);
        // Row 2 is mine1, published under this device's ID, so even without VIP only the overwrite
        // question appears and no ad starts.
        row(marketList(activity), 2).findViewById(R.id.id_down).performClick();
        TextView question = latestDialog().findViewById(R.id.tv_content);
        assertEquals("云端自动化会覆盖本地自动化，您是否确定下载？", question.getText().toString());
        click(latestDialog(), R.id.tv_sure);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID("mine1") != null));

        // a package that does not hold <autoID>.txt saves nothing and says so
        DataUtil.setVip(app, true);
        // Row 4 is the broken package; nothing is saved and the error toast is shown.
        row(marketList(activity), 4).findViewById(R.id.id_down).performClick();
        click(latestDialog(), R.id.tv_sure);
        assertTrue(waitFor(() -> toastIs("【错误】下载失败！")));
        assertNull(AutoBeanSqlUtil.getInstance().searchByID("broken"));

        // a script removed from the server meanwhile brings nothing
        ShareSDK.getInstance().delFile("4", null);
        assertTrue(waitFor(() -> server.received("/script/manager").size() == 6));
        row(marketList(activity), 3).findViewById(R.id.id_down).performClick();
        click(latestDialog(), R.id.tv_sure);
        // The fetch for the deleted script still goes out, the fifth /script/getscript request,
        // but brings nothing back.
        assertTrue(waitFor(() -> server.received("/script/getscript").size() == 5));
        idle();
        assertNull(AutoBeanSqlUtil.getInstance().searchByID("gone"));
        // Three bundled scripts plus market1, market2 and mine1 make six; broken and gone were
        // never saved.
        assertEquals(6, AutoBeanSqlUtil.getInstance().searchAll().size());
    }

    /**
     * Opening "my shares" with nothing published shows the empty view; a second screen built from
     * the same intent after three uploads lists only this device's two.
     */
    @Test
    public void myShareListDownloadsAndDeletes() throws Exception {
        MainActivity activity = startApp();
        showTab(activity, R.id.id_menu_help);
        activity.findViewById(R.id.id_my).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        ShareSelfActivity empty = Robolectric.buildActivity(ShareSelfActivity.class, open).setup().get();
        assertTrue(waitFor(() -> ((RecyclerView) empty.findViewById(R.id.recyclerView)).getAdapter() != null));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.id_empty).getVisibility());

        String me = PhoneUtil.getIMEI(app);
        publishAsOther(me, "mine1", "我的脚本1");
        publishAsOther(me, "mine2", "我的脚本2");
        publishAsOther("other-user", "market1", "别人的脚本");
        ShareSelfActivity self = Robolectric.buildActivity(ShareSelfActivity.class, open).setup().get();
        RecyclerView list = self.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, self.findViewById(R.id.id_empty).getVisibility());
        // The market tab's query, the empty screen's query and this one make index 2 the query for
        // this device's shares.
        assertEquals(me, data(received("/script/qry").get(2), "4002").get("account_id").getAsString());

        for (int i = 0; i < 2; i++) {
            row(list, i).findViewById(R.id.id_down).performClick();
            click(latestDialog(), R.id.tv_sure);
        }
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID("mine1") != null
                && AutoBeanSqlUtil.getInstance().searchByID("mine2") != null));

        row(list, 0).findViewById(R.id.id_del).performClick();
        assertEquals("您是否要删除名称为：我的脚本1的自动化？", ((TextView) latestDialog().findViewById(R.id.tv_content)).getText().toString());
        click(latestDialog(), R.id.tv_sure);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("我的脚本2", rowName(list, 0));
        row(list, 0).findViewById(R.id.id_del).performClick();
        click(latestDialog(), R.id.tv_sure);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, self.findViewById(R.id.id_empty).getVisibility());
        // The three uploads sent manager requests 0 to 2, so index 3 is the first delete, which
        // names script 1, mine1.
        JsonObject del = data(received("/script/manager").get(3), "4003");
        assertEquals("del", del.get("action_code").getAsString());
        assertEquals("1", del.get("script_id_list").getAsString());
    }

    /**
     * Menu item 5 publishes: a confirmation, then a description dialog, then the upload; each
     * publish first asks /script/qry for this device's count.
     */
    @Test
    public void publishingFromTheScriptMenuStopsAtTheCountAllowed() throws Exception {
        startWithScriptList();
        List<AutoBean> scripts = AutoBeanSqlUtil.getInstance().searchAll();
        for (int i = 0; i < 2; i++) {
            scriptMenu(i, 5);
            click(latestDialog(), R.id.tv_sure);
            ((EditText) latestDialog().findViewById(R.id.editText)).setText("描述" + i);
            click(latestDialog(), R.id.tv_sure);
            int published = i + 1;
            // Every successful publish adds one /script/manager request, so its count equals the
            // number published.
            assertTrue(waitFor(() -> server.received("/script/manager").size() == published));
            assertTrue(waitFor(() -> toastIs("【成功】上传成功！")));
        }
        JsonObject added = data(received("/script/add").get(1), "4001");
        assertEquals(scripts.get(1).getAutoID(), added.get("script_type_id").getAsString());
        assertEquals(scripts.get(1).getAutoName(), added.get("script_name").getAsString());
        assertEquals("描述1", added.get("script_note").getAsString());
        assertEquals(PhoneUtil.getIMEI(app), added.get("account_id").getAsString());
        assertEquals(app.getPackageName(), added.get("soft_code").getAsString());
        // The uploaded content must equal the Base64 of the .clc package the app wrote under
        // FreeClick for that script.
        File clc = new File(Environment.getExternalStorageDirectory() + "/FreeClick", scripts.get(1).getAutoID() + ".clc");
        assertEquals(FileUtils.fileToBase64String(clc.getAbsolutePath()), added.get("script_context").getAsString());
        // The second publish got server ID 2, which the follow-up manager request marks as
        // checked.
        JsonObject checked = data(received("/script/manager").get(1), "4003");
        assertEquals("checked", checked.get("action_code").getAsString());
        assertEquals("2", checked.get("script_id_list").getAsString());

        // an empty description is refused, and a cancelled one publishes nothing
        for (int button : new int[]{R.id.tv_sure, R.id.tv_cancel}) {
            // Confirming an empty description and cancelling both stop before the count query, so
            // /script/qry stays at two.
            scriptMenu(2, 5);
            click(latestDialog(), R.id.tv_sure);
            click(latestDialog(), button);
            idle();
            assertEquals(2, server.received("/script/qry").size());
        }

        // ten scripts on the market is the most one device may have
        for (int i = 3; i <= 10; i++) {
            // Eight more uploads under this device's ID bring its market total to ten.
            publishAsOther(PhoneUtil.getIMEI(app), "mine" + i, "我的脚本" + i);
        }
        scriptMenu(2, 5);
        click(latestDialog(), R.id.tv_sure);
        ((EditText) latestDialog().findViewById(R.id.editText)).setText("描述2");
        click(latestDialog(), R.id.tv_sure);
        // The third publish makes the third count query and stops at a dialog with the title
        // checked below; no /script/add request follows, so that count stays at ten.
        assertTrue(waitFor(() -> server.received("/script/qry").size() == 3));
        assertTrue(waitFor(() -> "超出50个自动化".equals(((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString())));
        assertEquals(10, server.received("/script/add").size());

        // an upload the server refuses (no account) is reported as failed
        Boolean[] refused = new Boolean[1];
        // An empty account makes the server refuse the upload; a Boolean array starts as null, so
        // the wait can tell "no answer yet" from a false result.
        ShareSDK.getInstance().upLoadFile("1", "x", "x", "", "", "", "", "", "", 0, "", "", app.getPackageName(), "1.0", true, 0,
                (ok, msg) -> refused[0] = ok);
        assertTrue(waitFor(() -> refused[0] != null));
        assertFalse(refused[0]);
    }

    /**
     * Menu item 4 backs the script up through /bak/bakinfo and shows a dialog with its QR code.
     */
    @Test
    public void qrShareUploadsTheScriptAndTheScanImportsIt() throws Exception {
        MainActivity activity = startWithScriptList();
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        List<AutoBean> scripts = AutoBeanSqlUtil.getInstance().searchAll();
        String me = PhoneUtil.getIMEI(app);
        for (int i = 0; i < 2; i++) {
            scriptMenu(i, 4);
            int shared = i + 1;
            assertTrue(waitFor(() -> server.received("/bak/bakinfo").size() == shared));
            String autoID = scripts.get(i).getAutoID();
            assertTrue(waitFor(() -> latestDialog().findViewById(R.id.id_code_layout) != null && latestDialog().isShowing()));
            assertEquals(scripts.get(i).getAutoName(), ((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString());
            JsonObject upload = data(received("/bak/bakinfo").get(i), "1001");
            // The backup is keyed by device ID plus script ID, the account field carries the
            // package name, and the file name is deviceID_autotoolfile_autoID.
            assertEquals(me + "_" + autoID, upload.get("back_id").getAsString());
            assertEquals(app.getPackageName(), upload.get("account_id").getAsString());
            assertEquals(me + "_autotoolfile_" + autoID, upload.get("file_name").getAsString());
            click(latestDialog(), R.id.tv_cancel);
        }

        // another phone scans the codes: the scripts come back from the server
        for (int i = 0; i < 2; i++) {
            // Deleting both local copies makes each scan fetch the script again through
            // /bak/getbak.
            forget(scripts.get(i).getAutoID());
        }
        for (int i = 0; i < 2; i++) {
            ZxingBean code = new ZxingBean();
            code.setType("ZXING_TYPE_AUTO");
            code.setAutoID(scripts.get(i).getAutoID());
            code.setUserID(me);
            // The scanner dialog receives the ZxingBean JSON a code would hold; the type, script
            // ID and sharer's ID select the backup to fetch.
            scan(activity, new Gson().toJson(code));
            String autoID = scripts.get(i).getAutoID();
            assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID(autoID) != null));
            assertEquals(scripts.get(i).getAutoName(), AutoBeanSqlUtil.getInstance().searchByID(autoID).getAutoName());
            assertTrue(toastIs("【成功】下载成功，请到脚本列表查看！"));
        }
        assertEquals(me + "_autotoolfile_" + scripts.get(1).getAutoID(),
                data(received("/bak/getbak").get(1), "1001").get("file_name").getAsString());

        // a code for a script nobody shared
        ZxingBean unknown = new ZxingBean();
        unknown.setType("ZXING_TYPE_AUTO");
        unknown.setAutoID(scripts.get(2).getAutoID());
        unknown.setUserID("someone-else");
        scan(activity, new Gson().toJson(unknown));
        // No backup exists for that sharer and script, so the scan ends in the warning toast.
        assertTrue(waitFor(() -> toastIs("【警告】找不到该脚本！")));
    }

    @Test
    public void aCopyRenamedInTheListIsSharedAsItNowStands() throws Exception {
        MainActivity activity = startWithScriptList();
        AutoBean original = AutoBeanSqlUtil.getInstance().searchAll().get(0);
        // Item 3 copies row 0, adding a fourth script at index 3; item 0 renames it and item 1
        // sets its repeat count.
        scriptMenu(0, 3);
        String copyID = AutoBeanSqlUtil.getInstance().searchAll().get(3).getAutoID();
        scriptMenu(3, 0);
        ((EditText) latestDialog().findViewById(R.id.editText)).setText("probe-fig-new");
        click(latestDialog(), R.id.tv_sure);
        scriptMenu(3, 1);
        ((EditText) latestDialog().findViewById(R.id.editText)).setText("9");
        click(latestDialog(), R.id.tv_sure);
        // The repeat count is checked in the .clc file itself, which the share uploads, and the
        // wait also covers the file being rewritten.
        assertTrue(waitFor(() -> inFile(copyID) != null && inFile(copyID).getRepeatNum() == 9));

        // Sharing the copy, deleting it locally and scanning its code must bring back the renamed
        // name, the repeat count of 9 and the original's unchanged actions.
        scriptMenu(3, 4);
        assertTrue(waitFor(() -> latestDialog().findViewById(R.id.id_code_layout) != null && latestDialog().isShowing()));
        click(latestDialog(), R.id.tv_cancel);
        forget(copyID);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        ZxingBean code = new ZxingBean();
        code.setType("ZXING_TYPE_AUTO");
        code.setAutoID(copyID);
        code.setUserID(PhoneUtil.getIMEI(app));
        scan(activity, new Gson().toJson(code));
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID(copyID) != null));
        AutoBean imported = AutoBeanSqlUtil.getInstance().searchByID(copyID);
        assertEquals("probe-fig-new", imported.getAutoName());
        assertEquals(9, imported.getRepeatNum());
        assertEquals(new Gson().toJson(original.getAction_list()), new Gson().toJson(imported.getAction_list()));
    }

    /** The script that FreeClick/<autoID>.clc holds, or null while it is missing or being written. */
    private static AutoBean inFile(String autoID) {
        // Opens the package and parses its <autoID>.txt entry; a missing file, a missing entry or
        // a half-written zip throws, and the catch turns that into null.
        try (ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".clc"))) {
            return new Gson().fromJson(new InputStreamReader(zip.getInputStream(zip.getEntry(autoID + ".txt")), "UTF-8"), AutoBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static void scan(MainActivity activity, String text) {
        // The first child of the title bar on the automation tab opens the scanner dialog, which
        // accepts the code's text typed in.
        showTab(activity, R.id.id_menu_auto);
        ((ViewGroup) activity.findViewById(R.id.id_lmiot_title_bar)).getChildAt(0).performClick();
        idle();
        AlertDialog scanner = (AlertDialog) latestDialog();
        assertNotNull(scanner);
        // The dialog's layout is not referenced by ID, so its decor view is searched for the text
        // field.
        EditText input = (EditText) findEditText(scanner.getWindow().getDecorView());
        input.setText(text);
        // The positive button submits the text as if it had been scanned; running the looper lets
        // the import begin.
        scanner.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree holds
     * none.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
