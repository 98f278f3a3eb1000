package kjv.bible.study.utils;

import android.text.style.ClickableSpan;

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
}
