/*
 * Robolectric tests of ADSDK.chosADShow. For a non-VIP user, one flag value opens the splash ad
 * and the other opens the reward-video ad. The continue callback fires only once the ad activity
 * has been created. For a VIP user the callback fires at once and no activity starts. showAd takes
 * the next started intent from the shadow application, checks its target and NEW_TASK flag, builds
 * the activity, and expects it to finish itself.
 */
package com.ning.freeclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ning.freeclick.AD.GDT.GdtRewardVideoActivity;
import com.ning.freeclick.AD.GDT.GdtSplashActivity;
import com.ning.freeclick.AD.SDK.ADSDK;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.DebugUtli;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ADSDKTest extends AppTestCase {

    @Test
    public void nonVipSeesTheSplashOrRewardAdAndThenGoesOn() {
        Context context = MyApp.getContext();
        // Confirms the run is not a debug build, since the expectations below assume the non-debug
        // path.
        assertFalse(DebugUtli.isDebugVersion(context));
        List<Boolean> goneOn = new ArrayList<>();

        ADSDK.getInstance().chosADShow(context, true, goneOn::add);
        // Nothing is recorded yet, because the callback waits for the ad page.
        assertTrue(goneOn.isEmpty());
        showAd(GdtSplashActivity.class);
        assertEquals(1, goneOn.size());

        ADSDK.getInstance().chosADShow(context, false, goneOn::add);
        // Still one entry: the second call also waits for its ad.
        assertEquals(1, goneOn.size());
        showAd(GdtRewardVideoActivity.class);
        assertEquals(2, goneOn.size());
        // Both continuations reported true.
        assertTrue(goneOn.get(0) && goneOn.get(1));
    }

    @Test
    public void vipSkipsTheAd() {
        Context context = MyApp.getContext();
        DataUtil.setVip(context, true);
        List<Boolean> goneOn = new ArrayList<>();
        ADSDK.getInstance().chosADShow(context, false, goneOn::add);
        assertEquals(1, goneOn.size());
        // The VIP path continued without launching any ad activity.
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
    }

    /** 打开 ADSDK 启动的广告页：替身回报结果后自己关闭 */
    private static void showAd(Class<? extends Activity> adClass) {
        Intent intent = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(adClass.getName(), intent.getComponent().getClassName());
        // The launch must carry NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity ad = Robolectric.buildActivity(adClass, intent).create().get();
        // Creating the activity is enough, since the ad page reports its result and finishes
        // during onCreate.
        assertTrue(ad.isFinishing());
    }
}
