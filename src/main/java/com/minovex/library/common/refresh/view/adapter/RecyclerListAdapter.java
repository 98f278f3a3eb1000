package com.minovex.library.common.refresh.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose holders come from one factory per view type, registered with addViewType.
 */
public abstract class RecyclerListAdapter<MODEL, VH extends BaseViewHolder<MODEL>> extends RecyclerView.Adapter<VH> {

    public interface ViewHolderFactory<VH> {
        VH create(ViewGroup parent);
    }

    private final SparseArray<ViewHolderFactory<? extends BaseViewHolder>> mFactories = new SparseArray<>();
    private List<MODEL> mItemList = new ArrayList<>();

    /**
     * Holders are typed by their item (e.g. BaseViewHolder&lt;ReadModel&lt;Book&gt;&gt;), which is not a
     * subtype of VH's BaseViewHolder&lt;MODEL&gt;, so any BaseViewHolder factory is taken.
     */
    protected void addViewType(int viewType, ViewHolderFactory<? extends BaseViewHolder> factory) {
        mFactories.put(viewType, factory);
    }

    public abstract int getItemViewType(MODEL model);

    @Override
    public final int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderFactory<? extends BaseViewHolder> factory = mFactories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("No holder registered for view type " + viewType);
        }
        @SuppressWarnings("unchecked")
        VH holder = (VH) factory.create(parent);
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(getItem(position), position);
        holder.bind(getItem(position), position, getItemCount());
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public MODEL getItem(int position) {
        return mItemList.get(position);
    }

    /**
     * The adapter shows the given list itself, not a copy: changes the caller makes to it show
     * after a notify call.
     */
    public void setItemList(List<MODEL> itemList) {
        mItemList = itemList == null ? new ArrayList<>() : itemList;
        notifyDataSetChanged();
    }
}
