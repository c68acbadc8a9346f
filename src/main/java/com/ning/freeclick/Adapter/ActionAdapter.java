/*
 * Shows a list of ActionBean actions through a BaseAdapter, one row each, and lets the user edit
 * them in place. getView binds each row's number, enabled state, remark, delay and icon. It also
 * wires tap, long-press and menu handlers that change the beans or mList directly and then call
 * notifyDataSetChanged to redraw. Copy and paste go through the static DataUtil.mCopyAction, so a
 * copy taken in one row can be pasted into any row later. A move goes through swapList, which
 * renumbers sortNum and returns a new list that replaces mList. The flows that open an external
 * editor hide the floating menu with ShowFloatUtil.showMenu(false) and show it again inside the
 * result callback.
 */
package com.ning.freeclick.Adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ning.freeclick.Action.EditActionUtil;
import com.ning.freeclick.Action.ParamUtils;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.App.ShowFloatUtil;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnActionResultListener;

import java.util.ArrayList;
import java.util.List;

public class ActionAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the set, add and remove calls below also change the caller's list,
     * until a move replaces it with the list built by swapList.
     */
    private List<ActionBean> mList;

    public ActionAdapter(Context context, List<ActionBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call instead of reusing the passed view, so every
        // listener below captures this position's bean and views.
        View itemView = View.inflate(MyApp.getContext(), R.layout.item_action, null);
        ImageView checkbox_bg = itemView.findViewById(R.id.cb_bg);
        ImageView checkbox_bg_gray = itemView.findViewById(R.id.cb_bg_gray);
        final ImageView id_img = itemView.findViewById(R.id.id_img);
        final ImageView id_icon = itemView.findViewById(R.id.id_icon);
        ImageView id_more = itemView.findViewById(R.id.id_more);
        TextView id_name = itemView.findViewById(R.id.id_name);
        final TextView time = itemView.findViewById(R.id.id_time);
        final LinearLayout time_layout = itemView.findViewById(R.id.id_time_layout);
        final TextView detail = itemView.findViewById(R.id.id_detail);

        final ActionBean actionBean = mList.get(position);
        // Rows are numbered from 1, so position 0 shows as "1:" followed by the action name.
        id_name.setText((position + 1) + ":" + actionBean.getActionName());
        // Exactly one of the two checkbox images is visible: the normal one when the action is
        // enabled, the gray one when it is disabled.
        checkbox_bg.setVisibility(actionBean.isEnable() ? View.VISIBLE : View.GONE);
        checkbox_bg_gray.setVisibility(actionBean.isEnable() ? View.GONE : View.VISIBLE);

        String remark = actionBean.getRemark();
        // An empty or null remark shows a prompt telling the user to tap here to add a remark.
        if (TextUtils.isEmpty(remark)) {
            detail.setText("点击此处可备注动作");
        } else {
            detail.setText("" + remark);
        }
        // The icon source depends on the type: an app action shows the icon of its stored package,
        // an image action loads its stored image path, and every other type uses the drawable that
        // Constants maps to that type.
        if (actionBean.getActionType().equals("a_app")) {
            id_img.setVisibility(View.GONE);
            id_icon.setVisibility(View.VISIBLE);
            // getApplicationIcon throws when the package is not installed; the exception is only
            // printed, and the icon view is left empty.
            try {
                String packName = actionBean.getDetailBean().getPackName();
                id_icon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(packName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionBean.getActionType().equals("a_img")) {
            id_img.setVisibility(View.GONE);
            id_icon.setVisibility(View.VISIBLE);
            Glide.with(MyApp.getContext()).load(actionBean.getDetailBean().getImgPath()).into(id_icon);
        } else {
            id_img.setVisibility(View.VISIBLE);
            id_icon.setVisibility(View.GONE);
            int actionImg = Constants.getActionEnumByType(actionBean.getActionType()).getActionImg();
            Glide.with(MyApp.getContext()).load(actionImg).into(id_img);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row edits the remark; the new text is written to the bean and to the
                // TextView directly, with no notifyDataSetChanged.
                EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_TEXT, "备注动作", "请输入备注内容", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String result) {
                        actionBean.setRemark(result);
                        detail.setText("" + result);
                    }
                },true);
            }
        });
        id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showItemMenu(position, actionBean);
            }
        });
        time.setText(actionBean.getDelay() + "ms");
        time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_NUMBER, mContext.getString(R.string.delay_time), mContext.getString(R.string.input_t), "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String result) {
                        // Any parse failure shows the same error toast and keeps the old delay,
                        // whether the entry was empty or beyond int range.
                        try {
                            int newTime = Integer.parseInt(result);
                            actionBean.setDelay(newTime);
                            time.setText(actionBean.getDelay() + "ms");
                        } catch (Exception e) {
                            ToastUtil.err("数字太大！");
                            e.printStackTrace();
                        }
                    }
                },true);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The floating menu stays hidden while the editor is open and comes back in the
                // callback whether or not the edit succeeded.
                ShowFloatUtil.showMenu(false);
                EditActionUtil.getInstance().edit(actionBean, new OnActionResultListener() {
                    @Override
                    public void result(boolean isOk, ActionBean bean) {
                        ShowFloatUtil.showMenu(true);
                        if (isOk) {
                            // A successful edit replaces the whole bean at this row's position and
                            // redraws.
                            mList.set(position, bean);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Returning true consumes the long press, so the row's tap listener (remark
                // editing) does not also fire.
                return true;
            }
        });
        return itemView;
    }

    /**
     * Builds a bottom menu whose entries reach the click handler by index, so switch cases 0 to 6
     * depend on the add order below. The paste entry is always added; when nothing has been
     * copied, it carries an extra hint string.
     */
    private void showItemMenu(final int oldPosition, final ActionBean actionBean) {
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.retry, "重选动作", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "修改参数", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.f_move, "移动动作", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.copy, "复制动作", null));
        if (DataUtil.mCopyAction != null) {
            list.add(new EditDialogUtil.MenuBean(R.drawable.past, "粘贴动作", null));
        } else {
            list.add(new EditDialogUtil.MenuBean(R.drawable.past, "粘贴动作", "请先复制"));
        }
        // The label follows the current state: an enabled action offers disabling, a disabled one
        // offers enabling.
        list.add(new EditDialogUtil.MenuBean(R.drawable.auto_stop, actionBean.isEnable() ? "禁用动作" : "启用动作", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.del, "删除动作", null));

        EditDialogUtil.getInstance().buttomMenuDialog(mContext, 5, list, new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        ShowFloatUtil.showMenu(false);
                        // Only the detail bean from the result is copied into this bean, while
                        // case 1 swaps the whole returned bean into the list.
                        ParamUtils.getInstance().editParam(actionBean, new OnActionResultListener() {
                            @Override
                            public void result(boolean isOk, ActionBean bean) {
                                ShowFloatUtil.showMenu(true);
                                if (isOk) {
                                    actionBean.setDetailBean(bean.getDetailBean());
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    case 1:
                        ShowFloatUtil.showMenu(false);
                        EditActionUtil.getInstance().edit(actionBean, new OnActionResultListener() {
                            @Override
                            public void result(boolean isOk, ActionBean bean) {
                                ShowFloatUtil.showMenu(true);
                                if (isOk) {
                                    mList.set(oldPosition, bean);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        break;
                    case 2:
                        // The prompt shows the range 0 to size-1, and the input type also allows a
                        // minus sign.
                        EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, "移动动作", "输入范围：0～" + (mList.size() - 1), "", new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String result) {
                                try {
                                    int toPositon = Integer.parseInt(result);
                                    LogUtil.d("ActionAdapter112", new Gson().toJson(mList));
                                    // swapList returns a new list, so mList is reassigned and is
                                    // no longer the list passed to the constructor. sortList then
                                    // runs a second time on the result.
                                    mList = swapList(mList, oldPosition, toPositon);
                                    MyApp.getInstance().sortList(mList);
                                    LogUtil.d("ActionAdapter112", new Gson().toJson(mList));
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    ToastUtil.err("数字太大！");
                                    e.printStackTrace();
                                }
                            }
                        },true);
                        break;
                    case 3:
                        // Stores a reference, not a copy; cloning happens at paste time, so edits
                        // made to this bean before pasting show up in the pasted action.
                        DataUtil.mCopyAction = actionBean;
                        break;
                    case 4:
                        if (DataUtil.mCopyAction != null) {
                            // The clone gets a new action id so it is a separate action. It is
                            // inserted at this row's index, which pushes the current row down by
                            // one.
                            ActionBean newBean = DataUtil.mCopyAction.clone();
                            newBean.setActionID(TimeUtils.createActionID());
                            newBean.setSortNum(oldPosition);
                            mList.add(oldPosition, newBean);
                            notifyDataSetChanged();
                        }else{
                            ToastUtil.warning("请先复制一个动作！");
                        }
                        break;
                    case 5:
                        // Only the flag changes; the redraw swaps which checkbox image and menu
                        // label appear.
                        actionBean.setEnable(!actionBean.isEnable());
                        notifyDataSetChanged();
                        break;
                    case 6:
                        // Removes the first element equal to this bean rather than removing by
                        // index.
                        mList.remove(actionBean);
                        notifyDataSetChanged();
                        break;
                }
            }
        },true);
    }

    /**
     * Returns the current list, which after a move is the one swapList built, not the list given
     * to the constructor.
     */
    public List<ActionBean> getList() {
        return mList;
    }

    /**
     * Elements are not reordered here: the moved bean gets sortNum newPositon+1, the others are
     * renumbered around it in their current order, and the new list is handed to sortList.
     */
    private List<ActionBean> swapList(List<ActionBean> originList, int oldPosition, int newPositon) {
        LogUtil.d("ActionAdapter88", "fromPositon:" + oldPosition + ":" + newPositon);
        ActionBean bean = originList.get(oldPosition);
        List<ActionBean> newList = new ArrayList<>();
        // Example, moving A from 0 to 2 in [A,B,C,D]: A gets 3. B takes 1 and C takes 2. When num
        // reaches 3 it is skipped, so D gets 4, and sortList receives B1, C2, A3, D4.
        bean.setSortNum(newPositon+1);
        int num = 1;
        for (int i = 0; i < originList.size(); i++) {
            ActionBean bean1 = originList.get(i);
            // The comparison is by identity, so only the moved object itself is left out of the
            // numbering.
            if (bean1 != bean) {
                // The other beans are numbered 1, 2, 3… in their order, leaving out the target's
                // number for the moved bean.
                if (num == newPositon + 1) {
                    num++;
                }
                bean1.setSortNum(num++);
            }
            newList.add(bean1);
        }
        LogUtil.d("ActionAdapter88", new Gson().toJson(newList));
        MyApp.getInstance().sortList(newList);
        return newList;
    }
}
