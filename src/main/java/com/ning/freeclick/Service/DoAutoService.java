/*
 * Runs as a long-lived service that drives script playback in response to EventBus events.
 * onCreate promotes it to the foreground on API 26 and up, registers it with EventBus, takes a
 * wake lock and installs key, notification-text and screen listeners from EvenSDK. DoAutoBean and
 * TopClickTypeBean events start, jump, pause, resume or stop a script through MyApp's worker
 * thread and the static SDK flags isRunning and pause, which it shares with other code. Click,
 * rectangle and path events draw overlay views when the click-view setting allows. Holding
 * volume-down for one second stops the running script.
 */
package com.ning.freeclick.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ning.freeclick.Activity.MainActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.ControkeyBean;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.xiaoyi.intentsdklibrary.Bean.ShowRecordBean;
import com.xiaoyi.intentsdklibrary.Bean.TopClickType;
import com.xiaoyi.intentsdklibrary.Bean.TopClickTypeBean;
import com.xiaoyi.intentsdklibrary.Bean.TopTipBean;
import com.xiaoyi.intentsdklibrary.ClickViewBean;
import com.xiaoyi.intentsdklibrary.KeyClickBean;
import com.xiaoyi.intentsdklibrary.NoticTextBean;
import com.xiaoyi.intentsdklibrary.PathViewBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.Event.EvenSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.CirCleViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.NormalTopViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.PathViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.RectViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDK;
import com.xiaoyi.intentsdklibrary.SDK.FloatView.TopViewSDKShort;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.xiaoyi.noticlibrary.SDK.NoticSDK;
import com.yhao.floatwindow.FloatUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.core.FastResultBean;

public class DoAutoService extends Service {

