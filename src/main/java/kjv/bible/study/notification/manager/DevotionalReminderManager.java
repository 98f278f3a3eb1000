/*
 * Schedules one daily repeating alarm per devotional plan, keyed by type, id and planId, and each
 * alarm broadcasts the devotional action with those three values as extras. For each plan,
 * preferences hold an "HHmm" time string and an on/off flag under keys made by appending type, id
 * and planId to a prefix. The open plans are also mirrored as a JSON list under
 * "allDevotionReminder", which initLocalReminder reads to schedule them all again.
 * updateReminderTime and removeReminder are the two writers that keep the flags and that list in
 * step.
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
public class DevotionalReminderManager extends BaseReminderManager {

    /**
     * Eagerly created shared instance; the cached reminder list lives on it.
     */
    private static DevotionalReminderManager reminderManager = new DevotionalReminderManager();


    public static DevotionalReminderManager getInstance() {
        return reminderManager;
    }

    public void addReminderByPlanType(Context context, int type, int id, int planId) {
        Calendar cal = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // set multi alarm by check
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_STUDY_DEVOTIONAL_NOTIFICATION");
        // The receiver reads the plan identity from these extras. Extras take no part in
        // PendingIntent matching, so only the request code keeps plans apart.
        notificationIntent.putExtra("key_devotional_notification_type", type);
        notificationIntent.putExtra("key_devotional_notification_type_id", id);
        notificationIntent.putExtra("key_devotional_notification_type_plan_id", planId);
        notificationIntent.addCategory("android.intent.category.DEFAULT");


        // One alarm per devotion plan: the request code holds the plan id too, so the plans of one
        // devotion don't replace each other's alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, type + id * 1000 + planId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With no saved time, cal keeps the moment of the call, so the alarm repeats at that time
        // of day and nothing is recorded in preferences or the list.
        if (Preferences.contains("key_devotional_notification_time" + type + id + planId)) {
            int hour = getHour(type, id, planId);
            int minute = getMinute(type, id, planId);

            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            // Saving the time again sets the on flag and puts the plan back in the JSON list, so
            // scheduling also re-registers it.
            updateReminderTime(hour, minute, type, id, planId);
        }

        // A time already past today moves to tomorrow. For example, a saved "0730" scheduled at
        // 09:00 first fires tomorrow at 07:30.
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Schedule the alarm!
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, broadcast);

    }


    public void removeReminder(Context context, int type, int id, int planId) {
        // This is the same request code as in addReminderByPlanType; for example, type 2, id 5 and
        // planId 3 give 2 + 5000 + 3 = 5005.
        doRemoveReminder(context, "android.media.action.DISPLAY_STUDY_DEVOTIONAL_NOTIFICATION", "android.intent.category.DEFAULT", type + id * 1000 + planId);
        Preferences.remove("key_devotional_notification_time" + type + id + planId);
        Preferences.setBoolean("key_devotional_notification" + type + id + planId, false);
        // Passing false removes the plan from the JSON list, so initLocalReminder will no longer
        // schedule it.
        updateReminderLocal(type, id, planId, false);
    }

    public void updateReminderTime(int hour, int minute, int type, int id, int planId) {
        // Time is stored as four digits, hour then minute. For example, 8:05 becomes "0805", which
        // getHour and getMinute split back into 8 and 5.
        Preferences.setString("key_devotional_notification_time" + type + id + planId, String.format(Locale.getDefault(), "%02d%02d", hour, minute));
        Preferences.setBoolean("key_devotional_notification" + type + id + planId, true);
        updateReminderLocal(type, id, planId, true);
    }


    /**
     * Reloads the list from preferences and drops the first entry with the same type, id and
     * planId. The entry is added back only when it is open, and the whole list is then written
     * back. A serialization failure is ignored and leaves the previously stored value.
     */
    private void updateReminderLocal(int type, int id, int planId, boolean isOpen) {
        loadLocalConfigIfNeed();
        DevotionReminderBean reminderBean = new DevotionReminderBean(type, id, planId, isOpen);
        if (allDevotionReminder != null) {
            for (DevotionReminderBean r : allDevotionReminder) {
                if (r.type == reminderBean.type && r.id == reminderBean.id && r.planId == reminderBean.planId) {
                    // The loop breaks right after the removal, so the for-each never advances over
                    // the changed list and no ConcurrentModificationException is thrown.
                    allDevotionReminder.remove(r);
                    break;
                }
            }
            // A reopened plan is appended, so it moves to the end of the list.
            if(reminderBean.isOpen) {
                allDevotionReminder.add(reminderBean);
            }
        }
        try {
            String json = GsonUtil.toJson(allDevotionReminder);
            Preferences.setString("allDevotionReminder", json);
        } catch (Exception ignore) {
        }
    }

    /**
     * Cache of the stored list. It is replaced on every load and is null only before the first
     * load.
     */
    private ArrayList<DevotionReminderBean> allDevotionReminder = null;

    public void initLocalReminder(Context context){
        // The loop walks the list loaded here. Any update made by addReminderByPlanType reloads
        // the field into a new list, so those writes do not disturb this iteration.
        loadLocalConfigIfNeed();
        if(allDevotionReminder != null) {
            for (DevotionReminderBean r : allDevotionReminder) {
                if (r.isOpen) {
                    addReminderByPlanType(context, r.type, r.id, r.planId);
                }
            }
        }
    }

    private void loadLocalConfigIfNeed() {
        // A missing key yields "[]" and so an empty list. If parsing fails, the list is also
        // empty, and the next write from updateReminderLocal stores that empty list over the
        // unreadable value.
        String savedJson = Preferences.getString("allDevotionReminder", "[]");
        if(!TextUtils.isEmpty(savedJson)){
            try {
                allDevotionReminder = GsonUtil.fromJson(savedJson,
                        new TypeToken<ArrayList<DevotionReminderBean>>() {
                        }.getType());
            } catch (Exception e) {
                allDevotionReminder = new ArrayList<>();
            }

        }else{
            allDevotionReminder = new ArrayList<>();
        }
    }

    /**
     * Gson stores these private fields by their names, so renaming a field changes the saved JSON,
     * and older entries would read back with default values.
     */
    private static class DevotionReminderBean {
        private int type;
        private int id;
        private int planId;
        private boolean isOpen;

        public DevotionReminderBean(int type, int id, int planId, boolean isOpen) {
            this.type = type;
            this.id = id;
            this.planId = planId;
            this.isOpen = isOpen;
        }
    }


    public int getHour(int type, int id, int planId) {
        String currentValue = Preferences.getString("key_devotional_notification_time" + type + id + planId, "");
        // The hour is the first two characters of the saved string, e.g. "0805" gives 8. A missing
        // or shorter value gives 20.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=2 ? Integer.parseInt(currentValue.substring(0, 2)) : 20;
    }

    public int getMinute(int type, int id, int planId) {
        String currentValue = Preferences.getString("key_devotional_notification_time" + type + id + planId, "");
        // The minute is characters two and three, e.g. "0805" gives 5. A value shorter than four
        // characters gives 0.
        return !TextUtils.isEmpty(currentValue) && currentValue.length()>=4 ? Integer.parseInt(currentValue.substring(2, 4)) : 0;
    }

}
