package kjv.bible.study.utils;

import android.app.Activity;
import android.net.Uri;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.minovex.kjvread.utils.ShareUtil;
import com.minovex.library.base.TextUtil;
import com.socks.library.KLog;

import kjv.bible.study.eventbus.InviteFriendShareEvent;
import kjv.bible.study.eventbus.ReadShareEvent;
import kjv.bible.study.invite.manager.InviteFriendManager;

/**
 * Shares content from two kinds of event. For a ReadShareEvent it shows a dialog offering Facebook
 * or a plain text share; the Facebook path builds a link from getReadVerseShareUrl and reuses one
 * callback manager held in the instance. For an InviteFriendShareEvent it shares the invite URL
 * from getInviteFriendUrl, or nothing when there is no user id.
 */
public class ShareController {
    /**
     * Created on the first Facebook share and reused for later shares by the same controller.
     */
    private CallbackManager mFacebookCallback;

    public void shareInviteFriend(Activity activity, ReadShareEvent event) {
        if (event == null) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .items(activity.getString(R.string.share_to_facebook)
                        , activity.getString(R.string.share_to_others))
                .itemsColor(activity.getResources()
                        .getColor(R.color.content_text_colorPrimary))
                .itemsCallback(((dialog, itemView, which, text) -> {
                    // which is the position of the tapped item: 0 is the Facebook entry and 1 the
                    // share-to-others entry, matching the order of items above.
                    switch (which) {
                        case 0: {
                            ShareDialog shareDialog = new ShareDialog(activity);
                            if (mFacebookCallback == null) {
                                mFacebookCallback = CallbackManager.Factory.create();
                            }

                            // Only errors are acted on, by logging them; success and cancel do
                            // nothing.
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

                            try {
                                if (event.mContent != null) {
                                    // Writes back into the event, so a later share of the same
                                    // event sees the already converted text.
                                    event.mContent = event.mContent.replace("\n", "<br/>");
                                }

                                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                        .setContentTitle(event.mTitle)
                                        .setContentDescription(event.mContent)
                                        .setContentUrl(Uri.parse(getReadVerseShareUrl(event.date, event.imgUrl)))
                                        .build();

                                shareDialog.show(linkContent);
                            } catch (Exception e) {
                                // Any failure while building or showing the dialog is printed and
                                // dropped, so the user sees nothing.
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 1: {
                            if (TextUtil.isEmpty(event.mContent)) {
                                // With no content, only the share-URL string is sent, formatted
                                // with an empty argument.
                                ShareUtil.shareText(activity, activity.getString(R.string.bible_study_share_url, ""), "");
                            } else {
                                // Otherwise the content comes first, then a blank line, then the
                                // share-URL string.
                                ShareUtil.shareText(activity, event.mContent + "\n\n" + activity.getString(R.string.bible_study_share_url), "");
                            }
                            break;
                        }
                        default:
                            break;
                    }

                }))
                .canceledOnTouchOutside(true)
                .show();
    }

    public void shareInviteFriend(Activity activity, InviteFriendShareEvent event) {
        if (event == null) {
            return;
        }
        // The event's fields are not used; it only has to be non-null.
        String shareUrl = getInviteFriendUrl();
        if (shareUrl != null) {
            ShareUtil.shareText(activity, shareUrl, "");
        }
    }

    public static String getReadVerseShareUrl(String date, String imgUrl) {
        long time = System.currentTimeMillis();
        // The current time in milliseconds goes into the path, so each link differs. date and
        // imgUrl are URL-encoded before being appended.
        return "http://mobile.share.example/shareBibleStudyVerse" + time + ".html?date=" + Uri.encode(date) + "&imgUrl=" + Uri.encode(imgUrl);
    }

    public static String getInviteFriendUrl() {
        long time = System.currentTimeMillis();
        // Without a user id there is nothing to invite with, so null tells callers to skip
        // sharing.
        if (!TextUtil.isEmpty(InviteFriendManager.getInstance().getUserId())) {
            // The timestamp in the path makes each link differ; the user id is appended as is,
            // without encoding.
            return "http://mobile.share.example/shareBibleStudyInvited_" + time + ".html?userId=" + InviteFriendManager.getInstance().getUserId();
        } else {
            return null;
        }
    }
}
