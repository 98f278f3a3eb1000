package com.minovex.kjvread.utils;

import android.content.Context;
import android.content.Intent;

import com.minovex.kjvread.service.MusicService;

public class Utils {
    /**
     * Stops the background music player when it runs.
     */
    public static void stopSomeService(Context context) {
        context.stopService(new Intent(context, MusicService.class));
    }
}
