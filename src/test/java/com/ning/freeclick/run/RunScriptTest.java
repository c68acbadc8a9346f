/*
 * Runs saved scripts and checks, action by action, which gestures and global actions the connected
 * Accessibility service receives. The setup registers the test on the default EventBus, so
 * onAction, onTip and onRun gather ActionResultBean, TopTipBean and DoAutoBean posts into log,
 * tips and events. Scripts built with save, action and detail start either from a DoAutoBean post
 * or from the app's own entry points: the floating list, a pinned shortcut, an alarm broadcast and
 * the top bar. While a script runs, the tests wait with until, which completes each dispatched
 * gesture before every check, and assertRanAndStopped clears log so each run is compared from
 * empty.
 */
package com.ning.freeclick.run;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ning.freeclick.Activity.IntentActivity;
import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.AppTestCase;
import com.ning.freeclick.Bean.ActionResultBean;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Receive.AlarmReceive;
import com.ning.freeclick.Service.DoAutoService;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.ShortCutUtils;
import com.xiaoyi.intentsdklibrary.Bean.TopTipBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Running scripts through DoAutoService's events, MyApp's job queue and DoActionUtils, with the accessibility
 * stand-in connected. Each finished action is logged with what the stand-in received meanwhile ("" for none).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunScriptTest extends AppTestCase {

    /**
     * Toast text expected after a run ends, whether it finished its repeats or was stopped;
     * assertRanAndStopped and the endless-repeat test both compare against it.
     */
    private static final String STOPPED = "【警告】已停止执行脚本";
    /**
     * Indexed by the global action code the shadow records: back is 1, home 2, recents 3 and lock
     * screen 8, the names the expected logs use; every other slot maps to an empty word.
     */
    private static final String[] GLOBAL = {"", "back", "home", "recents", "", "", "", "", "lock"};

    private Application app;
    /**
     * EventBus calls a subscriber on the posting thread by default, and results may arrive from
     * threads other than the test's, so these lists are copy-on-write and can be read while they
     * grow.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final List<String> tips = new CopyOnWriteArrayList<>();
    private final List<Integer> events = new CopyOnWriteArrayList<>();
    private Accessibility as;
    /**
     * Cursors into the service shadow's lists. gestures and globals mark how far onAction has
     * already logged, and completed marks how far until has already fired completion callbacks.
     * They only move forward within a test, so each entry is handled once.
     */
    private int gestures, globals, completed;

    /**
     * Runs before each test; registration comes last, so any event the subscribers receive can
     * already read the connected service through as.
     */
    @Before
    public void connect() {
        app = (Application) MyApp.getContext();
        Robolectric.setupService(DoAutoService.class);
        as = grantPermissions();
        EventBus.getDefault().register(this);
    }

    /**
     * Called once per finished action. It logs, joined by spaces, everything the service received
     * since the previous result: new gestures first, via describe, then new global actions via
     * GLOBAL. An action that sent nothing logs "", as a delay does.
     */
    @Subscribe
    public void onAction(ActionResultBean bean) {
        ShadowAccessibilityService s = shadowOf(as);
        List<String> got = new ArrayList<>();
        // The loop variable is the field itself, so the next result starts after the last gesture
        // already logged.
        for (; gestures < s.getGesturesDispatched().size(); gestures++) {
            got.add(describe(s.getGesturesDispatched().get(gestures).description()));
        }
        for (; globals < s.getGlobalActionsPerformed().size(); globals++) {
            got.add(GLOBAL[s.getGlobalActionsPerformed().get(globals)]);
        }
        log.add(String.join(" ", got));
    }

    /**
     * Collects on-screen tips, such as the skip notice for a disabled action and the
     * below-threshold notice for an image that is not found.
     */
    @Subscribe
    public void onTip(TopTipBean bean) {
        tips.add(bean.getTip());
    }

    /**
     * Records the type of every DoAutoBean posted, the test's own posts included; an empty list
     * after a broadcast proves the receiver posted nothing.
     */
    @Subscribe
    public void onRun(DoAutoBean bean) {
        events.add(bean.getType());
    }

    @Test
    public void savedScriptRunsTwiceFromListShortcutAndAlarm() throws Exception {
        // The repeat count of 2 makes each entry point log the round twice. Example: the click at
        // 100,200 with offset 5,-3 is tapped at 105,197 for 50 ms, the swipe logs its ends and 300
        // ms, the delay logs "" and key_home logs home.
        AutoBean auto = save("r1", 2, action("a_click", 1, detail(100, 200, 0, 0, 5, -3, 50)),
                action("a_swipe", 2, detail(10, 300, 200, 300, 0, 0, 300)),
                action("c_delay", 3, detail(0, 0, 0, 0, 0, 0, 1000)), action("key_home", 4, null));
        List<String> round = Arrays.asList("tap 105,197 50", "swipe 10,300>200,300 300", "", "home");
        List<String> twice = new ArrayList<>(round);
        twice.addAll(round);

        // the floating menu's script list, then confirm
        MyApp.getInstance().showMenu(true);
        floatView(ShowFloatUtil.TAG_MENU).findViewById(R.id.id_menu_list).performClick();
        ListView list = floatView(ShowFloatUtil.TAG_LIST).findViewById(R.id.id_listview);
        // The adapter builds row 0 apart from the list and clicks it; the confirmation dialog it
        // opens is accepted with tv_sure, which starts the run.
        list.getAdapter().getView(0, null, list).performClick();
        click(latestDialog(), R.id.tv_sure);
        assertRanAndStopped(twice);

        // the desktop shortcut the script menu pins
        ShortCutUtils.addShortcut(app, "r1", "r1");
        // The pinned shortcut's intent is handed straight to IntentActivity, as a tap on the
        // launcher icon would deliver it.
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        Robolectric.buildActivity(IntentActivity.class, shortcut).create();
        assertRanAndStopped(twice);
        // The same intent pointing at an autoID that no script has leads only to a warning toast,
        // with no run.
        Robolectric.buildActivity(IntentActivity.class, new Intent(shortcut).putExtra("autoID", "gone")).create();
        idle();
        assertEquals("【警告】该脚本不存在或已被删除！", ShadowToast.getTextOfLatestToast());

        // an alarm broadcast, which runs only an enabled script
        app.sendBroadcast(new Intent(app, AlarmReceive.class).putExtra("autoID", "r1"));
        assertRanAndStopped(twice);
        // events is cleared after the enabled run, so a size of zero after idling means no
        // DoAutoBean at all was posted for the disabled script.
        auto.setIsEnable(false);
        AutoBeanSqlUtil.getInstance().update(auto);
        events.clear();
        app.sendBroadcast(new Intent(app, AlarmReceive.class).putExtra("autoID", "r1"));
        idle();
        assertEquals(0, events.size());
    }

    @Test
    public void pauseHoldsTheQueueResumeContinuesAndStopEndsEndlessRepeat() throws Exception {
        // A repeat count of -1 is the endless case, so the run only ends through the stop button.
        post(Constants.DOAUTO_TYPE_START, save("r2", -1, action("a_click", 1, detail(50, 60, 0, 0, 0, 0, 10)),
                action("c_delay", 2, detail(0, 0, 0, 0, 0, 0, 1000)), action("key_home", 3, null)), 0);
        assertTrue(until(() -> log.size() == 1));
        View pause = floatView(ShowFloatUtil.TAG_PAUSE);
        pause.findViewById(R.id.id_pause).performClick();
        idle();
        assertTrue(SDK.pause);
        hold(1500);     // an action already taken from the queue may still finish; the next one is held
        // At most the tap and the delay may have been logged, because the action already taken can
        // still finish. The second hold then proves nothing more is logged while paused.
        int held = log.size();
        assertTrue(held <= 2);
        hold(1500);
        assertEquals(held, log.size());

        // A second click on the same button resumes. The expected prefix shows the queue carrying
        // on where it was held and wrapping into the next round: tap, delay, home, then tap and
        // delay again.
        pause.findViewById(R.id.id_pause).performClick();
        assertTrue(until(() -> log.size() >= 5));
        assertEquals(Arrays.asList("tap 50,60 10", "", "home", "tap 50,60 10", ""), new ArrayList<>(log).subList(0, 5));

        pause.findViewById(R.id.id_stop).performClick();
        assertFalse(SDK.isRunning);
        int done = log.size();
        hold(1500);
        assertTrue(log.size() <= done + 1);   // only the action under way may still finish
        assertEquals(STOPPED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repeatZeroRunsOnceInSortOrderSkipsDisabledAnd106RestartsAtStep() throws Exception {
        ActionBean back = action("key_back", 2, null);
        back.setEnable(false);
        // Actions are saved out of order (3, 1, 2, 4), with sort number 2 disabled. The run
        // follows sortNum, skips key_back with a tip and no log entry, and a repeat count of 0
        // gives one pass.
        post(Constants.DOAUTO_TYPE_START, save("r3", 0, action("key_home", 3, null), action("a_click", 1, detail(7, 8, 0, 0, 0, 0, 1)),
                back, action("key_recent", 4, null)), 0);
        assertRanAndStopped(Arrays.asList("tap 7,8 1", "home", "recents"));
        assertTrue(tips.contains("跳过：key_back"));

        // A goto post carries no script; the expected log shows only the home and recents steps
        // running after it.
        post(Constants.DOAUTO_TYPE_GOTO, null, 2);
        assertRanAndStopped(Arrays.asList("home", "recents"));
    }

    @Test
    public void accessibilityActionsAppMediaCaptureAndExit() throws Exception {
        // Builds a window tree for the text and input actions: a button with the text to find, and
        // an editable, focused field.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText("确定");
        button.setBoundsInScreen(new Rect(100, 400, 200, 440));
        AccessibilityNodeInfo field = AccessibilityNodeInfo.obtain();
        field.setEditable(true);
        field.setFocused(true);
        shadowOf(root).addChild(button);
        shadowOf(root).addChild(field);
        shadowOf(as).setRootInActiveWindow(root);
        // Registering a launcher activity for the package gives a_app something to start; its
        // component is checked after the run.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5, two volume-ups and one volume-down should leave the music volume at 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        // The offset 3,4 shifts the tap from the centre of the button's bounds (150,420) to
        // 153,424, pressed for 20 ms.
        DetailBean text = detail(0, 0, 0, 0, 3, 4, 20);
        text.setText("确定");
        DetailBean input = new DetailBean();
        input.setText("hello");
        DetailBean pack = new DetailBean();
        pack.setPackName("com.example.game");
        post(Constants.DOAUTO_TYPE_START, save("r4", 1, action("a_t_click", 1, text), action("a_t_input", 2, input), action("a_app", 3, pack),
                action("key_back", 4, null), action("key_recent", 5, null), action("c_lock", 6, null),
                action("c_media_play", 7, null), action("c_media_next", 8, null), action("c_volume_up", 9, null),
                action("c_volume_up", 10, null), action("c_volume_down", 11, null), action("c_shortcut", 12, null),
                action("c_exit", 13, null), action("key_home", 14, null)), 0);
        // Thirteen entries for fourteen actions: c_exit ends the run, so the trailing key_home
        // never sends anything. Input, app, media, volume, shortcut and exit send no gesture or
        // global action, so each logs "".
        assertRanAndStopped(Arrays.asList("tap 153,424 20", "", "", "back", "recents", "lock", "", "", "", "", "", "", ""));

        // The first argument-carrying action performed on the focused field is set-text, with the
        // input text as its sequence.
        assertEquals("hello", shadowOf(field).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(2).getKeyCode());
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // c_shortcut is expected to leave a non-empty full.png under FreeClick in external storage
        // and to toast its path.
        File capture = new File(Environment.getExternalStorageDirectory(), "FreeClick/full.png");
        assertTrue(capture.length() > 0);
        assertTrue(ShadowToast.showedToast("【提示】保存地址：" + capture.getAbsolutePath()));
    }

    @Test
    public void imageActionTapsWherePictureIsAndOnlyTipsBelowThreshold() throws Exception {
        // The screen picture is 160×96 in 8-pixel blocks, shown at margins 120,280 and located
        // afterwards with getLocationOnScreen, because the window origin may shift it.
        Bitmap picture = blocks(160, 96, 1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(screen);
        ImageView image = new ImageView(screen);
        image.setImageBitmap(picture);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(160, 96);
        lp.leftMargin = 120;
        lp.topMargin = 280;
        frame.addView(image, lp);
        screen.setContentView(frame);
        idle();
        int[] at = new int[2];
        image.getLocationOnScreen(at);
        // Turning the click-view setting on makes the run draw overlays, so the matched rectangle
        // can be checked.
        FloatUtil.setClickView(app, true);

        DetailBean found = detail(0, 0, 0, 0, 0, 0, 30);
        // The template is a 48×40 crop at 48,16, which lies on block edges (6, 2 and 5 blocks).
        // The absent template is drawn from another seed, so it should not reach 80.
        found.setImgPath(png(Bitmap.createBitmap(picture, 48, 16, 48, 40), "found"));
        found.setPicLike(80);
        DetailBean absent = detail(0, 0, 0, 0, 0, 0, 30);
        absent.setImgPath(png(blocks(48, 40, 2), "absent"));
        absent.setPicLike(80);
        post(Constants.DOAUTO_TYPE_START, save("r5", 1, action("a_img", 1, found), action("a_img", 2, absent)), 0);
        assertTrue(until(() -> log.size() == 1));
        // The rectangle overlay covers the crop's place on screen: from at+48,16 to at+96,56.
        assertTrue(shapeWindows().contains(new Rect(at[0] + 48, at[1] + 16, at[0] + 96, at[1] + 56)));
        // The tap lands at the centre of the match, at+(48+24, 16+20) = at+(72,36), for 30 ms. The
        // second image sends nothing and only tips.
        assertRanAndStopped(Arrays.asList("tap " + (at[0] + 72) + "," + (at[1] + 36) + " 30", ""));
        assertTrue(tips.contains("没达到阀值"));
    }

    @Test
    public void topBarButtonsPauseResumeExitAndKeysOrScreenOffStop() throws Exception {
        startServer();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The swipe's 1000 ms delay keeps it in progress long enough for the pause, resume and
        // stop clicks to meet a run still under way.
        ActionBean swipe = action("a_swipe", 2, detail(20, 30, 40, 50, 0, 0, 10));
        swipe.setDelay(1000);
        AutoBean auto = save("r6", -1, action("a_click", 1, detail(150, 250, 0, 0, 0, 0, 10)), swipe);

        post(Constants.DOAUTO_TYPE_START, auto, 0);
        // window("a_swipe") finds a window that shows the action's name. With the click logged and
        // the setting not yet on, no shape overlay may be up.
        assertTrue(until(() -> window("a_swipe") != null && log.size() == 1));
        assertTrue(shapeWindows().isEmpty());
        View bar = topBar();
        clickText(bar, "暂停");
        assertTrue(SDK.pause);
        hold(1500);
        // The swipe already taken still finishes while paused, giving two entries and no more.
        assertEquals(2, log.size());
        assertTrue(findText(bar, "暂停中：r6") != null);
        clickText(bar, "继续");
        assertFalse(SDK.pause);
        assertTrue(findText(bar, "恢复执行：r6") != null);
        assertTrue(until(() -> log.size() == 3));
        clickText(bar, "停止");
        assertFalse(SDK.isRunning);
        idle();
        // The top bar is expected to leave the window list once the run stops.
        assertFalse(windows().contains(bar));

        // the click circle (20 dp radius) and path overlays follow the show-click-view setting
        FloatUtil.setClickView(app, true);
        post(Constants.DOAUTO_TYPE_START, auto, 0);
        // The click circle around 150,250 with a 20 px half-size gives bounds 130,230 to 170,270;
        // the second shape window is the swipe's path overlay.
        assertTrue(until(() -> shapeWindows().contains(new Rect(130, 230, 170, 270)) && shapeWindows().size() == 2));

        // volume down held for a second stops; a short press does not
        Method onKey = Accessibility.class.getDeclaredMethod("onKeyEvent", KeyEvent.class);
        // onKeyEvent is protected in AccessibilityService, so it is reached by reflection.
        onKey.setAccessible(true);
        // A press released at once, followed by a second of looper time, must leave the run going.
        onKey.invoke(as, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        onKey.invoke(as, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(SDK.isRunning);
        // A down without an up, held for a second of looper time, stops the run.
        onKey.invoke(as, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(SDK.isRunning);

        post(Constants.DOAUTO_TYPE_START, auto, 0);
        assertTrue(until(() -> SDK.isRunning));
        // Turning the screen off is expected to stop a running script as well.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(SDK.isRunning);
    }

    // ---- helpers

    private void post(int type, AutoBean auto, int gotoNum) {
        // Starts, or otherwise drives, a run through the same DoAutoBean event the app's own entry
        // points use, so onRun records it as well.
        EventBus.getDefault().post(new DoAutoBean(type, auto, gotoNum));
    }

    private void assertRanAndStopped(List<String> expected) throws Exception {
        // The log must reach at least the expected length before the run counts as ended; the
        // exact comparison that follows then also fails on any extra entry.
        assertTrue(until(() -> !SDK.isRunning && log.size() >= expected.size()));
        assertEquals(expected, log);
        assertEquals(STOPPED, ShadowToast.getTextOfLatestToast());
        // After a run the floating menu is back and the pause float is gone. Clearing log lets the
        // next run in the same test be compared from empty.
        assertTrue(FloatWindow.get(ShowFloatUtil.TAG_MENU).isShowing());
        assertFalse(FloatWindow.get(ShowFloatUtil.TAG_PAUSE).isShowing());
        log.clear();
    }

    /** Runs the main looper and completes the dispatched gestures, as the system would, until the condition holds. */
    private boolean until(Callable<Boolean> condition) throws Exception {
        // completed keeps its place across calls, so each gesture's onCompleted fires exactly
        // once, and gestures sent between checks are completed at the next check.
        return waitFor(() -> {
            List<ShadowAccessibilityService.GestureDispatch> list = shadowOf(as).getGesturesDispatched();
            for (; completed < list.size(); completed++) {
                list.get(completed).callback().onCompleted(list.get(completed).description());
            }
            return condition.call();
        });
    }

    /**
     * Waits by wall clock, not looper time, while still completing gestures, so actions already
     * under way can finish; the result of until is not checked.
     */
    private void hold(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Reads only the first stroke. approximate(1) returns (fraction, x, y) triples, so p[1],p[2]
     * is the start and the last triple, at n = length-3, is the end. Coordinates are truncated to
     * int. Equal ends give "tap x,y ms", other ends give "swipe 10,300>200,300 300".
     */
    private static String describe(GestureDescription gesture) {
        GestureDescription.StrokeDescription stroke = gesture.getStroke(0);
        float[] p = stroke.getPath().approximate(1);
        int n = p.length - 3;
        String from = (int) p[1] + "," + (int) p[2];
        String to = (int) p[n + 1] + "," + (int) p[n + 2];
        return from.equals(to) ? "tap " + from + " " + stroke.getDuration()
                : "swipe " + from + ">" + to + " " + stroke.getDuration();
    }

    /**
     * Every root view the window manager holds at this moment, in its own order, floating windows
     * included.
     */
    private static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> list = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            list.add(global.getRootView(name));
        }
        return list;
    }

    /** Bounds of the overlays drawn by the circle, rectangle and path views. */
    private static List<Rect> shapeWindows() {
        // Matched by the simple class name, and bounded by the window's layout position and size.
        // The expected rectangles are therefore in window coordinates.
        List<Rect> list = new ArrayList<>();
        for (View view : windows()) {
            if (view.getClass().getSimpleName().equals("ShapeView")) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
                list.add(new Rect(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height));
            }
        }
        return list;
    }

    /** The top bar overlay: the window with a stop button other than the pause window. */
    private static View topBar() {
        // The pause float also has a stop text, so it is ruled out by identity. null comes back
        // when no bar is up.
        for (View view : windows()) {
            if (view != floatView(ShowFloatUtil.TAG_PAUSE) && findText(view, "停止") != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The first window, in window-manager order, whose view tree holds a TextView with exactly
     * this text.
     */
    private static View window(String text) {
        for (View view : windows()) {
            if (findText(view, text) != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first in child order, checking the view itself before its children; it matches the
     * whole text only, and returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // No null check: a missing text makes the test fail here with a NullPointerException.
        findText(root, text).performClick();
    }

    /** A picture of random 8-pixel blocks, so a part of it is found again after scaling. */
    private static Bitmap blocks(int width, int height, long seed) {
        // A fixed seed gives the same picture every run, and different seeds give unrelated
        // pictures. Each colour is forced opaque. Math.min clips blocks at the right and bottom
        // edges when a size is not a multiple of 8.
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y += 8) {
            for (int x = 0; x < width; x += 8) {
                int color = 0xFF000000 | random.nextInt(0xFFFFFF);
                for (int j = y; j < Math.min(height, y + 8); j++) {
                    for (int i = x; i < Math.min(width, x + 8); i++) {
                        bitmap.setPixel(i, j, color);
                    }
                }
            }
        }
        return bitmap;
    }

    private String png(Bitmap bitmap, String name) throws Exception {
        // Written as PNG, where the quality value has no effect, into the app's files folder. The
        // absolute path is what setImgPath receives.
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static AutoBean save(String id, int repeat, ActionBean... actions) {
        // The ID doubles as the name; shortcuts and alarms find the script by this autoID. The
        // actions go into a new list and the script is stored at once.
        AutoBean auto = new AutoBean();
        auto.setAutoID(id);
        auto.setAutoName(id);
        auto.setRepeatNum(repeat);
        auto.setIsEnable(true);
        auto.setAction_list(new ArrayList<>(Arrays.asList(actions)));
        AutoBeanSqlUtil.getInstance().add(auto);
        return auto;
    }

    private static ActionBean action(String type, int sortNum, DetailBean detail) {
        // The ID joins type and sort number, e.g. "a_click1", so two actions of one type still get
        // distinct IDs. Every action starts enabled.
        ActionBean action = new ActionBean();
        action.setActionID(type + sortNum);
        action.setActionName(type);
        action.setActionType(type);
        action.setSortNum(sortNum);
        action.setEnable(true);
        action.setDetailBean(detail);
        return action;
    }

    private static DetailBean detail(int x0, int y0, int x1, int y1, int offsetX, int offsetY, int duration) {
        // The parameters follow the order start point, end point, offset, duration; the setter
        // name is used as it stands.
        DetailBean detail = new DetailBean();
        detail.setPointX0(x0);
        detail.setPointY0(y0);
        detail.setPointX1(x1);
        detail.setPointY1(y1);
        detail.setOffsetX(offsetX);
        detail.setOffsetY(offsetY);
        detail.setDruation(duration);
        return detail;
    }
}
