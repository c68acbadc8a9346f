/*
 * Builds the app's pop-up dialogs: a single-text input, a name-and-repeat-count form, a confirm
 * box, a bottom list menu, and a comma-separated list input. A single shared instance holds one
 * current dialog in mDialog. Each show method first dismisses any dialog that is still showing,
 * then builds a new one through LayoutDialogUtil and wires its buttons. Those buttons hide the
 * keyboard, close the dialog and pass the result to a caller-supplied callback interface. Empty
 * input is answered with a warning toast instead of a callback.
 */
package com.ning.freeclick.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ning.freeclick.Action.HelpUtils;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used through getInstance(); the private constructor keeps the single instance that owns mDialog.
 */
public class EditDialogUtil {

    private static final EditDialogUtil ourInstance = new EditDialogUtil();
    /**
     * The dialog most recently built by any show method. Click handlers dismiss whatever this
     * field holds when they run.
     */
    private Dialog mDialog;

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    /**
     * @param isSys 是否主动弹在系统窗口之上
     */
    public void edit(final Context context, int type, String centerStr, String aim, String old, final EditMethod editMothod, boolean isSys) {
        // The try wraps the whole build, so a failure such as a view id missing from the layout
        // only prints a stack trace: no dialog is shown and the callback is never called.
        try {
            // Closing the previous dialog first keeps at most one dialog from this helper on
            // screen.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // isSys picks the system-window builder, used when the dialog must appear above other
            // apps rather than inside an activity.
            if (isSys) {
                mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.dialog_edit_layout);
            } else {
                mDialog = LayoutDialogUtil.createDailog(context, R.layout.dialog_edit_layout);
            }

            final EditText editText = mDialog.findViewById(R.id.editText);
            editText.setInputType(type);
            TextView center = mDialog.findViewById(R.id.tv_title);
            TextView sure = mDialog.findViewById(R.id.tv_sure);
            TextView cancel = mDialog.findViewById(R.id.tv_cancel);
            // Appending "" makes a null title or hint show as the text "null" instead of throwing.
            center.setText(centerStr + "");
            editText.setHint(aim + "");
            // Prefills the old value and puts the cursor after its last character, e.g. old "abc"
            // gives selection 3.
            if (!TextUtils.isEmpty(old)) {
                editText.setText(old);
                editText.setSelection(old.length());
            }
            // Asks for the soft keyboard to open as soon as the dialog window gets focus.
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (isSys) {
                // API 26 and later only accept TYPE_APPLICATION_OVERLAY for app-drawn system
                // windows; older releases use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= 26) {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }

            }

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                    隐藏软键盘
                     */
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the dismiss, while the edit text's window
                    // token is still valid.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    mDialog.dismiss();
                    String s = editText.getText().toString();
                    // Empty text never reaches the callback; the user gets a warning toast, and
                    // the dialog is already closed.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.warning(context.getString(R.string.nepty));
                        return;
                    } else if (editMothod != null) {
                        editMothod.edit(s);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     /*
                    隐藏软键盘
                     */
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    mDialog.dismiss();
                    // Cancel reports an empty string. Because confirm never passes "", callers can
                    // treat "" as cancelled.
                    if (editMothod != null) {
                        editMothod.edit("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Always uses the system-window builder and overlay type, so this form can appear over other
     * apps. The repeat box starts with repeat_time; for example, 3 shows "3".
     */
    public void saveAuto(final Context context, String autoname, int repeat_time,final EditMethodAuto editMothod) {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.dialog_save_auto);
            ImageView aoutnameHelp = mDialog.findViewById(R.id.auto_name_help);
            final EditText editText_auot_name = mDialog.findViewById(R.id.auto_name);

            ImageView aoutRepeatHelp = mDialog.findViewById(R.id.auto_repeat_help);
            final EditText editText_auot_repeat = mDialog.findViewById(R.id.auto_repeat);
            editText_auot_repeat.setText(repeat_time+"");

            if (!TextUtils.isEmpty(autoname)) {
                editText_auot_name.setText(autoname);
                editText_auot_name.setSelection(autoname.length());
            }
            // Attaches the help behaviour for the name and repeat fields to the two help icons.
            HelpUtils.showHelp(aoutnameHelp,HelpUtils.HelpType.AutoName);
            HelpUtils.showHelp(aoutRepeatHelp,HelpUtils.HelpType.AutoRepat);

            TextView sure = mDialog.findViewById(R.id.tv_sure);
            TextView cancel = mDialog.findViewById(R.id.tv_cancel);
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            if (Build.VERSION.SDK_INT >= 26) {
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*
                    隐藏软键盘
                     */
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText_auot_name.getWindowToken(), 0);
                    mDialog.dismiss();
                    String name = editText_auot_name.getText().toString();
                    // Both fields must be non-empty; if either is empty, the user sees a warning
                    // and no callback is made.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.warning(context.getString(R.string.nepty));
                        return;
                    }

                    String aotoRepeatString = editText_auot_repeat.getText().toString();
                    if (TextUtils.isEmpty(aotoRepeatString)) {
                        ToastUtil.warning(context.getString(R.string.nepty));
                        return;
                    }

                    if (editMothod != null) {
                        try {
                            // Text that does not fit in an int, such as "99999999999", throws
                            // NumberFormatException. The catch shows an error toast and skips the
                            // callback.
                            int aotoRepeatint = Integer.parseInt(aotoRepeatString);
                            editMothod.edit(name,aotoRepeatint);
                        }catch (Exception e){
                            ToastUtil.err("数字太大！");
                            e.printStackTrace();
                        }

                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     /*
                    隐藏软键盘
                     */
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText_auot_name.getWindowToken(), 0);
                    mDialog.dismiss();
                    if (editMothod != null) {
                        // Cancel reports an empty name with a repeat count of 1.
                        editMothod.edit("",1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *对话框
     *
     * @param context
     * @param title
     * @param text
     * @param listener
     */
    public void sureDialog(Context context, String title, String text, int imagRes, final setOnSureListener listener, boolean isSys) {

        // This method has no try/catch, so layout or view lookup failures propagate to the caller.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (isSys) {
            mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.dialog_sure_normal);
        } else {
            mDialog = LayoutDialogUtil.createDailog(context, R.layout.dialog_sure_normal);
        }
        // Cancelable means Back or an outside tap can close the dialog without calling the
        // listener. Only the confirm button reports, always with true.
        mDialog.setCancelable(true);
        TextView titleTV = mDialog.findViewById(R.id.tv_title);
        TextView contentTV = mDialog.findViewById(R.id.tv_content);
        ImageView imageView = mDialog.findViewById(R.id.id_img);
        TextView sureTV = mDialog.findViewById(R.id.tv_sure);
        titleTV.setText(title);
        contentTV.setText(text);
        // A resource id of 0 means no picture and hides the image view; any other id is loaded by
        // Glide.
        if (imagRes == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagRes).into(imageView);
        }

        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.sureClick(true);
                }
            }
        });
    }

    /**
     * Shows a bottom sheet listing the entries; ems fixes the width of each name in ems, and
     * isDetailRed colours every detail line red instead of gray.
     */
    public void buttomMenuDialog(final Context context, int ems, List<MenuBean> list, OnMenuClickListener clickListener, boolean isDetailRed) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // When the context is the application object rather than an activity, the bottom-dialog
        // builder gets true for its flag.
        if (context instanceof MyApp) {
            mDialog = LayoutDialogUtil.createBottomDailog(context, R.layout.dialog_chose_method, true);
        } else {
            mDialog = LayoutDialogUtil.createBottomDailog(context, R.layout.dialog_chose_method,false);
        }

        ListView listview = mDialog.findViewById(R.id.id_listview);
        TextView cancelTV = mDialog.findViewById(R.id.id_cancel);

        listview.setAdapter(new MenuAdapter(context, ems, list, clickListener, isDetailRed));

        // Cancel only closes the menu; the click listener is not told.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * Same input dialog as edit, but the confirmed text is split into a set. It sets neither the
     * keyboard mode nor the window type itself, and cancel makes no callback.
     */
    public void share(final Context context, int type, String centerStr, String aim, String old, final ShareEditMethod editMothod, boolean isSys) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (isSys) {
            mDialog = LayoutDialogUtil.createSysDailog(context, R.layout.dialog_edit_share_layout);
        } else {
            mDialog = LayoutDialogUtil.createDailog(context, R.layout.dialog_edit_share_layout);
        }
        final EditText editText = mDialog.findViewById(R.id.editText);
        editText.setInputType(type);
        TextView center = mDialog.findViewById(R.id.tv_title);
        TextView sure = mDialog.findViewById(R.id.tv_sure);
        TextView cancel = mDialog.findViewById(R.id.tv_cancel);
        center.setText(centerStr + "");
        editText.setHint(aim + "");
        if (!TextUtils.isEmpty(old)) {
            editText.setText(old);
            editText.setSelection(old.length());
        }

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                隐藏软键盘
                 */
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                mDialog.dismiss();
                String s = editText.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.warning(context.getString(R.string.nepty));
                    return;
                } else if (editMothod != null) {

                    // Splits on commas; duplicates collapse and order is not kept. For example,
                    // "a,b,a" gives {a, b}; "a,,b" also keeps an empty entry, but split drops
                    // trailing empties, so "a,b," gives {a, b}.
                    Set<String> senderSet = new HashSet<>();
                    if (s.contains(",")) {
                        String[] split = s.split(",");
                        for (final String sd1 : split) {
                            senderSet.add(sd1);
                        }
                    } else {
                        senderSet.add(s);
                    }
                    editMothod.edit(senderSet);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  /*
                隐藏软键盘
                 */
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                mDialog.dismiss();
            }
        });
    }

    /**
     * Called with the entered text on confirm, or with "" on cancel.
     */
    public interface EditMethod {
        void edit(String s);
    }

    /**
     * Gets the set of comma-separated entries.
     */
    public interface ShareEditMethod {
        void edit(Set<String> s);
    }

    /**
     * Only ever called with true, from the confirm button.
     */
    public interface setOnSureListener {
        void sureClick(boolean type);
    }

    /**
     * One bottom-menu row: an image resource id, where 0 means none, a label, and an optional
     * detail line.
     */
    public static class MenuBean {
        private int img;
        private String name;
        private String detail;

        public MenuBean(int img, String name, String detail) {
            this.img = img;
            this.name = name;
            this.detail = detail;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * Not static, so a row click can dismiss the outer helper's current mDialog.
     */
    public class MenuAdapter extends BaseAdapter {

        Context mContext;
        int mEmu;
        List<MenuBean> mList;
        OnMenuClickListener mOnMenuClickListener;
        boolean mIsDetailRed;


        public MenuAdapter(Context context, int ems, List<MenuBean> list, OnMenuClickListener onMenuClickListener, boolean isDetailRed) {
            this.mContext = context;
            this.mEmu = ems;
            this.mList = list;
            this.mOnMenuClickListener = onMenuClickListener;
            this.mIsDetailRed = isDetailRed;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * getItem returns null and every id is 0, so rows are identified only by the position
         * passed to the click listener.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int positon, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call and ignores the recycled view.
            View view_item = View.inflate(mContext, R.layout.item_bottom_menu, null);
            TextView name = view_item.findViewById(R.id.id_name);
            TextView detail = view_item.findViewById(R.id.id_detail);
            ImageView img = view_item.findViewById(R.id.id_img);
            name.setEms(mEmu);

            MenuBean menuBean = mList.get(positon);
            String detail1 = menuBean.getDetail();
            // A null or empty detail hides its line, so the row shows only the name.
            if (TextUtils.isEmpty(detail1)) {
                detail.setVisibility(View.GONE);
            } else {
                detail.setVisibility(View.VISIBLE);
                detail.setText(detail1);
                if (mIsDetailRed) {
                    detail.setTextColor(Color.RED);
                } else {
                    detail.setTextColor(Color.GRAY);
                }
            }
            name.setText(menuBean.getName() + "");
            int img1 = menuBean.getImg();
            if (img1 == 0) {
                img.setVisibility(View.GONE);
            } else {
                img.setVisibility(View.VISIBLE);
                try {
                    // The image is loaded through the application context; a Glide failure is
                    // caught so the row still renders without it.
                    Glide.with(MyApp.getContext()).load(img1).into(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Vibrates, closes the menu, then reports the tapped position, so the callback
                    // runs after the dialog is gone.
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    mDialog.dismiss();
                    if (mOnMenuClickListener != null) {
                        mOnMenuClickListener.click(positon);
                    }
                }
            });
            return view_item;
        }
    }

    /**
     * Gets the name and parsed repeat count on confirm, or ("", 1) on cancel.
     */
    public interface EditMethodAuto {
        void edit(String name,int repat_time);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

}
