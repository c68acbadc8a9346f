package com.ning.freeclick.Action;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.AppBean;
import com.ning.freeclick.Bean.ItemBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ApplicationInfoUtil;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.inteface.OnActionResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton bottom dialog for picking the first action. Each showActionDialog call rebuilds the
 * dialog and overwrites every view field.
 */
public class ChoseFirstAction {
    private static final String TAG = "ChoseFirstAction";
    private Dialog mDailog;
    private int mChoseActionPosition;
    private EditText mEditeSeach;
    private LinearLayout mSearchLayout;
    private List<ItemBean> mFilterList;
    private ActionGridView mAdapter;
    private GridView mGridView;
    private String mSearchName = "";
    private ArrayList<AppBean> mAllApp;
    private Handler mHandler;
    private OnActionResultListener mOnActionResultListener;

    private static final ChoseFirstAction ourInstance = new ChoseFirstAction();


    public static ChoseFirstAction getInstance() {
        return ourInstance;
    }

    private ChoseFirstAction() {
    }


    /**
     * Builds the dialog and wires its tabs. Tabs 1, 2 and 4 list built-in actions whose group
     * matches the tab number. Tab 3 lists installed apps.
     */
    public void showActionDialog(OnActionResultListener mOnActionResultListener) {
        mDailog = LayoutDialogUtil.createBottomDailog(MyApp.getContext(), R.layout.dialog_action, true);
        // The dialog cannot be cancelled, so it closes only through the cancel layout or by
        // picking an item.
        mDailog.setCancelable(false);
        mSearchLayout = mDailog.findViewById(R.id.id_search_layout);
        mEditeSeach = mDailog.findViewById(R.id.id_search_edit);
        setEdit();
        RadioButton mRadioNormal = mDailog.findViewById(R.id.radio_normal);
        RadioButton mRadioApp = mDailog.findViewById(R.id.radio_app);
        RadioButton mRadioLogic = mDailog.findViewById(R.id.radio_logic);
        RadioButton mRadioOther = mDailog.findViewById(R.id.radio_other);

        TextView mEmpty = mDailog.findViewById(R.id.id_empty);
        mGridView = mDailog.findViewById(R.id.id_gridview);
        RelativeLayout mLayout = mDailog.findViewById(R.id.menu_cancel);
        // Grid order within each tab follows the order actions are added here. Which tab an action
        // lands in depends on its group, not on its place in this list.
        List<Constants.ActionEnum> mActionList = new ArrayList<>();
        this.mOnActionResultListener = mOnActionResultListener;

        mActionList.add(Constants.ActionEnum.CLICK);
        mActionList.add(Constants.ActionEnum.SWIPE);
        mActionList.add(Constants.ActionEnum.IMG);
        mActionList.add(Constants.ActionEnum.TEXT_CLICK);
        mActionList.add(Constants.ActionEnum.TEXT_INPUT);
        mActionList.add(Constants.ActionEnum.BACK);
        mActionList.add(Constants.ActionEnum.HOME);
        mActionList.add(Constants.ActionEnum.RECENT);
        mActionList.add(Constants.ActionEnum.DELAY);
        mActionList.add(Constants.ActionEnum.SHORTCUT);
        mActionList.add(Constants.ActionEnum.Lock);
        mActionList.add(Constants.ActionEnum.Media_play);
        mActionList.add(Constants.ActionEnum.Media_pause);
        mActionList.add(Constants.ActionEnum.Media_pre);
        mActionList.add(Constants.ActionEnum.Media_next);
        mActionList.add(Constants.ActionEnum.Media_volume_up);
        mActionList.add(Constants.ActionEnum.Media_volume_down);

        mActionList.add(Constants.ActionEnum.SYSTEM_WIFI);
        mActionList.add(Constants.ActionEnum.SYSTEM_FLY);
        mActionList.add(Constants.ActionEnum.SYSTEM_NOTIC);
        mActionList.add(Constants.ActionEnum.SYSTEM_LIGHT);
        mActionList.add(Constants.ActionEnum.SYSTEM_BLUETOOTH);
        mActionList.add(Constants.ActionEnum.SYSTEM_NFC);
        mActionList.add(Constants.ActionEnum.SYSTEM_GPS);
        mActionList.add(Constants.ActionEnum.SYSTEM_GPRS);
        mActionList.add(Constants.ActionEnum.SYSTEM_VOLUME);
        mActionList.add(Constants.ActionEnum.SYSTEM_SCREEN);
        mActionList.add(Constants.ActionEnum.GOTO_SETTING);
        mActionList.add(Constants.ActionEnum.GOTO_AS);
        mActionList.add(Constants.ActionEnum.OTHER_VOICE);
        mActionList.add(Constants.ActionEnum.OTHER_VIRIABLE);

        mActionList.add(Constants.ActionEnum.OTHER_WX_SAO);
        mActionList.add(Constants.ActionEnum.OTHER_ZFB_SAO);
        mActionList.add(Constants.ActionEnum.OTHER_ZFB_SHOU);
        mActionList.add(Constants.ActionEnum.OTHER_ZFB_FU);
        mActionList.add(Constants.ActionEnum.OTHER_ZXING);
        mActionList.add(Constants.ActionEnum.OTHER_QQ_TALK);
        mActionList.add(Constants.ActionEnum.OTHER_OPEN_WEB);

        mActionList.add(Constants.ActionEnum.OTHER_CALL);


        mActionList.add(Constants.ActionEnum.APP);
        mActionList.add(Constants.ActionEnum.AUTO);
        mActionList.add(Constants.ActionEnum.STOP_AUTO);
        mActionList.add(Constants.ActionEnum.PAUSE_AUTO);
        mActionList.add(Constants.ActionEnum.REUSME_AUTO);
        mActionList.add(Constants.ActionEnum.RANDOM);
        mActionList.add(Constants.ActionEnum.FOR);
        mActionList.add(Constants.ActionEnum.GOTO);
        mActionList.add(Constants.ActionEnum.IF_BIGGER);
        mActionList.add(Constants.ActionEnum.IF_HAS_TEXT);
        mActionList.add(Constants.ActionEnum.IF_IMG);
        mActionList.add(Constants.ActionEnum.IF_COLOR);
        mActionList.add(Constants.ActionEnum.IF_WAIT_TEXT);
        mActionList.add(Constants.ActionEnum.IF_WAIT_ID);
        mActionList.add(Constants.ActionEnum.IF_HAS_ID);

        setCheck(mRadioNormal, 1, mActionList, mEmpty, mOnActionResultListener);
        setCheck(mRadioLogic, 2, mActionList, mEmpty, mOnActionResultListener);
        setCheck(mRadioApp, 3, mActionList, mEmpty, mOnActionResultListener);
        setCheck(mRadioOther, 4, mActionList, mEmpty, mOnActionResultListener);

        // Shows tab 1 straight away, because no checked-change event fires until the user switches
        // tabs.
        setPosition(1, mEmpty, mActionList, mOnActionResultListener);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailog.dismiss();
                // Closing without a pick brings the floating menu back.
                MyApp.getInstance().showMenu(true);
            }
        });

    }

    /**
     * 选择Radio
     *
     * @param radioButton
     * @param position
     * @param actionEnumList
     * @param empty
     * @param onActionResultListener
     */
    private void setCheck(RadioButton radioButton, int position, List<Constants.ActionEnum> actionEnumList,
                          TextView empty, OnActionResultListener onActionResultListener) {
        // A radio group fires for the button being unchecked as well. Only the newly checked tab
        // rebuilds the grid.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setPosition(position, empty, actionEnumList, onActionResultListener);
                }
            }
        });
    }

    /**
     * 根据不同的Postion显示不同的数据
     *
     * @param position
     * @param empty
     * @param actionEnumList
     * @param onActionResultListener
     */
    private void setPosition(int position, TextView empty, List<Constants.ActionEnum> actionEnumList, OnActionResultListener onActionResultListener) {
        // Records the current tab so the background app load only draws its results if tab 3 is
        // still selected.
        mChoseActionPosition = position;
        // A fresh list on every tab switch. The search box filters whatever list is current.
        mFilterList = new ArrayList<>();
        switch (position) {
            case 1:
            case 2:
            case 4:
                mSearchLayout.setVisibility(View.GONE);
                empty.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);
                for (Constants.ActionEnum actionEnum : actionEnumList) {
                    if (actionEnum.getActionGroup() == position) {
                        // The last argument is the drawable, which built-in actions don't have.
                        // They show their image resource instead.
                        ItemBean itemBean = new ItemBean(actionEnum.getActionGroup(), actionEnum.getActionType(),
                                actionEnum.getActionName(), actionEnum.isAs(), actionEnum.isVip(), actionEnum.getActionImg()
                        , actionEnum.getActionDetail(), null);
                        mFilterList.add(itemBean);
                    }
                }
                mAdapter = new ActionGridView(mFilterList);
                mGridView.setAdapter(mAdapter);
                break;
            case 3:
                // A null mAllApp means installed apps were never loaded. The first visit shows the
                // empty view and starts loading.
                if (mAllApp == null) {
                    empty.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                    appActionList(onActionResultListener);
                } else {
                    // mAllApp stays empty until the load started on the first visit has finished,
                    // so a visit during the load keeps showing the loading view.
                    mSearchLayout.setVisibility(View.VISIBLE);
                    empty.setVisibility(mAllApp.isEmpty() ? View.VISIBLE : View.GONE);
                    mGridView.setVisibility(mAllApp.isEmpty() ? View.GONE : View.VISIBLE);
                    for (AppBean bean : mAllApp) {
                        // An app item uses group 3 and type "a_app", with no image resource. The
                        // package name goes in the detail slot and the icon in the drawable slot.
                        // For example, an app named Maps yields an ItemBean with name Maps and its
                        // package name as detail.
                        ItemBean itemBean = new ItemBean(3, "a_app", bean.getAppName(), false,
                                false, 0, bean.getPackageName(), bean.getAppIcon());
                        mFilterList.add(itemBean);
                    }
                    mAdapter = new ActionGridView(mFilterList);
                    mGridView.setAdapter(mAdapter);
                }
                break;
            default:
                break;
        }
    }

    //Adapter
    private class ActionGridView extends BaseAdapter {
        private List<ItemBean> mlist;

        public ActionGridView(List<ItemBean> mlist) {
            this.mlist = mlist;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is never used.
            View view = View.inflate(MyApp.getContext(), R.layout.item_chose_action, null);
            RelativeLayout mImgLayout = view.findViewById(R.id.id_img_layout);
            ImageView mImg = view.findViewById(R.id.id_img);
            ImageView mImgApp = view.findViewById(R.id.id_icon);
            TextView mName = view.findViewById(R.id.id_name);
            final ItemBean itemBean = mlist.get(position);
            // App rows show the app icon drawable. Action rows show the action image inside its
            // own layout.
            if (itemBean.getActionGroup() == 3) {
                mImgLayout.setVisibility(View.GONE);
                mImgApp.setVisibility(View.VISIBLE);
                Glide.with(MyApp.getContext()).load(itemBean.getDrawable()).into(mImgApp);
            } else {
                mImgLayout.setVisibility(View.VISIBLE);
                mImgApp.setVisibility(View.GONE);
                Glide.with(MyApp.getContext()).load(itemBean.getActionImg()).into(mImg);
            }
            mName.setText(itemBean.getActionName());
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press only shows the item's detail text. For app rows, that detail is
                    // the package name.
                    EditDialogUtil.getInstance().sureDialog(MyApp.getContext(), "动作说明", itemBean.getActionDetail(), 0, new
                            EditDialogUtil.setOnSureListener() {
                                @Override
                                public void sureClick(boolean isSure) {

                                }
                            }, true);
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    // The dialog is dismissed before the parameter step, which receives the
                    // listener passed to showActionDialog.
                    mDailog.dismiss();
                    ParamUtils.getInstance().getParam(itemBean, mOnActionResultListener);
                }
            });
            return view;
        }
    }


    private void setEdit() {
        mEditeSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-sensitive substring test on the item name against the current
                // tab's list.
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    // Clearing the text restores the full tab list, but only once an adapter has
                    // been set.
                    if (mAdapter != null) {
                        mAdapter = new ActionGridView(mFilterList);
                        mGridView.setAdapter(mAdapter);
                    }
                } else {
                    List<ItemBean> mSearchList = new ArrayList<>();
                    // With an empty or missing tab list, the grid is left unchanged.
                    if (mFilterList != null && mFilterList.size() > 0) {
                        for (ItemBean bean : mFilterList) {
                            if (bean.getActionName().contains(mSearchName)) {
                                mSearchList.add(bean);
                            }
                        }
                        mAdapter = new ActionGridView(mSearchList);
                        mGridView.setAdapter(mAdapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void appActionList(final OnActionResultListener mOnActionResultListener) {
        // Setting a non-null list at once makes later visits to tab 3 take the loaded-list branch
        // instead of starting another load.
        mAllApp = new ArrayList<>();
        // This Handler binds to the calling thread's Looper, so this method must run on the main
        // thread for the grid updates to be valid.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 5253 is the message sent by the loader thread below. The two values must stay
                // equal.
                if (msg.what == 5253) {
                    if (mChoseActionPosition == 3) {
                        try {
                            mSearchLayout.setVisibility(View.VISIBLE);
                            mDailog.findViewById(R.id.id_empty).setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);
                            // Items go to the current dialog and tab's list, which the search box
                            // filters; the tab or the chooser may have been left and opened again
                            // since loading started.
                            mFilterList.clear();
                            for (AppBean bean : mAllApp) {
                                ItemBean itemBean = new ItemBean(3, "a_app", bean.getAppName(), false,
                                        false, 0, bean.getPackageName(), bean.getAppIcon());
                                mFilterList.add(itemBean);
                            }
                            mGridView.setAdapter(new ActionGridView(mFilterList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Building the app list runs off the main thread. The UI update is posted back
                // through the handler.
                mAllApp = ApplicationInfoUtil.getAllApp(MyApp.getContext());
                mHandler.sendEmptyMessage(5253);
            }
        }.start();
    }

}
