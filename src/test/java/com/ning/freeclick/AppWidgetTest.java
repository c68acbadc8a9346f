/*
 * Robolectric tests of the home-screen widget. The first test reads the manifest through the
 * package manager: it expects a single update receiver, with provider metadata pointing at an XML
 * whose initial layout is the widget layout. The second builds the widget view and presses its
 * buttons. With WeChat and Alipay absent, the presses show warning toasts and start nothing. Once
 * both packages are installed, the presses open WeChat's LauncherUI with a scanner extra and three
 * Alipay screens through alipayqr URIs.
 */
package com.ning.freeclick;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Receive.AppWidget;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppWidgetTest extends AppTestCase {

    /**
     * Namespace needed to read android: attributes through getAttributeResourceValue.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void widgetIsDeclaredWithItsLayout() throws Exception {
        Context context = MyApp.getContext();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        // GET_META_DATA makes metaData filled in; without it metaData is null and getInt below
        // would throw.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        // Exactly one receiver in this package answers widget updates.
        assertEquals(1, receivers.size());
        assertEquals(AppWidget.class.getName(), receivers.get(0).activityInfo.name);
        int info = receivers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        assertEquals(R.xml.appwidget_info, info);
        XmlResourceParser parser = context.getResources().getXml(info);
        // Skips the document start and any other events until the root element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("appwidget-provider", parser.getName());
        // The default of 0 makes a missing attribute fail the comparison.
        assertEquals(R.layout.appwidget_layout, parser.getAttributeResourceValue(ANDROID, "initialLayout", 0));
        parser.close();
    }

    @Test
    public void buttonsOpenWeChatScannerOrAlipayScreensAndWarnWhenAbsent() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(MyApp.getContext()));
        View widget = widgets.getViewFor(widgets.createWidget(AppWidget.class, R.layout.appwidget_layout));

        press(widget, R.id.id_img01);
        // The text carries ToastUtil's warning prefix, so the widget reports through
        // ToastUtil.warning.
        assertEquals("【警告】请先安装微信！", ShadowToast.getTextOfLatestToast());
        press(widget, R.id.id_img03);
        assertEquals("【警告】请先安装支付宝！", ShadowToast.getTextOfLatestToast());
        // Neither press started an activity, since the queue of started intents is empty.
        assertEquals(null, shadowOf(MyApp.getInstance()).getNextStartedActivity());

        // Registering packages in the shadow package manager is what makes the widget's installed
        // checks pass.
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        press(widget, R.id.id_img01);
        Intent wx = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals("com.tencent.mm/com.tencent.mm.ui.LauncherUI", wx.getComponent().flattenToString());
        // The intent must carry this extra set to true, and NEW_TASK, since it starts outside any
        // activity.
        assertTrue(wx.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));
        assertTrue((wx.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Each Alipay button is checked for its own saId value.
        assertAlipay(widget, R.id.id_img02, "10000007");
        assertAlipay(widget, R.id.id_img03, "20000123");
        assertAlipay(widget, R.id.id_img04, "20000056");
    }

    private static void assertAlipay(View widget, int button, String saId) {
        press(widget, button);
        // getNextStartedActivity removes the intent it returns, so each check sees only its own
        // press.
        Intent intent = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("alipayqr://platformapi/startapp?saId=" + saId, intent.getDataString());
    }

    /** 点小部件上的按钮：它的广播由 MyApp 注册的接收器处理 */
    private static void press(View widget, int button) {
        widget.findViewById(button).performClick();
        // Runs the main looper so the broadcast is delivered and the toast or launch happens
        // before the assertions.
        idle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        // Only the package name is needed for the installed checks to see the app.
        info.packageName = packageName;
        shadowOf(MyApp.getContext().getPackageManager()).installPackage(info);
    }
}
