package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.text.SpannableStringBuilder;

/**
 * Renders heading and footnote text for display; the shipped text is plain, so it is taken as it
 * is (null as empty).
 */
public class FormattedTextRenderer {

    public static CharSequence render(String text) {
        return render(text, new SpannableStringBuilder());
    }

    public static CharSequence render(String text, SpannableStringBuilder appendTo) {
        if (text != null) {
            appendTo.append(text);
        }
        return appendTo;
    }
}