    private static final String TAG = "DoAutoService";
    /**
     * Acquired only when onCreate registers with EventBus, and released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock;// 电源管理
    /**
     * Reset to 0 on every startAuto, including GOTO restarts.
     */
    public static int mFinishNum;
    private ActionBean mActionBeanNow;
    /**
     * The last script started through RUNNING. GOTO reruns it, and pause and resume tips show its
     * name.
     */
    public static AutoBean mAutoBeanNow;
    public static boolean isRunningHand, isRunningTrack;//手动循环，追踪循环
    /**
     * Picks whether pause and resume tips name the whole script or the current action.
     */
    private int mTypeNow;
    /**
     * Replaced on each START, so it refers only to the latest worker thread.
     */
    private Thread mThread;
    private String mSetFlag;
    private int mTimeNum;
    private Timer mTimer;
    private TimerTask mTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // 安卓8.0适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above setFrontService posts a foreground notification through NoticSDK
            // and passes this service to it.
            setFrontService();
        }
        // EventBus throws if a subscriber registers twice, so registration and the wake-lock setup
        // are guarded together.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            //获取电源管理器对象
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.ning.freeclick:MyWakelockTag");
            // Acquired with no timeout, so it stays held until onDestroy.
            mWakeLock.acquire();
        }
        // Listeners are installed on every onCreate, even when the EventBus block above is
        // skipped.
        setListen();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service cannot be bound, so clients talk to it only through EventBus.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not read, so a null intent on restart is harmless.
        return START_STICKY;
    }




    //前台服务
    private void setFrontService() {
        LogUtil.d(TAG, "setFrontService");
        //PendingIntent：当用户点击通知栏时打开MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification (id 2089) opens MainActivity. Request code 0 and flags 0 are
        // used.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, 0);
        NoticSDK.getInstance().setFrontNoticByShow(MyApp.getContext(),
                2089, "连点器免费版", "前台保活服务，防止应用被关闭",
                R.drawable.icon, pending, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean topClickTypeBean) {

        // This path does not pause or resume the TopViewSDK bars, unlike the DoAutoBean PAUSE and
        // RESUME cases. SHOW and other types fall to default.
        switch (topClickTypeBean.getTopClickType()) {
            case PAUSE:
                pauseAuto();
                break;
            case RESUME:
                resumeAuto();
                break;
            case EXIT:
                stopAuto();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DoAutoBean doAutoBean) {
        int type = doAutoBean.getType();
        LogUtil.d(TAG, "DoAutoBeantype:" + type);
        // START clears the queue and then runs, RUNNING runs, GOTO restarts the current script at
        // a step, PAUSE pauses, RESUME resumes, and STOP stops.
        switch (type) {
            case Constants.DOAUTO_TYPE_START:
                //清空任务后执行单个脚本
                // The queue is paused around clear() so it is empty before resuming. The start is
                // then reposted as RUNNING, so it runs through the MAIN subscriber on the main thread
                // instead of this worker.
                mThread=new Thread(){

                    @Override
                    public void run() {
                        super.run();

                        //并且开始执行
                        MyApp.getInstance().pauseThread();
                        MyApp.getInstance().getJobManager().clear();
                        MyApp.getInstance().resumeThread();

                        // The 0 passed as gotoNum is not used, because the RUNNING case always
                        // starts from -1.
                        EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_RUNNING, doAutoBean.getAutoBean(), 0));
                    }
                };
                // Each START spawns a new thread. Earlier ones are not joined or interrupted.
                mThread.start();

                break;
            case Constants.DOAUTO_TYPE_RUNNING:
                //执行单个脚本
                AutoBean autoBean = doAutoBean.getAutoBean();
                // START marks a whole script as current, so pause and resume tips show the script
                // name rather than an action name.
                mTypeNow = Constants.DOAUTO_TYPE_START;
                mAutoBeanNow = autoBean;
                // -1 is passed for a fresh run, while GOTO passes the event's gotoNum.
                startAuto(autoBean, -1);
                break;
            case Constants.DOAUTO_TYPE_GOTO:
                // Ignored until some script has been started with RUNNING.
                if (mAutoBeanNow != null)
                    startAuto(mAutoBeanNow, doAutoBean.getGotoNum());
                break;
            case Constants.DOAUTO_TYPE_PAUSE:
                // The top bars are paused before the script itself.
                TopViewSDK.getInstance().pause();
                TopViewSDKShort.getInstance().pause();
                pauseAuto();
                break;
            case Constants.DOAUTO_TYPE_RESUME:
                TopViewSDK.getInstance().resume();
                TopViewSDKShort.getInstance().resume();
                resumeAuto();
                break;
            case Constants.DOAUTO_TYPE_STOP:
                stopAuto();
                break;
            default:
                break;
        }
    }

    /**
     * 开始执行脚本
     *
     * @param autoBean
     */
    private void startAuto(AutoBean autoBean, int gotoNum) {
        // The pause flag is cleared first, so a script started after a pause is not left flagged
        // as paused.
        SDK.pause = false;
        ActionAsSDK.getInstance().init(getApplicationContext());

        LogUtil.d(TAG, "执行脚本：" + autoBean.getAutoName());

        ActionNormalSDK.getInstance().wakeUp(DoAutoService.this);
        EventBus.getDefault().post(new TopTipBean(getString(R.string.mb29)));
        // mFinishNum is reset on every start, including a GOTO restart.
        SDK.isRunning = true;
        mFinishNum = 0;
        // MyApp runs the script on its own worker thread; gotoNum is -1 for a fresh run or a step
        // index for GOTO.
        MyApp.getInstance().startThread(autoBean, gotoNum);
    }

    /**
     * 暂停操作
     */
    private void pauseAuto() {
        // SDK.pause is set before the worker is paused. The tip is shown only if
        // onMessageEvent(TopTipBean) finds a running script and no recording.
        SDK.pause = true;
        LogUtil.d(TAG, "暂停脚本");
        MyApp.getInstance().pauseThread();
        if (mTypeNow == Constants.DOAUTO_TYPE_START) {
            if (mAutoBeanNow != null)
                EventBus.getDefault().post(new TopTipBean("暂停中：" + mAutoBeanNow.getAutoName()));
        } else {
            if (mActionBeanNow != null)
                EventBus.getDefault().post(new TopTipBean("暂停中：" + mActionBeanNow.getActionName()));
        }
    }

    private void resumeAuto() {
        SDK.pause = false;
        LogUtil.d(TAG, "恢复脚本");
        MyApp.getInstance().resumeThread();
        if (mTypeNow == Constants.DOAUTO_TYPE_START) {
            if (mAutoBeanNow != null)
                EventBus.getDefault().post(new TopTipBean("恢复执行：" + mAutoBeanNow.getAutoName()));
        } else {
            if (mActionBeanNow != null)
                EventBus.getDefault().post(new TopTipBean("恢复执行：" + mActionBeanNow.getActionName()));
        }
    }

    /**
     * 当任务执行完后-同时停止任务的执行
     */
    private void stopAuto() {
        // Reached from STOP, top-bar EXIT, screen off and a volume-down long press. The click and
        // warning toast happen only if a script was running, then every overlay is hidden and the
        // menu is shown again. One try covers the whole body, so an exception in any hide call
        // skips the calls after it.
        SDK.pause = false;
        LogUtil.d(TAG, "停止脚本11111"+SDK.isRunning);
        try {
            if (SDK.isRunning){
                ClickUtils.Click(DoAutoService.this);
                ToastUtil.warning(getString(R.string.hstt));
            }
            SDK.isRunning = false;
            CirCleViewSDK.getInstance().hide();
            TopViewSDK.getInstance().hide();
            TopViewSDKShort.getInstance().hide();
            NormalTopViewSDK.getInstance().hide();
            RectViewSDK.getInstance().hide();
            PathViewSDK.getInstance().hide();
            ShowFloatUtil.showPause(false);
            MyApp.getInstance().showMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopTipBean topTipBean) {
        // Tips are dropped while recording. Otherwise they become a SHOW event for the top bar,
        // which this service's own TopClickTypeBean handler ignores.
        if (RecordSDK.mIsRecord)
            return;

        if (SDK.isRunning) {
            //脚本执行时显示标题
            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, topTipBean.getTip()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FastResultBean fastResultBean) {
        // Overlays appear only when FloatUtil.getClickView allows them. While recording they
        // appear only if RecordSDK reports an active recording; otherwise they always appear.
        if (FloatUtil.getClickView(this)) {
            if (RecordSDK.mIsRecord) {

                if (RecordSDK.getInstance().isRecording())
                    RectViewSDK.getInstance().show(MyApp.getContext(), fastResultBean.getX(), fastResultBean.getY(), fastResultBean.getWidth(), fastResultBean.getHeight());
            } else {
                RectViewSDK.getInstance().show(MyApp.getContext(), fastResultBean.getX(), fastResultBean.getY(), fastResultBean.getWidth(), fastResultBean.getHeight());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickViewBean clickViewBean) {
        if (FloatUtil.getClickView(this)) {
            if (RecordSDK.mIsRecord) {

                if (RecordSDK.getInstance().isRecording())
                    CirCleViewSDK.getInstance().show(MyApp.getContext(), clickViewBean.getX(), clickViewBean.getY(),2000);
            } else {
                CirCleViewSDK.getInstance().show(MyApp.getContext(), clickViewBean.getX(), clickViewBean.getY(),2000);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathViewBean pathViewBean) {
        if (FloatUtil.getClickView(this)) {
            if (RecordSDK.mIsRecord) {

                if (RecordSDK.getInstance().isRecording())
                    PathViewSDK.getInstance().show(MyApp.getContext(), pathViewBean.getPath(),2000);
            } else {
                PathViewSDK.getInstance().show(MyApp.getContext(), pathViewBean.getPath(),2000);
            }
        }
    }

    //刷新录制信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowRecordBean showRecordBean) {
        RecordSDK.getInstance().showRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If unregister throws, the wake lock is not released.
            EventBus.getDefault().unregister(this);
            mWakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //物理按键监听
    private Handler mHandler;
    private Runnable mR;
    /**
     * Holds the pending long-press name between key down and the one-second check. Key-up events
     * clear it, so the check posts nothing.
     */
    private String mKeyDownFLag = "";

    private void setListen() {

        EvenSDK.getInstance().setOnKeyClickListener(new EvenSDK.OnKeyClickListener() {
            @Override
            public void onResult(KeyClickBean keyclickbean) {
                if (keyclickbean != null) {

                    switch (keyclickbean.getKeyClickType()) {
                        // On a down event the flag is set and the one-second check starts. On the
                        // matching up event a click is posted and the flag is cleared. If
                        // volume-down is held 1.5 s, cutDownVolumeLongPress fires at 1 s and stops
                        // the script, then cutDownVolumeClick is still posted on release.
                        case Volume_Down_Action_Down:
                            mKeyDownFLag = "cutDownVolumeLongPress";
                            startCheck();
                            break;
                        case Volume_Down_Action_Up:
                            EventBus.getDefault().post(new ControkeyBean("cutDownVolumeClick"));
                            mKeyDownFLag = "";
                            break;
                        case Volume_Up_Action_Down:
                            mKeyDownFLag = "addVolumeLongPress";
                            startCheck();
                            break;
                        case Volume_Up_Action_Up:
                            EventBus.getDefault().post(new ControkeyBean("addVolumeClick"));
                            mKeyDownFLag = "";
                            break;
                        case Home_Action_Down:
                            mKeyDownFLag = "homeKeyLongPress";
                            startCheck();
                            break;
                        case Home_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Back_Action_Down:
                            mKeyDownFLag = "backKeyLongPress";
                            startCheck();
                            break;
                        case Back_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Recent_Action_Down:
                            mKeyDownFLag = "recentKeyLongPress";
                            startCheck();
                            break;
                        case Recent_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        // These long-click types are posted at once, without the one-second check.
                        case BackLongClick:
                            EventBus.getDefault().post(new ControkeyBean("backKeyLongPress"));
                            break;
                        case HomeLongClick:
                            EventBus.getDefault().post(new ControkeyBean("homeKeyLongPress"));
                            break;
                        case RecentLongClick:
                            EventBus.getDefault().post(new ControkeyBean("recentKeyLongPress"));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //通知栏监听的文字
        EvenSDK.getInstance().setOnListenNoticText(MyApp.getContext(), new EvenSDK.OnNoticTextListener() {

            @Override
            public void onResult(NoticTextBean noticTextBean) {
                LogUtil.d("ListenService", "通知栏文字:" + noticTextBean.getNoticText());

                // The notification-text bean is reposted unchanged for other EventBus subscribers.
                EventBus.getDefault().post(noticTextBean);
            }
        });
        //锁屏和解锁
        EvenSDK.getInstance().setOnScreenListener(MyApp.getContext(), new EvenSDK.onScreenEventListener() {
            @Override
            public void onResult(EvenSDK.ScreenType screenEventType) {
                // Only SCREEN_OFF acts: locking the screen stops the script.
                switch (screenEventType) {
                    case SCREEN_OFF:
                        stopAuto();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 按键按下一秒后仍未抬起则视为长按
    private void startCheck() {
        try {

            // Created lazily, so it binds to the looper of the thread that first calls startCheck.
            if (mHandler == null)
                mHandler = new Handler();
            // Removing the pending check means only the latest key-down can fire. A second press
            // within one second restarts the one-second wait.
            if (mR != null)
                mHandler.removeCallbacks(mR);

            mR = null;
            mR = new Runnable() {

                @Override
                public void run() {

                    // The flag is read when the check runs, not when it was posted. A press
                    // released after 0.4 s has already cleared the flag, so nothing is posted.
                    if (!TextUtils.isEmpty(mKeyDownFLag)) {
                        EventBus.getDefault().post(new ControkeyBean(mKeyDownFLag));
                    }

                }

            };
            mHandler.postDelayed(mR, 1000);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ControkeyBean controkeyBean) {

        // Only cutDownVolumeLongPress acts here. Every other key value arrives and does nothing.
        switch (controkeyBean.getKeyValue()) {
            case "cutDownVolumeLongPress":

                stopAuto();

                break;
            case "cutDownVolumeClick":

                break;
            case "addVolumeLongPress":

                break;
            case "addVolumeClick":

                break;
            case "homeKeyLongPress":

                break;
            case "backKeyLongPress":

                break;
            case "recentKeyLongPress":

                break;
            default:
                break;
        }
    }
}
