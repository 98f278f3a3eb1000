/*
 * Schedules one daily repeating alarm per study plan, keyed by type and id, and each alarm
 * broadcasts the plan action with both values as extras. Each plan's "HHmm" time and on/off flag
 * sit in preferences under keys made by appending type and id to a prefix. Open plans are mirrored
 * as a JSON list under "allStudyPlanReminder" so initLocalReminder can schedule them all again.
 * updateReminderTime adds or refreshes a plan in that list, and removeReminder cancels the alarm,
 * clears the time, sets the flag off and drops the plan from the list.
 */
package kjv.bible.study.notification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 学习Reminder设置
 */
public class StudyPlanReminderManager extends BaseReminderManager {

    /**
     * Eagerly created shared instance that also holds the cached plan list.
     */
    private static StudyPlanReminderManager reminderManager = new StudyPlanReminderManager();


    public static StudyPlanReminderManager getInstance() {
        return reminderManager;
    }

    public void addReminderByPlanType(Context context, int type, int id) {
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // set multi alarm by check
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_STUDY_PLAN_NOTIFICATION");
        // These extras tell the receiver which plan fired. They are ignored by PendingIntent
        // matching, so the request code alone separates plans.
        notificationIntent.putExtra("key_plan_notification_type", type);
        notificationIntent.putExtra("key_plan_notification_type_id", id);
        notificationIntent.addCategory("android.intent.category.DEFAULT");


        // One alarm per plan: the request code holds the type and the id apart, so plans of
        // different types with the same sum don't replace each other's alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, type + id * 1000, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With no saved time, cal keeps the moment of the call, so the alarm repeats at that time
        // of day, and neither the flag nor the list is touched.
        if (Preferences.contains("key_plan_notification_time" + type + id)) {
            int hour = getHour(type, id);
            int minute = getMinute(type, id);

            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            // Saving the time again sets the on flag and refreshes the plan's entry in the JSON
            // list.
            updateReminderTime(hour, minute, type, id);
        }

        // A time already past today moves to tomorrow; for example, a saved "2000" scheduled at
        // 21:00 first fires tomorrow at 20:00.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Schedule the alarm!
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, broadcast);

    }


    public void removeReminder(Context context, int type, int id) {
        // Same request code as addReminderByPlanType; for example, type 3 and id 7 give 3 + 7000 =
        // 7003.
        doRemoveReminder(context, "android.media.action.DISPLAY_STUDY_PLAN_NOTIFICATION", "android.intent.category.DEFAULT", type + id * 1000);
        Preferences.remove("key_plan_notification_time" + type + id);
        Preferences.setBoolean("key_plan_notification" + type + id, false);
        updateReminderLocal(type, id, false);
    }

    public void updateReminderTime(int hour, int minute, int type, int id) {
        // Stored as four digits, hour then minute; for example, 20:00 becomes "2000".
        Preferences.setString("key_plan_notification_time" + type + id, String.format(Locale.getDefault(), "%02d%02d", hour, minute));
        Preferences.setBoolean("key_plan_notification" + type + id, true);
        updateReminderLocal(type, id, true);
    }


    private void updateReminderLocal(int type, int id, boolean isOpen) {
        // The list is reloaded from preferences on every update, so the cached field always starts
        // from the stored state.
        loadLocalConfigIfNeed();
        ReminderBean reminderBean = new ReminderBean(type, id, isOpen);
        if (allStudyPlanReminder != null) {
            for (ReminderBean r : allStudyPlanReminder) {
                if (r.type == reminderBean.type && r.id == reminderBean.id) {
                    // The loop breaks straight after the removal, so the for-each never continues
                    // over the changed list.
                    allStudyPlanReminder.remove(r);
                    break;
                }
            }
            // An open plan is appended after removal, so a refreshed plan moves to the end and
            // appears only once.
            if(reminderBean.isOpen) {
                allStudyPlanReminder.add(reminderBean);
            }
        }
        // A serialization error is swallowed and leaves the previously stored JSON in place.
        try {
            String json = GsonUtil.toJson(allStudyPlanReminder);
            Preferences.setString("allStudyPlanReminder", json);
        } catch (Exception ignore) {
        }
    }

    /**
     * Cache of the stored list. It is replaced on every load and is null only before the first
     * load.
     */
    private ArrayList<ReminderBean> allStudyPlanReminder = null;

    public void initLocalReminder(Context context){
        // Each addReminderByPlanType call here may reload the field into a new list, while the
        // loop keeps walking the list loaded at this point.
        loadLocalConfigIfNeed();
        if(allStudyPlanReminder != null) {
            for (ReminderBean r : allStudyPlanReminder) {
                if (r.isOpen) {
                    addReminderByPlanType(context, r.type, r.id);
                }
            }
        }
    }

    private void loadLocalConfigIfNeed() {
        // A missing key yields "[]" and so an empty list. A parse failure also gives an empty
        // list, which the next update then writes over the stored value.
        String savedJson = Preferences.getString("allStudyPlanReminder", "[]");
        if(!TextUtils.isEmpty(savedJson)){
            try {
                allStudyPlanReminder = GsonUtil.fromJson(savedJson,
                        new TypeToken<ArrayList<ReminderBean>>() {
                        }.getType());
            } catch (Exception e) {
                allStudyPlanReminder = new ArrayList<>();
            }

        }else{
            allStudyPlanReminder = new ArrayList<>();
        }
    }

    /**
     * Gson reads and writes these private fields by name, so renaming one changes the stored JSON
     * format.
     */
    private static class ReminderBean {
        private int type;
        private int id;
        private boolean isOpen;

        public ReminderBean(int type, int id, boolean isOpen) {
            this.type = type;
            this.id = id;
            this.isOpen = isOpen;
        }
    }


    public int getHour(int type, int id) {
        String currentValue = Preferences.getString("key_plan_notification_time" + type + id, "");
        // The hour is the first two characters, e.g. "2030" gives 20. A missing or shorter value
        // gives 20.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=2 ? Integer.parseInt(currentValue.substring(0, 2)) : 20;
    }

    public int getMinute(int type, int id) {
        String currentValue = Preferences.getString("key_plan_notification_time" + type + id, "");
        // The minute is characters two and three, e.g. "2030" gives 30. A value shorter than four
        // characters gives 0.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=4 ? Integer.parseInt(currentValue.substring(2, 4)) : 0;
    }

}
