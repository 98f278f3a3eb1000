package com.minovex.kjvread.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A BaseAdapter whose rows are made by newView (only when no row can be reused) and filled by
 * bindView.
 */
public abstract class EasyAdapter extends BaseAdapter {

    public abstract View newView(int position, ViewGroup parent);

    public abstract void bindView(View view, int position, ViewGroup parent);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(position, parent);
        bindView(view, position, parent);
        return view;
    }
}
