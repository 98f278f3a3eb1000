package com.minovex.kjvread.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ShareUtil {
    /**
     * Offers the text to the apps that take plain text. The title, when not empty, is the subject
     * and the chooser's title.
     */
    public static void shareText(Context context, String text, String title) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        Intent chooser = Intent.createChooser(send, TextUtils.isEmpty(title) ? null : title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
