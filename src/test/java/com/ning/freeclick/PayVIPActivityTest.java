/*
 * Exercises PayVIPActivity's payer choice and order submission against the server that startServer
 * provides. The wx row prices the plan at 9.99 and the zfb row at 8.88. Paying without the
 * matching package installed only warns and submits no order. With both packages installed, each
 * pay tap posts one order, and the test reads orders back from the server's private mOrders map
 * through reflection. requestsDone gives a quiet point, which lets the test assert that no toast
 * appeared.
 */
package com.ning.freeclick;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ning.freeclick.Activity.PayVIPActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayVIPActivityTest extends AppTestCase {

    /**
     * Set in each test before the private tap helper is used.
     */
    private PayVIPActivity mActivity;

    @Test
    public void choosingPayerShowsItsPriceAndPayingWithoutItOnlyWarns() throws Exception {
        startServer();
        mActivity = Robolectric.buildActivity(PayVIPActivity.class).setup().get();
        TextView money = mActivity.findViewById(R.id.id_money);

        // Choosing wx shows its price and hides the other row's check mark.
        tap(R.id.id_wx_layout);
        assertEquals("\u00a59.99", money.getText().toString());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.id_wx_chose).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.id_zfb_chose).getVisibility());
        tap(R.id.id_bt_pay);
        assertTrue(waitFor(() -> "【警告】请先安装微信！".equals(ShadowToast.getTextOfLatestToast())));

        tap(R.id.id_zfb_layout);
        assertEquals("\u00a58.88", money.getText().toString());
        assertEquals(View.GONE, mActivity.findViewById(R.id.id_wx_chose).getVisibility());
        tap(R.id.id_bt_pay);
        assertTrue(waitFor(() -> "【警告】请先安装支付宝！".equals(ShadowToast.getTextOfLatestToast())));

        // The user is marked registered even though no order was sent, and the VIP flag stays
        // false.
        assertTrue(DataUtil.getUserRetist(MyApp.getContext()));
        assertTrue(orders().isEmpty());
        assertFalse(DataUtil.getVip(MyApp.getContext()));
    }

    @Test
    public void ordersReachTheServerAndThePayersAnswerUnpaid() throws Exception {
        startServer();
        // Installing both package names lets pay go past the installed check for either payer.
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        mActivity = Robolectric.buildActivity(PayVIPActivity.class).setup().get();
        String account = PhoneUtil.getIMEI(MyApp.getContext());

        // No row was tapped, so the default payer is the zfb row, which sends alipay at 8.88.
        tap(R.id.id_bt_pay);
        assertTrue(waitFor(() -> orders().size() == 1));
        JsonObject ali = orders().get(0);
        assertEquals("alipay", ali.get("pay_form").getAsString());
        assertEquals("8.88", ali.get("send_amount").getAsString());
        assertEquals(account, ali.get("account_id").getAsString());

        tap(R.id.id_wx_layout);
        tap(R.id.id_bt_pay);
        assertTrue(waitFor(() -> orders().size() == 2));
        JsonObject wx = orders().get(1);
        assertEquals("wxpay", wx.get("pay_form").getAsString());
        assertEquals("9.99", wx.get("send_amount").getAsString());
        assertEquals(MyApp.WX_APP_ID, wx.get("app_id").getAsString());
        // Waits until no HTTP call is running and the main looper is idle, so a null toast means
        // no reply produced one.
        assertTrue(waitFor(PayVIPActivityTest::requestsDone));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(DataUtil.getVip(MyApp.getContext()));

        // 服务器不通：微信下单得不到回答，只提示付款失败
        server.stop();
        server = null;
        tap(R.id.id_bt_pay);
        assertTrue(waitFor(() -> "【错误】付款失败，请联系开发者！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(DataUtil.getVip(MyApp.getContext()));
    }

    private void tap(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A single signature is attached so the package manager holds a complete entry for the
        // name.
        info.signatures = new Signature[]{new Signature("0102")};
        shadowOf(MyApp.getContext().getPackageManager()).installPackage(info);
    }

    /** 没有请求还在路上，主线程也没有待处理的回调 */
    private static boolean requestsDone() throws Exception {
        // sClient is a private static field of OkHttpUtils, so it is read with a null target.
        Field field = OkHttpUtils.class.getDeclaredField("sClient");
        field.setAccessible(true);
        return ((OkHttpClient) field.get(null)).dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** 替身服务器收到的订单（按收到的先后） */
    @SuppressWarnings("unchecked")
    private List<JsonObject> orders() throws Exception {
        Field field = server.getClass().getDeclaredField("mOrders");
        field.setAccessible(true);
        // The values are copied under the server's lock, so iteration does not race with new
        // orders being added.
        synchronized (server) {
            return new ArrayList<>(((Map<String, JsonObject>) field.get(server)).values());
        }
    }
}
