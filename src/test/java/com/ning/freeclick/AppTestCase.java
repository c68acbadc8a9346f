package com.ning.freeclick;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.ning.freeclick.Activity.Share.ShareSDK;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.server.ReplacementServer;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatWindow;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh MyApp from Robolectric, and the process-wide state the app keeps
 * in statics (event bus, overlay windows, run flags) is reset after it, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ReplacementServer server;

    /** Starts the replacement server on a free local port and points both server settings at it. */
    protected void startServer() {
        server = ReplacementServer.start(0);
        HttpUtilNew.SERVICE_URL = "http://127.0.0.1:" + server.getPort();
        ShareSDK.SHARE_URL = HttpUtilNew.SERVICE_URL;
    }

    /** What the user grants in the system settings: overlays and the accessibility service. */
    protected Accessibility grantPermissions() {
        ShadowSettings.setCanDrawOverlays(true);
        Accessibility accessibility = Robolectric.setupService(Accessibility.class);
        accessibility.onServiceConnected();
        return accessibility;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    protected static View floatView(String tag) {
        return FloatWindow.get(tag) == null ? null : FloatWindow.get(tag).getView();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @After
    public void resetProcess() throws Exception {
        if (server != null) {
            server.stop();
        }
        SDK.isRunning = false;
        SDK.pause = false;
        RecordSDK.mIsRecord = false;
        if (MyApp.getInstance() != null) {
            JobManager jobManager = MyApp.getInstance().getJobManager();
            // destroy() waits for an answer from the callback thread, which the library starts only with a callback
            jobManager.addCallback(new JobManagerCallbackAdapter());
            Thread stop = new Thread(jobManager::destroy);
            stop.start();
            stop.join();
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field windows = FloatWindow.class.getDeclaredField("sWindows");
        windows.setAccessible(true);
        ((Map<?, ?>) windows.get(null)).clear();
        // ButterKnife drops clicks until a posted runnable re-enables them; a test may end before it runs
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // a new process has no accessibility service connected
        Field service = Accessibility.class.getDeclaredField("sInstance");
        service.setAccessible(true);
        service.set(null, null);
    }
}
