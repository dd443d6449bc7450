package com.taldevo.compat;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date texts and the local time offset.
 */
public class DateFormatter {

    /**
     * Short local date and time, e.g. "1/2/25, 3:04 PM".
     */
    public static String format(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    /**
     * Offset of the default time zone from UTC now, daylight saving included.
     */
    public static long getOffsetMillis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
