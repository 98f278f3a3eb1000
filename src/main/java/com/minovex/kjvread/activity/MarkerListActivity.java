package com.minovex.kjvread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.adapter.TwoLineHolder;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.read.view.activity.NoteActivity;
import com.minovex.kjvread.yuku.alkitab.base.dialog.TypeBookmarkDialog;
import com.minovex.kjvread.yuku.alkitab.base.model.VersionImpl;
import com.minovex.kjvread.yuku.alkitab.base.util.Highlights;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import com.minovex.kjvread.yuku.alkitab.model.Version;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bookmarks, notes or highlights, most recently changed first. A tap opens the reader
 * at the marked verse; a long press edits or deletes the marker.
 */
public class MarkerListActivity extends BaseActivity {
    private Marker.Kind kind;
    private long selectedMarkerId;
    private List<Marker> markers = new ArrayList<>();
    private RecyclerView list;
    private TextView empty;

    /**
     * @param selectedMarkerId a marker to scroll to, 0 for none
     */
    public static Intent createIntent(Context context, Marker.Kind kind, long selectedMarkerId) {
        Intent intent = new Intent(context, MarkerListActivity.class);
        intent.putExtra("kind", kind.name());
        intent.putExtra("marker_id", selectedMarkerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_new_activity_marker_list);
        kind = Marker.Kind.valueOf(getIntent().getStringExtra("kind"));
        selectedMarkerId = getIntent().getLongExtra("marker_id", 0);
        switch (kind) {
            case bookmark:
                setToolBarTitle(R.string.reader_new_bookmarks);
                break;
            case note:
                setToolBarTitle(R.string.reader_new_notes);
                break;
            case highlight:
                setToolBarTitle(R.string.reader_new_highlights);
                break;
        }
        list = V.get(this, R.id.reader_new_marker_list);
        empty = V.get(this, R.id.reader_new_marker_empty);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MarkerAdapter());
    }

    /**
     * Reloaded on every return, as markers may have changed in the reader.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i)._id == selectedMarkerId) {
                list.scrollToPosition(i);
                break;
            }
        }
    }

    private void reload() {
        markers = S.getDb().listMarkers(kind);
        list.getAdapter().notifyDataSetChanged();
        empty.setVisibility(markers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A bookmark's title and a note are changed (or deleted) in their editors; a highlight can be
     * deleted.
     */
    private void edit(Marker marker, CharSequence reference) {
        if (marker.kind == Marker.Kind.bookmark) {
            TypeBookmarkDialog dialog = TypeBookmarkDialog.EditExisting(this, marker._id);
            dialog.setListener(this::reload);
            dialog.show();
        } else if (marker.kind == Marker.Kind.note) {
            startActivity(NoteActivity.createEditExistingIntent(marker._id));
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(reference)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.reader_new_delete, (dialog, which) -> {
                        S.getDb().deleteMarkerById(marker._id);
                        reload();
                    })
                    .show();
        }
    }

    private class MarkerAdapter extends RecyclerView.Adapter<TwoLineHolder> {
        @Override
        public TwoLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TwoLineHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(TwoLineHolder holder, int position) {
            Marker marker = markers.get(position);
            Version version = S.activeVersion != null ? S.activeVersion : VersionImpl.getInternalVersion();
            SpannableString reference = new SpannableString(version.referenceWithVerseCount(marker.ari, marker.verseCount));
            if (marker.kind == Marker.Kind.highlight) {
                reference.setSpan(new BackgroundColorSpan(Highlights.decode(marker.caption)), 0, reference.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.text2.setText(version.loadVerseText(marker.ari));
            } else {
                holder.text2.setText(marker.caption);
            }
            holder.text1.setText(reference);
            holder.itemView.setOnClickListener(v -> KJVMainActivity.open(MarkerListActivity.this, marker.ari));
            holder.itemView.setOnLongClickListener(v -> {
                edit(marker, reference);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return markers.size();
        }
    }

}
