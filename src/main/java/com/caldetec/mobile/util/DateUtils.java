/*
 * Formats timestamps and the current time into fixed text patterns, and converts millisecond
 * durations into whole days, hours or minutes, rounding up. The shared SimpleDateFormat constants
 * are passed to formatDate, which today, now and currentTime call with the current clock.
 * pickDifferentTime chooses which of two clock-time strings to show.
 */
package com.caldetec.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日",
            Locale.CHINA);
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("dd日HH:mm", Locale.CHINA);
    public static final SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    /**
     * Takes a Unix time in seconds as text and appends "000" to get milliseconds, e.g.
     * "1500000000" becomes 1500000000000. Any parse failure, including null input ("null000"),
     * prints the stack trace and returns null.
     */
    public static String formatMinuteTimestamp(String seconds) {
        String formatted = null;
        try {
            Long dateMillis = Long.parseLong(seconds + "000");
            formatted = DateUtils.dateMinuteFormat.format(dateMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * Uses a year-month-day pattern with Chinese characters in the default locale. Unlike
     * formatMinuteTimestamp, non-numeric or null text throws NumberFormatException to the caller.
     */
    public static String formatSecondTimestamp(String seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long lt = new Long(seconds);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

    /**
     * 毫秒转换为天数
     */
    public static long millisToDays(final long millis) {
        // Any part of a day counts as a whole day: 90,000,000 ms is about 1.04 days and gives 2,
        // while 0 gives 0.
        return (long) Math.ceil(millis / (24.0 * 60 * 60 * 1000));
    }

    /**
     * 毫秒转换为小时数
     */
    public static long millisToHours(final long millis) {
        return (long) Math.ceil(millis / (60.0 * 60 * 1000));
    }

    /**
     * 毫秒转换为分钟数
     */
    public static long millisToMinutes(final long millis) {
        // Rounds up in the same way: 61,000 ms gives 2 minutes.
        return (long) Math.ceil(millis / (60.0 * 1000));
    }

    /**
     * 根据毫秒数获取日期字符串
     */
    public static String formatDate(final long millis, final SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(millis));
    }

    /**
     * 当前时间毫秒数
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前日期
     */
    public static String today() {
        return formatDate(currentTimeMillis(), DateUtils.dateFormat);
    }

    /**
     * 当前时间
     */
    public static String now() {
        return formatDate(currentTimeMillis(), DateUtils.dateTimeFormat);
    }

    public static String currentTime() {
        return formatDate(currentTimeMillis(), DateUtils.timeFormat);
    }

    /**
     * 获取不同显示的时间, startTime endTime 格式为 09:10:00
     */
    public static String pickDifferentTime(String startTime, String endTime) {
        // Splits on ":" and compares only the second field, which is the minutes for "09:10:00".
        // If they differ, startTime is returned: "09:10:00" with "09:15:00" gives "09:10:00". If
        // they match, the result is null: "09:10:00" with "10:10:00" gives null. Input without a
        // colon also gives null. A null endTime returns startTime with no comparison. A null
        // startTime with a non-null endTime throws NullPointerException.
        String pickTime = null;
        if (endTime != null) {
            if (startTime.contains(":") && endTime.contains(":")) {
                String split_start[] = startTime.split(":");
                String split_end[] = endTime.split(":");
                if (!split_start[1].equals(split_end[1])) {
                    pickTime = startTime;
                }
            }
        } else {
            // 不判断是否相同, 返回开始的一个
            pickTime = startTime;
        }
        return pickTime;
    }

}
