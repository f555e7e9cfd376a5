package com.common.okhttp.dumper.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the network monitor screens: a short time of day for the list rows and a full time
 * stamp with milliseconds for the detail screen.
 */
public class DateDisplayUtil {

    private DateDisplayUtil() {
    }

    /** "HH:mm:ss" of the date, for a list row. */
    public static String getTime4Title(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd HH:mm:ss.SSS" of the date, for the start and end of a request. */
    public static String getTimeStamp(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(date);
    }
}
