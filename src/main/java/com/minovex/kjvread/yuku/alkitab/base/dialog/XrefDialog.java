package com.minovex.kjvread.yuku.alkitab.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.kjvread.base.S;
import com.minovex.kjvread.yuku.alkitab.model.Version;

/**
 * The cross references of a verse link. The shipped text has no cross-reference data, so the
 * popup names the verse and says so.
 */
public class XrefDialog extends DialogFragment {
    private Version sourceVersion;

    public static XrefDialog newInstance(int arif) {
        XrefDialog dialog = new XrefDialog();
        Bundle args = new Bundle();
        args.putInt("arif", arif);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSourceVersion(Version sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int ari = getArguments().getInt("arif") >>> 8;
        Version version = sourceVersion != null ? sourceVersion : S.activeVersion;
        String reference = version == null ? null : version.reference(ari);
        return new AlertDialog.Builder(getActivity())
                .setTitle(reference)
                .setMessage(R.string.reader_new_no_xref)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
