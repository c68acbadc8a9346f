/*
 * Holds process-wide static state for a screen-capture flow, reached through an eager singleton.
 * startRecording opens TrackLibActivity in a new task and stores the folder and image names.
 * getNowFull deletes any earlier full.png and stores a flag and listener for other code to read.
 * destroy clears the LoopUtils recording state and posts a DestroyRecordBean. isAllScreenDevice
 * measures the screen's aspect ratio once and caches the answer.
 */
package com.ning.freeclick.ImgSDK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import com.ning.freeclick.Util.LogUtil;
import com.ning.freeclick.Util.LoopUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 发布快照外接sdk
 */

public class TrackSDK {

    private static final TrackSDK ourInstance = new TrackSDK();

    private Intent mIntent;

    public static TrackSDK getInstance() {
        return ourInstance;
    }

    /**
     * Created at class load and bound to the main looper, so anything posted to it runs on the UI
     * thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    private TrackSDK() {
    }

    public static MediaProjectionManager projectionManager;
    public static int resultCode;
    public static Intent data;
    public static boolean hasPermission;//是否有权限
    /**
     * Starts at 0 and changes only when getNowFull is called.
     */
    public static int getImgFlag=0;

    public void startRecording(Context context,String FolderName,String ImgName){
        LogUtil.d("TrackSDK","TrackSDK.hasPermission:"+TrackSDK.hasPermission);
        mIntent=new Intent(context,TrackLibActivity.class);
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
        TrackSDK.FolderName=FolderName;
        TrackSDK.ImgName=ImgName;
    }

    public static String ImgName="imgName";
    public static String FolderName="TrackSDK";
    public static Rect mRect;

    /**
     * 关闭悬浮球，并清除数据
     */
    public void destroy(){
        LoopUtils.hasStartRecord=false;
        LoopUtils.mOnRecordListener=null;
        EventBus.getDefault().post(new DestroyRecordBean(true));
    }

    /**
     * 截图
     * @param flag 截图标志
     * @param mOnCutFullListener
     */
    public static void getNowFull(int flag,OnCutFullListener mOnCutFullListener){
        // The file sits in the FreeClick folder under external storage; the result of delete() is
        // ignored.
        File file = new File(Environment.getExternalStorageDirectory() + "/FreeClick",
                "full.png");//图片文件名称
        if (file.exists()) {
            file.delete();
        }
        TrackSDK.getImgFlag=flag;
        TrackSDK.mOnCutFullListener=mOnCutFullListener;
    }

    public static OnCutFullListener mOnCutFullListener;
    public interface OnCutFullListener{
        void result(boolean hasSuccess, String filePath);
    }


    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;

    /**
     * 全面屏幕判断
     */
    public boolean isAllScreenDevice(Context mContext) {
        // The first answer is cached for the whole process, so later calls return it even with a
        // different context.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;

        // 低于 API 21的，都不会是全面屏。。。。
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width,height;
            // The shorter side is always used as width, so rotation does not change the ratio.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For a 1080x2340 screen the ratio is 2340/1080 ≈ 2.17, which gives true; for a
            // 1080x1920 screen it is about 1.78, which gives false.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }
}
