/*
 * Drives MainActivity's script page through Robolectric, covering the permission rows, the help
 * entries, the QR scan flow and the settings menu item. start() clears the Acp singleton before
 * building the activity, then idles the main looper. Each test then taps views and checks what
 * happened by reading the next started Intent, the latest dialog or the latest toast. The static
 * helpers nextStarted, tap, toast and assertWebPage are also imported by the other page tests in
 * this package.
 */
package com.ning.freeclick;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpActivity;
import com.ning.freeclick.Activity.AutoSettingActivity;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Activity.WebViewActivity;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Fragment.AutoFragment;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.PhoneUtil;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 脚本页：权限行、帮助入口、扫码、设置入口
 */
public class AutoFragmentTest extends AppTestCase {

    /**
     * Kept so the same activity instance can be paused and resumed later, which makes the page
     * re-read the permission state without being recreated.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Sets controller as a side effect, so it must run before any pause/resume call on controller.
     */
    private MainActivity start() throws Exception {
        startServer();
        // Acp 是进程内单例，记着上一个测试的 Application
        Field acp = Acp.class.getDeclaredField("ourInstance");
        acp.setAccessible(true);
        // The target is null because the field is static; on next use Acp has to build a new
        // instance.
        acp.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    static Intent nextStarted() {
        // Each call consumes one recorded start and returns null when none is left, so asserting
        // null right after an action proves that action started nothing.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 用户点一下（ButterKnife 的点击要等主线程空闲后才接受下一次） */
    static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        // Returns the text of the most recent toast of the whole test, so an older toast still
        // counts until a newer one replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each row holds two views that are shown when the permission is granted (index 0 and 1) and
     * two that are shown when it is missing (index 2 and 3).
     */
    private void assertRows(MainActivity activity, boolean as, boolean op, boolean xiaomi) {
        int[][] rows = {{R.id.id_as_yes, R.id.id_as, R.id.id_as_no, R.id.id_as_bt},
                {R.id.id_float_yes, R.id.id_float, R.id.id_float_no, R.id.id_float_bt},
                {R.id.id_xiaomi_yes, R.id.id_xiaomi, R.id.id_xiaomi_no, R.id.id_xiaomi_bt}};
        boolean[] granted = {as, op, xiaomi};
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < 4; j++) {
                boolean visible = activity.findViewById(rows[i][j]).getVisibility() == View.VISIBLE;
                // Relational operators bind tighter than ==, so this reads granted[i] == (j < 2);
                // e.g. not granted and j = 2 gives false == false, so the view must be visible,
                // and j = 0 gives false == true, so it must be hidden.
                assertEquals(granted[i] == j < 2, visible);
            }
        }
    }

    /** 小米“后台弹出界面”权限（AppOps 10021） */
    private static void setXiaomiOp(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // The mode is recorded for this app's uid and package on the AppOpsManager shadow, which
        // is where the page reads it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(10021, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void rowsShowRealStateAndButtonsOpenSettings() throws Exception {
        // Set before start() because the third row's layout is only made visible for this
        // manufacturer; the help test runs without it and expects GONE.
        ShadowBuild.setManufacturer("Xiaomi");
        setXiaomiOp(AppOpsManager.MODE_IGNORED);
        MainActivity activity = start();
        assertRows(activity, false, false, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_xiaomi_layout).getVisibility());

