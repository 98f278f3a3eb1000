package com.minovex.kjvread.utils;

import android.text.format.DateUtils;

public class DateUtil {
    /**
     * How long ago, e.g. "5 minutes ago", "Yesterday".
     */
    public static CharSequence formatTimestamp(long timestamp) {
        return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
