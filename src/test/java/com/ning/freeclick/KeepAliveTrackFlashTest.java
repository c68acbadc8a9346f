/*
 * Covers code that runs outside the pages: the keep-alive service the app starts in the
 * foreground, the screen-capture grant flow kept in TrackSDK's static fields, getNowFull,
 * FlashUtils' torch control and IntentActivity's handling of its flag extra. TrackSDK's state is
 * static and outlives a single test, so the @After method resets every field these tests touch.
 */
package com.ning.freeclick;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;

import com.ning.freeclick.Activity.IntentActivity;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.ImgSDK.TrackLibActivity;
import com.ning.freeclick.ImgSDK.TrackSDK;
import com.ning.freeclick.Service.DoAutoService;
import com.ning.freeclick.Util.FlashUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KeepAliveTrackFlashTest extends AppTestCase {

    @After
    public void clearTrackSDK() {
        // Puts back the values the other tests expect on entry, including the folder and image
        // names that startRecording overwrites.
        TrackSDK.hasPermission = false;
        TrackSDK.data = null;
        TrackSDK.projectionManager = null;
        TrackSDK.resultCode = 0;
        TrackSDK.getImgFlag = 0;
        TrackSDK.mOnCutFullListener = null;
        TrackSDK.FolderName = "TrackSDK";
        TrackSDK.ImgName = "imgName";
    }

    @Test
    public void appStartsTheKeepAliveServiceInTheForeground() {
        // The app already started the service at startup, so the first recorded service start is
        // the one under test and is used to build it.
        Intent started = shadowOf(MyApp.getInstance()).getNextStartedService();
        assertEquals(DoAutoService.class.getName(), started.getComponent().getClassName());
        // Passes flags 0 and start id 1 to onStartCommand, which is where the foreground
        // notification is posted.
        DoAutoService service = Robolectric.buildService(DoAutoService.class, started).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(2089, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("连点器免费版", notification.extras.getString(Notification.EXTRA_TITLE));
        // The ongoing flag keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens MainActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void screenCaptureGrantIsAskedKeptAndCleared() {
        Context context = MyApp.getContext();
        // startRecording stores the folder and image names in static fields and then launches
        // TrackLibActivity to ask for the grant.
        TrackSDK.getInstance().startRecording(context, "FreeClick", "shot");
        assertEquals("FreeClick", TrackSDK.FolderName);
        assertEquals("shot", TrackSDK.ImgName);
        Intent start = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(TrackLibActivity.class.getName(), start.getComponent().getClassName());

        // 用户拒绝：不留授权
        TrackLibActivity refused = Robolectric.buildActivity(TrackLibActivity.class, start).create().get();
        answerCapture(refused, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertFalse(TrackSDK.hasPermission);

        TrackLibActivity granted = Robolectric.buildActivity(TrackLibActivity.class, start).create().get();
        Intent grant = new Intent("grant");
        answerCapture(granted, Activity.RESULT_OK, grant);
        assertTrue(granted.isFinishing());
        assertTrue(TrackSDK.hasPermission);
        // assertSame shows the result Intent is stored as the very object the system returned.
        assertSame(grant, TrackSDK.data);
        assertEquals(Activity.RESULT_OK, TrackSDK.resultCode);
        assertNotNull(TrackSDK.projectionManager);

        // idle() lets any work that destroy posted run before the cleared fields are checked.
        TrackSDK.getInstance().destroy();
        idle();
        assertFalse(TrackSDK.hasPermission);
        assertNull(TrackSDK.data);
    }

    @Test
    public void getNowFullRemovesTheOldShotAndKeepsFlagAndListener() throws Exception {
        // Creates a previous full.png in the folder under external storage, so its absence
        // afterwards shows getNowFull deleted it.
        File full = new File(Environment.getExternalStorageDirectory() + "/FreeClick", "full.png");
        full.getParentFile().mkdirs();
        assertTrue(full.createNewFile());
        // A no-op listener; only its identity matters for the check below.
        TrackSDK.OnCutFullListener listener = (ok, path) -> { };
        TrackSDK.getNowFull(3, listener);
        assertFalse(full.exists());
        assertEquals(3, TrackSDK.getImgFlag);
        assertSame(listener, TrackSDK.mOnCutFullListener);
    }

    @Test
    public void flashSwitchesTheTorchOfCameraZero() {
        Context context = MyApp.getContext();
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // 没有相机：打开只记下错误
        new FlashUtils(context).open();

        // Registers camera "0" with default characteristics, which is the id FlashUtils switches.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashUtils flash = new FlashUtils(context);
        // Starting from off, converse turns the torch on, open keeps it on, and a second converse
        // turns it off.
        flash.converse();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        flash.open();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        flash.converse();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void intentActivityStaysOpenWithoutFlagAndWarnsOnUnknownScript() {
        // An empty flag matches no action, so the activity stays open.
        IntentActivity empty = Robolectric.buildActivity(IntentActivity.class, new Intent().putExtra("flag", "")).setup().get();
        assertFalse(empty.isFinishing());

        // executeAuto with an unknown script id finishes the activity and warns.
        Intent run = new Intent().putExtra("flag", "executeAuto").putExtra("autoID", "no-such-script");
        IntentActivity unknown = Robolectric.buildActivity(IntentActivity.class, run).setup().get();
        assertTrue(unknown.isFinishing());
        assertEquals("【警告】该脚本不存在或已被删除！", ShadowToast.getTextOfLatestToast());
    }

    /** 系统的录屏授权框答复 */
    private static void answerCapture(TrackLibActivity activity, int resultCode, Intent data) {
        // Takes the next startActivityForResult call, checks it targets the same component as the
        // system screen-capture intent, and feeds the given answer back to the activity.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent expected = ((MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
        assertEquals(expected.getComponent(), asked.intent.getComponent());
        shadowOf(activity).receiveResult(asked.intent, resultCode, data);
    }
}
