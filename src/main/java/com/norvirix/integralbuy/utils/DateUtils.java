/*
 * Formats timestamps as date strings or as relative "time ago" text. The format methods ending in
 * S take seconds and multiply them by 1000; the other format methods take milliseconds. The
 * getTimeDiff variants compare a time in seconds against the current clock.
 */
package com.norvirix.integralbuy.utils;

import android.text.format.DateFormat;

public class DateUtils {

    public static String formDate(long dete) {
        return (String) DateFormat.format("yy-MM-dd", dete);
    }

    public static String formDateS(long dete) {
        // For example, 86400 seconds becomes 86,400,000 ms before formatting.
        return (String) DateFormat.format("yyyy-MM-dd", dete * 1000);
    }

    public static String formPreciseDate(long dete) {
        // kk is the hour from 1 to 24, so midnight prints as 24. Two spaces separate the date from
        // the time.
        return (String) DateFormat.format("yyyy-MM-dd  kk:mm:ss", dete);
    }

    public static String formPreciseDateS(long dete) {
        return (String) DateFormat.format("yyyy-MM-dd  kk:mm:ss", dete * 1000);
    }

    public static String formPreciseDateSEX(long dete) {
        return (String) DateFormat.format("yyyy年MM月", dete);
    }

    public static String formPreciseDateSEXS(long dete) {
        return (String) DateFormat.format("MM月dd日  kk:mm:ss", dete);
    }

    /**
     * 将时间换算为时差
     *
     * @param time 秒
     */
    public static String getTimeDiff(long time) {

        //当前时间。秒
        long now = System.currentTimeMillis() / 1000;
        String des;
        long diff = now - time;
        // A diff of 125 gives 2分钟前 and 7200 gives 2小时前. For 200000, 200000/3600 is 55 hours and
        // 55/24 is 2, giving 2天前.
        if (diff < 60 * 60) {
            des = (diff / 60) + "分钟前";
        } else if (diff < 60 * 60 * 24) {
            des = (diff / 3600) + "小时前";
        } else {
            des = (diff / 3600 / 24) + "天前";
        }
        return des;
    }

    public static String getTimeDiffS(long time) {
        //当前时间。秒
        long now = System.currentTimeMillis() / 1000;
        String des;
        long diff = now - time;
        if (diff < 60 * 60) {
            des = (diff / 60) + "分钟前";
        } else if (diff < 60 * 60 * 24) {
            des = (diff / 3600) + "小时前";
        } else {
            // Once the difference exceeds a day, the absolute time is shown instead of a day
            // count.
            des = (String) DateFormat.format("yyyy-MM-dd  kk:mm:ss", time * 1000);
        }
        return des;
    }

    public static String getTimeDiff(String time) {
        //当前时间。秒
        long now = System.currentTimeMillis() / 1000;
        String des;
        //过程(去除毫秒)
        int end = time.indexOf(".");
        // Any fractional part is dropped, so "123.45" parses as 123. A non-numeric string makes
        // Long.valueOf throw NumberFormatException.
        String temp = end >= 0 ? time.substring(0, end) : time;
        long last = Long.valueOf(temp);

        long diff = now - last;
        if (diff < 60) {
            des = diff + "秒前";
        } else if (diff < 60 * 60) {
            des = (diff / 60) + "分钟前";
        } else {
            // There is no day step here, so two days shows as 48小时前.
            des = (diff / 3600) + "小时前";
        }
        return des;
    }
}
