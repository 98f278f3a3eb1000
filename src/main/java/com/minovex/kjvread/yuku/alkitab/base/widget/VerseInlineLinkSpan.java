package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 经文中的行内链接
 */
public abstract class VerseInlineLinkSpan extends ClickableSpan {

    /**
     * 脚注，交叉引用
     */
    public enum Type {
        /**
         * Constant names are lowercase, so name() gives exactly "footnote" or "xref".
         */
        footnote, xref
    }

    /**
     * Makes the span for a link found in a verse; arif is the verse's ari shifted left by 8 with
     * the link's number in the low byte.
     */
    public interface Factory {
        VerseInlineLinkSpan create(Type type, int arif);
    }

    private final Type type;
    private final int arif;
    private final Object source;

    public VerseInlineLinkSpan(Type type, int arif, Object source) {
        this.type = type;
        this.arif = arif;
        this.source = source;
    }

    @Override
    public final void onClick(View widget) {
        onClick(type, arif, source);
    }

    public abstract void onClick(Type type, int arif, Object source);
}
