package com.minovex.kjvread.yuku.alkitab.base.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Marker;

/**
 * Asks for the title of a new bookmark on a run of verses, or edits or deletes an existing one.
 * The title defaults to the reference.
 */
public class TypeBookmarkDialog {

    public interface Listener {
        void onModifiedOrDeleted();
    }

    private final Context context;
    private final int ari;
    private final int verseCount;
    private final long bookmarkId;
    private Listener listener;

    private TypeBookmarkDialog(Context context, int ari, int verseCount, long bookmarkId) {
        this.context = context;
        this.ari = ari;
        this.verseCount = verseCount;
        this.bookmarkId = bookmarkId;
    }

    public static TypeBookmarkDialog NewBookmark(Context context, int ari, int verseCount) {
        return new TypeBookmarkDialog(context, ari, verseCount, 0);
    }

    public static TypeBookmarkDialog EditExisting(Context context, long bookmarkId) {
        return new TypeBookmarkDialog(context, 0, 0, bookmarkId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing when the bookmark to edit no longer exists.
     */
    public void show() {
        final Marker existing = bookmarkId != 0 ? S.getDb().getMarkerById(bookmarkId) : null;
        if (bookmarkId != 0 && existing == null) return;
        final int markerAri = existing != null ? existing.ari : ari;
        final int count = existing != null ? existing.verseCount : verseCount;
        final String reference = S.activeVersion.referenceWithVerseCount(markerAri, count);

        final EditText input = new EditText(context);
        input.setSingleLine();
        input.setText(existing != null ? existing.caption : reference);
        input.selectAll();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(reference)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String caption = input.getText().toString().trim();
                    if (TextUtils.isEmpty(caption)) caption = reference;
                    if (existing == null) {
                        S.getDb().insertMarker(Marker.createNewMarker(markerAri, Marker.Kind.bookmark, caption, count));
                    } else {
                        existing.caption = caption;
                        S.getDb().updateMarker(existing);
                    }
                    notifyListener();
                });
        if (existing != null) {
            builder.setNeutralButton(R.string.reader_new_delete, (dialog, which) -> {
                S.getDb().deleteMarkerById(existing._id);
                notifyListener();
            });
        }
        builder.show();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onModifiedOrDeleted();
        }
    }
}
