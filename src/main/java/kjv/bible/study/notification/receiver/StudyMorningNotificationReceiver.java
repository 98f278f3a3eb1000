package kjv.bible.study.notification.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the morning reminder alarm (android.media.action.DISPLAY_STUDY_MORNING_NOTIFICATION).
 */
public class StudyMorningNotificationReceiver extends BaseNotificationReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onStudyReminder(context, true);
    }

    public static void doShowNotification(Context context) {
        showStudyNotification(context, true);
    }

    public static void doShowAudioNotification(Context context) {
        showAudioNotification(context, true);
    }
}
