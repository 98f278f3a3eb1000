package kjv.bible.study.widget.bottombar.listener;

/**
 * Hears which bottom tab gets selected.
 */
public interface OnTabItemSelectedListener {

    /**
     * A tab other than the current one was selected; old is the previous index.
     */
    void onSelected(int index, int old);

    /**
     * The current tab was selected again.
     */
    void onRepeat(int index);
}
