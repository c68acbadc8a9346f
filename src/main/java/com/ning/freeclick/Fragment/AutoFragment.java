/*
 * Shows whether several prerequisites are granted and sends the user to the matching settings
 * screens to grant the missing ones. onCreateView inflates the layout, binds the view fields and
 * hooks the title bar. The bar's back button requests the camera permission and then starts a QR
 * scan, and its menu button opens the settings activity. Every onResume re-runs checkMethod, which
 * switches each status row between its granted and missing look based on live checks.
 * onViewClicked turns taps into settings jumps, instruction dialogs or web pages, and it relies on
 * the bound fields that exist only between onCreateView and onDestroyView.
 */
package com.ning.freeclick.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.ning.freeclick.Activity.AutoSettingActivity;
import com.ning.freeclick.Activity.WebViewActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.ZxingBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ActivityUtil;
import com.ning.freeclick.Util.AutoUtils;
import com.ning.freeclick.Util.CheckUtil;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.yzq.zxinglibrary.SDK.ZxingSdk;

import java.util.List;

/**
 * 自动化辅助
 */
@SuppressLint("ValidFragment")
public class AutoFragment extends Fragment {
    private static final String TAG = "AutoFragment";
    @Bind(R.id.id_lmiot_title_bar)
    LmiotTitleBar mIdTitleBar;
    @Bind(R.id.id_new)
    TextView mIdNew;
    @Bind(R.id.id_help)
    TextView mIdHelp;
    /**
     * Each status row has a yes icon, a no icon, a label and a button. checkMethod shows either
     * the yes icon with the label or the no icon with the button, never both pairs.
     */
    @Bind(R.id.id_as_yes)
    ImageView mIdAsYes;
    @Bind(R.id.id_as_no)
    ImageView mIdAsNo;
    @Bind(R.id.id_as)
    TextView mIdAs;
    @Bind(R.id.id_as_bt)
    TextView mIdAsBt;
    @Bind(R.id.id_float_yes)
    ImageView mIdFloatYes;
    @Bind(R.id.id_float_no)
    ImageView mIdFloatNo;
    @Bind(R.id.id_float)
    TextView mIdFloat;
    @Bind(R.id.id_float_bt)
    TextView mIdFloatBt;
    @Bind(R.id.id_xiaomi_yes)
    ImageView mIdXiaomiYes;
    @Bind(R.id.id_xiaomi_no)
    ImageView mIdXiaomiNo;
    @Bind(R.id.id_xiaomi)
    TextView mIdXiaomi;
    @Bind(R.id.id_xiaomi_bt)
    TextView mIdXiaomiBt;
    /**
     * This row and its divider are shown only when the vendor check in checkMethod matches.
     */
    @Bind(R.id.id_xiaomi_layout)
    LinearLayout mIdXiaomiLayout;
    @Bind(R.id.id_xiaomi_layout_line)
    View mIdXiaomiLayoutLine;
    /**
     * Set by the one-argument constructor. After the no-argument constructor, which the system
     * uses to recreate the fragment, onCreateView falls back to the attached activity.
     */
    private Context mContext;
    /**
     * Reused for every web-page launch in onViewClicked and holds the last Intent built.
     */
    private Intent mIntent;

    @SuppressLint("ValidFragment")
    public AutoFragment() {
    }

    @SuppressLint("ValidFragment")
    public AutoFragment(Context context) {
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        // The layout is inflated with a null parent, so layout attributes on the root of
        // fragment_auto are not resolved against a container.
        View view = inflater.inflate(R.layout.fragment_auto, null);
        // Binding must come before setTitle, because setTitle dereferences mIdTitleBar.
        ButterKnife.bind(this, view);
        setTitle();
        return view;
    }

    private void setTitle() {

        // The back slot is repurposed to start the scanner, and title clicks are ignored.
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                zxing();
            }

