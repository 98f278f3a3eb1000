/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs): the app calls a builder with
 * members no release has, so the whole package is written from its callers. See MaterialDialog.
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START, CENTER, END;

    int getGravityInt() {
        return this == START ? Gravity.START : this == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.END;
    }
}
