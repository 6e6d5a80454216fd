/*
 * Converts epoch milliseconds to local midnight and to several date text patterns, and converts a
 * count of seconds to a minutes:seconds string. Each method stands alone, and the formatters use
 * the device's default time zone.
 */
package com.cyvavo.rkProblem.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    //获取当前毫秒
    public static long getCurrentMillis() {
        Date date = new Date();
        return date.getTime();
    }

    /**
     * The result is the epoch millisecond of the latest local midnight, so formatting it shows
     * 00:00 of today.
     */
    public static long getTodayStartMillis() {//获取当前年月日的毫秒时间
        long time = System.currentTimeMillis();
        // Adding the zone's offset at this instant makes the remainder the time since local
        // midnight. For example, at 02:00 in UTC+8 the remainder is 2 h. The offset includes
        // daylight saving.
        long offset = (time + TimeZone.getDefault().getOffset(time)) % (1000 * 60 * 60 * 24);
        return time - offset;
    }


    public static String formatCurrentTime() {
        Date date = new Date(getCurrentMillis());
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date);
    }

    public static String formatDateIso(Long current) {
        Date date = new Date(current);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Zero means no date and gives null. A null Long throws NullPointerException when it is
     * unboxed for the comparison.
     */
    public static String formatDateCn(Long current) {
        if (current == 0)
            return null;
        Date date = new Date(current);
        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }

    /**
     * Zero and null are handled as in formatDateCn, and the time follows a middle dot.
     */
    public static String formatDateTimeDot(Long current) {
        if (current == 0)
            return null;
        Date date = new Date(current);
        return new SimpleDateFormat("yyyy年MM月dd日 · HH:mm").format(date);
    }

    public static String formatDateTimeCn(long current) {
        Date date = new Date(current);
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
    }

    /**
     * Takes whole seconds and pads each part to two digits, so 65 gives "01:05". Minutes never
     * roll into hours: 3725 gives "62:05".
     */
    public static String formatDuration(long duration){
        long minute = duration / 60;
        long second = duration % 60;
        StringBuffer sb = new StringBuffer();
        if (minute < 10) {
            sb.append("0" + minute + ":");
        } else {
            sb.append(minute + ":");
        }
        if (second < 10) {
            sb.append("0" + second );
        } else {
            sb.append(second);
        }
        return sb.toString();
    }
}
