/*
 * Turns a purchase-reminder push into a notification that opens SplashActivity with a marker
 * extra, shown only to users who are not VIP. Validation uses the title and content the base class
 * has already set, so a push missing either is dropped. Showing the notification is tracked as an
 * analytics event and sets the launcher badge to 1.
 */
package kjv.bible.study.push.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.BadgeUtil;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.exception.CrashExceptionKnow;
import kjv.bible.study.purchase.manager.VIPManager;

/**
 * 付费提醒的push处理器
 */

public class ReminderPurchasePushHandler extends BasePushHandler {

    public ReminderPurchasePushHandler() {
    }

    /**
     * 是否合法
     */
    @Override
    public boolean isValidate(Map<String, String> map) {
        // VIP status is checked when the push arrives, so a user who became VIP after the push was
        // sent is skipped.
        return !VIPManager.getInstance().isVIP() && !TextUtil.isEmpty(mTitle) && !TextUtil.isEmpty(mContent);
    }

    @Override
    public void handle(Context context, Map<String, String> map) {
        try {
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            // This extra lets the splash screen tell that it was launched from this push.
            notificationIntent.putExtra("splash_from_where", "from_purchase_push");
            // The show event is tracked before the notification is built, so it is counted even if
            // a later step throws.
            Analyze.trackService("notification_recall_pay_action", "show", "");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adding SplashActivity's declared parent activities means Back from the opened screen
            // goes through those parents.
            stackBuilder.addParentStack(SplashActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            int iRequestID = 10003;
            // FLAG_UPDATE_CURRENT reuses an existing matching pending intent for request code
            // 10003 but replaces its extras.
            PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(iRequestID, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context);
            notifyBuilder
                    .setContentText(mContent)
                    .setContentTitle(mTitle)
                    .setTicker(mTitle)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(notificationPendingIntent)
                    .setAutoCancel(true);
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling first makes a repeat push post a fresh notification rather than update
            // the existing one in place.
            notifyManager.cancel(iRequestID);//cancel first
            notifyManager.notify(iRequestID, notifyBuilder.build());
            // The badge is set to 1 regardless of how many reminders have arrived.
            BadgeUtil.setBadgeForAll(context, 1);
        } catch (Exception e) {
            // Failures are printed and reported through Bugly rather than crashing the service
            // that called the handler.
            e.printStackTrace();
            CrashReport.postCatchedException(new CrashExceptionKnow("ReminderPurchasePushHandler"));
        }
    }

    @Override
    public void printPushData(Map<String, String> map) {
        KLog.d("FireBasePush", "Receive reminder purchase push data :" + map);
    }

}
