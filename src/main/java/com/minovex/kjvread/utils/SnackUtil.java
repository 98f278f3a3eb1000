package com.minovex.kjvread.utils;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackUtil {
    public static void showShort(View anchor, @StringRes int text) {
        Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT).show();
    }
}
