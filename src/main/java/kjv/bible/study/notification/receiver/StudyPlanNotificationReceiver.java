package kjv.bible.study.notification.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

/**
 * Receives a plan's daily reminder alarm (android.media.action.DISPLAY_STUDY_PLAN_NOTIFICATION,
 * extras key_plan_notification_type: 0 verse plan, 1 book plan, and key_plan_notification_type_id)
 * and reminds of that plan; a tap opens the plan's introduction.
 */
public class StudyPlanNotificationReceiver extends BaseNotificationReceiver {
    static final int PLAN_NOTIFY_ID = 1005;
    static final int DEVOTIONAL_NOTIFY_ID = 1006;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("key_plan_notification_type", 0);
        int id = intent.getIntExtra("key_plan_notification_type_id", 0);
        String title = null;
        Intent target;
        if (type == 1) {
            BookManager.getInstance().init();
            BibleCard card = BookManager.getInstance().getBibleCardById(id);
            title = card == null ? null : card.getPlanName();
            target = planIntent(context, BookIntroductionActivity.class).putExtra("bible_card", card);
        } else {
            VerseManager.getInstance().init();
            StudyCard card = VerseManager.getInstance().getStudyCardById(id);
            title = card == null ? null : card.getStudyTitle();
            target = planIntent(context, VerseIntroductionActivity.class).putExtra("study_card", card);
        }
        if (title != null) {
            notify(context, PLAN_NOTIFY_ID, context.getString(R.string.reminder_plan_title),
                    context.getString(R.string.reminder_plan_text, title), target);
        }
    }

    /**
     * An intent for a plan's introduction screen as a notification opens it.
     */
    static Intent planIntent(Context context, Class<?> screen) {
        return new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("key_plan_is_from_notification", true);
    }

    /**
     * Removes the plan and devotional reminders still shown.
     */
    public static void clearAllNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(PLAN_NOTIFY_ID);
        manager.cancel(DEVOTIONAL_NOTIFY_ID);
    }
}
