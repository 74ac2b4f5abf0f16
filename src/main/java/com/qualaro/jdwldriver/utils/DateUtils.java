package com.qualaro.jdwldriver.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date formatting for the lists. */
public class DateUtils {

    /** The date in the given pattern, e.g. ("MM-dd HH:mm") gives "05-28 12:00". */
    public static String ToDateString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A remark after its time as "MM-dd HH:mm", e.g. "05-28 12:00 收货人下午在家"; a time that the
     * format cannot read is left out.
     */
    public static String ToRemarkString(SimpleDateFormat format, String date, String remark) {
        try {
            return ToDateString(format.parse(date), "MM-dd HH:mm") + " " + remark;
        } catch (Exception e) {
            return remark;
        }
    }
}
