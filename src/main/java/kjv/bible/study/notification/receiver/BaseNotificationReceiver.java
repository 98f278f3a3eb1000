package kjv.bible.study.notification.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.model.AudioInfo;
import kjv.bible.study.notification.FloatWindowService;

/**
 * Shared by the receivers of the reminder alarms: posting a notification that opens the app
 * through the splash screen, and handing a reminder to the float window.
 */
public abstract class BaseNotificationReceiver extends BroadcastReceiver {

    /**
     * The morning (or evening) reminder: while today's audio message of that time is unheard it
     * reminds of that, else of the day's study. The float window shows it when it may, else a
     * notification does.
     */
    static void onStudyReminder(Context context, boolean morning) {
        AudioInfo audioInfo = todayAudio(morning);
        boolean audio = audioInfo != null && !AudioManager.getInstance().isHasReadPushAudio(audioInfo.getAudioInfoId());
        String action = morning
                ? (audio ? "action_notify_study_morning_audio" : "notification_study_morning")
                : (audio ? "action_notify_study_night_audio" : "notification_study_night");
        if (!startFloatWindow(context, action)) {
            if (audio) {
                showAudioNotification(context, morning);
            } else {
                showStudyNotification(context, morning);
            }
        }
    }

    static void showStudyNotification(Context context, boolean morning) {
        notify(context, morning ? 1001 : 1002,
                context.getString(morning ? R.string.reminder_morning_study_title : R.string.reminder_night_study_title),
                context.getString(morning ? R.string.reminder_morning_study_text : R.string.reminder_night_study_text),
                splashIntent(context));
    }

    /**
     * Does nothing when there is no audio message of that time for today.
     */
    static void showAudioNotification(Context context, boolean morning) {
        AudioInfo audioInfo = todayAudio(morning);
        if (audioInfo == null) {
            return;
        }
        Intent intent = splashIntent(context)
                .putExtra("splash_from_where", "from_audio_notification")
                .putExtra("devotion_audio_card_id", audioInfo.getAudioId())
                .putExtra("devotion_audio_info_id", audioInfo.getAudioInfoId())
                .putExtra("devotion_audio_from_where", morning ? "from_notification_morning" : "from_notification_night");
        notify(context, morning ? 1003 : 1004,
                context.getString(morning ? R.string.reminder_morning_audio_title : R.string.reminder_night_audio_title),
                audioInfo.getAudioTitle(), intent);
    }

    private static AudioInfo todayAudio(boolean morning) {
        return morning ? AudioManager.getInstance().getNextMorningAudioInfo()
                : AudioManager.getInstance().getNextNightAudioInfo();
    }

    /**
     * An intent for SplashActivity as a notification or a service starts it.
     */
    static Intent splashIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Posts (or replaces) notification id; a tap starts target.
     */
    static void notify(Context context, int id, String title, String text, Intent target) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * Hands the reminder to FloatWindowService when the float window setting is on (the service
     * also posts the notification). Returns false when the setting is off or the service can't
     * start, so the caller posts the notification itself.
     */
    static boolean startFloatWindow(Context context, String action) {
        if (!Preferences.getBoolean("key_float_window_notification", true)) {
            return false;
        }
        try {
            context.startService(new Intent(context, FloatWindowService.class).setAction(action));
            return true;
        } catch (IllegalStateException e) {
            // Background service starts are refused on newer systems.
            KLog.w("NotificationReceiver", "float window not started: " + e);
            return false;
        }
    }
}
