package com.sdk.aiqu.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /** Formats a time stamp in seconds, e.g. ("1700000000", "MM-dd HH:mm"). */
    public static String stampToDate(String seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
