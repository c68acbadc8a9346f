/*
 * These Robolectric tests drive the floating script list the way a user taps it: the list reloads
 * on an event, a row runs its script after a confirm dialog, and the row's "more" menu renames,
 * repeats, copies, edits, deletes, shares, pins and publishes a script. storeScript puts each
 * script both in the database and in a local file, as the editor does, so the list, the delete
 * path and the QR share all find it. The overlay windows are read by tag, and each row is built
 * fresh from the list's adapter. Dialogs are answered through the helpers inherited from
 * ScriptTestCase.
 */
package com.ning.freeclick.script;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ning.freeclick.Activity.IntentActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.ShowAutoListBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.Bean.ZxingBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.FileUtils;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.intentsdklibrary.SDK.SDK;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScriptListTest extends ScriptTestCase {

    /** A stored script of one delay step, with its local file, as the editor leaves it. */
    private AutoBean storeScript(String autoID, String name, int delay) throws Exception {
        // The script has one enabled delay step, whose duration is the delay argument in
        // milliseconds; its repeat count of 1 lets a run finish by itself.
        ActionBean action = new ActionBean();
        action.setActionID(autoID + "1");
        action.setActionName("延时");
        action.setActionType("c_delay");
        action.setEnable(true);
        action.setSortNum(1);
        action.setDetailBean(new DetailBean());
        action.getDetailBean().setDruation(delay);
        AutoBean auto = new AutoBean();
        auto.setAutoID(autoID);
        auto.setAutoName(name);
        auto.setRepeatNum(1);
        auto.setCreateTime("2024-01-01 10:00:00");
        auto.setAction_list(new ArrayList<>(Collections.singletonList(action)));
        // The database row comes first; the save to the local file below runs after it, under the
        // same ID.
        AutoBeanSqlUtil.getInstance().add(auto);
        // The save's callback is ignored, and the file may appear only later, so the helper polls
        // for it before returning.
        FileUtils.saveToLocalData(autoID, (ok, msg) -> { });
        assertTrue(waitFor(() -> localFile(autoID).exists()));
        return auto;
    }

    private static File localFile(String autoID) {
        // The delete test checks that this path is gone once the script is removed.
        return new File(Environment.getExternalStorageDirectory() + "/FreeClick", autoID + ".clc");
    }

    private static View list() {
        return floatView(ShowFloatUtil.TAG_LIST);
    }

    private static String rowName(int position) {
        // The row is built anew by the adapter, so the name comes from the adapter's current data,
        // even without a redraw.
        return ((TextView) row(list(), R.id.id_listview, position).findViewById(R.id.id_name)).getText().toString();
    }

    private static void more(int position, String entry) {
        // Each click is followed by idle() so the bottom menu exists before an entry is picked
        // from it.
        row(list(), R.id.id_listview, position).findViewById(R.id.id_auto_more).performClick();
        idle();
        menuEntry(entry);
    }

    private static AutoBean stored(String autoID) {
        // This gives null once the script is deleted, which the delete step asserts.
        return AutoBeanSqlUtil.getInstance().searchByID(autoID);
    }

    @Test
    public void listReloadsOnEventAndRowAsksBeforeRunning() throws Exception {
        // The accessibility service is kept so the test can later unbind it and take the
        // permission away.
        Accessibility accessibility = grantPermissions();
        startService();
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_list);
        // With nothing stored yet, the list shows its empty view.
        assertEquals(View.VISIBLE, list().findViewById(R.id.id_empty).getVisibility());

        storeScript("202401011000001111", "等待", 5000);
        // The list does not notice the new database row until this reload event is posted and the
        // main looper runs.
        EventBus.getDefault().post(new ShowAutoListBean(true));
        idle();
        assertEquals(1, count(list(), R.id.id_listview));
        assertEquals("等待", rowName(0));
        assertEquals(View.GONE, list().findViewById(R.id.id_empty).getVisibility());

        row(list(), R.id.id_listview, 0).performClick();
        idle();
        // A row click only asks first: nothing runs until the dialog is confirmed.
        assertFalse(SDK.isRunning);
        assertEquals("您是否要执行：等待", ((TextView) latestDialog().findViewById(R.id.tv_content)).getText().toString());
        sure();
        // The run starts asynchronously; once it does, the pause window appears and the menu and
        // list windows are hidden.
        assertTrue(waitFor(() -> showing(ShowFloatUtil.TAG_PAUSE)));
        assertTrue(SDK.isRunning);
        assertFalse(showing(ShowFloatUtil.TAG_MENU));
        assertFalse(showing(ShowFloatUtil.TAG_LIST));

        // the menu's stop entry ends the run
        MyApp.getInstance().showMenu(true);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_stop);
        assertFalse(SDK.isRunning);
        assertFalse(showing(ShowFloatUtil.TAG_PAUSE));
        assertToast("【警告】已停止执行脚本");

        // without accessibility the row only warns and opens the settings
        accessibility.onUnbind(null);
        clickFloat(ShowFloatUtil.TAG_MENU, R.id.id_menu_list);
        row(list(), R.id.id_listview, 0).performClick();
        idle();
        sure();
        assertToast("【警告】请先开启无障碍权限！");
        // The settings screen is opened as a started activity, which the shadow application
        // records.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(MyApp.getInstance()).getNextStartedActivity().getAction());
        assertFalse(SDK.isRunning);
    }

    @Test
    public void moreMenuRenamesRepeatsCopiesEditsAndDeletes() throws Exception {
        grantPermissions();
        storeScript("202401011000001111", "等待", 1000);
        ShowFloatUtil.showAutoList(true);

        // A rename shows at once in the row and is written to the stored script.
        more(0, "修改名称");
        enter("等一秒");
        assertEquals("等一秒", rowName(0));
        assertEquals("等一秒", stored("202401011000001111").getAutoName());

        more(0, "重复次数");
        // A repeat count of -1 is accepted, and the row's detail text then ends with the marker
        // for endless repeats.
        enter("-1");
        assertEquals(-1, stored("202401011000001111").getRepeatNum());
        assertTrue(((TextView) row(list(), R.id.id_listview, 0).findViewById(R.id.id_detail)).getText().toString().endsWith("无限次"));
        more(0, "重复次数");
        // Non-numeric input is turned down with a toast, and the stored count stays -1.
        enter("abc");
        assertEquals("【错误】数字太大！", toast());
        assertEquals(-1, stored("202401011000001111").getRepeatNum());

        // The copy is added after the original, so it is row 1. It carries the name with the copy
        // suffix, a new ID, the same repeat count and the same single step.
        more(0, "复制副本");
        assertToast("【成功】复制副本成功！");
        assertEquals(2, count(list(), R.id.id_listview));
        assertEquals("等一秒_副本", rowName(1));
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        String copyID = all.get(1).getAutoID();
        assertFalse("202401011000001111".equals(copyID));
        assertEquals(-1, all.get(1).getRepeatNum());
        assertEquals(1, all.get(1).getAction_list().size());

        // Editing hides the list and opens the editor window filled with the copy's one step;
        // cancelling brings the list back.
        more(1, "编辑脚本");
        assertTrue(showing(ShowFloatUtil.TAG_EDIT));
        assertFalse(showing(ShowFloatUtil.TAG_LIST));
        assertEquals(1, count(floatView(ShowFloatUtil.TAG_EDIT), R.id.id_listview));
        clickFloat(ShowFloatUtil.TAG_EDIT, R.id.id_cancel);
        assertTrue(showing(ShowFloatUtil.TAG_LIST));

        // Deleting row 0, the original, removes both its database row and its local file, and the
        // copy moves up to row 0.
        more(0, "删除脚本");
        sure();
        assertNull(stored("202401011000001111"));
        assertFalse(localFile("202401011000001111").exists());
        assertEquals(1, count(list(), R.id.id_listview));
        assertEquals("等一秒_副本", rowName(0));
    }

    @Test
    public void qrShareShortcutAndPublishFromMoreMenu() throws Exception {
        // The replacement server takes the upload made by the publish entry at the end.
        startServer();
        grantPermissions();
        startService();
        storeScript("202401011000002222", "分享", 1000);
        ShowFloatUtil.showAutoList(true);

        more(0, "分享二维码");
        // The QR dialog is filled in asynchronously, so the test waits until its code layout
        // exists.
        assertTrue(waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.id_code_layout) != null));
        Bitmap qr = ((BitmapDrawable) ((ImageView) latestDialog().findViewById(R.id.id_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The image holds nothing but the code, so the PURE_BARCODE hint lets the reader skip
        // searching for it.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The QR text is JSON that names the payload type and the script ID.
        ZxingBean zxing = new Gson().fromJson(text, ZxingBean.class);
        assertEquals("ZXING_TYPE_AUTO", zxing.getType());
        assertEquals("202401011000002222", zxing.getAutoID());
        // Confirming shares the image through a chooser that wraps a send intent.
        sure();
        Intent chooser = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // the receiving app reads the saved image through the granted content URI
        android.net.Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading at least one byte shows that the content URI resolves to the saved image.
        assertTrue(MyApp.getInstance().getContentResolver().openInputStream(image).read(new byte[8]) > 0);

        more(0, "发送到桌面");
        sure();
        List<ShortcutInfo> pinned = MyApp.getInstance().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        // Confirming "send to desktop" pins one shortcut, which opens IntentActivity.
        assertEquals(1, pinned.size());
        Intent shortcut = pinned.get(0).getIntent();
        assertEquals(IntentActivity.class.getName(), shortcut.getComponent().getClassName());
        // Launching IntentActivity with the shortcut's intent runs the script. Its one 1000 ms
        // delay and repeat count of 1 let the run start and then end by itself.
        Robolectric.buildActivity(IntentActivity.class, shortcut).setup();
        assertTrue(waitFor(() -> SDK.isRunning));
        assertTrue(waitFor(() -> !SDK.isRunning));

        more(0, "发送到共享");
        sure();
        // Publishing asks for confirmation and then a description, and the success toast comes
        // only after the upload, hence the wait.
        enter("等一秒再停");
        assertTrue(waitFor(() -> ShadowToast.showedToast("【成功】上传成功！")));
    }
}
