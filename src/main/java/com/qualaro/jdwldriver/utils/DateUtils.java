package com.qualaro.jdwldriver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date formatting for the lists. */
public class DateUtils {

    /** The date in the given pattern, e.g. ("MM-dd HH:mm") gives "05-28 12:00". */
    public static String ToDateString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
