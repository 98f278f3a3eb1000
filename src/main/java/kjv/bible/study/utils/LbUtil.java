package kjv.bible.study.utils;

import android.content.Intent;

import kjv.bible.study.base.App;

public class LbUtil {

    /**
     * Sends an intent that carries only the action, with no extras, through App.getLbm().
     */
    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        App.getLbm().sendBroadcast(intent);
    }
}
