/*
 * These tests cover device registration, the WeChat account look-ups and binding, the settings
 * tab's user look-up, cloud backup and restore, and the request envelopes of payments and queries,
 * all against the replacement server. The server records each request by path; received() lists
 * them, and data() reads a request's payload for the command code it is expected to carry.
 * Failures are forced by pointing the static HttpUtilNew.SERVICE_URL at a path the server does not
 * take. Answers arrive asynchronously, so each step polls with waitFor before asserting.
 */
package com.ning.freeclick.server;

import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Activity.Share.ShareSDK;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.inteface.OnBasicListener;
import com.ning.freeclick.wxapi.WxSDK;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration, the WeChat binding look-ups and the cloud backup, through the replacement server. */
public class AccountJobsTest extends ServerJobsTestCase {

    /** Calls one of WxSDK's look-ups and waits for its answer: {ok, message}. */
    private Object[] lookUp(Consumer<OnBasicListener> call) throws Exception {
        // A lambda cannot assign a local variable, so the answer goes into this array; slot 0
        // stays null until the callback runs.
        Object[] answer = new Object[2];
        call.accept((ok, msg) -> {
            answer[0] = ok;
            answer[1] = msg;
        });
        // The ok flag is boxed into slot 0, which is why callers compare it with
        // assertEquals(true, ...).
        assertTrue(waitFor(() -> answer[0] != null));
        return answer;
    }

