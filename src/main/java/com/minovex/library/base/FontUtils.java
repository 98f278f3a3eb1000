/*
 * Loads typefaces from the app's assets through BaseManager's context. Each one is cached in a
 * static map keyed by its asset path, so a file that loads is read at most once. Checks and
 * inserts on the map happen under the map's own lock. A load that throws is not cached and gives
 * null, so a later call tries again.
 */
package com.minovex.library.base;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {
    private static final Map<String, Typeface> fontMap = new HashMap<>();

    public static Typeface getFontTypefaceFromAssert(String fontName) {
        Typeface typeface = null;
        try {
            synchronized (fontMap) {
                if (!fontMap.containsKey(fontName)) {
                    Typeface typface =
                        Typeface.createFromAsset(BaseManager.getContext().getAssets(), fontName);
                    fontMap.put(fontName, typface);
                }
                typeface = fontMap.get(fontName);
            }
        } catch (Exception e) {
            // font could not be loaded; return null
        }
        return typeface;
    }

    public static Typeface getRobotoMedium() {
        return getFontTypefaceFromAssert("fonts/Roboto-Medium.ttf");
    }

    public static Typeface getSemibold() {
        return getFontTypefaceFromAssert("fonts/ACaslonPro-Semibold.otf");
    }

}
