/*
 * Turns a push that carries an audio title and URL into a notification that opens MainActivity,
 * and briefly wakes the screen. The two audio keys are only checked for presence. The notification
 * text comes from the base class's mTitle and mContent, not from the audio fields.
 */
package kjv.bible.study.push.handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.exception.CrashExceptionKnow;

public class MorningAudioPushHandler extends BasePushHandler {

    /**
     * Keys that isValidate requires to be non-empty; nothing else here reads their values.
     */
    private String KEY_MORNING_AUDIO_TILE = "audio_title";
    private String KEY_MORNING_AUDIO_URL = "audio_url";

    /**
     * Created and acquired only on the first handled push. The field is never cleared, so later
     * pushes on the same handler instance skip the wake-up.
     */
    private PowerManager.WakeLock mWakeLockObj = null;

    public MorningAudioPushHandler() {
    }

    @Override
    public boolean isValidate(Map<String, String> map) {
        return !TextUtil.isEmpty(map.get(KEY_MORNING_AUDIO_TILE))
                && !TextUtil.isEmpty(map.get(KEY_MORNING_AUDIO_URL));
    }

    @Override
    public void handle(Context context, Map<String, String> map) {
        try {
            // A fixed id means each new push replaces the previous notification with this id
            // instead of stacking. The same number serves as the pending intent's request code.
            int notifyID = 10001;
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets the pending intent be sent only once.
            PendingIntent pIntent = PendingIntent.getActivity(context, notifyID, intent, PendingIntent.FLAG_ONE_SHOT);
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(mTitle)
                    .setContentText(mContent)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(pIntent);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notifyID, notificationBuilder.build());
            if (null == mWakeLockObj) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and
                // ON_AFTER_RELEASE keeps it on briefly after release. The 3 * 1000 ms timeout
                // releases the lock after 3 seconds without an explicit release call.
                mWakeLockObj = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "FireBasePush");
                mWakeLockObj.acquire(3 * 1000);
            }
        } catch (Exception e) {
            // Any failure, such as a missing system service, is printed and reported through Bugly
            // instead of propagating to the messaging service.
            e.printStackTrace();
            CrashReport.postCatchedException(new CrashExceptionKnow("MorningAudioPushHandler"));
        }
    }

    @Override
    public void printPushData(Map<String, String> map) {
        KLog.d("FireBasePush", "Receive audio push data :" + map);
    }

}
