/*
 * Reads device and app facts for the rest of the program: a device identifier, brand, model, OS
 * release, app version name and lower-case manufacturer. The identifier is tried in three steps.
 * First the IMEI, when the phone-state permission is granted and the telephony service answers.
 * Then the system ANDROID_ID. Last, a random ID generated once and kept in private
 * SharedPreferences, so later calls return the same value. The version lookup goes through MyApp's
 * context and yields an empty string on any failure.
 */
package com.ning.freeclick.Util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ning.freeclick.App.MyApp;

import java.util.UUID;

/**
 * 手机信息工具
 */
public class PhoneUtil {

    /**
     * Preferences file that holds the generated fallback ID; renaming it or the key below makes
     * existing installs generate a fresh ID.
     */
    private static final String SP_NAME = "PhoneUtil";
    private static final String KEY_RANDOM_ID = "randomID";

    /**
     * 设备ID：有电话权限时取IMEI，否则取ANDROID_ID，都取不到时用保存下来的随机ID（前缀 lfreeclick）
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Without the permission the telephony step is skipped entirely and the method goes
        // straight to ANDROID_ID.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // On newer systems this call can throw instead of returning, and the catch
                    // below lets the method fall through to the next source.
                    String imei = tm.getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        return imei;
                    }
                }
            } catch (Exception e) {
                // 高版本系统不再给普通应用IMEI，继续往下取
                e.printStackTrace();
            }
        }
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String randomID = sp.getString(KEY_RANDOM_ID, "");
        if (TextUtils.isEmpty(randomID)) {
            // The UUID string without dashes is 32 hex characters, and the first 16 are kept, so
            // the result is "lfreeclick" plus 16 hex characters, 26 characters in all.
            randomID = "lfreeclick" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            // commit() writes synchronously before returning, so the value is stored before it is
            // handed out.
            sp.edit().putString(KEY_RANDOM_ID, randomID).commit();
        }
        return randomID;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前版本名，读取失败时为空串
     */
    public static String getAPPVersion() {
        try {
            Context context = MyApp.getContext();
            // Any exception, including a missing package, ends in the empty string returned below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 手机厂商（小写），如 xiaomi
     */
    public static String getPhoneCompany() {
        // Lower-casing lets callers compare against fixed lower-case names such as "xiaomi"
        // regardless of how the system spells it.
        return Build.MANUFACTURER.toLowerCase();
    }
}
