/*
 * Shows or hides the soft keyboard for an EditText through the input method service.
 */
package com.minovex.library.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
    public static void hide(Context context, EditText editText) {
        InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != editText && null != imm) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void show(Context context, EditText editText) {
        if (null == editText) {
            return;
        }
        // The field takes focus first, so the keyboard opened below is tied to it.
        editText.requestFocus();
        InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // toggleSoftInput flips the keyboard's state, so calling this while the keyboard is
            // already open hides it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
