package com.minovex.kjvread.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.utils.DateUtil;
import com.minovex.kjvread.yuku.alkitab.base.util.History;

/**
 * The recent verses of History, newest first: the reference and how long ago.
 */
public class HistoryAdapter extends EasyAdapter {
    private final Activity activity;

    public HistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return History.getInstance().getSize();
    }

    @Override
    public Object getItem(int position) {
        return History.getInstance().getAri(position);
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(S.activeVersion.reference(History.getInstance().getAri(position)));
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtil.formatTimestamp(History.getInstance().getTimestamp(position)));
    }
}
