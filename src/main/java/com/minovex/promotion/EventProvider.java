/*
 * Process-wide singleton around LocalBroadcastManager, so intents posted here reach only receivers
 * registered through the same local manager inside the app.
 */
package com.minovex.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * simple event lib
 */
public class EventProvider {

    private static volatile EventProvider sEventProvider;
    private LocalBroadcastManager sLocalManager;

    private EventProvider(Context context) {
        sLocalManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; only the first
     * caller's context is used, and contexts passed later are ignored.
     */
    public static EventProvider getInstance(Context context) {
        if (sEventProvider == null) {
            synchronized (EventProvider.class) {
                if (sEventProvider == null) {
                    sEventProvider = new EventProvider(context);
                }
            }
        }
        return sEventProvider;
    }


    public void post(Intent intent) {
        sLocalManager.sendBroadcast(intent);
    }

    public void regeister(BroadcastReceiver receiver, IntentFilter intentFilter) {
        sLocalManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Pairs with regeister; a receiver keeps getting matching intents until it is passed here.
     */
    public void unregister(BroadcastReceiver receiver) {
        sLocalManager.unregisterReceiver(receiver);
    }
}
