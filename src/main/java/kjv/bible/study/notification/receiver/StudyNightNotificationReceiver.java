package kjv.bible.study.notification.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the evening reminder alarm (android.media.action.DISPLAY_STUDY_NIGHT_NOTIFICATION).
 */
public class StudyNightNotificationReceiver extends BaseNotificationReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onStudyReminder(context, false);
    }

    public static void doShowNotification(Context context) {
        showStudyNotification(context, false);
    }

    public static void doShowAudioNotification(Context context) {
        showAudioNotification(context, false);
    }
}
