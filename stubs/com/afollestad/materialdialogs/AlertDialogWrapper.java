/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs): the AlertDialog-shaped builder,
 * over MaterialDialog.Builder.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogWrapper {

    public static class Builder {
        private final MaterialDialog.Builder builder;

        public Builder(Context context) {
            builder = new MaterialDialog.Builder(context);
        }

        public Builder setMessage(CharSequence message) {
            builder.content(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(builder.context.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.positiveText(text);
            if (listener != null) {
                builder.onPositive((dialog, which) -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
            }
            return this;
        }

        public Dialog show() {
            return builder.show();
        }
    }
}
