/*
 * Zips a list of files into one flat archive and unpacks archives flat into a folder, reporting
 * the outcome through listener callbacks on the calling thread. Both directions check a shared
 * static volatile stop flag before each entry and copy through an 8 KB buffer. Entries carry only
 * file names. Zipping keeps the first file of each name and skips anything that is not an existing
 * file. Unzipping ignores directory entries and strips paths, so entries with the same name
 * overwrite one another in the target folder. Nothing here resets the stop flag, so after a stop
 * the caller must set it back to false before the next run.
 */
package com.ning.freeclick.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具：压缩包内只有文件名，不带目录
 */
public class ZipUtilOld {

    private static final String TAG = "ZipUtilOld";
    private static final int BUFF_SIZE = 8 * 1024;

    /**
     * 中止标志，置 true 时正在进行的压缩/解压停止并回调失败
     */
    private static volatile boolean mStopZipFlag = false;

    /**
     * The flag is checked only between entries, so a file already being copied finishes first. It
     * stays set until this is called again with false.
     */
    public static void setStopZipFlag(boolean stopZipFlag) {
        mStopZipFlag = stopZipFlag;
    }

    /**
     * 把文件按文件名压缩进 zipFile；同名文件只放一次，不存在的文件跳过
     */
    public static void zipFiles(List<File> files, File zipFile, ZipListener listener) {
        // Starts false so that an exception or a stop both reach the listener as failure.
        boolean success = false;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            Set<String> names = new HashSet<>();
            boolean stopped = false;
            for (File file : files) {
                if (mStopZipFlag) {
                    stopped = true;
                    break;
                }
                // isFile() is false for missing paths and directories. names.add() is false for a
                // repeated name, so for "a/x.txt" then "b/x.txt" only the first is stored.
                if (!file.isFile() || !names.add(file.getName())) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                // If opening fails, the exception skips closeEntry and goes to the catch, and the
                // whole zip is reported as failed.
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
            // Closing writes the archive's central directory. Nulling out keeps the finally from
            // closing it twice. After a stop the archive is still closed but partial, and it is
            // reported as failure.
            out.close();
            out = null;
            success = !stopped;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "压缩失败：" + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called after the stream is closed, on the calling thread; a null listener just drops the
        // result.
        if (listener != null) {
            listener.result(success);
        }
    }

    /**
     * 解压到 folderPath，所有文件按文件名平铺在该目录下
     */
    public static void upZipFile(File zipFile, String folderPath, UnZipListener listener) {
        // A null suffix lets every file through.
        boolean ok = unZipFlat(zipFile, folderPath, null);
        if (listener != null) {
            listener.result(ok);
        }
    }

    /**
     * 平铺解压；suffix 不为空时只解出以它结尾的文件
     */
    static boolean unZipFlat(File zipFile, String folderPath, String suffix) {
        ZipInputStream in = null;
        try {
            File folder = new File(folderPath);
            // The mkdirs result is ignored; if it fails, the FileOutputStream below throws and the
            // method returns false.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Returning here still runs the finally, so the stream is closed. Files written
                // before the stop stay on disk.
                if (mStopZipFlag) {
                    return false;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                // 只取文件名，去掉包内路径
                String name = new File(entry.getName()).getName();
                if (suffix != null && !name.endsWith(suffix)) {
                    continue;
                }
                OutputStream out = new FileOutputStream(new File(folder, name));
                try {
                    // On a ZipInputStream, read() returns -1 at the end of the current entry, so
                    // copy stops at the entry boundary rather than at the end of the archive.
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "解压失败：" + e.getMessage());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFF_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            // read() may fill only part of the buffer, so only len bytes are written each time.
            out.write(buffer, 0, len);
        }
    }

    public interface ZipListener {
        void result(boolean success);
    }

    public interface UnZipListener {
        void result(boolean ok);
    }
}
