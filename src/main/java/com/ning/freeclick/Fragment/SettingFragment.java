/*
 * Runs the settings screen: it shows the device ID and version and routes taps on the bound rows
 * through onViewClicked by view id. Login state is the account ID, nick name and image stored
 * through DataUtil, where an empty ID means logged out. Login runs wxLogin and then
 * httpCheckWxBind, and each onResume rechecks a stored ID with httpFindUserBean. Depending on the
 * answer the stored values are kept or cleared before showUser redraws the header. Cloud backup
 * needs a stored ID: upload confirms, zips through LoopUtils and passes the ID to upLoadBackFile,
 * while restore fetches the backup list and restores the first entry through a download.zip file.
 */
package com.ning.freeclick.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.freeclick.Activity.PayVIPActivity;
import com.ning.freeclick.Activity.WebViewActivity;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.NewBean.FindDataResBean;
import com.ning.freeclick.R;
import com.ning.freeclick.Util.ActivityUtil;
import com.ning.freeclick.Util.DataUtil;
import com.ning.freeclick.Util.EditDialogUtil;
import com.ning.freeclick.Util.FileUtils;
import com.ning.freeclick.Util.HttpUtilNew;
import com.ning.freeclick.Util.LayoutDialogUtil;
import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.LoopUtils;
import com.ning.freeclick.Util.PhoneUtil;
import com.ning.freeclick.Util.ToastUtil;
import com.ning.freeclick.Util.ZipUtilOld;
import com.ning.freeclick.inteface.OnBasicListener;
import com.ning.freeclick.wxapi.WxSDK;
import com.ning.freeclick.wxapi.WxUserBean;
import com.tencent.bugly.beta.Beta;
import com.xiaoyi.intentsdklibrary.SDK.Action.ActionNormalSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor that takes a Context, which the ValidFragment check
 * objects to.
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends Fragment {

    private Context mContext;
    private static final String TAG = "SettingFragment";

    @Bind(R.id.id_bt_us)
    LinearLayout mIdBtUs;
    @Bind(R.id.id_bt_share)
    LinearLayout mIdBtShare;
    @Bind(R.id.id_bt_update)
    LinearLayout mIdBtUpdate;
    @Bind(R.id.id_server)
    LinearLayout mIdServer;
    @Bind(R.id.id_server_line)
    View mIdServerLine;
    @Bind(R.id.id_private)
    LinearLayout mIdPrivate;
    @Bind(R.id.id_bt_exit)
    TextView mIdBtExit;
    @Bind(R.id.id_lmiot_title_bar)
    LmiotTitleBar mIdLmiotTitleBar;
    @Bind(R.id.img)
    RoundedImageView mImg;
    @Bind(R.id.id_username)
    TextView mIdUsername;
    @Bind(R.id.id_username_detail)
    TextView mIdUsernameDetail;
    @Bind(R.id.id_login)
    LinearLayout mIdLogin;
    @Bind(R.id.id_vip_yes)
    ImageView mIdVipYes;
    @Bind(R.id.id_vip_no)
    ImageView mIdVipNo;
    @Bind(R.id.id_bt_vip)
    LinearLayout mIdBtVip;
    @Bind(R.id.id_bt_ding)
    LinearLayout mIdBtDing;
    @Bind(R.id.id_user_id)
    TextView mIdUserId;
    @Bind(R.id.id_user_id_copy)
    ImageView mIdUserIdCopy;
    @Bind(R.id.id_bt_yun)
    LinearLayout mIdBtYun;
    @Bind(R.id.id_bt_hide)
    LinearLayout mIdBtHide;
    @Bind(R.id.id_version)
    TextView mIdVersion;


    /**
     * Only this constructor sets mContext. The no-arg constructor below leaves it null, and the
     * system uses that one when it recreates the fragment; onCreateView then falls back to the
     * attached activity. onViewClicked, showUser and getVersion all read mContext.
     */
    public SettingFragment(Context mContext) {
        this.mContext = mContext;
    }

    public SettingFragment() {
    }


    /**
     * Holds the last intent built for the two document screens and is replaced on each such tap.
     */
    private Intent mIntent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before binding, because getVersion a few lines down already reads
        // mContext.
        if (mContext == null) {
            mContext = getActivity();
        }
        // With a null parent, no layout params from container are applied and the view is not
        // attached here; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        // Until this call every @Bind field is null, so all field use in this method must follow
        // it.
        ButterKnife.bind(this, view);
        //显示设备IMEI
        mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
        //当前版本号
        mIdVersion.setText("版本号:" + getVersion());


        // When DataUtil.isGDT is true, the login row and mIdBtHide are set to GONE so they take no
        // space; otherwise both are shown.
        if (DataUtil.isGDT) {
            //广点通版本
            mIdLogin.setVisibility(View.GONE);
            mIdBtHide.setVisibility(View.GONE);
        } else {
            //非广点通版本
            mIdLogin.setVisibility(View.VISIBLE);
            mIdBtHide.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @OnClick({R.id.id_bt_us, R.id.id_bt_share, R.id.id_bt_update, R.id.id_server, R.id.id_private, R.id.id_bt_exit, R.id.id_login, R.id.id_bt_vip, R.id.id_bt_ding, R.id.id_user_id_copy, R.id.id_bt_yun})
    public void onViewClicked(View view) {
        // Each case matches one id from the @OnClick list; a view not in that list never reaches
        // this switch.
        switch (view.getId()) {
            case R.id.id_bt_us:
                //联系开发者
                jumpQQ();
                break;
            case R.id.id_bt_share:
                //分享应用
                ShareApk();
                break;
            case R.id.id_bt_update:
                //更新版本
                Beta.checkUpgrade();
                break;
            case R.id.id_server:
                //服务协议
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", "file:///android_asset/server.html");
                startActivity(mIntent);
                break;
            case R.id.id_private:
                //隐私政策
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_bt_exit:
                //退出软件
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean nPutOne) {
                        if (nPutOne) {
                            MyApp.getInstance().exit();
                        }
                    }
                }, false);
                break;
            case R.id.id_login:
                //登录
                if (TextUtils.isEmpty(DataUtil.getWxID(MyApp.getContext()))) {
                    loginWx();
                } else {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出登录么?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean nPutOne) {
                            if (nPutOne) {
                                DataUtil.setWxID(MyApp.getContext(), "");
                                DataUtil.setWxNickName(MyApp.getContext(), "");
                                DataUtil.setWxImg(MyApp.getContext(), "");
                                //刷新用户
                                showUser(false);
                            }
                        }
                    }, false);
                }

                break;
            case R.id.id_bt_vip:
                //VIP充值
                if (TextUtils.isEmpty(DataUtil.getWxID(MyApp.getContext()))) {
                    ToastUtil.warning("请先绑定微信！");
                    loginWx();
                } else {
                    ActivityUtil.skipActivity(mContext, PayVIPActivity.class);
                }
                break;
            case R.id.id_bt_ding:
                //定制需求
                LayoutDialogUtil.showSureDialog(mContext, "合作说明", "【定制说明】\n1.可定制个性化自动场景;\n2.收费合理，最低200元/动作;\n3.支持独立APP定制，使用更加方便;\n\n【定制步骤】\n1.点发送邮件，大概说明需求;\n2.邮件最好附带文字或视频说明;\n3.开发者手动邮件后会主动联系您;\n", true, false, "取消", "邮件联系", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean nPutOne) {
                        if (nPutOne) {
                            sendMail();
                        }
                    }
                }, false);
                break;
            case R.id.id_user_id_copy:
                //复制IMEI
                ActionNormalSDK.getInstance().setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
                break;
            case R.id.id_bt_yun:
                //云端备份
                List<EditDialogUtil.MenuBean> mList = new ArrayList<>();
                mList.add(new EditDialogUtil.MenuBean(R.drawable.yun_up, "云端备份", null));
                mList.add(new EditDialogUtil.MenuBean(R.drawable.yun_down, "恢复备份", null));
                EditDialogUtil.getInstance().buttomMenuDialog(mContext, 5, mList, new EditDialogUtil.OnMenuClickListener() {
                    @Override
                    public void click(int position) {
                        // The ID is read when the item is tapped, not when the menu opens. It is
                        // empty when no account is bound; the user is then asked to log in first.
                        String saveID = DataUtil.getWxID(MyApp.getContext());
                        if (TextUtils.isEmpty(saveID)) {
                            ToastUtil.warning("请先绑定微信！");
                            loginWx();
                            return;
                        }
                        // A position other than 0 or 1 falls through and does nothing.
                        switch (position) {
                            case 0:
                                //上传备份
                                upAllFile(saveID);
                                break;
                            case 1:
                                //恢复备份
                                downLoadAllFile(saveID);
                                break;
                        }
                    }
                }, true);
                break;
        }

    }

    //查询备份文件，然后把数据恢复出来
    private void downLoadAllFile(final String saveID) {
        // The loading dialog shown here is hidden at the start of the callback, whatever list
        // comes back.
        LmiotDialog.show(mContext);
        LogUtil.d(TAG, "恢复备份ID:" + saveID);
        HttpUtilNew.getInstance().searchBckFile(saveID, new HttpUtilNew.OnShareDataListener() {
            @Override
            public void result(List<FindDataResBean.BodyBean.DataBean.BacklistBean> mBackList) {
                LmiotDialog.hidden();
                // A null or empty list ends with only the dialog hidden and no message to the
                // user.
                if (mBackList != null && mBackList.size() > 0) {
                    try {
                        // Only the first backup in the list is restored; any further entries are
                        // ignored.
                        FindDataResBean.BodyBean.DataBean.BacklistBean backItem = mBackList.get(0);
                        String File_context = backItem.getFile_context();
                        //写入下载文件并恢复
                        FileUtils.checkFolder();
                        // The target is download.zip in a FreeClick folder at the external storage
                        // root. Any missing parent folders and the file itself are created first,
                        // so the decode writes to an existing path.
                        File currebtFile = new File(Environment.getExternalStorageDirectory() + "/FreeClick", "download.zip");
                        if (!currebtFile.exists()) {
                            File dirt = new File(currebtFile.getParent());
                            dirt.mkdirs();
                            currebtFile.createNewFile();
                        }
                        // The Base64 payload is decoded into that file and restored from it. A
                        // failure in this block is printed and reported to the user.
                        FileUtils.base64StringToFileAndReset(File_context, currebtFile.getAbsolutePath());

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("云端数据恢复失败");
                    }

                }

            }
        });
    }


    //上传备份文件
    private void upAllFile(final String saveID) {
        // The ID is checked by the caller; this method only asks for confirmation and then starts
        // the zip and upload chain.
        LogUtil.d(TAG, "备份ID:" + saveID);
        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "1.因资源有限，目前云端只会保留一个备份;\n\n2.新上传的备份会覆盖已存在的备份;\n\n3.您确认是否要上传最新备份吗？", true, false, "取消", "确定上传", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean nPutOne) {
                // Nothing happens unless the confirm callback gives true.
                if (nPutOne) {
                    LmiotDialog.show(mContext);
                    // The zip stop flag is set and then cleared, so it is false when zipBackFile
                    // starts.
                    ZipUtilOld.setStopZipFlag(true);
                    ZipUtilOld.setStopZipFlag(false);
                    LoopUtils.zipBackFile(new LoopUtils.onZipFinishListener() {
                        @Override
                        public void result(String zipPath) {
                            // An empty or null zipPath signals failure: the dialog is hidden and
                            // an error is shown. On success only saveID is passed on to
                            // upLoadBackFile.
                            if (!TextUtils.isEmpty(zipPath)) {
                                //压缩成功，上传文件
                                HttpUtilNew.getInstance().upLoadBackFile(saveID);
                            } else {
                                LmiotDialog.hidden();
                                ToastUtil.err("文件压缩失败！");
                            }
                        }
                    });
                }
            }
        }, false);

    }


    /**
     * 微信登录
     */
    private void loginWx() {
        // Login has two steps. A failed wxLogin shows nMsg and leaves the stored values untouched.
        // After a successful one, httpCheckWxBind with the openid and head image URL decides
        // whether all three values are stored or all three are cleared.
        WxSDK.getInstance().wxLogin(MyApp.getContext(), new WxSDK.OnWxLoginListener() {
            @Override
            public void result(boolean isSuccess, String nMsg, final WxUserBean nWxUserBean) {
                if (isSuccess) {
                    ToastUtil.success("微信登录成功！");
                    WxSDK.getInstance().httpCheckWxBind(nWxUserBean.getOpenid(), nWxUserBean.getHeadimgurl(), new OnBasicListener() {
                        @Override
                        public void result(boolean nPutOne, String nMsg) {
                            if (nPutOne) {
                                //能找到用户
                                DataUtil.setWxID(MyApp.getContext(), nWxUserBean.getOpenid());
                                DataUtil.setWxNickName(MyApp.getContext(), nWxUserBean.getNickname());
                                DataUtil.setWxImg(MyApp.getContext(), nWxUserBean.getHeadimgurl());
                                //刷新用户
                                showUser(true);
                            } else {
                                //找不到用户
                                DataUtil.setWxID(MyApp.getContext(), "");
                                DataUtil.setWxNickName(MyApp.getContext(), "");
                                DataUtil.setWxImg(MyApp.getContext(), "");
                                //刷新用户
                                showUser(false);
                            }
                        }
                    });
                } else {
                    ToastUtil.err(nMsg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取绑定信息
        if (!TextUtils.isEmpty(DataUtil.getWxID(MyApp.getContext()))) {
            WxSDK.getInstance().httpFindUserBean(DataUtil.getWxID(MyApp.getContext()), new OnBasicListener() {
                @Override
                public void result(boolean nPutOne, String nMsg) {
                    // A found user is redrawn from the values already stored; this callback does
                    // not update the nick name or image.
                    if (nPutOne) {
                        //能找到用户
                        //刷新用户
                        showUser(true);
                    } else {
                        //找不到用户
                        DataUtil.setWxID(MyApp.getContext(), "");
                        DataUtil.setWxNickName(MyApp.getContext(), "");
                        DataUtil.setWxImg(MyApp.getContext(), "");
                        ToastUtil.err(nMsg);
                        //刷新用户
                        showUser(false);
                    }
                }
            });
        } else {
            DataUtil.setWxID(MyApp.getContext(), "");
            DataUtil.setWxNickName(MyApp.getContext(), "");
            DataUtil.setWxImg(MyApp.getContext(), "");
            //刷新用户
            showUser(false);
        }
    }

    //根据登录状态，刷新当前用户展示
    private void showUser(boolean isLogin) {
        // The view is unbound in onDestroyView and its fields are set to null. An answer arriving
        // after that is dropped here before any view is touched.
        if (mIdUsername == null) {
            return;
        }
        // The VIP flag drives three views: when true, the yes badge shows and mIdBtVip is hidden;
        // when false, the no badge and mIdBtVip show. The logged-out branch hides both badges and
        // leaves mIdBtVip as it was.
        if (isLogin) {
            //登录
            mIdUsername.setText(DataUtil.getWxNickName(MyApp.getContext()));
            // Glide loads the stored image URL into the rounded view; the logged-out branch loads
            // the bundled usericon drawable instead.
            Glide.with(mContext).load(DataUtil.getWxImg(MyApp.getContext())).into(mImg);
            mIdUsernameDetail.setText(DataUtil.getVip(MyApp.getContext()) ? "尊贵会员" : "普通用户");
            mIdVipYes.setVisibility(DataUtil.getVip(MyApp.getContext()) ? View.VISIBLE : View.GONE);
            mIdVipNo.setVisibility(DataUtil.getVip(MyApp.getContext()) ? View.GONE : View.VISIBLE);
            mIdBtVip.setVisibility(DataUtil.getVip(MyApp.getContext()) ? View.GONE : View.VISIBLE);
        } else {
            //未登录
            mIdUsername.setText("点击登录账号");
            Glide.with(mContext).load(R.drawable.usericon).into(mImg);
            mIdUsernameDetail.setText("绑定微信，备份数据，更安全");
            mIdVipYes.setVisibility(View.GONE);
            mIdVipNo.setVisibility(View.GONE);
        }
    }

    //跳转到QQ
    private void jumpQQ() {
        // The chat intent is fired only when isQQClientAvailable finds the package; otherwise a
        // warning toast is shown and no activity starts.
        if (isQQClientAvailable(mContext)) {
            final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } else {
            ToastUtil.warning("请安装QQ客户端");
        }
    }

    /**
     * Walks every installed package with flags 0 and compares names exactly, so the cost grows
     * with the number of installed apps. A null list returns false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The shared text is a fixed web address with this app's package name appended. createChooser
     * makes the system show a picker titled with R.string.share_to.
     */
    private void ShareApk() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
        share_intent.putExtra(Intent.EXTRA_TEXT, "https://android.myapp.com/myapp/detail.htm?apkName=" + MyApp.getContext().getPackageName()); // 分享内容
        share_intent.setType("text/plain"); //分享内容的类型
        share_intent = Intent.createChooser(share_intent, getString(R.string.share_to)); //分享对话框标题
        startActivity(share_intent);
    }

    /**
     * Any exception, including a null mContext, is caught and gives "", so the screen then shows
     * the version label with nothing after it.
     */
    private String getVersion() {
        try {
            String pkName = mContext.getPackageName();
            String versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every @Bind field to null; showUser relies on this to drop answers that
        // arrive after the view is gone.
        ButterKnife.unbind(this);
    }


    //发送邮件反馈
    private void sendMail() {
        try {
            // The "V" is appended right after the system version in the body, so for a VIP user on
            // version 9 the line reads Android9V.
            String vip = (DataUtil.getVip(MyApp.getContext()) ? "V" : "");
            // ACTION_SENDTO with a mailto URI limits handlers to mail apps. If none is installed,
            // startActivity throws and the catch below shows a warning.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String descript = "【品牌】:" + PhoneUtil.getBrand() + "\n【型号】:" + PhoneUtil.getModel() + "\n【系统】: Android" + PhoneUtil.getSystemVersion() + vip + "\n【用户】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n【您的问题或需求】:\n\n";
            data.setData(Uri.parse("mailto:feedback@mail.example"));//收件人地址
            // The subject is the app name, an underscore and the version name, for example
            // Name_1.2, or Name_ when getVersion returns "".
            data.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name) + "_" + getVersion());
            data.putExtra(Intent.EXTRA_TEXT, descript);//发送的内容
            startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning("当前手机不支持直接发送邮件！");
            e.printStackTrace();
        }
    }
}
