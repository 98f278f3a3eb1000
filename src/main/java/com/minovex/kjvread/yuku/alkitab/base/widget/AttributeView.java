package com.minovex.kjvread.yuku.alkitab.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.listener.AttributeListener;
import com.minovex.kjvread.utils.Ari;

/**
 * The marks beside a verse: a bookmark icon, a note icon (each with the count when more than one)
 * and a maps label; each is shown only when the verse has it, and a tap goes to the listener.
 */
public class AttributeView extends LinearLayout {
    private final TextView bookmark;
    private final TextView note;
    private final TextView maps;
    private AttributeListener listener;
    private int ari;

    public AttributeView(Context context) {
        this(context, null);
    }

    public AttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bookmark = addItem(R.drawable.ic_read_edit_bookmark);
        note = addItem(R.drawable.ic_read_edit_note);
        maps = addItem(0);
        maps.setText(R.string.reader_new_maps);
        bookmark.setOnClickListener(v -> {
            if (listener != null) listener.onBookmarkAttributeClick(ari);
        });
        note.setOnClickListener(v -> {
            if (listener != null) listener.onNoteAttributeClick(ari);
        });
        maps.setOnClickListener(v -> {
            if (listener != null) listener.onHasMapsAttributeClick(Ari.toVerse(ari));
        });
    }

    private TextView addItem(int iconRes) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        item.setVisibility(GONE);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    private static void setCount(TextView item, int count) {
        item.setVisibility(count > 0 ? VISIBLE : GONE);
        item.setText(count > 1 ? String.valueOf(count) : "");
    }

    public void setBookmarkCount(int count) {
        setCount(bookmark, count);
    }

    public void setNoteCount(int count) {
        setCount(note, count);
    }

    public void setHasMaps(boolean hasMaps) {
        maps.setVisibility(hasMaps ? VISIBLE : GONE);
    }

    public void setAttributeListener(AttributeListener listener, int ari) {
        this.listener = listener;
        this.ari = ari;
    }

    public boolean isShowingSomething() {
        return bookmark.getVisibility() == VISIBLE || note.getVisibility() == VISIBLE || maps.getVisibility() == VISIBLE;
    }
}
