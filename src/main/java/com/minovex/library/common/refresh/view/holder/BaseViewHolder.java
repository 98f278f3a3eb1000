/*
 * Generic RecyclerView holder whose subclasses bind one item by its position; the three-argument
 * bind does nothing unless a subclass overrides it.
 */
package com.minovex.library.common.refresh.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Static, so one map is shared by every holder instance.
     */
    public static HashMap<Integer, Boolean> reportHasMap = new HashMap<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }


    public void bind(T item, int idx, final int size) {
    }


    public abstract void bind(T item, int idx);
}
