package kjv.bible.study.notification.receiver;

import android.content.Context;
import android.content.Intent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;

/**
 * Receives a devotion plan's daily reminder alarm
 * (android.media.action.DISPLAY_STUDY_DEVOTIONAL_NOTIFICATION, extras
 * key_devotional_notification_type_id: the devotion, key_devotional_notification_type_plan_id:
 * its plan) and reminds of that plan; a tap opens the devotion's introduction.
 */
public class DevotionalNotificationReceiver extends BaseNotificationReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int devotionId = intent.getIntExtra("key_devotional_notification_type_id", 0);
        int planId = intent.getIntExtra("key_devotional_notification_type_plan_id", 0);
        DevotionManager.getInstance().init();
        DevotionInfo info = DevotionManager.getInstance().getDevotionInfo(devotionId, planId);
        if (info != null) {
            notify(context, StudyPlanNotificationReceiver.DEVOTIONAL_NOTIFY_ID, context.getString(R.string.reminder_devotional_title),
                    context.getString(R.string.reminder_plan_text, info.getTitle()),
                    StudyPlanNotificationReceiver.planIntent(context, DevotionIntroductionActivity.class).putExtra("devotion_info", info));
        }
    }
}
