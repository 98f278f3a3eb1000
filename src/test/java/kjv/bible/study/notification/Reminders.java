package kjv.bible.study.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.AppTestSupport;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;

/**
 * The reminders' alarms, notifications and services in tests, driven as the system drives them.
 */
public final class Reminders {
    public static final String MORNING = "android.media.action.DISPLAY_STUDY_MORNING_NOTIFICATION";
    public static final String NIGHT = "android.media.action.DISPLAY_STUDY_NIGHT_NOTIFICATION";
    public static final String PLAN = "android.media.action.DISPLAY_STUDY_PLAN_NOTIFICATION";
    public static final String PULL_BACK = "android.media.action.DISPLAY_STUDY_PULL_BACK_USER";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The scheduled alarms whose broadcast has the action. */
    public static List<ScheduledAlarm> scheduled(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The scheduled alarm whose broadcast has the action, or null. */
    public static ScheduledAlarm alarm(String action) {
        List<ScheduledAlarm> found = scheduled(action);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Fires the scheduled alarm of the action; its broadcast reaches the manifest's receiver. */
    public static void fire(String action) {
        ScheduledAlarm alarm = alarm(action);
        assertNotNull("no alarm for " + action, alarm);
        alarms().fireAlarm(alarm);
        AppTestSupport.idle(1);
    }

    /** Runs the service the app started last, which must be of the given class, as the system would. */
    public static <T extends android.app.Service> T runStartedService(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        AppTestSupport.idle(1);
        return service;
    }

    /** Marks today's morning and evening audio messages heard, so the reminders are of the day's study. */
    public static void hearTodaysAudio() {
        AudioManager audio = AudioManager.getInstance();
        for (AudioInfo info : new AudioInfo[] {audio.getNextMorningAudioInfo(), audio.getNextNightAudioInfo()}) {
            if (info != null) {
                audio.saveHasReadPushAudio(info.getAudioInfoId());
            }
        }
    }

    public static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Taps the notification of the id and starts the screen it opens, which must be of the given class. */
    public static <T extends Activity> T tap(int id, Class<T> type) throws Exception {
        Notification notification = notification(id);
        assertNotNull("no notification " + id, notification);
        notification.contentIntent.send();
        return startNext(type);
    }

    /** Starts the activity the app started last (from a service, receiver or notification). */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        AppTestSupport.idle(5);
        return activity;
    }
}
