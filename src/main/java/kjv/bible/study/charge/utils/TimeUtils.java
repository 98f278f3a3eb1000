/*
 * Formats epoch milliseconds as hour and minute text, choosing 12- or 24-hour style from the
 * system TIME_12_24 setting. The AM or PM marker is returned by a separate method because the
 * 12-hour pattern has none. Both formatters are shared static instances.
 */
package kjv.bible.study.charge.utils;

import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kjv.bible.study.base.App;

/**
 * 时间操作的工具类
 */
public class TimeUtils {

    private static SimpleDateFormat sHourFormat24 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * "hh" yields 01 to 12 with no marker, so 13:05 formats as "01:05".
     */
    private static SimpleDateFormat sHourFormat12 = new SimpleDateFormat("hh:mm", Locale.getDefault());

    /**
     * 获得时间，根据系统设置来
     */
    public static String getHourString(long time) {
        String strTimeFormat = Settings.System.getString(
                App.mContext.getContentResolver(),
                Settings.System.TIME_12_24);


        // Only the value "12" selects 12-hour style. A null or any other value, or a failure while
        // formatting, falls back to 24-hour.
        if ("12".equals(strTimeFormat)) {
            try {
                return sHourFormat12.format(time);
            } catch (Exception e) {
                // do nothing
            }
        }
        return sHourFormat24.format(time);
    }

    public static String get12HourString(long time) {
        return sHourFormat12.format(time);
    }

    public static String getAMorPM(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // The default time zone decides the half of the day; the result is always the English "AM"
        // or "PM", whatever the locale.
        return (calendar.get(Calendar.AM_PM) == Calendar.AM)? "AM" : "PM";
    }
}