    @Test
    public void firstRunRegistersEachDeviceAndRetriesAfterAFailure() throws Exception {
        startServer();
        String serverUrl = HttpUtilNew.SERVICE_URL;
        // the server does not take the registration: nothing is marked registered, so the next start tries again
        HttpUtilNew.SERVICE_URL = serverUrl + "/unreachable";
        Robolectric.buildActivity(MainActivity.class).setup();
        // The failed attempt is recorded under the unreachable path, so later reads of
        // "/user/reguser" see only the registrations that the server took.
        assertTrue(waitFor(() -> server.received("/unreachable/user/reguser").size() == 1));
        // The three scripts are seeded at first start even when registration fails.
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        // The flag stays unset, so the next start registers again.
        assertFalse(DataUtil.getUserRetist(app));

        HttpUtilNew.SERVICE_URL = serverUrl;
        // The device's ANDROID_ID becomes the account_id of the registration.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-one");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> DataUtil.getUserRetist(app)));
        JsonObject registration = data(received("/user/reguser").get(0), "1001");
        assertEquals("device-one", registration.get("account_id").getAsString());
        assertEquals("XY001", registration.get("soft_code").getAsString());
        // The registration carries a fixed soft code and a starting point balance of 1000.
        assertEquals(1000, registration.get("acc_point").getAsInt());
        // registered once: a later start sends nothing
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        // a second device registers its own account
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-two");
        // Clearing the flag makes the next start register the new device.
        DataUtil.setUserRetist(app, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> DataUtil.getUserRetist(app)));
        // Two requests in all means the third start of device-one sent nothing.
        assertEquals(2, received("/user/reguser").size());
        assertEquals(true, lookUp(l -> WxSDK.getInstance().httpFindUserBean("device-one", l))[0]);
        assertEquals(true, lookUp(l -> WxSDK.getInstance().httpFindUserBean("device-two", l))[0]);
    }

    @Test
    public void wxBindingStoresTheOpenIdAndTheSettingsTabChecksIt() throws Exception {
        MainActivity activity = startApp();
        // Each bind is sent as another request to the registration path, with the open ID as
        // account_id and the image URL as remark.
        assertEquals(true, lookUp(l -> WxSDK.getInstance().httpCheckWxBind("wx-open-1", "http://img.example/1", l))[0]);
        assertEquals(true, lookUp(l -> WxSDK.getInstance().httpCheckWxBind("wx-open-2", "http://img.example/2", l))[0]);
        // Index 1 is the bind for wx-open-1; the earlier request on this path precedes the two
        // binds.
        JsonObject bind = data(received("/user/reguser").get(1), "1001");
        assertEquals("wx-open-1", bind.get("account_id").getAsString());
        assertEquals("http://img.example/1", bind.get("remark").getAsString());
        // An empty account is turned down with answer false and a message.
        Object[] empty = lookUp(l -> WxSDK.getInstance().httpCheckWxBind("", "", l));
        assertEquals(false, empty[0]);
        assertEquals("账号不能为空", empty[1]);

        // the settings tab looks the stored ID up on the server each time it shows
        DataUtil.setWxID(app, "wx-open-2");
        DataUtil.setWxNickName(app, "小明");
        showTab(activity, R.id.id_menu_setting);
        TextView userName = activity.findViewById(R.id.id_username);
        assertTrue(waitFor(() -> "小明".equals(userName.getText().toString())));
        assertEquals("1003", received("/user/userinfo").get(0).getAsJsonObject("head").get("cmd").getAsString());
        assertEquals("wx-open-2", data(received("/user/userinfo").get(0), "1003").get("account_id").getAsString());

        // an ID the server does not know is dropped
        DataUtil.setWxID(app, "wx-unknown");
        // Switching away and back shows the tab again, which starts a new look-up.
        showTab(activity, R.id.id_menu_auto);
        showTab(activity, R.id.id_menu_setting);
        assertTrue(waitFor(() -> toastIs("【错误】用户不存在")));
        // An unknown ID is cleared and the name label goes back to its login prompt.
        assertEquals("", DataUtil.getWxID(app));
        assertEquals("点击登录账号", ((TextView) activity.findViewById(R.id.id_username)).getText().toString());

        // the tab is left before the answer comes: the ID is still dropped, the gone view is not touched
        DataUtil.setWxID(app, "wx-unknown");
        showTab(activity, R.id.id_menu_auto);
        // showTabNow is called twice in a row, so the second switch happens before the look-up
        // answers; only the cleared ID is checked.
        showTabNow(activity, R.id.id_menu_setting);
        showTabNow(activity, R.id.id_menu_auto);
        assertTrue(waitFor(() -> DataUtil.getWxID(app).isEmpty()));
    }

    @Test
    public void cloudBackupUploadsEveryScriptAndRestoresThem() throws Exception {
        MainActivity activity = startApp();
        showTab(activity, R.id.id_menu_setting);
        // no account bound: both items ask to log in first
        for (int item = 0; item < 2; item++) {
            activity.findViewById(R.id.id_bt_yun).performClick();
            idle();
            chooseMenu(latestDialog(), item);
            assertTrue(ShadowToast.showedToast("【警告】请先绑定微信！"));
            ShadowToast.reset();
        }
        DataUtil.setWxID(app, "wx-open-1");
        // The binding lets the server know the account that the backup is stored under.
        lookUp(l -> WxSDK.getInstance().httpCheckWxBind("wx-open-1", "", l));
        backUp(activity);
        assertTrue(waitFor(() -> toastIs("【成功】备份成功！")));
        JsonObject backup = data(received("/bak/bakinfo").get(0), "1001");
        String packageName = app.getPackageName();
        assertEquals("wx-open-1", backup.get("account_id").getAsString());
        // The file name is built from the package name, the bound ID and a fixed suffix.
        assertEquals(packageName + "_wx-open-1_BackUpFile", backup.get("file_name").getAsString());

        // two scripts are lost on the phone, then the backup brings them back
        List<AutoBean> scripts = AutoBeanSqlUtil.getInstance().searchAll();
        // Both the local file and the database row of the first two scripts are removed, as if
        // they were lost on the phone.
        for (AutoBean lost : scripts.subList(0, 2)) {
            FileUtils.delLocalData(lost.getAutoID());
            AutoBeanSqlUtil.getInstance().delByID(lost.getAutoID());
        }
        assertEquals(1, AutoBeanSqlUtil.getInstance().searchAll().size());
        restore(activity);
        assertTrue(waitFor(() -> toastIs("【成功】云端数据恢复成功")));
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        for (AutoBean lost : scripts.subList(0, 2)) {
            AutoBean restored = AutoBeanSqlUtil.getInstance().searchByID(lost.getAutoID());
            // Restored rows get new database IDs, so the local ID is copied over before the JSON
            // comparison checks every other field.
            restored.setId(lost.getId());
            assertEquals(new Gson().toJson(lost), new Gson().toJson(restored));
        }

        // another account has no backup: restoring changes nothing
        DataUtil.setWxID(app, "wx-open-2");
        // One more script is deleted, so three scripts minus this one leaves two, and that count
        // holds only if the restore for the account without a backup adds nothing.
        AutoBeanSqlUtil.getInstance().delByID(scripts.get(0).getAutoID());
        restore(activity);
        // The wait is for the second getbak request, since no success toast comes to wait for.
        assertTrue(waitFor(() -> server.received("/bak/getbak").size() == 2));
        idle();
        assertEquals(2, AutoBeanSqlUtil.getInstance().searchAll().size());

        // an upload the server does not take is reported as failed
        HttpUtilNew.SERVICE_URL += "/unreachable";
        backUp(activity);
        assertTrue(waitFor(() -> toastIs("【错误】备份失败！")));
    }

    @Test
    public void ordersAndTheOtherQueriesSendTheCommonEnvelope() throws Exception {
        startServer();
        String packageName = app.getPackageName();
        // The five calls go out without waiting, and their callbacks are ignored; the server's
        // request counts show when all have arrived.
        HttpUtilNew.getInstance().aliPay("order-1", "VIP", "alipay", "6.00", "", (ok, msg, order) -> { });
        HttpUtilNew.getInstance().wxpay("wx-app", "order-2", "VIP", "wxpay", "6.00", "", (ok, order) -> { });
        HttpUtilNew.getInstance().delFile("backup-1", ok -> { });
        ShareSDK.getInstance().searchFileByPackName(packageName, 2, list -> { });
        ShareSDK.getInstance().searchFileByType(packageName, "5", 3, list -> { });
        assertTrue(waitFor(() -> server.received("/script/qry").size() == 2 && server.received("/bak/delbak").size() == 1
                && server.received("/pay/alisend").size() == 1 && server.received("/pay/wxsend").size() == 1));
        // Payments use command 3001, the backup delete uses 1001 and the script queries use 4002.
        assertEquals("order-1", data(received("/pay/alisend").get(0), "3001").get("order_no").getAsString());
        assertEquals("wx-app", data(received("/pay/wxsend").get(0), "3001").get("app_id").getAsString());
        assertEquals("backup-1", data(received("/bak/delbak").get(0), "1001").get("back_id").getAsString());
        for (JsonObject query : received("/script/qry")) {
            // Queries send the package name as soft_code, unlike the fixed code in registration.
            assertEquals(packageName, data(query, "4002").get("soft_code").getAsString());
        }
    }

    /**
     * Backing up picks item 0 of the cloud menu and then confirms a dialog.
     */
    private void backUp(MainActivity activity) {
        activity.findViewById(R.id.id_bt_yun).performClick();
        idle();
        chooseMenu(latestDialog(), 0);
        click(latestDialog(), R.id.tv_sure);
    }

    /**
     * Restoring picks item 1 and needs no confirmation.
     */
    private void restore(MainActivity activity) {
        activity.findViewById(R.id.id_bt_yun).performClick();
        idle();
        chooseMenu(latestDialog(), 1);
    }
}
