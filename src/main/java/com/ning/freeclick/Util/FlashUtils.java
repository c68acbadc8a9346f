/*
 * Turns the device torch on and off, with status tracking the state so that repeated open or close
 * calls do nothing. On Android M and later it calls CameraManager.setTorchMode on camera ID "0".
 * Before M it opens the legacy Camera, sets FLASH_MODE_TORCH and starts a preview, and holds that
 * Camera until close stops the preview and releases it. converse switches between the two states
 * based on status.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 使用Camera开启手电筒
 */
public class FlashUtils {

    private Camera mCamera = null;
    private Context context;
    private boolean status = false;
    /**
     * Assigned only on Lollipop and later and used only on the M-and-later path, so it is set
     * whenever it is called.
     */
    private CameraManager manager;

    public FlashUtils(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        }
        this.context = context;
    }

    public void open() {
        if (status) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // An exception here is printed, and status still becomes true.
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before M, the torch is used only if the system feature list contains
            // FEATURE_CAMERA_FLASH. status becomes true even without that feature, and close then
            // finds no Camera and only resets status.
            boolean isSupport = false;
            PackageManager pm = context.getPackageManager();
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : features) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) { // 判断设备是否支持闪光灯
                    isSupport = true;
                }
            }

            if (isSupport) {
                if (mCamera == null) {
                    mCamera = Camera.open();
                }
                Camera.Parameters parameters = mCamera.getParameters();
                //获得基本参数
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            }
        }
        status = true;
    }

    public void close() {
        if (!status) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                manager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
        status = false;
    }

    public void converse(){
        if (status) {
            close();
        } else {
            open();
        }
    }
}
