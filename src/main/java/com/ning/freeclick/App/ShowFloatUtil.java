package com.ning.freeclick.App;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.ning.freeclick.Action.RecordActionUtils;
import com.ning.freeclick.Adapter.AutoAdapter;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.CheckUtil;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.inteface.OnRecordResultListener;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 悬浮窗显示与隐藏：悬浮菜单、脚本列表、运行控制，以及动作参数和录制的悬浮窗
 */
public class ShowFloatUtil {

    public static final String TAG_MENU = "floatMenu";
    public static final String TAG_LIST = "autoList";
    public static final String TAG_EDIT = "editView";
    public static final String TAG_PAUSE = "pauseView";

    private static AutoAdapter mAutoAdapter;

    /**
     * 显示或隐藏悬浮菜单；编辑脚本时菜单就是编辑窗口
     */
    public static void showMenu(boolean show) {
        if (FloatWindow.get(TAG_EDIT) != null) {
            showFloat(TAG_EDIT, show);
            return;
        }
        if (show && FloatWindow.get(TAG_MENU) == null) {
            if (!CheckUtil.checkOp(MyApp.getContext())) {
                return;
            }
            addMenu();
        }
        showFloat(TAG_MENU, show);
    }

    public static void showPause(boolean show) {
        if (show && FloatWindow.get(TAG_PAUSE) == null) {
            if (!CheckUtil.checkOp(MyApp.getContext())) {
                return;
            }
            addPause();
        }
        IFloatWindow window = FloatWindow.get(TAG_PAUSE);
        if (window != null) {
            ((TextView) window.getView().findViewById(R.id.id_pause)).setText("暂停");
        }
        showFloat(TAG_PAUSE, show);
    }

    public static void showPointView(boolean show) {
        showFloat("pointView", show);
    }

    public static void showSwipeView(boolean show) {
        showFloat("swipeView", show);
    }

    public static void showRecord(boolean show) {
        showFloat("floatViewRecord", show);
    }

    public static void showAutoList(boolean show) {
        if (show && FloatWindow.get(TAG_LIST) == null) {
            addAutoList();
        }
        showFloat(TAG_LIST, show);
        if (show) {
            refreshAutoList();
        }
    }

    /**
     * 重新查询脚本列表
     */
    public static void refreshAutoList() {
        IFloatWindow window = FloatWindow.get(TAG_LIST);
        if (window == null || mAutoAdapter == null) {
            return;
        }
        List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
        mAutoAdapter.setData(list, "");
        window.getView().findViewById(R.id.id_empty).setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private static void showFloat(String tag, boolean show) {
        IFloatWindow window = FloatWindow.get(tag);
        if (window != null) {
            if (show) {
                window.show();
            } else {
                window.hide();
            }
        }
    }

    private static void addMenu() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_float_menu, null);
        FloatWindow.with(MyApp.getContext())
                .setView(view)
                .setTag(TAG_MENU)
                .setY(MyApp.mHeight / 3)
                .setMoveType(3)
                .setDesktopShow(true)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
        view.findViewById(R.id.id_menu_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.onlyVibrate(MyApp.getContext());
                IFloatWindow list = FloatWindow.get(TAG_LIST);
                showAutoList(list == null || !list.isShowing());
            }
        });
        view.findViewById(R.id.id_menu_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.onlyVibrate(MyApp.getContext());
                MyApp.getInstance().editAuto(new AutoBean());
            }
        });
        view.findViewById(R.id.id_menu_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickUtils.onlyVibrate(MyApp.getContext());
                showAutoList(false);
                RecordActionUtils.getInstance().start(new OnRecordResultListener() {
                    @Override
                    public void result(boolean isOk, List<ActionBean> list) {
                        if (isOk) {
                            MyApp.getInstance().saveRecord(list);
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.id_menu_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_STOP, null, 0));
            }
        });
    }

    private static void addAutoList() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_float_list, null);
        int width = MyApp.mWidth * 9 / 10;
        FloatWindow.with(MyApp.getContext())
                .setView(view)
                .setTag(TAG_LIST)
                .setWidth(width)
                .setHeight(MyApp.mHeight / 2)
                .setX((MyApp.mWidth - width) / 2)
                .setY(MyApp.mHeight / 4)
                .setMoveType(1)
                .setDesktopShow(true)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
        mAutoAdapter = new AutoAdapter(AutoBeanSqlUtil.getInstance().searchAll(), "");
        ((ListView) view.findViewById(R.id.id_listview)).setAdapter(mAutoAdapter);
        view.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoList(false);
            }
        });
    }

    private static void addPause() {
        View view = View.inflate(MyApp.getContext(), R.layout.layout_float_pause, null);
        final TextView pause = view.findViewById(R.id.id_pause);
        FloatWindow.with(MyApp.getContext())
                .setView(view)
                .setTag(TAG_PAUSE)
                .setY(MyApp.mHeight / 5)
                .setMoveType(3)
                .setDesktopShow(true)
                .setMoveStyle(500, new AccelerateInterpolator())
                .build();
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //暂停中则继续，否则暂停
                boolean paused = "继续".equals(pause.getText().toString());
                pause.setText(paused ? "暂停" : "继续");
                EventBus.getDefault().post(new DoAutoBean(paused ? Constants.DOAUTO_TYPE_RESUME : Constants.DOAUTO_TYPE_PAUSE, null, 0));
            }
        });
        view.findViewById(R.id.id_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_STOP, null, 0));
            }
        });
    }
}
