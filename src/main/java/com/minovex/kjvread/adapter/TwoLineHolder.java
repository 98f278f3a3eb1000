package com.minovex.kjvread.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list row of two lines (the platform's simple_list_item_2).
 */
public class TwoLineHolder extends RecyclerView.ViewHolder {
    public final TextView text1;
    public final TextView text2;

    private TwoLineHolder(View itemView) {
        super(itemView);
        text1 = (TextView) itemView.findViewById(android.R.id.text1);
        text2 = (TextView) itemView.findViewById(android.R.id.text2);
    }

    public static TwoLineHolder create(ViewGroup parent) {
        return new TwoLineHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }
}
