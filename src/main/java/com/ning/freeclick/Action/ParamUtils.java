/*
 * Collects the parameters for one automation step and hands the finished ActionBean back through
 * an OnActionResultListener. getParam starts from a fresh ActionBean with defaults, and editParam
 * starts from an existing one; both then route on the action type string in chosType. Depending on
 * the type, a handler shows a floating window to place a point or swipe, captures a screen region,
 * asks for text or a number in a dialog, or reports success at once; some types do nothing and
 * never call the listener. The singleton keeps the bean, detail and listener in fields that
 * callbacks read later, so a newer request replaces what an older pending callback writes to.
 */
package com.ning.freeclick.Action;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.ItemBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.MyStateBarUtil;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnActionResultListener;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.xiaoyi.screenshortlibrary.ShortCutSDK;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PointView;
import com.yhao.floatwindow.SwipeView;

import java.util.Timer;
import java.util.TimerTask;

public class ParamUtils {
    private static final String TAG = "ParamUtils";
    /**
     * Created eagerly, so every caller shares this one instance and the request fields below.
     */
    private static final ParamUtils ourInstance = new ParamUtils();

    public static ParamUtils getInstance() {
        return ourInstance;
    }

    private ParamUtils() {
    }

    /**
     * Set at the start of each request and read later, when the user confirms or cancels, by the
     * callbacks created in chosType and the window builders.
     */
    private OnActionResultListener mOnActionResultListener;
    private ActionBean mActionBean;
    private DetailBean mDetailBean;
    private ItemBean mItemBean;

    /**
     * Builds a new ActionBean with an ID from TimeUtils, the item's name and type, delay 0, sort
     * 0, enabled, empty remark and other, and a null autoID. The empty DetailBean is attached only
     * by a handler that succeeds, so types sent to addNoDetailBean are reported without
     * setDetailBean being called.
     */
    public void getParam(ItemBean itemBean, OnActionResultListener mOnActionResultListener) {
        this.mOnActionResultListener = mOnActionResultListener;
        this.mItemBean = itemBean;
        mActionBean = new ActionBean();
        mActionBean.setActionID(TimeUtils.createActionID());
        mActionBean.setActionName(itemBean.getActionName());
        String type = itemBean.getActionType();
        mActionBean.setActionType(type);
        mActionBean.setDelay(0);
        mActionBean.setSortNum(0);
        mActionBean.setCreateTime(TimeUtils.getCurrentTime());
        mActionBean.setAutoID(null);
        mActionBean.setEnable(true);
        mActionBean.setRemark("");
        mActionBean.setOther("");
        mDetailBean = new DetailBean();

        chosType(type);
    }

    /**
     * Reuses the stored bean and its DetailBean, so a handler overwrites their fields in place.
     * There is no picked item, so an app action keeps its app.
     */
    public void editParam(ActionBean actionBean, OnActionResultListener onActionResultListener) {
        mOnActionResultListener = onActionResultListener;
        mActionBean = actionBean;
        mDetailBean = actionBean.getDetailBean();
        mItemBean = null;

        chosType(actionBean.getActionType());
    }