        // 无障碍：先看步骤，取消不跳转，前往开启才打开无障碍设置
        tap(activity, R.id.id_as_bt);
        // Cancelling the steps dialog must start no activity, which the null check below proves.
        click(latestDialog(), R.id.tv_cancel);
        assertNull(nextStarted());
        tap(activity, R.id.id_as_bt);
        click(latestDialog(), R.id.tv_sure);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().getAction());
        // The toast is raised along with the jump to accessibility settings.
        assertEquals("【警告】请找到：更多已下载的服务", toast());
        tap(activity, R.id.id_float_bt);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        tap(activity, R.id.id_xiaomi_bt);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());

        // 在系统设置里开启后回到本页
        grantPermissions();
        setXiaomiOp(AppOpsManager.MODE_ALLOWED);
        // A pause followed by resume is the only thing that changes here, so all three rows
        // flipping shows the page re-checks real state in onResume.
        controller.pause().resume();
        assertRows(activity, true, true, true);

        // 系统重建本页时用无参构造
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, new AutoFragment()).commitNow();
        assertRows(activity, true, true, true);
    }

    @Test
    public void helpEntriesOpenWebViewWithTitleAndAddress() throws Exception {
        grantPermissions();
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.id_xiaomi_layout).getVisibility());
        // entries, titles and urls are parallel arrays read with the same index.
        int[] entries = {R.id.id_as, R.id.id_new, R.id.id_help};
        String[] titles = {"无障碍保活", "快速入门", "常见问题"};
        String[] urls = {"https://docs.example/p/accessibility", "https://docs.example/p/quick-start", "https://docs.example/p/faq"};
        for (int i = 0; i < entries.length; i++) {
            tap(activity, entries[i]);
            Intent intent = nextStarted();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        // After checking the intents, the last entry is opened for real to check the rendered
        // title and the loaded URL.
        assertWebPage(activity, R.id.id_help, "常见问题", "https://docs.example/p/faq");
    }

    /** 点击入口，打开网页页，标题栏显示标题并加载地址 */
    static void assertWebPage(android.app.Activity activity, int entry, String title, String url) {
        tap(activity, entry);
        // The activity is built from the captured intent, so it receives the title and url extras
        // exactly as the page sent them.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        LmiotTitleBar bar = web.findViewById(R.id.id_title_bar);
        // Child 1 of the title bar holds the title text and child 0 is the back control; clicking
        // back must finish the page.
        assertEquals(title, ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.id_webview)).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    private static void scan(String text) {
        // A scan is simulated by typing into the EditText that serves as the latest AlertDialog's
        // view and pressing its positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void scanAsksCameraThenDownloadsSharedScriptOrShowsText() throws Exception {
        MainActivity activity = start();
        // Waits until the three default scripts are stored, since the share step below takes the
        // first one.
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchAll().size() == 3));
        LmiotTitleBar bar = activity.findViewById(R.id.id_lmiot_title_bar);
        String[] camera = {Manifest.permission.CAMERA};

        // 拒绝相机权限：只提示
        bar.getChildAt(0).performClick();
        // Acp asks for permissions through AcpActivity, so that activity is built from the
        // captured intent and given the result directly, using request code 1.
        AcpActivity ask = Robolectric.buildActivity(AcpActivity.class, nextStarted()).setup().get();
        ask.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("【警告】缺少必要权限", toast());
        // On a denial no scan dialog is opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 允许后扫码：普通文字显示在结果框里
        bar.getChildAt(0).performClick();
        ask = Robolectric.buildActivity(AcpActivity.class, nextStarted()).setup().get();
        // Granted on the application shadow before the result is reported, so any later permission
        // check agrees with the reported grant.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(camera);
        ask.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        scan("hello");
        assertEquals("二维码识别结果", ((TextView) latestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("hello", ((TextView) latestDialog().findViewById(R.id.tv_content)).getText().toString());

        // 分享出去的脚本：本机删掉后扫它的二维码，从服务器下载回来
        String autoID = AutoBeanSqlUtil.getInstance().searchAll().get(0).getAutoID();
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        HttpUtilNew.getInstance().upLoadAutoFile(autoID, (ok, msg) -> uploaded.set(ok));
        assertTrue(waitFor(() -> uploaded.get() != null));
        AutoBeanSqlUtil.getInstance().delByID(autoID);
        bar.getChildAt(0).performClick();
        // The payload carries the shared-script type, the script id and the same device id that
        // was used for the upload.
        scan("{\"type\":\"ZXING_TYPE_AUTO\",\"autoID\":\"" + autoID + "\",\"userID\":\""
                + PhoneUtil.getIMEI(activity) + "\"}");
        assertTrue(waitFor(() -> AutoBeanSqlUtil.getInstance().searchByID(autoID) != null));
        assertEquals("【成功】下载成功，请到脚本列表查看！", toast());

        // 服务器上没有的脚本
        bar.getChildAt(0).performClick();
        // An id that was never uploaded goes down the not-found path and only raises a warning
        // toast.
        scan("{\"type\":\"ZXING_TYPE_AUTO\",\"autoID\":\"000\",\"userID\":\"nobody\"}");
        assertTrue(waitFor(() -> "【警告】找不到该脚本！".equals(toast())));

        // 菜单：设置页
        bar.getChildAt(2).performClick();
        assertEquals(AutoSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
