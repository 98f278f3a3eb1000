/*
 * Shows a two-item dialog for sharing a verse from a ReadShareEvent. The first item builds a
 * Facebook link share whose title, description and URL carry the event's title and content. The
 * second item hands the content plus a share-link string to ShareUtil's text share. The Facebook
 * URL comes from getReadVerseShareUrl, whose page name changes with each call's millisecond time.
 */
package com.minovex.kjvread.manager;

import android.app.Activity;
import android.net.Uri;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.minovex.kjvread.eventbus.ReadShareEvent;
import com.minovex.kjvread.utils.ShareUtil;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

public class ShareController {
    /**
     * Created on the first Facebook share and reused for every later one made through this
     * controller.
     */
    private CallbackManager mFacebookCallback;

    public void shareReadVerse(Activity activity, ReadShareEvent event) {
        // A null event shows no dialog at all.
        if (event != null) {
            new MaterialDialog.Builder(activity)
                    .items(activity.getString(R.string.share_to_facebook), activity.getString(R.string.share_to_others))
                    .theme(Theme.LIGHT)
                    .itemsColor(activity.getResources().getColor(R.color.content_text_colorPrimary))
                    .itemsCallback((dialog, itemView, which, text) -> {
                        // which is the tapped item's index in the order given to items(): 0 for
                        // Facebook, 1 for other apps.
                        switch (which) {

                            case 0:
                                // Facebook
                                ShareDialog shareDialog = new ShareDialog(activity);
                                if (mFacebookCallback == null) {
                                    mFacebookCallback = CallbackManager.Factory.create();
                                }
                                // Errors are only logged; success and cancel are ignored.
                                shareDialog.registerCallback(mFacebookCallback, new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(FacebookException error) {
                                        KLog.e(error.toString());
                                    }

                                });
                                // Any exception while building or showing the link share is caught
                                // and printed, so the dialog callback returns normally.
                                try {
                                    // Writes back into the event, so line breaks stay replaced by
                                    // <br/> if the same event is shared again; a null content
                                    // skips this and is passed on as null.
                                    if (event.mContent != null) {
                                        event.mContent = event.mContent.replace("\n", "<br/>");
                                    }
                                    ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                                            .setContentTitle(event.mTitle)
                                            .setContentDescription(event.mContent)
                                            .setContentUrl(Uri.parse(getReadVerseShareUrl(event.mTitle, event.mContent)))
                                            .build();
                                    shareDialog.show(shareLinkContent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                // Empty content shares only the share-link string; otherwise the
                                // content and the link are joined by one space.
                                if (TextUtil.isEmpty(event.mContent)) {
                                    ShareUtil.shareText(activity, activity.getString(R.string.bible_verse_share_url), "");
                                } else {
                                    ShareUtil.shareText(activity, event.mContent + " " + activity.getString(R.string.bible_verse_share_url), "");
                                }
                                break;
                            default:
                                break;
                        }
                    })
                    .canceledOnTouchOutside(true)
                    .show();
        }
    }

    /**
     * The page name comes from the current millisecond, so an id of 123 gives
     * shareBibleVerse_123.html; title and content are appended URL-encoded.
     */
    public static String getReadVerseShareUrl(String title, String content) {
        // 以当前时间戳区分每次分享的页面
        long id = System.currentTimeMillis();
        // Uri.encode escapes each value, so a title of John 3:16 becomes John%203%3A16 in the
        // query.
        return "http://bible-share.example/shareBibleVerse_"+ id + ".html" + "?verseTitle="+Uri.encode(title)+"&verseContent=" + Uri.encode(content);
    }
}
