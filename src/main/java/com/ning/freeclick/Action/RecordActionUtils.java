/*
 * Records user gestures and key presses as a list of ActionBean steps, using a floating window as
 * the on/off toggle. start makes a fresh list and checks the accessibility service; if the service
 * is off, the listener gets false and null. Otherwise a draggable float window is built. Its first
 * tap sets RecordSDK.mIsRecord and begins recording. Its next tap turns the step timestamps into
 * delays, drops the final step, stops RecordSDK and hands the list to the listener. Each captured
 * event becomes an ActionBean that is queued as a MyJob and appended to the shared list.
 */
package com.ning.freeclick.Action;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.MyJob;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnRecordResultListener;
import com.xiaoyi.intentsdklibrary.Bean.PointBean;
import com.xiaoyi.intentsdklibrary.Bean.RecordBean;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.RecordSDK;
import com.xiaoyi.intentsdklibrary.SDK.SDK;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * RecordActionUtils
 * <p>
 * 动作录制工具类
 *
 */
public class RecordActionUtils {
    private static final String TAG = "RecordActionUtils";

    /**
     * Eagerly created singleton, so the list, listener and label are shared by every caller, and a
     * second start replaces the listener and list of the first.
     */
    private static final RecordActionUtils ourInstance = new RecordActionUtils();
    /**
     * Bound when the float window is built and rewritten with the running step count during
     * recording.
     */
    private TextView mRecoreText;                                               //提示文本
    private OnRecordResultListener mOnRecordResultListener;                     //录制结果回调
    /**
     * Filled by the RecordSDK callback and read by the float window's stop tap; recreated on each
     * start and cleared again when recording begins.
     */
    private  List<ActionBean> mActionBeanList;                             //数据集合
    private boolean mRunRecord;
    private Thread mThread;


    public static RecordActionUtils getInstance() {
        return ourInstance;
    }

    private RecordActionUtils() {

    }


    /**
     * 开始
     * @param onRecordResultListener
     */
    public void start(OnRecordResultListener onRecordResultListener) {
        mActionBeanList = new ArrayList<>();
        this.mOnRecordResultListener = onRecordResultListener;
        recordMethod();

    }
    /**
     * 录制
     * <p>
     */
    private void recordMethod() {
        //1.判断权限
        if (!ActionAsSDK.getInstance().checkAs(MyApp.getContext())) {
            ToastUtil.warning("请先开启无障碍权限！");
            //跳转到权限开启页面
            ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(MyApp.getContext());
            // On failure the list is null, unlike the success path, which passes the recorded
            // list.
            mOnRecordResultListener.result(false, null);
            return;

        }
        //2.判断是否在录制中
        if (RecordSDK.mIsRecord) {
            ToastUtil.warning("已经中录制中");
            return;
        }
        //3.显示录制弹窗
        setFloatViewRecord();
        //显示待机图标
        ShowFloatUtil.showRecord(true);
    }


