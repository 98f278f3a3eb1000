/*
 * Contract for bottom bar tabs: selecting a tab by position, reading the selection and count,
 * per-tab message flags, and selection listeners.
 */
package kjv.bible.study.widget.bottombar;

import kjv.bible.study.widget.bottombar.listener.OnTabItemSelectedListener;

public interface ItemController {


    void setSelect(int position);

    int getItemCount();

    void setHasMessage(int position, boolean hasMessage);

    void addTabItemSelectedListener(OnTabItemSelectedListener tabItemSelectedListener);

    int getSelected();
}
