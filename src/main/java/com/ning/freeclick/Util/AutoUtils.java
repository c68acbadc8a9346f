/*
 * Imports scripts shared by QR code. downAutoData asks HttpUtilNew for the shared file and writes
 * the first result into FreeClick/<autoID>.clc. It then passes that file to LoopUtils.unZipAuto,
 * which unpacks it and adds the script to the database. On success it posts ShowAutoListBean so
 * that the script list reloads. isSelfData compares a share's account id with this device's id.
 * The class is a singleton with no state.
 */
package com.ning.freeclick.Util;

import android.os.Environment;

import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.NewBean.FindDataResBean;
import com.ning.freeclick.Bean.ShowAutoListBean;
import com.xiaoyi.intentsdklibrary.Bean.ShareBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class AutoUtils {
    private static final String TAG = "AutoUtils";

    /**
     * Created eagerly at class load. Nothing is stored in it.
     */
    private static final AutoUtils ourInstance = new AutoUtils();

    public static AutoUtils getInstance() {
        return ourInstance;
    }

    private AutoUtils() {
    }

    /**
     * 是否是本机账号分享的脚本
     */
    public static boolean isSelfData(ShareBean shareBean) {
        // equals is called on the device id, so the order of the comparison matters if either side
        // can be null.
        return PhoneUtil.getIMEI(MyApp.getContext()).equals(shareBean.getAccount_id());
    }

    /**
     * 下载二维码分享的脚本：取回 .clc，解压到 FreeClick，导入 <autoID>.txt
     */
    public void downAutoData(String userID, final String autoID) {
        HttpUtilNew.getInstance().downAutoFile(userID, autoID, new HttpUtilNew.OnShareDataListener() {
            @Override
            public void result(List<FindDataResBean.BodyBean.DataBean.BacklistBean> list) {
                // A null or empty result is reported as not found, and nothing is written. Only
                // the first element is used later.
                if (list == null || list.size() == 0) {
                    ToastUtil.warning("找不到该脚本！");
                    return;
                }
                try {
                    FileUtils.checkFolder();
                    File folder = new File(Environment.getExternalStorageDirectory() + "/FreeClick");
                    File file = new File(folder, autoID + ".clc");
                    // autoID 来自二维码，文件必须直接在 FreeClick 下
                    if (!folder.getCanonicalPath().equals(file.getCanonicalFile().getParent())) {
                        ToastUtil.err("下载失败！");
                        return;
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Writes the first result's file_context into the .clc path.
                    FileUtils.base64StringToFile(list.get(0).getFile_context(), file.getAbsolutePath());
                    // unZipAuto derives the script name from this file's name, so the archive must
                    // contain <autoID>.txt for the import to succeed.
                    LoopUtils.unZipAuto(file, new LoopUtils.onUnZipFinishListener() {
                        @Override
                        public void result(boolean success) {
                            if (success) {
                                ToastUtil.success("下载成功，请到脚本列表查看！");
                                EventBus.getDefault().post(new ShowAutoListBean(true));
                            } else {
                                ToastUtil.err("下载失败！");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d(TAG, "下载失败：" + e.getMessage());
                    ToastUtil.err("下载失败！");
                }
            }
        });
    }
}
