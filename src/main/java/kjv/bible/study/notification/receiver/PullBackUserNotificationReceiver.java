package kjv.bible.study.notification.receiver;

import android.content.Context;
import android.content.Intent;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.record.UserRecordManager;

/**
 * Receives the daily pull-back alarm (android.media.action.DISPLAY_STUDY_PULL_BACK_USER). On the
 * 3rd, 7th and 15th day without study it asks the user back; SplashActivity counts the tap by the
 * isFromCallBack extra.
 */
public class PullBackUserNotificationReceiver extends BaseNotificationReceiver {
    private static final int NOTIFY_ID = 1007;

    @Override
    public void onReceive(Context context, Intent intent) {
        int days = UserRecordManager.getInstance().getSerialNotStudyDayCount();
        if (days == 3 || days == 7 || days == 15) {
            notify(context, NOTIFY_ID, context.getString(R.string.reminder_pull_back_title),
                    context.getString(R.string.reminder_pull_back_text, days),
                    splashIntent(context).putExtra("isFromCallBack", days));
        }
    }
}
