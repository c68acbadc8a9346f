/*
 * Groups script helpers. cutFull takes a screenshot through ShortCutSDK. OCRText finds on-screen
 * text by walking the active window's accessibility nodes. unZipAuto unpacks a .clc archive and
 * imports its <name>.txt into the database as an AutoBean. unZipBackFile and zipBackFile move .clc
 * files into and out of one backup zip in the app folder named by FileUtils.APP_FOLDER. unZipAuto
 * and unZipBackFile call their listener on the caller's thread before returning. zipBackFile's
 * callback timing depends on ZipUtilOld.
 */
package com.ning.freeclick.Util;

import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.gson.Gson;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.OCRTextBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.xiaoyi.intentsdklibrary.SDK.Action.Accessibility;
import com.xiaoyi.screenshortlibrary.ShortCutSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 截图、找文字、脚本文件解压与备份压缩
 */
public class LoopUtils {

    private static final String TAG = "LoopUtils";

    /**
     * 截图会话是否在进行
     */
    public static boolean hasStartRecord = false;

    /**
     * 截图会话的结果回调
     */
    public static OnRecordListener mOnRecordListener;

    public interface OnRecordListener {
        void result(boolean success, String filePath);
    }

    private static File getAppFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/" + FileUtils.APP_FOLDER);
    }

    /**
     * 全屏截图，返回 FreeClick/<name>.png 的路径，失败为 null
     */
    public static String cutFull(String name) {
        return ShortCutSDK.getInstance().cutFull(MyApp.getContext(), "FreeClick", name);
    }

    /**
     * 找文字（OCR 替身）：在当前窗口的无障碍节点中找包含 text 的节点，返回它们的屏幕位置；找不到为空列表
     */
    public static List<OCRTextBean> OCRText(String imagePath, String text) {
        List<OCRTextBean> list = new ArrayList<>();
        Accessibility accessibility = Accessibility.getInstance();
        // With no accessibility instance, or with empty text, the result is an empty list.
        // imagePath is never used.
        if (accessibility == null || TextUtils.isEmpty(text)) {
            return list;
        }
        AccessibilityNodeInfo root = accessibility.getRootInActiveWindow();
        if (root != null) {
            findText(root, text, list);
        }
        return list;
    }

    private static void findText(AccessibilityNodeInfo node, String text, List<OCRTextBean> list) {
        CharSequence nodeText = node.getText();
        // Uses a case-sensitive substring match. "OK" matches nodes reading "OK" or "OK?" but not
        // "ok". Each matching node adds one entry, so a parent and a child that both match give
        // two entries.
        if (nodeText != null && nodeText.toString().contains(text)) {
            Rect rect = new Rect();
            node.getBoundsInScreen(rect);
            // Turns the Rect into left, top, width and height. Bounds (100,200)-(300,260) become
            // 100, 200, 200, 60.
            list.add(new OCRTextBean(nodeText.toString(), rect.left, rect.top, rect.width(), rect.height()));
        }
        // Depth-first, with each parent visited before its children, so the list follows tree
        // order. Null children are skipped.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            if (child != null) {
                findText(child, text, list);
            }
        }
    }

    /**
     * 解压一个 .clc 到 FreeClick，并把其中的 <名称>.txt 作为脚本导入数据库
     */
    public static void unZipAuto(File clcFile, onUnZipFinishListener listener) {
        File folder = getAppFolder();
        boolean ok = ZipUtilOld.unZipFlat(clcFile, folder.getAbsolutePath(), null);
        if (ok) {
            try {
                String name = clcFile.getName();
                // Strips only the last extension: "abc.clc" becomes "abc". A name whose only dot
                // is at index 0, such as ".clc", is kept whole, so the method then looks for
                // ".clc.txt".
                int dot = name.lastIndexOf('.');
                if (dot > 0) {
                    name = name.substring(0, dot);
                }
                File txtFile = new File(folder, name + ".txt");
                String data = FileUtils.readFileToString(txtFile);
                // Gson returns null for empty input, and that is turned into failure below.
                // Malformed JSON throws and is caught.
                AutoBean autoBean = new Gson().fromJson(data, AutoBean.class);
                if (autoBean != null) {
                    AutoBeanSqlUtil.getInstance().add(autoBean);
                } else {
                    ok = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d(TAG, "导入失败：" + clcFile.getName());
                ok = false;
            }
        }
        // listener may be null. When present, it runs synchronously with the final ok.
        if (listener != null) {
            listener.result(ok);
        }
    }

    /**
     * 解压云端备份包中的 .clc 文件到 FreeClick
     */
    public static void unZipBackFile(File zipFile, onUnZipFinishListener listener) {
        // ok reports only the unzip. Unlike unZipAuto, nothing is imported into the database.
        boolean ok = ZipUtilOld.unZipFlat(zipFile, getAppFolder().getAbsolutePath(), "." + FileUtils.APP_FILE);
        if (listener != null) {
            listener.result(ok);
        }
    }

    /**
     * 把 FreeClick 下所有 .clc 压缩成 FreeClick/upload.zip，回调其路径，失败为 null
     */
    public static void zipBackFile(final onZipFinishListener listener) {
        FileUtils.checkFolder();
        File folder = getAppFolder();
        final File uploadFile = new File(folder, "upload.zip");
        if (uploadFile.exists()) {
            uploadFile.delete();
        }
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable. In that case files
        // stays empty and zipFiles receives an empty list.
        File[] all = folder.listFiles();
        if (all != null) {
            for (File item : all) {
                // Collects only top-level regular files with the APP_FILE extension. Subfolders
                // are not searched.
                if (item.isFile() && item.getName().endsWith("." + FileUtils.APP_FILE)) {
                    files.add(item);
                }
            }
        }
        ZipUtilOld.zipFiles(files, uploadFile, new ZipUtilOld.ZipListener() {
            @Override
            public void result(boolean success) {
                if (listener != null) {
                    // On failure, the listener receives null instead of a path.
                    listener.result(success ? uploadFile.getAbsolutePath() : null);
                }
            }
        });
    }

    public interface onUnZipFinishListener {
        void result(boolean success);
    }

    public interface onZipFinishListener {
        void result(String zipPath);
    }
}
