/*
 * Application object that sets up process-wide services and drives script playback and floating
 * editing. onCreate stores the static instance and context, measures the screen, builds a
 * single-consumer JobManager and registers for EventBus before starting DoAutoService. startThread
 * feeds a script's actions into that queue one at a time, and the shared counter mRunID lets a
 * newer run, a STOP event or exit end an older one. editAuto, addActions, saveEdit and closeEdit
 * share mEditAutoBean and mActionAdapter, so editAuto must run before the others. The other
 * subscribers turn events into media keys, volume changes and screen-capture resets.
 */
package com.ning.freeclick.App;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.ning.freeclick.Action.ChoseFirstAction;
import com.ning.freeclick.Action.RecordActionUtils;
import com.ning.freeclick.Adapter.ActionAdapter;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.MediaTypeBean;
import com.ning.freeclick.Bean.ShowAutoListBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.ImgSDK.DestroyRecordBean;
import com.ning.freeclick.ImgSDK.TrackSDK;
import com.ning.freeclick.R;
import com.ning.freeclick.Service.DoAutoService;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnActionResultListener;
import com.ning.freeclick.inteface.OnRecordResultListener;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaoyi.intentsdklibrary.Bean.ShareBeanSqlUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {

    private static final String TAG = "MyApp";
    /**
     * Used both to create the IWXAPI and to register the app with it in onCreate.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Set in onCreate, so getInstance returns null if called before Application.onCreate runs.
     */
    private static MyApp mMyApp;
    private static Context mContext;
    /**
     * Filled by getScreenSize as portrait sizes, mWidth the shorter side and mHeight the longer
     * whatever the orientation at start-up; the floating edit window is sized from them.
     */
    public static int mWidth;
    public static int mHeight;

    /**
     * Built with exactly one consumer, so jobs run one after another; pauseThread and resumeThread
     * stop and restart it.
     */
    private JobManager mJobManager;
    private IWXAPI mApi;
    /**
     * A run keeps going only while the ID it took equals this value; startThread and each STOP
     * event raise it.
     */
    private volatile long mRunID;               //当前执行的编号，新的执行会结束旧的
    /**
     * Set by editAuto and read by saveEdit when the name dialog returns; this bean receives the
     * saved ID, name and action list.
     */
    private AutoBean mEditAutoBean;             //正在编辑的脚本
    /**
     * Adapter over the working copy of the actions; addActions and saveEdit read its list, and
     * closeEdit sets it to null.
     */
    private ActionAdapter mActionAdapter;

    public static Context getContext() {
        return mContext;
    }

    public static MyApp getInstance() {
        return mMyApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the later steps so getInstance and getContext already work for anything
        // they start.
        mMyApp = this;
        mContext = getApplicationContext();
        // Must run before any floating window is built, since the window sizes come from mWidth
        // and mHeight.
        getScreenSize();
        //单个消费者，动作依次执行
        mJobManager = new JobManager(new Configuration.Builder(this)
                .minConsumerCount(1)
                .maxConsumerCount(1)
                .build());
        mApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mApi.registerApp(WX_APP_ID);
        ShareBeanSqlUtil.init(this);
        Bugly.init(this, BUGLY_APP_ID, false);
        // Registers the @Subscribe methods below; without it STOP events would not raise mRunID
        // and the media, list and capture events would be ignored.
        EventBus.getDefault().register(this);
        registerWidgetReceiver();
        startService(new Intent(this, DoAutoService.class));
    }

    /**
     * 竖屏下的屏幕宽高
     */
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics includes the system bars, and min and max make the result independent of
        // rotation: a landscape 2340x1080 reading still gives mWidth 1080 and mHeight 2340.
        mWidth = Math.min(dm.widthPixels, dm.heightPixels);
        mHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    public void showMenu(boolean show) {
        ShowFloatUtil.showMenu(show);
    }

    /**
     * 执行脚本：按排序依次把动作放入队列，每个动作执行完再放下一个
     *
     * @param gotoNum 从第几个动作开始，小于0从头开始
     */
    public void startThread(final AutoBean autoBean, final int gotoNum) {
        // Taking a new ID makes any earlier run fail isRunning at its next check, so only the
        // newest run keeps feeding the queue.
        final long runID = ++mRunID;
        showMenu(false);
        ShowFloatUtil.showAutoList(false);
        ShowFloatUtil.showPause(true);
        new Thread() {
            @Override
            public void run() {
                // Works on a copy so sorting does not reorder the bean's own list; a null action
                // list is treated as empty.
                List<ActionBean> list = new ArrayList<>();
                if (autoBean.getAction_list() != null) {
                    list.addAll(autoBean.getAction_list());
                }
                sortList(list);
                // A repeat count of 0 is treated as 1 and -1 as endless through the loop
                // condition; for example repeatNum 3 runs the whole list three times.
                int repeat = autoBean.getRepeatNum() == 0 ? 1 : autoBean.getRepeatNum();
                // A negative gotoNum starts at the first action, and gotoNum applies only to the
                // first pass because start is reset to 0 after it: five actions with gotoNum 3 and
                // repeat 2 run indices 3, 4, then 0 to 4.
                int start = gotoNum < 0 ? 0 : gotoNum;
                try {
                    for (int i = 0; (repeat == -1 || i < repeat) && isRunning(runID); i++) {
                        for (int j = start; j < list.size() && isRunning(runID); j++) {
                            MyJob job = new MyJob(list.get(j));
                            // Each action is its own job, and the next is queued only after this
                            // one reports done, so order follows the sorted list.
                            mJobManager.addJobInBackground(job);
                            // Loops on await(100) and checks isRunning after each false result, so
                            // a cancelled or superseded run stops waiting and returns, posting no
                            // STOP.
                            while (!job.await(100)) {
                                if (!isRunning(runID)) {
                                    return;
                                }
                            }
                            // Incremented only after the action's job reports done, so an action
                            // cut off by cancellation is not counted.
                            DoAutoService.mFinishNum++;
                        }
                        start = 0;
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends both loops and falls through to the STOP check below.
                    e.printStackTrace();
                }
                //全部执行完，停止
                if (isRunning(runID)) {
                    // Posted only while this run is still current, so a superseded run does not
                    // stop the newer one; the event then raises mRunID through onMessageEvent.
                    EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_STOP, null, 0));
                }
            }
        }.start();
    }

    private boolean isRunning(long runID) {
        // Both conditions matter: SDK.isRunning false, set by exit, stops every run, while an ID
        // mismatch stops only the older ones.
        return SDK.isRunning && runID == mRunID;
    }

    public void pauseThread() {
        // Stopping the job consumers leaves the run thread in its polling loop waiting on the
        // current job until resumeThread starts them again.
        mJobManager.stop();
    }

    public void resumeThread() {
        mJobManager.start();
    }

    public void sortList(List<ActionBean> list) {
        Collections.sort(list, new Comparator<ActionBean>() {
            @Override
            public int compare(ActionBean a, ActionBean b) {
                // Ascending by sort number; Collections.sort is stable, so actions with equal
                // numbers keep their list order.
                return a.getSortNum() - b.getSortNum();
            }
        });
    }

    /**
     * 悬浮编辑脚本：添加、录制、保存
     */
    public void editAuto(AutoBean autoBean) {
        // Destroying any existing edit window first keeps a single window under TAG_EDIT when
        // editAuto is called again.
        FloatWindow.destroy(ShowFloatUtil.TAG_EDIT);
        ShowFloatUtil.showAutoList(false);
        showMenu(false);
        mEditAutoBean = autoBean;
        // Clones each action so edits in the window touch only copies; the bean's own list changes
        // only when saveEdit replaces it, and cancelling leaves it as it was.
        List<ActionBean> list = new ArrayList<>();
        if (autoBean.getAction_list() != null) {
            for (ActionBean actionBean : autoBean.getAction_list()) {
                list.add(actionBean.clone());
            }
        }
        sortList(list);
        View view = View.inflate(mContext, R.layout.layout_float_edit, null);
        // 90% of the width and 60% of the height, centred both ways: a 1080x2340 screen gives a
        // 972x1404 window at x 54, y 468.
        int width = mWidth * 9 / 10;
        FloatWindow.with(mContext)
                .setView(view)
                .setTag(ShowFloatUtil.TAG_EDIT)
                .setWidth(width)
                .setHeight(mHeight * 3 / 5)
                .setX((mWidth - width) / 2)
                .setY(mHeight / 5)
                .setMoveType(1)
                .setDesktopShow(true)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
        ((TextView) view.findViewById(R.id.id_title)).setText(TextUtils.isEmpty(autoBean.getAutoName()) ? "新建脚本" : autoBean.getAutoName());
        // Kept in a field because addActions, saveEdit and closeEdit use it after this method
        // returns.
        mActionAdapter = new ActionAdapter(mContext, list);
        ListView listView = view.findViewById(R.id.id_listview);
        listView.setEmptyView(view.findViewById(R.id.id_empty));
        listView.setAdapter(mActionAdapter);
        view.findViewById(R.id.id_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen action is appended at the end through addActions; a cancelled dialog
                // adds nothing.
                ChoseFirstAction.getInstance().showActionDialog(new OnActionResultListener() {
                    @Override
                    public void result(boolean isOk, ActionBean bean) {
                        if (isOk) {
                            addActions(Collections.singletonList(bean));
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.id_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordActionUtils.getInstance().start(new OnRecordResultListener() {
                    @Override
                    public void result(boolean isOk, List<ActionBean> list) {
                        // The menu comes back whether or not the recording produced actions.
                        showMenu(true);
                        if (isOk) {
                            addActions(list);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.id_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEdit();
            }
        });
        view.findViewById(R.id.id_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeEdit();
            }
        });
    }

    /**
     * 录制结束：在编辑窗口中打开录制的动作并保存为新脚本
     */
    public void saveRecord(List<ActionBean> list) {
        AutoBean autoBean = new AutoBean();
        // Repeat starts at 1, and saveEdit offers it as the current value in the save dialog.
        autoBean.setRepeatNum(1);
        autoBean.setAction_list(list);
        // editAuto must run first because saveEdit reads the mEditAutoBean and mActionAdapter it
        // sets, so the recorded actions go straight to the name dialog as an unsaved new script.
        editAuto(autoBean);
        saveEdit();
    }

    private void addActions(List<ActionBean> actionList) {
        List<ActionBean> list = mActionAdapter.getList();
        for (ActionBean actionBean : actionList) {
            // Numbers continue from the current size: three actions plus two added gives sort
            // numbers 4 and 5, and saveEdit renumbers everything anyway.
            actionBean.setSortNum(list.size() + 1);
            list.add(actionBean);
        }
        mActionAdapter.notifyDataSetChanged();
    }

    private void saveEdit() {
        final AutoBean autoBean = mEditAutoBean;
        EditDialogUtil.getInstance().saveAuto(mContext, autoBean.getAutoName(), autoBean.getRepeatNum(), new EditDialogUtil.EditMethodAuto() {
            @Override
            public void edit(String name, int repeat) {
                //取消
                if (TextUtils.isEmpty(name)) {
                    // An empty name means the dialog was cancelled: nothing is saved and the edit
                    // window stays open.
                    return;
                }
                // A bean without an ID has never been saved, so it gets a fresh ID, creation time
                // and enabled state and is inserted; otherwise the stored script is updated.
                boolean isNew = TextUtils.isEmpty(autoBean.getAutoID());
                if (isNew) {
                    autoBean.setAutoID(TimeUtils.createAutoID());
                    autoBean.setCreateTime(TimeUtils.getCurrentTime());
                    autoBean.setIsEnable(true);
                }
                List<ActionBean> list = mActionAdapter.getList();
                // Renumbers 1 to n in list order and ties each action to the script's ID, so the
                // stored order matches what the window showed.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSortNum(i + 1);
                    list.get(i).setAutoID(autoBean.getAutoID());
                }
                autoBean.setAutoName(name);
                autoBean.setRepeatNum(repeat);
                // A new ArrayList so the saved bean does not share the adapter's list.
                autoBean.setAction_list(new ArrayList<>(list));
                if (isNew) {
                    AutoBeanSqlUtil.getInstance().add(autoBean);
                } else {
                    AutoBeanSqlUtil.getInstance().update(autoBean);
                }
                ToastUtil.success("保存成功！");
                closeEdit();
            }
        });
    }

    private void closeEdit() {
        FloatWindow.destroy(ShowFloatUtil.TAG_EDIT);
        mActionAdapter = null;
        showMenu(true);
        // editAuto hid the script list; it is shown again only if that window still exists.
        if (FloatWindow.get(ShowFloatUtil.TAG_LIST) != null) {
            ShowFloatUtil.showAutoList(true);
        }
    }

    /**
     * 退出：关闭悬浮窗、服务和页面后结束进程
     */
    public void exit() {
        // Cleared first so every run thread fails isRunning and stops queuing actions before the
        // windows and the service go away.
        SDK.isRunning = false;
        RecordSDK.getInstance().stopRecord();
        // Destroys the four ShowFloatUtil windows plus three more named directly by string.
        for (String tag : new String[]{ShowFloatUtil.TAG_MENU, ShowFloatUtil.TAG_LIST, ShowFloatUtil.TAG_EDIT,
                ShowFloatUtil.TAG_PAUSE, "pointView", "swipeView", "floatViewRecord"}) {
            FloatWindow.destroy(tag);
        }
        stopService(new Intent(this, DoAutoService.class));
        // Removes every task of the app from recents before the process is killed.
        for (ActivityManager.AppTask task : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getAppTasks()) {
            task.finishAndRemoveTask();
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * 停止（如动作 c_exit 发出的 STOP）发出时就结束当前执行，不等主线程处理，后面的动作不再执行
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(DoAutoBean doAutoBean) {
        // Runs on the posting thread, so mRunID has changed before post returns; the STOP that
        // startThread posts at its end also lands here, after that run has finished.
        if (doAutoBean.getType() == Constants.DOAUTO_TYPE_STOP) {
            mRunID++;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowAutoListBean showAutoListBean) {
        // Delivered on the main thread because the floating list is a view.
        ShowFloatUtil.refreshAutoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaTypeBean mediaTypeBean) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (mediaTypeBean.getMediaType()) {
            // Each media key is sent as a down and up pair through mediaKey; the volume cases
            // change the music stream by one step and show the system volume UI.
            case paly:
                mediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY);
                break;
            case pause:
                mediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case pre:
                mediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case next:
                mediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case volume_up:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case volume_down:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
        }
    }

    private void mediaKey(AudioManager audioManager, int keyCode) {
        // Both events together make one complete key press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * 关闭截屏，清除授权
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DestroyRecordBean destroyRecordBean) {
        TrackSDK.hasPermission = false;
        TrackSDK.data = null;
    }

    /**
     * 桌面小部件的四个按钮：微信扫一扫，支付宝扫一扫、收款、付款
     */
    private void registerWidgetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ning.freeclick_wx_zxing");
        filter.addAction("com.ning.freeclick_zfb_zxing");
        filter.addAction("com.ning.freeclick_zfb_shou");
        filter.addAction("com.ning.freeclick_zfb_fu");
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent intentOpen;
                // Only the first action targets the com.tencent.mm package; the other three share
                // the default branch and differ only in the saId.
                switch (intent.getAction()) {
                    case "com.ning.freeclick_wx_zxing":
                        // If the target package is not installed, a warning toast is shown and
                        // nothing is launched.
                        if (!ActionNormalSDK.getInstance().checkPackName(context, "com.tencent.mm")) {
                            ToastUtil.warning("请先安装微信！");
                            return;
                        }
                        intentOpen = new Intent();
                        intentOpen.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intentOpen.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                        break;
                    default:
                        if (!ActionNormalSDK.getInstance().checkPackName(context, "com.eg.android.AlipayGphone")) {
                            ToastUtil.warning("请先安装支付宝！");
                            return;
                        }
                        // Picked by action suffix: zxing gives the first ID, shou the second, and
                        // anything else, here fu, the third.
                        String saId = intent.getAction().endsWith("zxing") ? "10000007"
                                : intent.getAction().endsWith("shou") ? "20000123" : "20000056";
                        intentOpen = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=" + saId));
                        break;
                }
                // Required because startActivity is called from a non-Activity context here.
                intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentOpen);
            }
        }, filter);
    }
}
