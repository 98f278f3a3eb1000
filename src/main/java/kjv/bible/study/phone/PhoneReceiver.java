package kjv.bible.study.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.Preferences;
import com.socks.library.KLog;

import kjv.bible.study.base.App;

/**
 * One shared instance is registered at runtime for both phone-state and outgoing-call broadcasts.
 * Its call-state listener opens CallReceiveActivity when a call returns to idle.
 */
public class PhoneReceiver extends BroadcastReceiver {
    private static PhoneReceiver mInstance = new PhoneReceiver();

    private Context context;

    public static PhoneReceiver getInstance() {
        return mInstance;
    }

    String TAG = "PhoneReceiver";

    private long preloadAdsTime = 0;

    /**
     * Keeps the last non-empty number seen. Blank extras in later broadcasts do not clear it.
     */
    String phoneNumber = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Runs on every phone broadcast, but the ad loads at most once per 30 minutes.
        preloadAds(context);
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            String outgoingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            if (! TextUtils.isEmpty(outgoingNumber)) {
                phoneNumber = outgoingNumber;
            }
        } else {
            String incoming_number = intent.getStringExtra("incoming_number");
            if (!TextUtils.isEmpty(incoming_number)) {
                phoneNumber = incoming_number;
            }
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener sends state changes from here on, including the idle state at the end
            // of a call.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // The default true matches the switch default in SettingActivity, so the feature is on
            // until the user turns it off.
            if (!Preferences.getBoolean("phone_enable", true)) {
                KLog.d("Phone is disable");
                return;
            }

            if (! TextUtils.isEmpty(incomingNumber)) {
                phoneNumber = incomingNumber;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    synchronized (this) {
                        // A call only counts once a number is known. A call without any number
                        // never opens the screen.
                        if (!CallReceiveActivity.isStart && !TextUtils.isEmpty(phoneNumber)) {
                            CallReceiveActivity.isStart = true;
                            Intent mIntent = new Intent(context, CallReceiveActivity.class);
                            mIntent.putExtra("phone_number", phoneNumber);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mIntent);
                        }
                    }

                }
                break;
                case TelephonyManager.CALL_STATE_RINGING: {
                    KLog.d(TAG, "action CALL_STATE_RINGING");
                }

                break;
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    KLog.d(TAG, "action CALL_STATE_OFFHOOK");
                }
                break;
            }
        }
    };

    public static void registerPhoneReceiver() {
        registerPhoneReceiver(App.mContext);
    }

    public static void registerPhoneReceiver(Context context) {
        if (context == null) {
            return;
        }
        PhoneReceiver phoneReceiver = PhoneReceiver.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");

        intentFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(phoneReceiver, intentFilter);
    }

    public void preloadAds(Context context) {
        long now = System.currentTimeMillis();
        // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes. A stored time of 0 always passes, so
        // the first broadcast preloads.
        if ((now - PhoneReceiver.getInstance().preloadAdsTime) > (1000 * 60 * 30)) {
            mInstance.preloadAdsTime = now;
            KLog.d("preloadAds");
            AdsManager.attachAdView(context, "featuredVerse");
        }
    }

    public void clearAdsPreloadTimer() {
        mInstance.preloadAdsTime = 0;
    }


}
