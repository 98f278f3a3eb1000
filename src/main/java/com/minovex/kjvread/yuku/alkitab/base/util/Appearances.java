package com.minovex.kjvread.yuku.alkitab.base.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.minovex.kjvread.base.S;

/**
 * Applies the text appearance of S.applied to the reader's text views.
 */
public class Appearances {

    public static void applyTextAppearance(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, S.applied.fontSizeSp);
        t.setTextColor(S.applied.fontColor);
        t.setLineSpacing(0, S.applied.lineSpacingMult);
        t.setTypeface(Typeface.create(S.applied.fontFamily, Typeface.NORMAL));
    }

    public static void applyPericopeTitleAppearance(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, S.applied.fontSizeSp * 1.1f);
        t.setTextColor(S.applied.fontColor);
        t.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void applyPericopeParallelTextAppearance(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, S.applied.fontSizeSp * 0.8f);
        t.setTextColor(S.applied.fontColor);
    }
}
