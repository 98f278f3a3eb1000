/*
 * Schedules the daily evening study alarm with request code 2 and cancels it again, using its own
 * "HHmm" time key and on/off flag in preferences. If no time is saved, 20:00 is stored and the
 * alarm fires at 19:50. removeReminder turns the flag off, which makes addReminder return early
 * until updateReminderTime turns the flag back on.
 */
package kjv.bible.study.notification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import java.util.Calendar;
import java.util.Locale;

public class StudyNightReminderManager extends BaseReminderManager {
    private static StudyNightReminderManager sReminder = new StudyNightReminderManager();

    private StudyNightReminderManager(){}


    public static StudyNightReminderManager getInstance() {
        return sReminder;
    }

    public void addReminder(Context context, String tagIfNeed) {
        // Missing flag counts as on, so the first call always schedules.
        if(!Preferences.getBoolean("study_night_notification", true)){
            return;
        }
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent("android.media.action.DISPLAY_STUDY_NIGHT_NOTIFICATION");
        notificationIntent.addCategory("android.intent.category.DEFAULT");

        // Request code 2 keeps this alarm apart from the morning one, which uses the same category
        // and code 1, and it must match the code in removeReminder.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int hour;
        int minute;
        if (Preferences.contains("study_night_reminder_time")) {
            hour = getHour();
            minute = getMinute();

            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
        } else {
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            hour = 20;
            minute = 0;

            // Saving the default sets the on flag, so later calls read this time back through
            // getHour and getMinute.
            updateReminderTime(hour, minute);
        }

        // The default time fires ten minutes early
        if (hour == 20 && minute == 0) {
            // The check is on the value, so a user-chosen 20:00 also fires at 19:50, while 20:15
            // fires at 20:15.
            cal.set(Calendar.HOUR_OF_DAY, 19);
            cal.set(Calendar.MINUTE, 50);
        } else {
            // The minute comes from the saved-time branch, the only path that reaches this line.
            cal.set(Calendar.HOUR_OF_DAY, hour);
        }
        // A past time moves to tomorrow; for example, a call at 21:00 with the default time first
        // fires tomorrow at 19:50.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Schedule the intent!
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, broadcast);
        KLog.d("ReminderManager","set study night Alarm------------------------" + cal.getTime().toString());
    }

    public void removeReminder(Context context, String tagIfNeed) {
        doRemoveReminder(context, "android.media.action.DISPLAY_STUDY_NIGHT_NOTIFICATION", "android.intent.category.DEFAULT", 2);
        Preferences.remove("study_night_reminder_time");
        // With the flag off, addReminder stays a no-op until updateReminderTime turns the flag
        // back on.
        Preferences.setBoolean("study_night_notification", false);
        KLog.d("ReminderManager", "Remove study night Reminder");
    }

    public void updateReminderTime(int hour, int minute) {
        // This stores the time and turns the flag on but does not reschedule; the alarm changes
        // only on the next addReminder call.
        Preferences.setString("study_night_reminder_time", String.format(Locale.getDefault(), "%02d%02d", hour, minute));
        Preferences.setBoolean("study_night_notification", true);
    }

    public int getHour() {
        String currentValue = Preferences.getString("study_night_reminder_time", "");
        // The hour is the first two characters, e.g. "2015" gives 20. A missing or shorter value
        // also gives 20.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=2 ? Integer.parseInt(currentValue.substring(0, 2)) : 20;
    }

    public int getMinute() {
        String currentValue = Preferences.getString("study_night_reminder_time", "");
        // The minute is characters two and three, e.g. "2015" gives 15. A value shorter than four
        // characters gives 0.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=4 ? Integer.parseInt(currentValue.substring(2, 4)) : 0;
    }
}
