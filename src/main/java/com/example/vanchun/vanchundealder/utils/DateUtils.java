/*
 * Converts dates to and from strings: the current time in two formats, yyyy-MM-dd-HH-mm-ss text to
 * a seconds timestamp, and a seconds timestamp to yyyy/MM/dd. Each call builds its own
 * SimpleDateFormat with Locale.CHINA and the device's default time zone.
 */
package com.example.vanchun.vanchundealder.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtils {

    /** getCurrentTime_Today 与 dataOne 使用的格式 */
    private static final String FORMAT_TODAY = "yyyy-MM-dd-HH-mm-ss";

    /**
     * 当前时间，格式 yyyy-MM-dd-HH-mm-ss
     */
    public static String getCurrentTime_Today() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_TODAY, Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * 把 getCurrentTime_Today 格式的时间转成时间戳（秒）
     *
     * @param time yyyy-MM-dd-HH-mm-ss
     * @return 10 位时间戳字符串
     */
    public static String dataOne(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat(FORMAT_TODAY, Locale.CHINA);
        String times = null;
        try {
            Date date = sdr.parse(time);
            long l = date.getTime();
            // Divides milliseconds by 1000, dropping any fraction of a second.
            times = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null when the text does not match the pattern.
        return times;
    }

    /**
     * 当前日期时间，例如 2017-05-20 14:30（配送时间显示用）
     */
    public static String getTodayDateTimes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * 时间戳（秒）转日期，格式 yyyy/MM/dd
     *
     * @param time 10 位时间戳字符串
     */
    public static String timeslashData(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        // Long.valueOf throws NumberFormatException on non-numeric text, and the seconds are
        // multiplied back to milliseconds.
        long lcc = Long.valueOf(time);
        return sdr.format(new Date(lcc * 1000L));
    }
}
