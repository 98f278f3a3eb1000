package com.minovex.kjvread.read.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import com.minovex.library.base.V;

/**
 * Writes a note on a run of verses, or edits or deletes an existing note. Saving empty text
 * deletes the note. The result is RESULT_OK when something was stored or deleted.
 */
public class NoteActivity extends BaseActivity {
    private Marker note;
    private EditText text;

    public static Intent createNewNoteIntent(String reference, int ari, int verseCount) {
        Intent intent = new Intent(KJVReadManager.getInstance().getApplication(), NoteActivity.class);
        intent.putExtra("reference", reference);
        intent.putExtra("ari", ari);
        intent.putExtra("verseCount", verseCount);
        return intent;
    }

    public static Intent createEditExistingIntent(long noteId) {
        Intent intent = new Intent(KJVReadManager.getInstance().getApplication(), NoteActivity.class);
        intent.putExtra("noteId", noteId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_new_activity_note);
        Intent intent = getIntent();
        long noteId = intent.getLongExtra("noteId", 0);
        String reference;
        if (noteId != 0) {
            note = S.getDb().getMarkerById(noteId);
            if (note == null) {
                finish();
                return;
            }
            reference = S.activeVersion.referenceWithVerseCount(note.ari, note.verseCount);
        } else {
            note = Marker.createNewMarker(intent.getIntExtra("ari", 0), Marker.Kind.note, "", intent.getIntExtra("verseCount", 1));
            reference = intent.getStringExtra("reference");
        }
        setToolBarTitle(reference);

        text = V.get(this, R.id.reader_new_note_text);
        text.setText(note.caption);
        View delete = V.get(this, R.id.reader_new_note_delete);
        delete.setVisibility(note._id != 0 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            S.getDb().deleteMarkerById(note._id);
            setResult(RESULT_OK);
            finish();
        });
        V.get(this, R.id.reader_new_note_save).setOnClickListener(v -> save());
    }

    private void save() {
        String content = text.getText().toString().trim();
        if (note._id == 0) {
            if (!content.isEmpty()) {
                note.caption = content;
                S.getDb().insertMarker(note);
                setResult(RESULT_OK);
            }
        } else if (content.isEmpty()) {
            S.getDb().deleteMarkerById(note._id);
            setResult(RESULT_OK);
        } else {
            note.caption = content;
            S.getDb().updateMarker(note);
            setResult(RESULT_OK);
        }
        finish();
    }
}
