/*
 * Backs a list of saved click scripts: each row shows a script's name, action count, repeat count
 * and creation time, with any search term highlighted in red. Tapping a row asks for confirmation
 * and then starts the script, a long press opens it in the editor, and the more icon opens an
 * eight-item menu for renaming, changing repeats, editing, copying, sharing as a QR code, sending
 * to the shared market, adding a desktop shortcut and deleting. Changes are written through
 * AutoBeanSqlUtil first; the adapter then replaces mList with a fresh searchAll() result and calls
 * notifyDataSetChanged, so the database decides what is shown after an edit. All dialogs and
 * intents use the application context from MyApp.
 */
package com.ning.freeclick.Adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.google.gson.Gson;
import com.ning.freeclick.Activity.Share.ShareSDK;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.DoAutoBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.ZxingBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ClickUtils;
import com.ning.freeclick.Util.Constants;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.ImgUtil;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ShortCutUtils;
import com.ning.freeclick.Util.TimeUtils;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.inteface.OnBasicListener;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.yzq.zxinglibrary.SDK.ZxingSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AutoAdapter extends BaseAdapter{

    private static final String TAG = "AutoAdapter";
    /**
     * Rows shown by the adapter; getCount reads its size, so it must not be null. After a rename,
     * repeat change, copy or database update in showDialog it is swapped for the full table, so a
     * filtered list passed to setData is replaced by every script.
     */
    private List<AutoBean> mList;
    /**
     * Text to highlight in each row's name; null or empty turns highlighting off. It is kept when
     * mList is reloaded, so matches stay red after an edit.
     */
    private String mSearchName;
    private Intent mIntent;
    /**
     * The QR share dialog currently on screen, kept so a second share can close the first before
     * opening its own.
     */
    private Dialog mDialog;

    /**
     * Takes the list as given rather than copying it; searchName may be empty for no highlighting.
     */
    public AutoAdapter(List<AutoBean> mList, String searchName) {
        this.mList = mList;
        this.mSearchName = searchName;
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated from item_auto on every call, so no view state carries over
        // between positions.
        View inflate = View.inflate(MyApp.getContext(), R.layout.item_auto, null);
        ImageView autoMore = inflate.findViewById(R.id.id_auto_more);
        TextView name = inflate.findViewById(R.id.id_name);
        TextView time = inflate.findViewById(R.id.id_time);
        TextView detail = inflate.findViewById(R.id.id_detail);

        final AutoBean autoBean = mList.get(position);
        String autoType = autoBean.getAutoType();

        autoBean.getIsEnable();
        TextUtils.isEmpty(autoType);

        final String autoName = autoBean.getAutoName();
        if (TextUtils.isEmpty(mSearchName)) {
            name.setText(autoName);
        } else {
            // Wraps every occurrence of the search term in a red font tag and renders it as HTML;
            // for name "Tap test" and term "Tap" the row shows "<font color='#FF0000'>Tap</font>
            // test" with "Tap" in red.
            name.setText(Html.fromHtml(autoName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
        }
        int repeatNum = autoBean.getRepeatNum();
        // A stored repeat count of 0 is shown as 1, so 0 → "1" plus the R.string.ts suffix, 5 →
        // "5" plus the suffix.
        if (repeatNum == 0) {
            repeatNum = 1;
        }
        String witch ;
        // The -1 value, which the repeat dialog's hint marks as looping without end, gets a text
        // label from R.string.wx instead of the number.
        if (repeatNum == -1) {
            witch = MyApp.getContext().getString(R.string.wx);
        } else {
            witch = repeatNum + "";
        }
        witch = witch + MyApp.getContext().getString(R.string.ts);
        List<?> action_list = autoBean.getAction_list();
        // A script with no action list is shown as having zero actions rather than failing on
        // size().
        if (action_list == null) {
            action_list = new ArrayList<>();
        }
        // Builds the action count label, e.g. three actions give "3" followed by the R.string.ps
        // text.
        String operate = "" + action_list.size() + MyApp.getContext().getString(R.string.ps);
        detail.setText("动作：" + operate + "\r " + "次数：" + witch);
        time.setText("时间：" + autoBean.getCreateTime());

        autoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from mList at click time, so it sees the list as it stands after
                // any reload, not the one bound when the row was built.
                showMoreDialog(mList.get(position));
            }
        });

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Execution goes through the confirmation in showDialog with the "execute" flag;
                // nothing runs until the user confirms.
                showDialog(MyApp.getContext().getString(R.string.t02), "您是否要执行：" + autoName, "execute", mList.get(position));
            }
        });

        inflate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so the row's normal click does not also
                // fire.
                editAuto(autoBean);
                return true;
            }
        });

        return inflate;
    }

    /**
     * Replaces both the rows and the highlight term in one step and redraws; used when the caller
     * filters or reloads the list.
     */
    public void setData(List<AutoBean> dataList, String searchName) {
        this.mList = dataList;
        this.mSearchName = searchName;
        notifyDataSetChanged();
    }

    /**
     * Vibrates as feedback for the long press, then hands the script to MyApp to open it for
     * editing.
     */
    private void editAuto(AutoBean autoBean) {
        ClickUtils.onlyVibrate(MyApp.getContext());
        MyApp.getInstance().editAuto(autoBean);
    }

    private void showMoreDialog(final AutoBean autoBean) {
        // The order of these entries defines the index passed to click(which), so the switch cases
        // below must be kept in the same order as the adds.
        List<EditDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new EditDialogUtil.MenuBean(R.drawable.rename, "修改名称", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.recycle, "重复次数", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.edit_time, "编辑脚本", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.copy, "复制副本", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.auto_share, "分享二维码", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.yun, "发送到共享", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.shortcut, "发送到桌面", null));
        list.add(new EditDialogUtil.MenuBean(R.drawable.del, "删除脚本", null));

        EditDialogUtil.getInstance()
                .buttomMenuDialog(MyApp.getContext(), 5, list, new EditDialogUtil.OnMenuClickListener() {
                    @Override
                    public void click(int which) {
                        switch (which) {
                            case 0: //修改名称
                                EditDialogUtil.getInstance().edit(MyApp.getContext(),
                                        InputType.TYPE_CLASS_TEXT,
                                        "修改名称",
                                        "请输入名称",
                                        autoBean.getAutoName(),
                                        new EditDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String result) {
                                                // An empty result leaves the name unchanged, so a
                                                // script cannot be renamed to blank text.
                                                if (!TextUtils.isEmpty(result)) {
                                                    autoBean.setAutoName(result);
                                                    AutoBeanSqlUtil.getInstance().update(autoBean);
                                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        }, true);
                                break;
                            case 1: //重复次数
                                // The signed number flag lets the user type -1 for endless
                                // repetition.
                                EditDialogUtil.getInstance()
                                        .edit(MyApp.getContext(), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
                                                "重复次数",
                                                "-1表示无限循环",
                                                autoBean.getRepeatNum() + "",
                                                new EditDialogUtil.EditMethod() {
                                                    @Override
                                                    public void edit(String result) {
                                                        if (!TextUtils.isEmpty(result)) {
                                                            try {
                                                                // Integer.parseInt throws for text outside the int
                                                                // range, e.g. "99999999999", which lands in the
                                                                // catch; the stored count is left as it was.
                                                                int i = Integer.parseInt(result);
                                                                autoBean.setRepeatNum(i);
                                                                AutoBeanSqlUtil.getInstance().update(autoBean);
                                                                mList = AutoBeanSqlUtil.getInstance().searchAll();
                                                            } catch (Exception e) {
                                                                ToastUtil.err("数字太大！");
                                                                e.printStackTrace();
                                                            }
                                                            // Redraw runs whether or not parsing succeeded,
                                                            // since it sits outside the try.
                                                            notifyDataSetChanged();
                                                        }
                                                    }
                                                }, true);
                                break;
                            case 2: //编辑脚本
                                // Same editor entry point as the row's long press.
                                MyApp.getInstance().editAuto(autoBean);
                                break;
                            case 3: //复制副本
                                copyAuto(autoBean);
                                break;
                            case 4: //分享二维码
                                // 上传脚本文件
                                FileUtils.checkFolder();
                                // The QR dialog opens only once the file is uploaded, since the
                                // code points at the uploaded file.
                                HttpUtilNew.getInstance().upLoadAutoFile(autoBean.getAutoID(), new OnBasicListener() {
                                    @Override
                                    public void result(boolean isSuccess, String info) {
                                        // Hides the loading dialog on both success and failure
                                        // before acting on the result.
                                        LmiotDialog.hidden();
                                        if (isSuccess) {
                                            // On success the QR dialog is built from the same bean
                                            // whose ID was uploaded.
                                            showZAutoZxingDialog(autoBean);
                                        } else {
                                            ToastUtil.err("分享失败！");
                                        }
                                    }
                                });
                                break;
                            case 5: //发送到共享
                                // A two-step flow: the user first confirms the notice, then enters
                                // a description, and only a non-empty description is sent with the
                                // script to ShareSDK.
                                LayoutDialogUtil.showSureDialog(MyApp.getContext(),
                                        "发送到共享",
                                        "1.上传后，动作将出现在共享市场：\n2.请确保上传的动作是真是有效的\n",
                                        true,
                                        true,
                                        "取消",
                                        "确定",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isSure) {
                                                if (isSure) {
                                                    EditDialogUtil.getInstance().edit(MyApp.getContext(), InputType.TYPE_CLASS_TEXT, "脚本描述", "请输入一段简短的脚本描述", "", new EditDialogUtil.EditMethod() {
                                                        @Override
                                                        public void edit(String result) {
                                                            // "" is what the dialog's cancel hands back.
                                                            if (!TextUtils.isEmpty(result)) {
                                                                ShareSDK.getInstance().shareAutoID(autoBean, result);
                                                            }
                                                        }
                                                    }, true);
                                                }
                                            }
                                        }, true);
                                break;
                            case 6: //发送到桌面
                                // Here the confirm button means the permission is already granted
                                // and creates the shortcut with the script's name and ID; the
                                // other button opens this app's settings page so the user can
                                // grant it.
                                LayoutDialogUtil.showSureDialog(MyApp.getContext(),
                                        "温馨提示",
                                        "请确保已经开启以下权限：\n\n应用管理——允许创建桌面快捷方式\n",
                                        true,
                                        true,
                                        "前往开启",
                                        "我已开启",
                                        new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isSure) {
                                                if (isSure) {
                                                    ShortCutUtils.addShortcut(MyApp.getContext(), autoBean.getAutoName(), autoBean.getAutoID());
                                                } else {
                                                    //前往开启
                                                    ActionNormalSDK.getInstance().gotoSelfSetting(MyApp.getContext());
                                                }
                                            }
                                        }, true);
                                break;
                            case 7: // 删除脚本
                                // Deletion is confirmed through showDialog with the "del" flag,
                                // which removes both the local file and the database row.
                                showDialog(MyApp.getContext().getString(R.string.dl_tip),
                                        MyApp.getContext().getString(R.string.ss_d), "del", autoBean);
                                break;
                        }
                    }
                }, true);
    }

    private void copyAuto(AutoBean autoBean) {
        // The copy gets its own script ID from TimeUtils so it no longer shares files or lookups
        // by ID with the source script.
        String autoID = TimeUtils.createAutoID(); // 新的副本对应的脚本ID
        AutoBean clone = autoBean.clone();
        // The copy is named after the source with a suffix, e.g. "Daily" becomes "Daily_副本".
        clone.setAutoName(autoBean.getAutoName() + "_副本");
        clone.setId(null); //需要将数据库id设置为null，否则默认与被复制的那个一样，复制不成功
        clone.setAutoID(autoID);
        AutoBeanSqlUtil.getInstance().add(clone);
        ToastUtil.success(MyApp.getContext().getString(R.string.cpsy));
        // Reloading from the database makes the new copy appear in the list straight away.
        mList = AutoBeanSqlUtil.getInstance().searchAll();
        notifyDataSetChanged();
    }

    // 在对话框中显示脚本二维码
    private void showZAutoZxingDialog(final AutoBean autoBean) {

        // Closes any previous QR dialog so two share dialogs are never open at once through this
        // adapter.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        mDialog = LayoutDialogUtil.createSysDailog(MyApp.getContext(),
                R.layout.dialog_user_zxing);
        final ImageView img = mDialog.findViewById(R.id.id_img);
        final RelativeLayout codeLayout = mDialog.findViewById(R.id.id_code_layout);
        TextView title = mDialog.findViewById(R.id.tv_title);
        TextView detail = mDialog.findViewById(R.id.tv_detail);
        TextView sure = mDialog.findViewById(R.id.tv_sure);
        TextView cancel = mDialog.findViewById(R.id.tv_cancel);

        title.setText(autoBean.getAutoName());
        detail.setText("请使用《连点器免费版APP》扫描此二维码，即可下载");

        // The QR payload is this bean serialised to JSON: a type tag, the script's ID and name,
        // and the device brand, model and IMEI from PhoneUtil.
        ZxingBean zxingBean = new ZxingBean();
        zxingBean.setType("ZXING_TYPE_AUTO");
        zxingBean.setAutoID(autoBean.getAutoID());
        zxingBean.setAutoName(autoBean.getAutoName());
        zxingBean.setUserBrand(PhoneUtil.getBrand());
        zxingBean.setUserModel(PhoneUtil.getModel());
        zxingBean.setUserID(PhoneUtil.getIMEI(MyApp.getContext()));

        String s = new Gson().toJson(zxingBean);
        // Draws the payload as a 500-pixel QR code; the image is set only when a bitmap comes
        // back, so a failed encode leaves the ImageView empty.
        ZxingSdk.createQRCode(s, 500, null, new ZxingSdk.onQRCodeLitener() {
            @Override
            public void result(Bitmap bitmap) {
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存View为图片
                String fileUrl;
                // Captures the whole code layout rather than just the QR image, so the saved
                // picture includes whatever that layout holds around the code.
                Bitmap cacheBitmap = ImgUtil.viewToBitmap(codeLayout);
                String filePath = "AutoToolIMG";
                // The file name depends only on the device's IMEI, so every script shared from one
                // device is saved under the same name in the AutoToolIMG folder.
                String picName = PhoneUtil.getIMEI(MyApp.getContext()) + "ZxingCodeAuto";
                fileUrl = ImgUtil.saveBitmpToFile(cacheBitmap, filePath, picName);
                LogUtil.d(TAG, fileUrl);

                // 分享二维码
                if (TextUtils.isEmpty(fileUrl)) {
                    ToastUtil.err("分享失败！");
                } else {
                    // Other apps may read the image only through a content URI that grants it.
                    Uri uri = FileProvider.getUriForFile(MyApp.getContext(), "com.ning.freeclick.fileprovider", new File(fileUrl));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the
                    // application context, not from an Activity.
                    MyApp.getContext().startActivity(Intent.createChooser(shareIntent, "分享脚本").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // The dialog closes after the share attempt whether or not the image was saved.
                mDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    // 分享给好友
    private void shareAutoID(final String autoID, final String description) {
        // Makes sure the local script folder exists before the upload, as in the QR share path.
        FileUtils.checkFolder();
        EditDialogUtil.getInstance().share(MyApp.getContext(),
                InputType.TYPE_CLASS_TEXT,
                "分享脚本",
                "请输入好友ID",
                "",
                new EditDialogUtil.ShareEditMethod() {
                    @Override
                    public void edit(final Set<String> userSet) {
                        // Shows the loading dialog while the script file is uploaded under the
                        // given ID.
                        LmiotDialog.show(MyApp.getContext());
                        HttpUtilNew.getInstance().upLoadAutoFile(autoID, new OnBasicListener() {
                            @Override
                            public void result(boolean isSuccess, String info) {
                            }
                        });
                    }
                }, true);


    }

    /**
     * Shows a cancel/confirm dialog and acts only on confirm; flag picks the action and must be
     * one of the string cases below, any other value does nothing.
     */
    private void showDialog(String title, String message, final String flag, final AutoBean autoBean) {
        LayoutDialogUtil.showSureDialog(MyApp.getContext(), title,
                message,
                true,
                true,
                "取消",
                "确定",
                new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            switch (flag) {
                                case "del":
                                    // 删除本地对应的文件
                                    String autoID = autoBean.getAutoID();
                                    // The script's local file is removed before its database row.
                                    FileUtils.delLocalData(autoID);
                                    // 删除数据库
                                    if (autoID == null) {
                                        AutoBeanSqlUtil.getInstance().delByName(autoBean.getAutoName());
                                    } else if (autoID.equals("null")) {
                                        AutoBeanSqlUtil.getInstance().delByName(autoBean.getAutoName());
                                    } else {
                                        AutoBeanSqlUtil.getInstance().delByID(autoBean.getAutoID());
                                    }

                                    // 删除后重新查询全部数据再刷新
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    notifyDataSetChanged();
                                    break;
                                case "open":
                                    // 打开
                                    AutoBean autoBeanSearch1 = AutoBeanSqlUtil.getInstance().searchByID(autoBean.getAutoID());
                                    if (autoBeanSearch1 != null) {
                                        autoBeanSearch1.setIsEnable(true);
                                        AutoBeanSqlUtil.getInstance().update(autoBeanSearch1);
                                    }
                                    autoBean.setIsEnable(true);
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    notifyDataSetChanged();
                                    break;
                                case "close":
                                    // 关闭
                                    AutoBean autoBeanSearch2 = AutoBeanSqlUtil.getInstance().searchByID(autoBean.getAutoID());
                                    if (autoBeanSearch2 != null) {
                                        autoBeanSearch2.setIsEnable(false);
                                        AutoBeanSqlUtil.getInstance().update(autoBeanSearch2);
                                    }
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    notifyDataSetChanged();
                                    break;
                                case "execute":
                                    executeAuto(autoBean);
                                    break;
                                case "delall":
                                    // Clears every stored script; the reload then leaves the list
                                    // empty.
                                    AutoBeanSqlUtil.getInstance().delAll();
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    notifyDataSetChanged();
                                    break;
                            }
                        }
                    }
                }, true);

    }

    /**
     * Running needs the accessibility service: with it granted, a start event carrying the script
     * is posted on the default EventBus for whichever subscriber runs scripts; without it, the
     * user is warned and sent to the system accessibility settings.
     */
    private void executeAuto(AutoBean autoBean) {
        // 检测无障碍权限
        if (ActionAsSDK.getInstance().checkAs(MyApp.getContext())) {
            // The third argument is passed as 0 along with the start type and the bean.
            EventBus.getDefault().post(new DoAutoBean(Constants.DOAUTO_TYPE_START, autoBean, 0));
        } else {
            try {
                ToastUtil.warning(MyApp.getContext().getString(R.string.optf));
                // FLAG_ACTIVITY_NEW_TASK is required because the settings screen is opened from
                // the application context.
                mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApp.getContext().startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
