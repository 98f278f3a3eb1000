/*
 * Shared alarm cancellation for the reminder managers: it rebuilds the broadcast PendingIntent
 * from an action, a category and a request code, then cancels the alarm registered with that
 * PendingIntent.
 */
package kjv.bible.study.notification.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.socks.library.KLog;

public abstract class BaseReminderManager {
    static void doRemoveReminder(Context context, String action, String category, int requestCode) {
        // Cancel only hits an alarm whose intent has the same action and category and whose
        // request code is the same. Extras are not compared, so the scheduler's extras need not be
        // repeated here.
        Intent notificationIntent = new Intent(action);
        notificationIntent.addCategory(category);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context,
                        requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        KLog.d("ReminderManager", "cancel reminder " + action);
    }
}
