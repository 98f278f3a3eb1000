package com.minovex.kjvread.yuku.alkitab.base.util;

public class Highlights {
    /**
     * The highlight of one verse.
     */
    public static class Info {
        public final int colorRgb;

        public Info(int colorRgb) {
            this.colorRgb = colorRgb;
        }
    }

    /**
     * A highlight marker's caption: its colour as "#aarrggbb".
     */
    public static String encode(int colorRgb) {
        return String.format("#%08x", colorRgb);
    }

    public static int decode(String caption) {
        return (int) Long.parseLong(caption.substring(1), 16);
    }
}
