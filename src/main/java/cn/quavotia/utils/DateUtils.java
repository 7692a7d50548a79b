package cn.quavotia.utils;

import java.util.Date;

public class DateUtils {
    /** True when the date lies before now. */
    public static boolean isPast(Date date) {
        return date.before(new Date());
    }
}
