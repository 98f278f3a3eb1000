/*
 * Stand-in for the Facebook SDK (share): with no Facebook service to post to, the link (with its
 * title and description) is offered to the device's share targets; the chooser's answer reaches
 * the callback registered here, through the CallbackManager, as success or cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        String text = content.getContentDescription() == null ? "" : content.getContentDescription() + "\n";
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle())
                .putExtra(Intent.EXTRA_TEXT, text + content.getContentUrl());
        activity.startActivityForResult(Intent.createChooser(send, content.getContentTitle()), REQUEST_CODE);
    }
}
