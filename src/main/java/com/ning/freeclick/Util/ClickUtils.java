/*
 * Gives touch feedback. Click plays the system key-click sound and then a 30 ms vibration;
 * onlyVibrate only vibrates.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 点击反馈：震动与按键音
 */
public class ClickUtils {

    /**
     * 30毫秒短震
     */
    public static void onlyVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // If there is no vibrator service, the method returns without any feedback.
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists from API 26. Older versions use the deprecated duration overload
        // with the same 30 ms.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30);
        }
    }

    /**
     * 点击音 + 短震
     */
    public static void Click(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
        onlyVibrate(context);
    }
}
