/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs): see MaterialDialog.
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
