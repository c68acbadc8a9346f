/*
 * Keeps two kinds of data. Static fields hold process-wide state that is lost when the process
 * ends. User flags and profile strings are stored in the private SharedPreferences file
 * "DataUtil". Each setter writes with commit(), which blocks until the value is on disk, so the
 * write is finished when the setter returns. Getters return false or an empty string for keys that
 * were never stored.
 */
package com.ning.freeclick.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ning.freeclick.Bean.SQL.ActionBean;

/**
 * 全局状态与本地保存的用户数据
 */
public class DataUtil {

    private static final String SP_NAME = "DataUtil";

    /**
     * 广点通渠道版本
     */
    public static boolean isGDT = false;

    /**
     * 共享市场按名称搜索的关键字
     */
    public static String mSearchShareName;

    /**
     * 复制的动作（粘贴用）
     */
    public static ActionBean mCopyAction;

    /**
     * Looks the file up on each call. The platform caches SharedPreferences by name, so repeated
     * calls get the same instance.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getVip(Context context) {
        return getSp(context).getBoolean("Vip", false);
    }

    public static void setVip(Context context, boolean vip) {
        // Uses the same "Vip" key as getVip. If only one side were renamed, the stored value would
        // no longer be found.
        getSp(context).edit().putBoolean("Vip", vip).commit();
    }

    /**
     * LocalPay is written here but never read by a getter in this class.
     */
    public static void setLocalPay(Context context, boolean localPay) {
        getSp(context).edit().putBoolean("LocalPay", localPay).commit();
    }

    /**
     * Values saved earlier are found only under this exact key spelling.
     */
    public static boolean getUserRetist(Context context) {
        return getSp(context).getBoolean("UserRetist", false);
    }

    public static void setUserRetist(Context context, boolean retist) {
        getSp(context).edit().putBoolean("UserRetist", retist).commit();
    }

    public static String getWxID(Context context) {
        return getSp(context).getString("WxID", "");
    }

    public static void setWxID(Context context, String wxID) {
        getSp(context).edit().putString("WxID", wxID).commit();
    }

    public static String getWxNickName(Context context) {
        return getSp(context).getString("WxNickName", "");
    }

    public static void setWxNickName(Context context, String nickName) {
        getSp(context).edit().putString("WxNickName", nickName).commit();
    }

    public static String getWxImg(Context context) {
        return getSp(context).getString("WxImg", "");
    }

    public static void setWxImg(Context context, String img) {
        getSp(context).edit().putString("WxImg", img).commit();
    }

    /**
     * The time string is only written; this class has no getter for it.
     */
    public static void setRecentBackFile(Context context, String time) {
        getSp(context).edit().putString("RecentBackFile", time).commit();
    }
}