    /**
     * Switching on a null type throws NullPointerException. Types not listed, and those in the
     * empty group below, return without calling the listener, so the caller gets no result for
     * them.
     */
    private void chosType(String type) {
        switch (type) {
            case "a_click":
                addPointView();
                // addPointView builds the window under the tag pointView before ShowFloatUtil is
                // asked to show it; if building fails, the exception is caught inside addPointView
                // and this call still runs.
                ShowFloatUtil.showPointView(true);
                break;
            case "a_swipe":
                addSwipeView();
                ShowFloatUtil.showSwipeView(true);
                break;
            case "a_img":
                // Each capture gets a new ID from TimeUtils; the listener is called from the SDK's
                // result callback, not from chosType itself.
                ShortCutSDK.getInstance().cutByRect(MyApp.getContext(), "FreeClick", TimeUtils.createID(), new ShortCutSDK.OnCutRectListener() {
                    @Override
                    public void result(boolean success, String path) {
                        if (success) {
                            ClickUtils.onlyVibrate(MyApp.getContext());
                            // Defaults stored with the captured image are picLike 60, duration 50
                            // and repeat 1, the same duration and repeat as a point click.
                            mDetailBean.setPicLike(60);
                            mDetailBean.setImgPath(path);
                            mDetailBean.setDruation(50);
                            mDetailBean.setRepeat(1);
                            mActionBean.setDetailBean(mDetailBean);
                            mOnActionResultListener.result(true, mActionBean);
                        } else {
                            ClickUtils.onlyVibrate(MyApp.getContext());
                            // On failure the phone still vibrates, but the detail bean is neither
                            // changed nor attached before false is reported.
                            mOnActionResultListener.result(false, mActionBean);
                        }
                    }
                });
                break;

            case "a_t_click":
                // TextUtils.isEmpty is true for both null and "", so a dismissed or blank dialog
                // reports false with the bean unchanged.
                EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_TEXT, "点击文字", "请输入您要点击的文字", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            ClickUtils.onlyVibrate(MyApp.getContext());
                            mDetailBean.setText(result);
                            mDetailBean.setDruation(50);
                            mDetailBean.setRepeat(1);
                            mActionBean.setDetailBean(mDetailBean);
                            mOnActionResultListener.result(true, mActionBean);
                        } else {
                            mOnActionResultListener.result(false, mActionBean);
                        }
                    }
                }, true);
                break;
            case "a_t_input":
                // Unlike a_t_click, no duration or repeat is set here, so a new DetailBean keeps
                // its own defaults and an edited one keeps its previous values.
                EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_TEXT, "输入文字", "请输入您要输入的文字", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            ClickUtils.onlyVibrate(MyApp.getContext());
                            mDetailBean.setText(result);
                            mActionBean.setDetailBean(mDetailBean);
                            mOnActionResultListener.result(true, mActionBean);
                        } else {
                            mOnActionResultListener.result(false, mActionBean);
                        }
                    }
                }, true);
                break;
            // No dialog is shown, so the listener is called synchronously, before getParam or
            // editParam returns.
            case "a_app":
                ClickUtils.onlyVibrate(MyApp.getContext());
                if (mItemBean != null) {
                    mActionBean.setActionName(mItemBean.getActionName());
                    mDetailBean.setPackName(mItemBean.getActionDetail());
                }
                mActionBean.setDetailBean(mDetailBean);
                mOnActionResultListener.result(true, mActionBean);
                break;


            case "c_delay":
                // The number is entered in a dialog limited to the number input class; it goes
                // into the DetailBean, while the ActionBean's delay field set to 0 in getParam is
                // left as it is.
                EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_NUMBER, "延时时间", "请输入延时时间，单位毫秒", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                ClickUtils.onlyVibrate(MyApp.getContext());
                                // The value is stored as the duration of this step. Input outside
                                // the int range makes parseInt throw; the catch then shows a
                                // toast and reports false.
                                int delay = Integer.parseInt(result);
                                mDetailBean.setDruation(delay);
                                mActionBean.setDetailBean(mDetailBean);
                                mOnActionResultListener.result(true, mActionBean);
                            } catch (Exception e) {
                                // Any exception inside the try, not only a parse failure, ends
                                // here with the same toast and a false result.
                                ToastUtil.err("数字太大");
                                e.printStackTrace();
                                mOnActionResultListener.result(false, mActionBean);
                            }
                        } else {
                            mOnActionResultListener.result(false, mActionBean);
                        }
                    }
                }, true);
                break;

            // These types are accepted but have no handler, so nothing is shown and the listener
            // is not called.
            case "view_click":
            case "view_input":
            case "view_switch":
            case "c_auto":
            case "c_exit":
            case "c_pause":
            case "c_resume":
            case "if_random":
            case "if_for":
            case "if_goto":
            case "if_big":
            case "if_text":
            case "if_ID":
            case "if_img":
            case "if_color":
            case "wait_ID":
            case "wait_text":
            case "c_qq_talk":
            case "c_open_web":
            case "c_call":
            case "c_volume":
            case "c_screen":
            case "c_voice":
            case "c_vibrate":
                break;

            // These types need no parameters and are reported as successful immediately.
            case "key_back":
            case "key_home":
            case "key_recent":
            case "c_shortcut":
            case "c_lock":
            case "c_media_play":
            case "c_media_pause":
            case "c_media_pre":
            case "c_media_next":
            case "c_volume_up":
            case "c_volume_down":
            case "c_wifi":
            case "c_fly":
            case "c_notic":
            case "c_right":
            case "c_bluetooth":
            case "c_nfc":
            case "c_gps":
            case "c_gprs":
            case "setting_system":
            case "setting_as":
            case "c_wx_sao":
            case "c_zfb_sao":
            case "c_zfb_shou":
            case "c_zfb_fu":
            case "c_zxing":
                addNoDetailBean(type);
                break;
            default:
                break;
        }
    }

    /**
     * 解析动作中无参数项
     */
    private void addNoDetailBean(String type) {
        // Only vibrates and reports the bean as it stands; the type argument does not change what
        // happens.
        ClickUtils.onlyVibrate(MyApp.getContext());
        mOnActionResultListener.result(true, mActionBean);
    }

    /**
     * 参数解析 - 设定点击浮窗
     */
    private Timer mTimer;//轨迹线程
    /**
     * One timer and task are shared by all four arrow buttons; each press replaces them and
     * stopTimer clears both.
     */
    private TimerTask mTask;//轨迹线程

    private void addPointView() {
        // Any exception while building the window is printed and swallowed, and the listener is
        // not called in that case.
        try {

            // An earlier window with the same tag is destroyed first, so each call starts with a
            // freshly inflated layout and fresh listeners.
            if (FloatWindow.get("pointView") != null) {
                FloatWindow.destroy("pointView");
            }
            View view = View.inflate(MyApp.getContext(), R.layout.layout_point, null);

            TextView cancel = view.findViewById(R.id.id_cancel);
            TextView sure = view.findViewById(R.id.id_sure);
            TextView left = view.findViewById(R.id.id_left);
            TextView right = view.findViewById(R.id.id_right);
            TextView up = view.findViewById(R.id.id_up);
            TextView down = view.findViewById(R.id.id_down);
            PointView pointView = view.findViewById(R.id.id_pointview);

            /**横屏时宽度需加上导航栏高度*/
            if (ActionNormalSDK.getInstance().isScreenPortrait(MyApp.getContext())) {
                FloatWindow.with(MyApp.getContext())
                        .setView(view)
                        .setTag("pointView")
                        .setWidth(MyApp.mWidth)
                        .setHeight(MyApp.mHeight)
                        .setMoveType(1)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            } else {
                // In landscape the dimensions are swapped and the navigation bar height is added
                // to the width, for example mWidth 1080, mHeight 2160 and a bar of 126 give a
                // window 2286 wide and 1080 high.
                FloatWindow.with(MyApp.getContext())
                        .setView(view)
                        .setTag("pointView")
                        .setWidth(MyApp.mHeight + MyStateBarUtil.getNavigationBarHeight(MyApp.getContext()))
                        .setHeight(MyApp.mWidth)
                        .setMoveType(1)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            }
            // The arrows move the point while held, through the repeating timer in setTouch.
            setTouch(left, "left", pointView);
            setTouch(right, "right", pointView);
            setTouch(up, "up", pointView);
            setTouch(down, "down", pointView);
            // Cancel hides the window and reports false without touching the detail bean.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ShowFloatUtil.showPointView(false);
                    mOnActionResultListener.result(false, mActionBean);
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ShowFloatUtil.showPointView(false);
                    // The point's centre is shifted by the status bar height on y in portrait and
                    // on x in landscape, for example a centre y of 900 with a bar of 72 is stored
                    // as 972.
                    int x = pointView.getCententX();
                    int y = pointView.getCententY();
                    if (ActionNormalSDK.getInstance().isScreenPortrait(MyApp.getContext())) {
                        y += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                    } else {
                        x += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                    }
                    mDetailBean.setPointX0(x);
                    mDetailBean.setPointY0(y);
                    // A placed click gets duration 50 and repeat 1.
                    mDetailBean.setDruation(50);
                    mDetailBean.setRepeat(1);
                    mActionBean.setDetailBean(mDetailBean);
                    mOnActionResultListener.result(true, mActionBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true consumes every touch event, so the TextView's own touch handling does not run
     * for these arrows.
     */
    private void setTouch(TextView v, String flag, final PointView myView) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press and hold: one step right away on ACTION_DOWN, then one every 20 ms until
                // ACTION_UP or ACTION_CANCEL. stopTimer runs first, so at most one repeat timer
                // exists even when a second arrow is pressed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        myView.change(flag);
                        stopTimer();
                        mTimer = new Timer();
                        mTask = new TimerTask() {
                            @Override
                            public void run() {
                                // java.util.Timer runs this task on its own background thread, so
                                // change is called off the main thread while the button is held.
                                myView.change(flag);
                            }
                        };
                        // The first repeat comes 20 ms after the press and then every 20 ms, so
                        // holding for one second gives about 1 + 50 steps.
                        mTimer.schedule(mTask, 20, 20);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopTimer();
                        break;
                    default:
                        break;
                }

                return true;
            }

        });
    }

    /**
     * Both fields are checked for null, so calling this before any press or twice in a row does
     * nothing; Timer.cancel also ends the timer's thread.
     */
    private void stopTimer() {
        try {

            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 参数解析 - 设定滑动浮窗
     */

    private void addSwipeView() {
        // Builds the swipe window exactly as addPointView builds the point window, with the same
        // size rules and the same destroy-before-build step, but under the tag swipeView.
        try {

            if (FloatWindow.get("swipeView") != null) {
                FloatWindow.destroy("swipeView");
            }
            View view = View.inflate(MyApp.getContext(), R.layout.layout_swipe, null);

            TextView cancel = view.findViewById(R.id.id_cancel);
            TextView sure = view.findViewById(R.id.id_sure);
            TextView left = view.findViewById(R.id.id_left);
            TextView right = view.findViewById(R.id.id_right);
            TextView up = view.findViewById(R.id.id_up);
            TextView down = view.findViewById(R.id.id_down);
            SwipeView swipeView = view.findViewById(R.id.id_swipe_view);

            /**横屏时宽度需加上导航栏高度*/
            if (ActionNormalSDK.getInstance().isScreenPortrait(MyApp.getContext())) {
                FloatWindow.with(MyApp.getContext())
                        .setView(view)
                        .setTag("swipeView")
                        .setWidth(MyApp.mWidth)
                        .setHeight(MyApp.mHeight)
                        .setMoveType(1)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            } else {
                FloatWindow.with(MyApp.getContext())
                        .setView(view)
                        .setTag("swipeView")
                        .setWidth(MyApp.mHeight + MyStateBarUtil.getNavigationBarHeight(MyApp.getContext()))
                        .setHeight(MyApp.mWidth)
                        .setMoveType(1)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            }
            // Swipe arrows move one step per click; unlike setTouch there is no hold-to-repeat
            // timer.
            setClick(left, "left", swipeView);
            setClick(right, "right", swipeView);
            setClick(up, "up", swipeView);
            setClick(down, "down", swipeView);
            // Cancel hides the window and reports false, leaving the detail bean untouched.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ShowFloatUtil.showSwipeView(false);
                    mOnActionResultListener.result(false, mActionBean);
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ShowFloatUtil.showSwipeView(false);
                    // Both endpoints get the same status bar shift as a click, for example a
                    // portrait swipe from (200, 1500) to (200, 500) with a bar of 72 is stored as
                    // (200, 1572) to (200, 572).
                    int x0 = swipeView.getCententX0();
                    int x1 = swipeView.getCententX1();
                    int y0 = swipeView.getCententY0();
                    int y1 = swipeView.getCententY1();
                    if (ActionNormalSDK.getInstance().isScreenPortrait(MyApp.getContext())) {
                        y0 += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                        y1 += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                    } else {
                        x0 += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                        x1 += MyStateBarUtil.getStatusBarHeight(MyApp.getContext());
                    }
                    mDetailBean.setPointX0(x0);
                    mDetailBean.setPointY0(y0);
                    mDetailBean.setPointX1(x1);
                    mDetailBean.setPointY1(y1);
                    // A swipe gets duration 300 and repeat 1, longer than the 50 used for a click.
                    mDetailBean.setDruation(300);
                    mDetailBean.setRepeat(1);
                    mActionBean.setDetailBean(mDetailBean);
                    mOnActionResultListener.result(true, mActionBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each click applies one change in the given direction to the SwipeView.
     */
    private void setClick(TextView v, String flag, final SwipeView swipeView) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeView.change(flag);
            }
        });
    }

}
