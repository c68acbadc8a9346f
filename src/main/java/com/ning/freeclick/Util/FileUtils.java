/*
 * Static helpers for files on external storage: copying files and directory trees, reading text,
 * Base64 conversion, size formatting, and several small fixed-name data files under the Android
 * and Moon folders. Most helpers build an absolute path from
 * Environment.getExternalStorageDirectory(), create the folder and file if missing, then overwrite
 * or read the whole file, printing and swallowing exceptions. The backup flow writes an AutoBean
 * as JSON into APP_FOLDER as <id>.txt and zips it with the bean's action images into <id>.clc.
 * delLocalData removes those same files, and resetToLocalData unzips every clc-suffixed file in
 * the folder on a background thread. base64StringToFileAndReset writes downloaded bytes, unzips
 * APP_FOLDER/download.zip and only then starts resetToLocalData from the unzip callback.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ning.freeclick.App.MyApp;
import com.ning.freeclick.Bean.SQL.ActionBean;
import com.ning.freeclick.Bean.SQL.AutoBean;
import com.ning.freeclick.Bean.SQL.AutoBeanSqlUtil;
import com.ning.freeclick.Bean.SQL.DetailBean;
import com.ning.freeclick.inteface.OnBasicListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Folder directly under the external storage root that holds backup archives, their JSON files
     * and the download archive.
     */
    public static final String APP_FOLDER = "FreeClick";
    /**
     * Archive suffix, without the dot; resetToLocalData matches any name ending in these letters.
     */
    public static final String APP_FILE = "clc";

    /**
     * mkdir creates only this one level under the storage root, and its result is not checked, so
     * a failure passes silently.
     */
    public static void checkFolder() {
        try {
            File targetDir = new File(Environment
                    .getExternalStorageDirectory() + "/" + APP_FOLDER);

            if (!targetDir.exists()) {
                targetDir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 复制文件夹
     *
     * @param sourceDir 源文件夹
     * @param targetDir 目标文件夹
     * @return 是/否复制成功
     */
    public static boolean copyDirectory(File sourceDir, File targetDir) {
        // 新建目标目录
        if (!sourceDir.isDirectory())
            return false;
        // An existing target directory is reused, and files with the same names in it are
        // overwritten by copyFile; missing parents of the target are created.
        if (!targetDir.isDirectory()) {
            if (!targetDir.mkdirs()) {
                return false;
            }
        }

        // 获取源文件夹当前下的文件或目录
        File[] files = sourceDir.listFiles();
        // Recurses depth-first; the first file or subdirectory that fails ends the copy with
        // false, and whatever was already copied stays in place.
        for (File sourceFile : files) {
            // 目标文件
            File targetFile = new File(targetDir, sourceFile.getName());
            if (sourceFile.isFile()) {
                // 复制文件
                if (!copyFile(sourceFile, targetFile))
                    return false;
            }
            if (sourceFile.isDirectory()) {
                // 复制子目录
                if (!copyDirectory(sourceFile, targetFile))
                    return false;
            }
        }

        return true;
    }

    /**
     * 复制文件
     *
     * @param sourceFile 源文件
     * @param targetFile 目标文件
     * @return 是/否复制成功
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        // 检查源文件是否存在
        if (!sourceFile.exists()) {
            // A missing source returns false before the target or its parent is touched.
            LogUtil.d("cppyFile", "file not exist:" + sourceFile.getAbsolutePath());
            return false;
        }
        //目标文件父目录
        File targetFileParent = targetFile.getParentFile();
        // Parent directories are created so that a target in a folder that does not exist yet can
        // be written.
        if (!targetFileParent.isDirectory()) {
            if (!targetFileParent.mkdirs()) {
                LogUtil.d("cppyFile", "mkdir failed:" + targetFile.getParent());
                return false;
            }
        }

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            // 新建文件输入流
            in = new BufferedInputStream(new FileInputStream(sourceFile));

            // 新建文件输出流
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // 缓存数组
            byte[] temp = new byte[4 * 1024];
            // Copies in 4 KB chunks until read returns -1; a zero-length read writes nothing.
            int readLength = 0;
            // 读取源文件
            while ((readLength = in.read(temp, 0, temp.length)) != -1) {
                if (readLength > 0) {
                    out.write(temp, 0, readLength);
                }
            }
            out.flush();
        } catch (Exception e) {
            // Any exception while opening, reading or writing yields false; the finally block
            // still closes both streams, and a partly written target is left on disk.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when the try block finished without an exception.
        return true;
    }

    /**
     * Writes mdata in the default charset to Android/<autoID>.jar under the storage root,
     * replacing earlier contents; errors are printed and dropped.
     */
    public static void saveIDFile(String autoID, String mdata) {
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Android");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Android", autoID + ".jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(dataFile);
            outStream.write(mdata.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a single "autoID#count" record in Android/systemData.jar, overwriting the file, so
     * only the most recent ID is kept; for example ("abc", 5) writes "abc#5".
     */
    public static void saveFree(String autoID, int mdata) {
        String sss = autoID + "#" + mdata;
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Android");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Android", "systemData.jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(dataFile);
            outStream.write(sss.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the record written by saveFree: with "abc#5" stored, getFree("abc") splits on '#' and
     * returns 5. It returns 1000 when the file is empty, the record starts with another ID, the
     * count does not parse, or any error occurs. A missing file is created empty first.
     */
    public static int getFree(String autoID) {
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Android");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Android", "systemData.jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            String gDate = getFileString(dataFile);
            if (TextUtils.isEmpty(gDate)) {
                return 1000;
            } else {
                if (gDate.startsWith(autoID)) {
                    String[] split = gDate.split("#");
                    try {
                        return Integer.parseInt(split[1]);
                    } catch (Exception e) {
                        // An unparsable count falls through to the final return of 1000.
                        e.printStackTrace();
                    }
                } else {
                    return 1000;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1000;
    }

    /**
     * Overwrites Moon/saveData.jar with mData; getSaveFileData reads it back.
     */
    public static void saveFileData(String mData) {
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Moon");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Moon", "saveData.jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(dataFile);
            outStream.write(mData.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the contents of saveData.jar with its line breaks removed, because getFileString
     * joins lines. A missing file is created empty, so the result is "". The return inside finally
     * means an exception still yields the current str, which is "" if the read had not finished.
     */
    public static String getSaveFileData() {
        String str = "";
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Moon");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Moon", "saveData.jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            str = getFileString(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return str;
        }
    }

    /**
     * Overwrites Moon/system.jar with data; no method in this class reads that file.
     */
    public static void saveKeepFile(String data) {
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/Moon");
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            File dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/Moon", "system.jar");
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(dataFile);
            outStream.write(data.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Txt文件的内容
     *
     * @param strFilePath 想要读取的文件路径
     * @return 返回从文件中读取的字符串
     */
    public static String ReadTxtFile(String strFilePath) {
        // Each line gets a trailing "\n", so a file holding "a" and "b" on two lines reads back as
        // "a\nb\n". A directory path or a missing file gives "", and a read error returns the
        // lines read so far; both cases are logged.
        String content = ""; // 文件内容字符串
        // 打开文件
        File file = new File(strFilePath);
        // 如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            LogUtil.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    // 分行读取
                    while ((line = buffreader.readLine()) != null) {
                        content += line + "\n";
                    }
                    instream.close();
                }
            } catch (FileNotFoundException e) {
                LogUtil.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                LogUtil.d("TestFile", e.getMessage());
            }
        }
        return content;
    }

    /**
     * 功能:读取存放在文件中的字符串
     *
     * @param file 要读取的文件
     */
    public static String getFileString(File file) {
        // Joins lines with no separator, so a file holding "a" and "b" on two lines returns "ab".
        // A missing file returns null, and a read failure returns "" or the text read so far.
        if (file.exists()) {
            String content = "";
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    content += line;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * 文件转Base64字符串
     *
     * @param path 文件路径
     */
    public static String fileToBase64String(String path) throws Exception {
        // Reads the file into a buffer sized by file.length() with one read call and encodes it as
        // single-line Base64 (NO_WRAP). Open and read errors propagate to the caller.
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * Base64字符串转文件
     *
     * @param base64 Base64字符串
     * @param path   文件路径
     */
    public static void base64StringToFile(String base64, String path) throws Exception {
        // DEFAULT also accepts line-wrapped input. The bytes replace any existing file at path,
        // and errors propagate.
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(path);
        out.write(buffer);
        out.close();
    }

    /**
     * 将文件内容转为字符串
     *
     * @param fromFile 被读取的文件
     * @return 以字符串形式返回文件内容
     */
    public static String readFileToString(File fromFile) {
        // Behaves like getFileString: lines are joined without separators, and a missing file
        // gives null.
        if (fromFile.exists()) {
            String content = "";
            FileInputStream fileInputStream = null;
            BufferedReader bufferedReader = null;
            try {
                fileInputStream = new FileInputStream(fromFile);
                bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    content += line;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return content;
        }
        return null;
    }

    public static String encode(String mStr) {
        // Encodes the string's bytes in the platform default charset as one line with no breaks;
        // decodeString and decode reverse it.
        String encoded = Base64.encodeToString(mStr.getBytes(), Base64.NO_WRAP);
        return encoded;
    }

    public static String decodeString(String encoded) {
        byte[] decoded = new byte[0];
        try {
            decoded = Base64.decode(encoded, Base64.DEFAULT);
            return new String(decoded);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reverses encode for a number: the Base64 of "42" decodes to 42, and decoded text that is not
     * an integer returns 0. Base64.decode reports malformed input with IllegalArgumentException,
     * which this catch does not handle.
     */
    public static int decode(String encoded) {
        byte[] decoded = new byte[0];
        try {
            decoded = Base64.decode(encoded, Base64.DEFAULT);
            String temp = new String(decoded);
            return Integer.parseInt(temp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Formats the length with the largest unit it reaches: 500 gives "500B", 1536 gives 1536/1024
     * = "1.50KB", and 3145728 gives "3.00MB". A directory gives "" and a missing path gives "0BT".
     */
    public static String getFileSize(File size) {

        if (size.exists() && size.isFile()) {

            long fileS = size.length();

            // "#.00" always prints two decimals. Every branch that uses it divides by a unit the
            // size has already reached, so the quotient is at least 1 and never loses a leading
            // zero.
            DecimalFormat df = new DecimalFormat("#.00");
            String fileSizeString = "";

            if (fileS < 1024) {
                fileSizeString = new DecimalFormat("#").format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format(fileS / (double) 1024) + "KB";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format(fileS / (double) 1048576) + "MB";
            } else {
                fileSizeString = df.format(fileS / (double) 1073741824) + "GB";
            }
            return fileSizeString;

        } else if (size.exists() && size.isDirectory()) {
            return "";

        } else {

            return "0BT";

        }
    }


    /**
     * Runs on a new thread, so the listener is called off the calling thread. If no AutoBean has
     * this ID, or an exception is thrown, the listener is never called.
     */
    public static void saveToLocalData(final String autoID, final OnBasicListener onBasicListener) {
        FileUtils.checkFolder();
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        AutoBeanSqlUtil instance = AutoBeanSqlUtil.getInstance();
                        AutoBean autoBean = instance.searchByID(autoID);
                        if (autoBean != null) {
                            List<File> files = new ArrayList<>();
                            Gson gson = new Gson();
                            // The bean is saved as JSON in APP_FOLDER/<id>.txt, and that file is
                            // the first entry in the archive.
                            String xyPath = FileUtils.saveXYFile(autoBean.getAutoID() + ".txt", gson.toJson(autoBean));
                            files.add(new File(xyPath));
                            List<ActionBean> action_list = autoBean.getAction_list();
                            // Each action's non-empty image path is added as it stands; the
                            // existence of each file is not checked here.
                            if (action_list != null && action_list.size() > 0) {
                                for (ActionBean item : action_list) {
                                    DetailBean detailBean = item.getDetailBean();
                                    if (detailBean != null) {
                                        String imgPath = detailBean.getImgPath();
                                        if (!TextUtils.isEmpty(imgPath)) {
                                            files.add(new File(imgPath));
                                        }
                                    }
                                }
                            }
                            File parentFile = Environment.getExternalStorageDirectory();
                            // The archive is APP_FOLDER/<id>.clc, the name that delLocalData
                            // deletes and that resetToLocalData picks up.
                            File saveFile = new File(parentFile + "/" + FileUtils.APP_FOLDER, autoBean.getAutoID() + "." + FileUtils.APP_FILE);
                            if (!saveFile.exists()) {
                                saveFile.createNewFile();
                            }
                            // The listener's result mirrors the zip outcome, with an empty message
                            // in both cases.
                            ZipUtilOld.zipFiles(files, saveFile.getAbsoluteFile(), new ZipUtilOld.ZipListener() {
                                @Override
                                public void result(boolean success) {
                                    if (success) {
                                        onBasicListener.result(true, "");
                                    } else {
                                        onBasicListener.result(false, "");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * autoID is used as the whole file name inside APP_FOLDER, for example "abc.txt". The file is
     * overwritten, and the return inside finally yields its absolute path even when the write
     * failed.
     */
    public static String saveXYFile(String autoID, String mdata) {
        File dataFile = null;
        try {
            File filePath = new File(Environment
                    .getExternalStorageDirectory() + "/" + APP_FOLDER);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }

            dataFile = new File(Environment
                    .getExternalStorageDirectory() + "/" + APP_FOLDER, autoID);
            if (!dataFile.exists()) {
                File dir = new File(dataFile.getParent());
                dir.mkdirs();
                dataFile.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(dataFile);
            outStream.write(mdata.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return dataFile.getAbsolutePath();
        }
    }

    /**
     * Deletes the files that saveToLocalData produced for this ID: each action's image,
     * APP_FOLDER/<id>.clc and APP_FOLDER/<id>.txt. The database record is only read, never
     * removed. When the lookup returns null, the resulting exception is caught before any file is
     * deleted.
     */
    public static void delLocalData(String autoID) {
        try {
            AutoBeanSqlUtil instance = AutoBeanSqlUtil.getInstance();
            AutoBean autoBean = instance.searchByID(autoID);
            List<ActionBean> action_list = autoBean.getAction_list();
            if (action_list != null && action_list.size() > 0) {
                for (ActionBean item : action_list) {
                    DetailBean detailBean = item.getDetailBean();
                    if (detailBean != null) {
                        String imgPath = detailBean.getImgPath();
                        if (!TextUtils.isEmpty(imgPath)) {
                            File file = new File(imgPath);
                            if (file != null && file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            File saveFile = new File(Environment.getExternalStorageDirectory() + "/" + FileUtils.APP_FOLDER, autoID + "." + FileUtils.APP_FILE);
            if (saveFile != null && saveFile.isFile() && saveFile.exists()) {
                saveFile.delete();
            }
            File txtFile = new File(Environment.getExternalStorageDirectory() + "/" + FileUtils.APP_FOLDER, autoID + ".txt");
            if (txtFile != null && txtFile.isFile() && txtFile.exists()) {
                txtFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unzips every file in APP_FOLDER whose name ends in APP_FILE on a new thread. The listener
     * gets false when the folder cannot be listed or any file does not import.
     */
    public static void resetToLocalData(final OnBasicListener onBasicListener) {
        // Makes sure APP_FOLDER exists before the worker thread lists it.
        FileUtils.checkFolder();
        try {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // A one-element array lets the anonymous unzip callback change the flag that
                    // the finally block reports.
                    final boolean[] ok = {true};
                    try {
                        File parentFile = Environment.getExternalStorageDirectory();
                        File file = new File(parentFile + "/" + APP_FOLDER);
                        File[] files = file.listFiles();
                        if (files.length > 0) {
                            for (File item : files) {
                                String name = item.getName();
                                if (name.endsWith(APP_FILE)) {
                                    LoopUtils.unZipAuto(item, new LoopUtils.onUnZipFinishListener() {
                                        @Override
                                        public void result(boolean success) {
                                            if (!success) {
                                                ok[0] = false;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ok[0] = false;
                    } finally {
                        // Reports on every path, including an empty folder, which counts as
                        // success. The message is non-empty only on failure.
                        onBasicListener.result(ok[0], ok[0] ? "" : "恢复失败！");
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 保存文件到SDCard去
    public static void saveToSDCard(File filePath, int resourcesId) {
        // The raw resource is read in 10-byte chunks into memory and then written to filePath in
        // one call, replacing any existing file; errors are printed and dropped.
        try {
            Context mContext = MyApp.getContext();
            InputStream is = mContext.getResources().openRawResource(resourcesId);
            FileOutputStream out = new FileOutputStream(filePath);
            byte[] buff = new byte[10];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buff)) != -1) {
                byteOut.write(buff, 0, len);
            }
            out.write(byteOut.toByteArray());
            byteOut.close();
            is.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64字符串转文件后重新设置
     *
     * @param base64 Base64字符串
     * @param path   文件路径
     */
    public static void base64StringToFileAndReset(String base64, String path) throws Exception {
        // The decoded bytes are written to path first, replacing any file already there.
        byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(path);
        out.write(buffer);
        out.close();
        File parentFile = Environment.getExternalStorageDirectory();
        // The archive that gets unzipped is APP_FOLDER/download.zip. If it is missing, an empty
        // one is created so unZipBackFile receives an existing file.
        File file = new File(parentFile + "/" + APP_FOLDER, "download.zip");
        if (!file.exists()) {
            File dir = new File(file.getParent());
            dir.mkdirs();
            file.createNewFile();
        }
        LoopUtils.unZipBackFile(file, new LoopUtils.onUnZipFinishListener() {
            @Override
            public void result(final boolean success) {
                // The import starts only from the unzip callback, so resetToLocalData lists the
                // folder after the unzip has reported its result.
                FileUtils.resetToLocalData(new OnBasicListener() {
                    @Override
                    public void result(boolean success1, String error) {
                        // The toast reports success only when both the unzip and the import
                        // through resetToLocalData worked.
                        if (success && success1) {
                            ToastUtil.success("云端数据恢复成功");
                        } else {
                            ToastUtil.err("云端数据恢复失败");
                        }
                    }
                });
            }
        });
    }

}