            @Override
            public void onMenuClick(View v) {
                //前往设置页
                ActivityUtil.skipActivity(mContext, AutoSettingActivity.class);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void zxing() {
        // 权限申请
        Acp.getInstance(MyApp.getContext()).request(new AcpOptions.Builder()
                .setPermissions("android.permission.CAMERA")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                //获取二维码结果
                ZxingSdk.startScan(mContext, true, new ZxingSdk.onResultLitener() {
                    @Override
                    public void result(String result) {
                        // The decoded text is handed over unchanged for parsing.
                        resloveResult(result);
                    }
                });
            }

            @Override
            public void onDenied(List<String> permissions) {
                ToastUtil.warning("缺少必要权限");
            }
        });
    }

    /**
     * Parses the scan as JSON into ZxingBean. Only the type ZXING_TYPE_AUTO acts, downloading the
     * automation by its user id and automation id; any other type does nothing. A null bean shows
     * the raw text in a dialog. Text that Gson cannot parse, or a bean with a null type, throws
     * and reaches the catch, which shows the same dialog.
     */
    private void resloveResult(String result) {
        try {
            ZxingBean bean = new Gson().fromJson(result, ZxingBean.class);
            if (bean != null) {
                //解析自动化
                String type = bean.getType();
                switch (type) {
                    case "ZXING_TYPE_AUTO":
                        //云端下载
                        AutoUtils.getInstance().downAutoData(bean.getUserID(), bean.getAutoID());
                        break;
                }
            } else {
                // The dialog only displays the text, and its callback ignores the choice.
                EditDialogUtil.getInstance().sureDialog(mContext, "二维码识别结果", result, 0, new EditDialogUtil.setOnSureListener() {
                    @Override
                    public void sureClick(boolean doit) {

                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EditDialogUtil.getInstance().sureDialog(mContext, "二维码识别结果", result, 0, new EditDialogUtil.setOnSureListener() {
                @Override
                public void sureClick(boolean doit) {

                }
            }, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks run again on every resume, so returning from a settings screen refreshes the
        // rows.
        checkMethod();
    }

    public void checkMethod() {
        // The vendor-only row appears only on an exact, case-sensitive match of the returned
        // string; any other value hides it and its divider.
        if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            mIdXiaomiLayout.setVisibility(View.VISIBLE);
            mIdXiaomiLayoutLine.setVisibility(View.VISIBLE);
        } else {
            mIdXiaomiLayout.setVisibility(View.GONE);
            mIdXiaomiLayoutLine.setVisibility(View.GONE);
        }
        // The first check uses the application context, and the other two use mContext.
        boolean checkAs = ActionAsSDK.getInstance().checkAs(MyApp.getContext());
        boolean checkOp = CheckUtil.checkOp(mContext);
        boolean checkXiaoMiOP = CheckUtil.checkXiaoMiOP(mContext);
        CheckUtil.checkNotic(mContext);
        CheckUtil.checkSystemSetting(mContext);
        //统一自动化
        mIdAsYes.setVisibility(checkAs ? View.VISIBLE : View.GONE);
        mIdAs.setVisibility(checkAs ? View.VISIBLE : View.GONE);
        mIdAsNo.setVisibility(checkAs ? View.GONE : View.VISIBLE);
        mIdAsBt.setVisibility(checkAs ? View.GONE : View.VISIBLE);
        //统一悬浮窗
        mIdFloatYes.setVisibility(checkOp ? View.VISIBLE : View.GONE);
        mIdFloat.setVisibility(checkOp ? View.VISIBLE : View.GONE);
        mIdFloatNo.setVisibility(checkOp ? View.GONE : View.VISIBLE);
        mIdFloatBt.setVisibility(checkOp ? View.GONE : View.VISIBLE);
        //小米独家
        mIdXiaomiYes.setVisibility(checkXiaoMiOP ? View.VISIBLE : View.GONE);
        mIdXiaomi.setVisibility(checkXiaoMiOP ? View.VISIBLE : View.GONE);
        mIdXiaomiNo.setVisibility(checkXiaoMiOP ? View.GONE : View.VISIBLE);
        mIdXiaomiBt.setVisibility(checkXiaoMiOP ? View.GONE : View.VISIBLE);
    }

    /**
     * Lists the same six ids the binder attaches listeners for. A view id not matched by the
     * switch is ignored.
     */
    @OnClick({R.id.id_as_bt, R.id.id_float_bt, R.id.id_xiaomi_bt, R.id.id_new, R.id.id_as, R.id.id_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // mIdAs is visible only when checkAs is true, so this page can be reached only from
            // the granted state.
            case R.id.id_as:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "无障碍保活");
                mIntent.putExtra("url", "https://docs.example/p/accessibility");
                mContext.startActivity(mIntent);
                break;
            case R.id.id_as_bt:
                // Both branches show the same two-button dialog, and only the step text differs by
                // vendor. Only a true result shows a hint toast and opens the settings screen.
                if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
                    LayoutDialogUtil.showSureDialog(mContext, "操作步骤", "请按以下步骤开启:\n无障碍>更多已下载到服务>连点器免费版>把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                ToastUtil.warning("请找到：更多已下载的服务");
                                ActionNormalSDK.getInstance().gotoAsSetting(mContext);
                            }
                        }
                    }, false);
                } else {
                    LayoutDialogUtil.showSureDialog(mContext, "操作步骤", "请按以下步骤开启:\n无障碍>连点器免费版>把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                ToastUtil.warning("找到连点器免费版，然后打开");
                                ActionNormalSDK.getInstance().gotoAsSetting(mContext);
                            }
                        }
                    }, false);
                }
                break;
            case R.id.id_float_bt:
                // These two buttons jump straight to their settings screens without a dialog.
                ActionNormalSDK.getInstance().gotoFloatSetting(mContext);
                break;
            case R.id.id_xiaomi_bt:
                ActionNormalSDK.getInstance().gotoSelfSetting(mContext);
                break;
            case R.id.id_new:
                //快速入门
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "快速入门");
                mIntent.putExtra("url", "https://docs.example/p/quick-start");
                mContext.startActivity(mIntent);
                break;
            case R.id.id_help:
                //常见问题
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "常见问题");
                mIntent.putExtra("url", "https://docs.example/p/faq");
                mContext.startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, so checkMethod or onViewClicked would hit
        // null views until onCreateView binds them again.
        ButterKnife.unbind(this);
    }

}
