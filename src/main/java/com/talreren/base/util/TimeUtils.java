/*
 * Date formatting built on the inherited TimeUtils. All output uses the device's default locale
 * and time zone, and the two list-style formatters pick a shorter pattern the closer the time is
 * to now.
 */
package com.talreren.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，日期的描述见 com.za.consultation.utils.TimeUtils
 */
public class TimeUtils extends com.za.consultation.utils.TimeUtils {

    public static String format(String pattern, long timeMs) {
        // A new SimpleDateFormat is made on each call, because that class holds mutable state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }

    /**
     * 时长（毫秒）为 分:秒
     */
    public static String formatDuration(long durationMs) {
        return formatSeconds((int) durationMs);
    }

    /**
     * 会话时间：今天只显示 时:分，今年显示 月-日，更早显示 年-月-日
     */
    public static String formatTime(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        // The year is checked first, so the same day number in another year still gets the full
        // date.
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", timeMs);
        } else if (now.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd", timeMs);
        }
        return format("HH:mm", timeMs);
    }

    /**
     * 消息时间：今天只显示 时:分，其余显示 年-月-日 时:分
     */
    public static String formatTimestamp(long timeMs) {
        String day = format("yyyy-MM-dd", timeMs);
        return day.equals(format("yyyy-MM-dd", System.currentTimeMillis())) ? format("HH:mm", timeMs) : day + " " + format("HH:mm", timeMs);
    }
}
