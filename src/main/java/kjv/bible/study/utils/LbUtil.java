/*
 * Sends intents through the object that App.getLbm() returns. Each helper fixes one action string,
 * and callAttention also adds the verse number.
 */
package kjv.bible.study.utils;

import android.content.Intent;

import kjv.bible.study.base.App;

public class LbUtil {

    public static void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        App.getLbm().sendBroadcast(intent);
    }

    public static void unCheckedVerses() {
        sendBroadcast("kjv.bible.action.unchecked.verses");
    }

    public static void reloadBothAttributeMaps() {
        sendBroadcast("yuku.alkitab.action.ATTRIBUTE_MAP_CHANGED");
    }

    /**
     * The reader flashes the verse (1-based, in the chapter shown) under extra "ari".
     */
    public static void callAttention(int verse_1) {
        Intent intent = new Intent("kjv.bible.action.call.attention");
        // The extra is named "ari" but holds only the verse number, not a full ari.
        intent.putExtra("ari", verse_1);
        App.getLbm().sendBroadcast(intent);
    }
}
