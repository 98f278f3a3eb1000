package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.base.util.Highlights;

/**
 * Puts one verse into its row: the number beside it and the text, highlighted unless the verse is
 * selected (the row then shows the selection colour itself).
 */
public class VerseRenderer {
    private static final int SPACING_BEFORE_DP = 6;

    /**
     * Receives the rendered verse text when passed to render.
     */
    public static class FormattedTextResult {
        public CharSequence result;
    }

    /**
     * @param inlineLinkSpanFactory makes the spans of footnote and cross-reference links; the
     *                              shipped text has none
     */
    public static void render(VerseTextView lText, TextView lVerseNumber, int ari, String text, String verseNumberText,
                              Highlights.Info highlightInfo, boolean checked, boolean dontPutSpacingBefore,
                              VerseInlineLinkSpan.Factory inlineLinkSpanFactory, FormattedTextResult ftr) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (highlightInfo != null && !checked && sb.length() > 0) {
            sb.setSpan(new BackgroundColorSpan(highlightInfo.colorRgb), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lText.setText(sb);

        if (lVerseNumber != null) {
            lVerseNumber.setText(verseNumberText);
            lVerseNumber.setTextColor(S.applied.fontColor);
            lVerseNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, S.applied.fontSizeSp * 0.7f);
        }

        int spacing = dontPutSpacingBefore ? 0 : (int) (SPACING_BEFORE_DP * lText.getResources().getDisplayMetrics().density);
        lText.setPadding(lText.getPaddingLeft(), spacing, lText.getPaddingRight(), lText.getPaddingBottom());

        if (ftr != null) {
            ftr.result = sb;
        }
    }

    /**
     * Appends the number raised and smaller, as footnote marks are shown.
     */
    public static void appendSuperscriptNumber(SpannableStringBuilder sb, int number) {
        int start = sb.length();
        sb.append(String.valueOf(number));
        sb.setSpan(new SuperscriptSpan(), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new RelativeSizeSpan(0.7f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
