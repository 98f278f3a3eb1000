/*
 * Schedules a single daily repeating alarm that broadcasts the pull-back action. Its time is kept
 * as an "HHmm" string under "study_pull_back_user_time". The first call with no saved time stores
 * 12:00. A saved hour of 12 makes the alarm fire at 11:50.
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

/**
 * 唤回用户的提醒
 */
public class PullBackUserReminderManager extends BaseReminderManager{
    private static PullBackUserReminderManager reminderManager = new PullBackUserReminderManager();

    private PullBackUserReminderManager(){}

    public static PullBackUserReminderManager getInstance() {
        return reminderManager;
    }

    public void addReminder(Context context, String tagIfNeed){
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        Intent notificationIntent = new Intent("android.media.action.DISPLAY_STUDY_PULL_BACK_USER");
        notificationIntent.addCategory("android.intent.category.DEFAULT");

        // The request code is fixed at 5, so each call updates the same PendingIntent and replaces
        // the earlier alarm instead of adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 5, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int hour;
        int minute;
        if (Preferences.contains("study_pull_back_user_time")) {
            hour = getHour();
            minute = getMinute();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
        } else {
            // The hour of day is still the current hour here; it is overwritten below, since hour
            // is always 12 on this path.
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);

            hour = 12;
            minute = 0;

            updateReminderTime(hour, minute);
        }

        // 中午的推送
        if (hour == 12) {
            // The check looks only at the hour, so a saved 12:30 also fires at 11:50, and the
            // saved minute is dropped.
            cal.set(Calendar.HOUR_OF_DAY, 11);
            cal.set(Calendar.MINUTE, 50);
        } else {
            // Only the hour is set here; the minute and second were already set in the saved-time
            // branch, which is the only way to reach this line.
            cal.set(Calendar.HOUR_OF_DAY, hour);
        }

        // A time already past today moves to tomorrow; for example, a call at 13:00 with the
        // default time first fires tomorrow at 11:50.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Schedule the alarm!
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, broadcast);
        KLog.d("ReminderManager","set pull back user Alarm------------------------" + cal.getTime().toString());
    }

    public void updateReminderTime(int hour, int minute) {
        // Stored as four digits, hour then minute; for example, 12:00 becomes "1200".
        Preferences.setString("study_pull_back_user_time", String.format(Locale.getDefault(), "%02d%02d", hour, minute));
    }

    public int getHour() {
        String currentValue = Preferences.getString("study_pull_back_user_time", "");
        // The default of 20 applies only when the saved string is missing or shorter than two
        // characters, not to the 12:00 written on first scheduling.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=2 ? Integer.parseInt(currentValue.substring(0, 2)) : 20;
    }

    public int getMinute() {
        String currentValue = Preferences.getString("study_pull_back_user_time", "");
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=4 ? Integer.parseInt(currentValue.substring(2, 4)) : 0;
    }
}
