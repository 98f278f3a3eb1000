/*
 * Formats dates as strings and parses them back with SimpleDateFormat, making a new formatter on
 * every call. Most helpers use the compact yyyyMMdd pattern. Some pass Locale.getDefault() and the
 * rest rely on the formatter's default locale. daysBetween parses two such strings and returns the
 * whole days between them.
 */
package com.minovex.library.base;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String getYYYYMMDDDateString(Calendar cal) {
		return getDateStringWithFormat(cal.getTime(), "yyyyMMdd");
	}

	public static String getYYYY_MM_DDDateString(Calendar cal) {
		return getDateStringWithFormat(cal.getTime(), "yyyy-MM-dd");
	}

	/**
	 * @param date   date
	 * @param format "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateStringWithFormat(Date date, String format) {
		SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
		return formater.format(date);
	}

	public static String getDateStringWithTimeMillis(long timemillis, String mformat) {
		Date date = new Date();
		date.setTime(timemillis);
		// No locale is passed, so day and month names in mformat follow the default locale.
		SimpleDateFormat format = new SimpleDateFormat(mformat);

		return format.format(date);
	}

	public static String getTodayString() {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");

		Date d = new Date(System.currentTimeMillis());
		return getFormatDate(d, df);
	}

	/**
	 * If bigDate is earlier than smallDate, the result is negative. A string that does not begin
	 * with a parseable yyyyMMdd date throws ParseException.
	 */
	public static int daysBetween(String smallDate, String bigDate) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smallDate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bigDate));
		long time2 = cal.getTimeInMillis();
		// Rounded, so a span a clock change made an hour short or long, such as 2 days minus 1
		// hour, still counts its calendar days (2).
		long between_days = Math.round((time2 - time1) / (1000 * 3600 * 24.0));
		// The rounded long is turned into an int through its text, so a count beyond int range
		// throws NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));
	}

	private static String getFormatDate(Date d, DateFormat df) {
		return df.format(d);
	}

	public static String getWeekStr(long weekTime) {
		Date date = new Date(weekTime); // your date
		// EEEE gives the full weekday name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		return sdf.format(date);
	}

	/**
	 * If parsing fails, the error is printed and the calendar still holds the current time, so
	 * callers cannot tell a bad string from now.
	 */
	private static Calendar getFormateCalendar(String format, String formateDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar c = Calendar.getInstance();
		try {
			Date date = sdf.parse(formateDate);
			c.setTime(date);
		} catch (Exception pe) {
			pe.printStackTrace();
		}
		return c;
	}

	public static Calendar getDefaultFormatCalendar(String date) {
		return getFormateCalendar("yyyyMMdd", date);
	}

	public static Calendar getCalendar(long l) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(l);
		return cal;
	}

	public static String getTodayWithFormat(String format) {
		SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		return formater.format(date);
	}

}
