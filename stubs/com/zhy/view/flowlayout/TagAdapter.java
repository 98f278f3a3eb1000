/*
 * Stand-in for flowlayout (com.zhy.view.flowlayout): the data of a TagFlowLayout and the view of
 * each tag.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    /** The layout showing this adapter's tags, rebuilt on notifyDataChanged. */
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
