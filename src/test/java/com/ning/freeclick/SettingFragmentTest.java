/*
 * Tests the settings page reached from MainActivity's settings menu: device id and copy, version
 * label, share, contact, update, agreement pages, mail, exit, the account login and logout, and
 * the VIP entry. openSettings starts the server, builds MainActivity and clicks the menu, idling
 * after each step. The controller field lets tests pause and resume the page, which makes it
 * re-check the stored account against the server.
 */
package com.ning.freeclick;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.widget.TextView;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.Activity.PayVIPActivity;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Fragment.SettingFragment;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.wxapi.WxSDK;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static com.ning.freeclick.AutoFragmentTest.assertWebPage;
import static com.ning.freeclick.AutoFragmentTest.nextStarted;
import static com.ning.freeclick.AutoFragmentTest.tap;
import static com.ning.freeclick.AutoFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置页：设备ID、版本、分享、联系、更新、协议、退出、定制、微信登录与VIP入口
 */
public class SettingFragmentTest extends AppTestCase {

    private ActivityController<MainActivity> controller;

    /**
     * Idles both after setup and after the click, so the settings fragment is attached before any
     * lookup.
     */
    private MainActivity openSettings() {
        startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        activity.findViewById(R.id.id_menu_setting).performClick();
        idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceIdVersionShareContactAndUpdate() {
        MainActivity activity = openSettings();
        String id = PhoneUtil.getIMEI(activity);
        // The page shows the device id, and copying it must put the same string on the clipboard.
        assertEquals(id, text(activity, R.id.id_user_id));
        tap(activity, R.id.id_user_id_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("【成功】ID复制成功！", toast());
        assertEquals("版本号:1.0", text(activity, R.id.id_version));

        tap(activity, R.id.id_bt_share);
        // Share opens a chooser wrapping an ACTION_SEND whose text ends with apkName= and this
        // package name.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=" + activity.getPackageName()));

        // 没有QQ只提示；装了QQ打开会话
        tap(activity, R.id.id_bt_us);
        // Without the chat client package the contact button only warns and starts nothing; once
        // that package is installed it starts an mqqwpa chat URI.
        assertEquals("【警告】请安装QQ客户端", toast());
        assertNull(nextStarted());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        tap(activity, R.id.id_bt_us);
        assertTrue(nextStarted().getDataString().startsWith("mqqwpa://im/chat"));

        // 检查更新交给 Bugly
        tap(activity, R.id.id_bt_update);

        // 系统重建本页时用无参构造
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, new SettingFragment()).commitNow();
        // The page rebuilt with the no-arg constructor must still fill in the version label.
        assertEquals("版本号:1.0", text(activity, R.id.id_version));
    }

    @Test
    public void agreementPagesMailAndExit() throws Exception {
        MainActivity activity = openSettings();
        assertWebPage(activity, R.id.id_server, "《服务协议》", "file:///android_asset/server.html");
        assertWebPage(activity, R.id.id_private, "《隐私政策》", "file:///android_asset/private.html");
        for (String page : new String[]{"server.html", "private.html"}) {
            // read() returns the first byte or -1, so > 0 means the asset exists, is not empty and
            // starts with a nonzero byte.
            assertTrue(activity.getAssets().open(page).read() > 0);
        }

        tap(activity, R.id.id_bt_ding);
        // Confirming the customisation dialog opens a mailto SENDTO whose text includes the device
        // id.
        click(latestDialog(), R.id.tv_sure);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(PhoneUtil.getIMEI(activity)));

        // 退出：取消不退；确定后关闭悬浮窗并结束进程
        tap(activity, R.id.id_bt_exit);
        click(latestDialog(), R.id.tv_cancel);
        // Cancel leaves the process alive; confirming kills it and removes the floating menu view.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        tap(activity, R.id.id_bt_exit);
        click(latestDialog(), R.id.tv_sure);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(floatView(ShowFloatUtil.TAG_MENU));
    }

    @Test
    public void wechatLoginLogoutAndVipEntry() throws Exception {
        MainActivity activity = openSettings();
        // 没有微信：登录答复错误，VIP 入口先要求绑定
        assertEquals("点击登录账号", text(activity, R.id.id_username));
        tap(activity, R.id.id_login);
        assertEquals("【错误】请先安装微信", toast());
        tap(activity, R.id.id_bt_vip);
        // The latest toast is still the earlier install error, so showedToast searches the toast
        // history for the bind warning instead.
        assertTrue(ShadowToast.showedToast("【警告】请先绑定微信！"));
        assertEquals("【错误】请先安装微信", toast());
        assertNull(nextStarted());

        // 已绑定的账号：回到本页时向服务器核对
        AtomicReference<Boolean> bound = new AtomicReference<>();
        // The id is bound on the server first, so the check run on resume finds it and keeps the
        // account.
        WxSDK.getInstance().httpCheckWxBind("wx-openid", "", (ok, msg) -> bound.set(ok));
        assertTrue(waitFor(() -> bound.get() != null));
        DataUtil.setWxID(activity, "wx-openid");
        DataUtil.setWxNickName(activity, "小明");
        // Pause and resume trigger the server check; the stored nickname then appears along with
        // the plain-user label.
        controller.pause().resume();
        assertTrue(waitFor(() -> text(activity, R.id.id_username).equals("小明")));
        assertEquals("普通用户", text(activity, R.id.id_username_detail));
        tap(activity, R.id.id_bt_vip);
        assertEquals(PayVIPActivity.class.getName(), nextStarted().getComponent().getClassName());

        // 退出登录
        tap(activity, R.id.id_login);
        // Confirming logout clears the stored id to an empty string and restores the login prompt.
        click(latestDialog(), R.id.tv_sure);
        assertEquals("", DataUtil.getWxID(activity));
        assertEquals("点击登录账号", text(activity, R.id.id_username));

        // 服务器上没有的账号：清掉并提示
        DataUtil.setWxID(activity, "wx-unknown");
        // An id the server does not know is cleared on resume, with an error toast.
        controller.pause().resume();
        assertTrue(waitFor(() -> DataUtil.getWxID(activity).isEmpty()));
        assertEquals("【错误】用户不存在", toast());
    }
}