    /**
     * 录制悬浮窗
     * <p>
     * 初始化当前功能的悬浮窗视图
     */
    private void setFloatViewRecord() {
        try {
            // Removes any window left under this tag before building a new one with the same tag.
            FloatWindow.destroy("floatViewRecord");
            View view = View.inflate(MyApp.getContext(), R.layout.layout_float_record, null);
            FloatWindow
                    .with(MyApp.getContext())
                    .setView(view)
                    .setTag("floatViewRecord")
                    .setMoveType(3)
                    .setDesktopShow(true)
                    .setMoveStyle(500, new AccelerateInterpolator())
                    .build();

            ImageView recording = view.findViewById(R.id.id_recording);
            ImageView unrecord = view.findViewById(R.id.id_unrecord);
            mRecoreText = view.findViewById(R.id.id_record_text);
            // The whole window is a start/stop toggle driven by the shared RecordSDK.mIsRecord
            // flag rather than by local state.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ClickUtils.onlyVibrate(MyApp.getContext());
                    if (!RecordSDK.mIsRecord) {
                        recording.setVisibility(View.VISIBLE);
                        unrecord.setVisibility(View.GONE);
                        mRecoreText.setText("录制中……");
                        // The flag is set before startRecord so that the next tap takes the stop
                        // branch.
                        RecordSDK.mIsRecord = true;
                        startRecord();
                    } else {
                        //1.按相邻动作的时间差设置延时，最后一个为1000
                        if (mActionBeanList.size() > 0) {
                           // Each delay is the gap between this step's timestamp in other and the
                           // next step's timestamp; for example, stamps 1000, 1600 and 2100 give
                           // delays 600, 500 and the fixed 1000 for the last step.
                           for (int i = 0; i < mActionBeanList.size(); i++) {
                                   if (i != mActionBeanList.size() - 1) {
                                       ActionBean bean = mActionBeanList.get(i);
                                       ActionBean beanNext = mActionBeanList.get(i + 1);
                                       String start = bean.getOther();
                                       String end = beanNext.getOther();
                                       // Parsing relies on other holding the millisecond timestamp
                                       // written in startRecord; the difference is narrowed to
                                       // int.
                                       long startL = Long.parseLong(start);
                                       long endL = Long.parseLong(end);
                                       long delay = endL - startL;
                                       bean.setDelay((int) delay);
                                   } else {
                                       mActionBeanList.get(i).setDelay(1000);
                                   }
                            }
                        }
                        //2.去掉最后一个动作
                        int size = mActionBeanList.size();
                        if (size > 0) {
                            // In the example above, the list shrinks to two steps with delays 600
                            // and 500, so the last kept step waits for the gap to the dropped
                            // step.
                            mActionBeanList.remove(size - 1);
                        }
                        RecordSDK.getInstance().stopRecord();
                        recording.setVisibility(View.GONE);
                        unrecord.setVisibility(View.VISIBLE);
                        mRecoreText.setText("点击开始录制");
                        ShowFloatUtil.showRecord(false);

                        // The listener gets the list this class still holds, so starting again
                        // from the same window clears it in place; a new start call assigns a
                        // fresh list instead.
                        mOnRecordResultListener.result(true, mActionBeanList);

                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the window is only printed, and the listener is not called.
            e.printStackTrace();
        }
    }

    /**
     * Hides the app menu, empties the list and registers the RecordSDK callback that turns each
     * captured event into a step.
     */
    private void startRecord() {
        //1.隐藏悬浮菜单
        MyApp.getInstance().showMenu(false);
        //2.清空集合
        mActionBeanList.clear();
        //3.执行录制并返回
        RecordSDK.getInstance().startRecord(MyApp.getContext(), new RecordSDK.OnRecordListener() {
            @Override
            public void result(RecordBean recordBean) {
                // Each step defaults to no delay, sort number 0, no owning auto and enabled; the
                // delay is filled in at stop, and other is overwritten with a timestamp below.
                final ActionBean actionBean = new ActionBean();
                actionBean.setActionID(TimeUtils.createActionID());
                actionBean.setDelay(0);
                actionBean.setSortNum(0);
                actionBean.setCreateTime(TimeUtils.getCurrentTime());
                actionBean.setAutoID(null);
                actionBean.setEnable(true);
                actionBean.setRemark("");
                actionBean.setOther("");

                DetailBean detailBean = new DetailBean();
                List<PointBean> list = new ArrayList<>();

                // Points are copied into a local list; an event with no points leaves the list
                // empty.
                List<PointBean> pointBeanList = recordBean.getPointBeanList();
                if (pointBeanList != null && pointBeanList.size() > 0) {
                    for (PointBean item : recordBean.getPointBeanList()) {
                        list.add(item);
                    }
                }


                switch (recordBean.getRecordType()) {
                    // Click steps store one point with a duration of 50, which overrides the
                    // recorded duration set on the line before.
                    case RECORD_LONGCLICK_XY://点击
                        actionBean.setActionName("点击位置");
                        actionBean.setActionType("a_click");
                        detailBean.setDruation(recordBean.getDuration());
                        detailBean.setDruation(50);
                        detailBean.setRepeat(1);
                        // This reads index 0, so a click event needs at least one point; a swipe
                        // reads indexes 0 and 1 and needs two.
                        detailBean.setPointX0(list.get(0).getX());
                        detailBean.setPointY0(list.get(0).getY());
                        break;
                    case RECORD_SWIPE_XY://滑动
                        actionBean.setActionName("自由滑动");
                        actionBean.setActionType("a_swipe");
                        detailBean.setDruation(recordBean.getDuration());
                        detailBean.setRepeat(1);
                        detailBean.setPointX0(list.get(0).getX());
                        detailBean.setPointY0(list.get(0).getY());
                        detailBean.setPointX1(list.get(1).getX());
                        detailBean.setPointY1(list.get(1).getY());
                        break;
                    // Key steps carry no coordinates, and record types not listed here leave the
                    // name and type unset.
                    case RECORD_CLICK_KEY_BACK:
                        actionBean.setActionName("返回");
                        actionBean.setActionType("key_back");
                        break;
                    case RECORD_CLICK_KEY_HOME:
                        actionBean.setActionName("返回主页");
                        actionBean.setActionType("key_home");
                        break;
                    case RECORD_CLICK_KEY_RECENT:
                        actionBean.setActionName("最近任务");
                        actionBean.setActionType("key_recent");
                        break;
                }

                // Timestamp taken when the callback runs; the stop tap reads it to compute delays.
                actionBean.setOther(System.currentTimeMillis() + "");
                actionBean.setDetailBean(detailBean);
                //初始化辅助SDK
                ActionAsSDK.getInstance().init(MyApp.getContext());
                //当前正在执行任务
                SDK.isRunning = true;
                // Each step is queued as a background MyJob as soon as it is captured, with
                // SDK.isRunning set first.
                MyApp.getInstance().getJobManager().addJobInBackground(new MyJob(actionBean));
                mActionBeanList.add(actionBean);
                // The null check covers a callback that arrives before the window label has been
                // bound.
                if (mRecoreText != null) {
                    mRecoreText.setText("录制中(" + mActionBeanList.size() + ")……");
                }
            }
        });
    }
}
