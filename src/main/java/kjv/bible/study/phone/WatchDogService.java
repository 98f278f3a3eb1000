package kjv.bible.study.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.socks.library.KLog;

/**
 * Background service that keeps PhoneReceiver registered and listens for screen on, screen off and
 * unlock.
 */
public class WatchDogService extends Service {
    private WatchDogReceiver mWatchDogReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerPhoneReceiver();
        registerWatchDogReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterPhoneReceiver();
        unregisterWatchDogReceiver();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it. onCreate then registers
        // the receivers again.
        return Service.START_STICKY;
    }

    /**
     * Any failure to start the service is caught and only printed, so callers never see an
     * exception from here.
     */
    public static void sendStartAction(Context context) {
        try {
            Intent intent = new Intent(context, WatchDogService.class);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerPhoneReceiver() {
        PhoneReceiver.registerPhoneReceiver();
    }

    private void unregisterPhoneReceiver() {
    }

    /**
     * Set back to null so a later register call builds and registers a new receiver.
     */
    private void unregisterWatchDogReceiver() {
        if (mWatchDogReceiver != null) {
            unregisterReceiver(mWatchDogReceiver);
            mWatchDogReceiver = null;
        }
    }

    private void registerWatchDogReceiver() {
        KLog.e("6666", "registerWatchDogReceiver___null");
        // The null check keeps a repeated call from registering a second receiver.
        if (mWatchDogReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);

            mWatchDogReceiver = new WatchDogReceiver();
            registerReceiver(mWatchDogReceiver, intentFilter);
            KLog.e("6666", "registerWatchDogReceiver___OK");
        }
    }

    private boolean phoneIsInIdle() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        return tm.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    private class WatchDogReceiver extends BroadcastReceiver {
        public WatchDogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean phoneInIdle = phoneIsInIdle();

            if (!TextUtils.isEmpty(action)) {
                KLog.e("6666", "phoneInIdle:" + phoneInIdle + "" + " action:" + action);
                switch (action) {

                    case Intent.ACTION_SCREEN_OFF: {

                    }
                    break;

                    case Intent.ACTION_SCREEN_ON: {

                    }

                    case Intent.ACTION_USER_PRESENT:
                        break;
                }
            }
        }
    }
}
