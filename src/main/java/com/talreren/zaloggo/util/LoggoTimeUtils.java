/*
 * Maps a timestamp to the start of its local day, which Loggo uses as the daily log file name.
 */
package com.talreren.zaloggo.util;

import java.util.Calendar;

public final class LoggoTimeUtils {

    private LoggoTimeUtils() {
    }

    /**
     * 当天零点（本地时区）的时间戳
     */
    public static long toDayStart(long time) {
        // getInstance uses the default time zone, so after a zone change the same instant can map
        // to a different day file. For example, 09:30:15.250 local time becomes 00:00:00.000 of
        // that date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
