package com.minovex.kjvread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.utils.DateUtil;
import com.minovex.kjvread.yuku.alkitab.model.Marker;

import java.util.List;

/**
 * The bookmarks or notes that sit on one verse, to pick one: the title or note text, then the
 * verses it covers and when it was last changed.
 */
public class MultipleMarkerSelectAdapter extends EasyAdapter {
    private final Context context;
    private final List<Marker> markers;
    private final Marker.Kind kind;

    public MultipleMarkerSelectAdapter(Context context, List<Marker> markers, Marker.Kind kind) {
        this.context = context;
        this.markers = markers;
        this.kind = kind;
    }

    @Override
    public int getCount() {
        return markers.size();
    }

    @Override
    public Marker getItem(int position) {
        return markers.get(position);
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        Marker marker = markers.get(position);
        TextView caption = (TextView) view.findViewById(android.R.id.text1);
        caption.setText(marker.caption);
        // a note may run long; a bookmark title is one line
        caption.setMaxLines(kind == Marker.Kind.note ? 3 : 1);
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                S.activeVersion.referenceWithVerseCount(marker.ari, marker.verseCount) + "  " + DateUtil.formatTimestamp(marker.modifyTime));
    }
}
