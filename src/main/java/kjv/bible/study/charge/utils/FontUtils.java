/*
 * Loads typefaces from font files in the app assets and caches them by asset path in one static
 * map, so a font that loads once is reused afterwards. Each public method names one asset path and
 * passes it to the shared loader.
 */
package kjv.bible.study.charge.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import kjv.bible.study.base.App;

public class FontUtils {

    /**
     * Shared by all callers; every access is made while synchronized on the map itself.
     */
    private static final Map<String, Typeface> fontMap = new HashMap<>();


    private static Typeface getFontTypefaceFromAssert(String path) {
        // Stays null if loading throws, and a failed path is not stored, so the next call tries to
        // load it again.
        Typeface typeface = null;
        try {
            // The check and the put run under one lock, so two threads cannot both create and
            // store the same font.
            synchronized (fontMap) {
                if (!fontMap.containsKey(path)) {
                    Typeface typface = Typeface.createFromAsset(App.mContext.getAssets(), path);
                    fontMap.put(path, typface);
                }
                typeface = fontMap.get(path);
            }
        } catch (Exception e) {
        }
        return typeface;
    }

    /**
     * SanFranciscoDisplay-Light-webfont
     */
    public static Typeface sanfranciscodisplayLightWebfont() {
        return getFontTypefaceFromAssert("fonts/sanfranciscodisplay-light-webfont.ttf");
    }

    /**
     * SanFranciscoDisplay-Medium-webfont
     */
    public static Typeface sanfranciscodisplayMediumWebfont() {
        return getFontTypefaceFromAssert("fonts/sanfranciscodisplay-medium-webfont.ttf");
    }

    /**
     * SanFranciscoDisplay-Semibold-webfont
     */
    public static Typeface sanfranciscodisplaySemiboldWebfont() {
        return getFontTypefaceFromAssert("fonts/sanfranciscodisplay-semibold-webfont.ttf");
    }

    /**
     * SanFranciscoDisplay-Bold-webfont
     */
    public static Typeface sanfranciscodisplayBoldWebfont() {
        return getFontTypefaceFromAssert("fonts/sanfranciscodisplay-bold-webfont.ttf");
    }


    public static Typeface tomicaBold() {
        return getFontTypefaceFromAssert("fonts/tomica-bold.otf");
    }
}
