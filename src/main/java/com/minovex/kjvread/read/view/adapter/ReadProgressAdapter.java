/*
 * Connects reading-progress rows to their holder. Each row's view type comes from its model's own
 * type, and only type 2 has a registered holder. The testament flag is passed to every holder
 * built.
 */
package com.minovex.kjvread.read.view.adapter;

import android.view.ViewGroup;

import com.minovex.kjvread.read.model.ReadModel;
import com.minovex.kjvread.read.view.holder.ReadProgressHolder;
import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

public class ReadProgressAdapter extends RecyclerListAdapter<ReadModel, BaseViewHolder<ReadModel>> {

    public ReadProgressAdapter(boolean isOldTestaments) {
        // Holders are created lazily per row of type 2, each capturing the constructor's
        // isOldTestaments value.
        addViewType(2,
                (ViewGroup parent) -> new ReadProgressHolder(parent, isOldTestaments));
    }

    @Override
    public int getItemViewType(ReadModel readModel) {
        return readModel.getType();
    }
}
