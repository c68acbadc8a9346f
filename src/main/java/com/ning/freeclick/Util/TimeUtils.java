/*
 * Produces timestamp-based IDs and the current time as text. Each ID is a formatted local time
 * followed by a random number from 1000 to 9999. Two IDs made in the same second therefore differ
 * only by chance. Action, auto and general IDs share one format.
 */
package com.ning.freeclick.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 时间与编号工具
 */
public class TimeUtils {

    private static final Random mRandom = new Random();

    /**
     * yyyyMMddHHmmss + 4位随机数，如 202005222135031332
     */
    private static String timeWithRandom(String pattern) {
        String time = new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
        // nextInt(9000) gives 0 to 8999, and adding 1000 gives 1000 to 9999, so the suffix is
        // always four digits.
        return time + (mRandom.nextInt(9000) + 1000);
    }

    public static String createActionID() {
        return timeWithRandom("yyyyMMddHHmmss");
    }

    public static String createAutoID() {
        return timeWithRandom("yyyyMMddHHmmss");
    }

    public static String createID() {
        return timeWithRandom("yyyyMMddHHmmss");
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 订单号：到毫秒的时间 + 4位随机数
     */
    public static String getPayID() {
        // The millisecond pattern gives 17 digits, plus the four random digits, which makes 21
        // characters.
        return timeWithRandom("yyyyMMddHHmmssSSS");
    }
}
