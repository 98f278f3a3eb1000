/*
 * Builds the profile-and-menu screen. It inflates a layout, shows either a signed-in or a
 * signed-out header, and wires most menu rows to an analytics call plus an activity or dialog. It
 * also shows red dots on rows that have unseen content. A single MoreInfoTask reads the dot flags
 * from Preferences and AudioManager and the study totals from UserRecordManager; loadData hands it
 * to ExecuteTaskManager, and the callback copies its fields into the views. Row clicks clear their
 * own preference flag and post ShowOrNotShowDotEvent, which this fragment also receives in onEvent
 * and answers by reloading.
 */
package kjv.bible.study.activity.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.AccessToken;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.KJVReadManager;
import com.minovex.kjvread.activity.MarkerListActivity;
import com.minovex.kjvread.activity.ReadProgressActivity;
import com.minovex.kjvread.yuku.alkitab.model.Marker;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import de.hdodenhof.circleimageview.CircleImageView;

import kjv.bible.study.audio.AudioManager;
import kjv.bible.study.audio.view.activity.DevotionAudioListActivity;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.base.ExecuteTask;
import kjv.bible.study.base.ExecuteTaskManager;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.eventbus.ShowOrNotShowDotEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.eventbus.UpdateMainHeaderTime;
import kjv.bible.study.favorite.FavoriteActivity;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.rate.StarUsDialog;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.record.view.activity.UpdateProfileActivity;
import kjv.bible.study.record.view.activity.UserRecordActivity;
import kjv.bible.study.study.view.activity.AllFinishStudyActivity;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import kjv.bible.study.utils.AppUtil;
import com.minovex.kjvread.utils.ShareUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is on the event bus only between onViewCreated and onDestroyView, while infoTask
 * stays registered with ExecuteTaskManager until onDestroy.
 */
public class MeFragment extends BaseFragment {
    private View mRoot;
    private TextView mUserName;
    private TextView mStudyFrom;

    private TextView mTotalMins;
    private TextView mCompleteStudy;

    private View mHasLogin;
    private View mNotLogin;

    private CircleImageView mHasLoginAvatar;
    private CircleImageView mNotLoginAvatar;

    /**
     * Changed only through setMessageDotVisible; updateDot never touches this view, unlike the six
     * dots below.
     */
    private View mMessageDot;//Favorite new dot
    private View mBookmarkDot;
    private View mHighlightDot;
    private View mNoteDot;
    private View mProgressDot;
    private View mInviteFriendDot;
    private View morningDot;

    /**
     * Passed to FavoriteActivity when Favorites opens. It is set from outside by
     * setMessageDotType, and the Favorites click forces it to -1 whenever the stored favorite-dot
     * flag is false.
     */
    private int mFavoriteDotType;

    /**
     * One instance is created per initView and reused by every loadData call, so each run
     * overwrites the same fields that the callback then reads.
     */
    private MoreInfoTask infoTask;

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static MeFragment getInstance() {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be stored before initView, because every V.get lookup there searches from mRoot.
        mRoot = view;
        initView();
        // The isRegistered check skips a second registration if the view is created again while
        // the fragment is still registered.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registration to the view's lifetime, since every event
        // handler updates views that stop existing after this point.
        if (EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().unregister(this);
        }
    }

    private void initView() {
        // Both avatars occupy the header, and setLoginLayout decides which one is visible. Tapping
        // the signed-out avatar opens login with source "sign_in".
        mNotLoginAvatar = (CircleImageView) V.get(mRoot, R.id.imgv_NotLoginAvatar);
        mNotLoginAvatar.setOnClickListener(view -> {
            Analyze.trackUI("more_item_click", "target", "sign_in");
            LoginActivity.open(getContext(), "sign_in");
        });

        mHasLoginAvatar = (CircleImageView) V.get(mRoot, R.id.imgv_HasLoginAvatar);
        mHasLoginAvatar.setOnClickListener(view -> UpdateProfileActivity.open(getContext()));

        CardView card_SignIn = (CardView) V.get(mRoot, R.id.card_SignIn);
        // Only below API 21: corner-overlap padding is turned off, and a fully transparent
        // drawable replaces the card's foreground and background.
        if (Build.VERSION.SDK_INT < 21) {
            card_SignIn.setPreventCornerOverlap(false);
            Drawable alphaDrawable = new ColorDrawable(Color.parseColor("#00000000"));
            card_SignIn.setForeground(alphaDrawable);
            card_SignIn.setBackgroundDrawable(alphaDrawable);
        }

        // Leads to the same login screen and source as the signed-out avatar, but logs the
        // analytics event after opening rather than before.
        card_SignIn.setOnClickListener(view -> {
            LoginActivity.open(getContext(), "sign_in");
            Analyze.trackUI("more_item_click", "target", "sign_in");
        });

        mUserName = (TextView) V.get(mRoot, R.id.txtv_UserName);
        mStudyFrom = (TextView) V.get(mRoot, R.id.txtv_StudyFrom);

        mTotalMins = (TextView) V.get(mRoot, R.id.txtv_TotalMins);
        mCompleteStudy = (TextView) V.get(mRoot, R.id.txtv_CompleteStudy);

        mHasLogin = V.get(mRoot, R.id.linel_HasLogin);
        mHasLogin.setOnClickListener(view -> {
            UpdateProfileActivity.open(getContext());
            Analyze.trackUI("more_item_click", "target", "user_profile");
        });

        mNotLogin = V.get(mRoot, R.id.ralel_NotLogin);
        mNotLogin.setOnClickListener(view -> {
        });

        V.get(mRoot, R.id.linel_StudyMins).setOnClickListener(view -> {
            Analyze.trackUI("more_item_click", "target", "total_study");
            UserRecordActivity.open(getContext());
        });

        V.get(mRoot, R.id.linel_CompleteStudy).setOnClickListener(view -> {
            Analyze.trackUI("more_item_click", "target", "completed_studies");
            AllFinishStudyActivity.open(getContext());
        });

        V.get(mRoot, R.id.imgv_MoreSetting).setOnClickListener(view -> {
            MoreSettingsActivity.open(getContext());
            Analyze.trackUI("more_item_click", "target", "setting");
        });

        // The six dot views are looked up once here; updateDot and the row click handlers
        // null-check them before changing visibility.
        mMessageDot = V.get(mRoot, R.id.messagesDot);
        mBookmarkDot = V.get(mRoot, R.id.bookmarkDot);
        mHighlightDot = V.get(mRoot, R.id.highlightDot);
        mNoteDot = V.get(mRoot, R.id.noteDot);
        mProgressDot = V.get(mRoot, R.id.progressDot);
        mInviteFriendDot = V.get(mRoot, R.id.getProForFreeDot);

        LinearLayout mFavorite = (LinearLayout) V.get(mRoot, R.id.linel_Favorite);
        // Favorites requires login. Example: the flag is true and mFavoriteDotType is 2, so
        // FavoriteActivity opens with 2 and the flag is cleared. On the next click the flag reads
        // false, so the type becomes -1 unless setMessageDotType runs again in between.
        mFavorite.setOnClickListener(view -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "more_favorite");
            } else {
                setMessageDotVisible(false);
                boolean b = Preferences.getBoolean("key_should_show_favorite_dot", false);
                if (!b) {
                    mFavoriteDotType = -1;
                }
                // The flag is cleared before the event is posted, so the reload triggered by that
                // event sees it as false.
                Preferences.setBoolean("key_should_show_favorite_dot", false);
                FavoriteActivity.open(getContext(), mFavoriteDotType);
                Analyze.trackUI("more_item_click", "target", "favourites");
                // This fragment is also a subscriber, so the post triggers its own loadData as
                // well as any other listener's.
                EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            }
        });

        LinearLayout mRateUs = (LinearLayout) V.get(mRoot, R.id.linel_RateUs);
        mRateUs.setOnClickListener(view -> {
            StarUsDialog dialog = new StarUsDialog("more");
            dialog.show(getFragmentManager(), "StarUsDialog");
            Analyze.trackUI("more_item_click", "target", "rateus");
        });

        LinearLayout morningAndEvening = (LinearLayout) V.get(mRoot, R.id.linel_Message);
        morningAndEvening.setOnClickListener(view -> {
            // Only the preference is cleared here. morningDot is not hidden at click time; it
            // changes on the next loadData, which takes its value from AudioManager.
            Preferences.setBoolean("morning_night_dot_is_should_show", false);
            DevotionAudioListActivity.open(getContext());
            Analyze.trackUI("more_item_click", "target", "morning_and_evening");
        });

        LinearLayout mShareApp = (LinearLayout) V.get(mRoot, R.id.linel_ShareApp);
        mShareApp.setOnClickListener(view -> {
        	// The share text is the share_app string followed by a space and a store link. The
        	// promotion module's app_name string is passed as the last argument.
        	ShareUtil.shareText(getContext(), getString(R.string.share_app) + " https://play.google.com/store/apps/details?id=bible.study.fiftyday.challenge.king.james.bible.christian.religion&referrer=utm_source%3DBibleStudyShare%26utm_medium%3Dcpi" , getString(com.minovex.promotion.R.string.app_name));
            Analyze.trackUI("more_item_click", "target", "shareapp");
        });

        LinearLayout mFeedback = (LinearLayout) V.get(mRoot, R.id.linel_Feedback);
        mFeedback.setOnClickListener(view -> {
            Analyze.trackUI("more_item_click", "target", "feedback");
            AppUtil.sendFeedback(getContext());
        });

        V.get(mRoot, R.id.removeAdd).setOnClickListener(v -> {
            Analyze.trackUI("more_item_click", "target", "remove_ads");
            // VIP users get a toast instead of the purchase dialog, which opens with source
            // "remove_ads" and an empty final argument.
            if (VIPManager.getInstance().isVIP()) {
                ToastHelper.showShort(R.string.purchase_have_subscription);
            } else {
                PurchaseDialogActivity.open(getContext(), "remove_ads", "");
            }
        });

        V.get(mRoot, R.id.linel_Progress).setOnClickListener(view -> {
            // Same pattern as the highlight, bookmark and note rows: without a login,
            // LoginActivity opens with a source naming the row. Otherwise the target opens, the
            // dot and its preference flag are cleared, and ShowOrNotShowDotEvent is posted.
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "bible_progress");
            } else {
                ReadProgressActivity.open(getContext());
                // The preference flag is written only when the dot view exists, so clearing it
                // depends on this lookup having succeeded.
                if (mProgressDot != null) {
                    mProgressDot.setVisibility(View.GONE);
                    Preferences.setBoolean("progressDotIsShouldShow", false);
                }
                Analyze.trackUI("more_item_click", "target", "bible_progress");
                EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            }
        });
        // Needs no login, unlike the progress and marker rows.
        V.get(mRoot, R.id.getProForFree).setOnClickListener(view -> {
            InviteFriendActivity.open(getContext(), true);
            if (mInviteFriendDot != null) {
                mInviteFriendDot.setVisibility(View.GONE);
                Preferences.setBoolean("inviteFriendDotIsShouldShow", false);
            }
            Analyze.trackUI("more_item_click", "target", "get_free_pro");
            EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
        });

        V.get(mRoot, R.id.linel_HighLight).setOnClickListener(view -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "bible_highlight");
            } else {
                // The marker list is built from the reading module's application instance with
                // kind highlight and 0L. The bookmark and note rows differ only in kind, dot and
                // preference key.
                Intent intent = MarkerListActivity.createIntent(KJVReadManager.getInstance().getApplication(), Marker.Kind.highlight, 0L);
                startActivity(intent);
                // Here the flag is cleared only if the dot was visible at the time of the click.
                if (mHighlightDot != null && mHighlightDot.getVisibility() == View.VISIBLE) {
                    mHighlightDot.setVisibility(View.GONE);
                    Preferences.setBoolean("highlightDotIsShouldShow", false);
                }
                Analyze.trackUI("more_item_click", "target", "highlight");
                EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            }
        });

        V.get(mRoot, R.id.linel_BookMark).setOnClickListener(view -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "bible_bookmark");
            } else {
                Intent intent = MarkerListActivity.createIntent(KJVReadManager.getInstance().getApplication(), Marker.Kind.bookmark, 0L);
                startActivity(intent);
                if (mBookmarkDot != null && mBookmarkDot.getVisibility() == View.VISIBLE) {
                    mBookmarkDot.setVisibility(View.GONE);
                    Preferences.setBoolean("bookmarkDotIsShouldShow", false);
                }
                Analyze.trackUI("more_item_click", "target", "bookmark");
                EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            }
        });

        V.get(mRoot, R.id.linel_Note).setOnClickListener(view -> {
            if (!LoginManager.isUserLogin()) {
                LoginActivity.open(getContext(), "bible_note");
            } else {
                Intent intent = MarkerListActivity.createIntent(KJVReadManager.getInstance().getApplication(), Marker.Kind.note, 0L);
                startActivity(intent);
                if (mNoteDot != null && mNoteDot.getVisibility() == View.VISIBLE) {
                    mNoteDot.setVisibility(View.GONE);
                    Preferences.setBoolean("noteDotIsShouldShow", false);
                }
                Analyze.trackUI("more_item_click", "target", "note");
                EventProvider.getInstance().post(new ShowOrNotShowDotEvent());
            }
        });
        morningDot = V.get(mRoot, R.id.morningDot);

        // Sets the header from the current login state right away, before loadData's callback
        // fills in names and counts; later changes arrive through LoginStateChangeEvent.
        setLoginLayout(LoginManager.isUserLogin());

        if (LoginManager.isEmptyUser()) {
            // No app user: drop any leftover Facebook session
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                com.facebook.login.LoginManager.getInstance().logOut();
            }
        }

        // initView must create infoTask before loadData, because the callback reads its fields.
        infoTask = new MoreInfoTask();
        loadData();
    }

    private void loadData() {
        // The callback refreshes all six dots, then the study counters, then the name, start date
        // and avatar, each from the latest state.
        ExecuteTaskManager.getInstance().getData(infoTask, task -> {
            updateDot();
            initStudyData();
            initLoginData();
        });
    }


    private void initStudyData() {

        // totalMins is a long and finishCardCount an int; both are shown as plain decimal text.
        mTotalMins.setText(String.valueOf(infoTask.totalMins));
        mCompleteStudy.setText(String.valueOf(infoTask.finishCardCount));
    }

    private void initLoginData() {
        mUserName.setText(LoginManager.getUserName());
        // The label is built by string concatenation, so the date appears in whatever form
        // getFirstStudyDate returns it.
        mStudyFrom.setText("Studied from " + UserRecordManager.getInstance().getFirstStudyDate());

        //Load Avatar
        Glide.with(App.mContext).load(ServerSetting.resolve(LoginManager.getAvatar())).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            // The avatar address from LoginManager goes through ServerSetting.resolve and is
            // loaded as a centre-cropped bitmap. The request is tied to App.mContext rather than
            // to this fragment, and when the bitmap arrives it is set directly on the signed-in
            // avatar.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mHasLoginAvatar.setImageBitmap(resource);
            }
        });

    }

    /**
     * The avatars switch between VISIBLE and INVISIBLE, so the header keeps its size, while the
     * two header containers switch between VISIBLE and GONE.
     */
    private void setLoginLayout(boolean isLogin) {
        if (isLogin) {
            mNotLoginAvatar.setVisibility(View.INVISIBLE);
            mHasLoginAvatar.setVisibility(View.VISIBLE);
            mHasLogin.setVisibility(View.VISIBLE);
            mNotLogin.setVisibility(View.GONE);
        } else {
            mNotLoginAvatar.setVisibility(View.VISIBLE);
            mHasLoginAvatar.setVisibility(View.INVISIBLE);
            mHasLogin.setVisibility(View.GONE);
            mNotLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the shared task from ExecuteTaskManager when the fragment itself is destroyed,
        // which comes later than the view teardown in onDestroyView.
        ExecuteTaskManager.getInstance().removeExecuteTask(infoTask);
    }

    /**
     * Public so other code can show or hide the Favorites dot; it does nothing before initView has
     * found the view.
     */
    public void setMessageDotVisible(boolean visible) {
        if (mMessageDot != null) {
            mMessageDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only stores the value; it takes effect at the next Favorites click, and only if the stored
     * favorite-dot flag is true then.
     */
    public void setMessageDotType(int type) {
        mFavoriteDotType = type;
    }

    /**
     * Each of the six helpers null-checks its view, then sets VISIBLE or GONE from the matching
     * infoTask flag filled in by the last doTask.
     */
    private void updateDot() {
        updateBookmarkDot();
        updateHighlightDot();
        updateNoteDot();
        updateProgressDot();
        updateMorningNightDot();
        updateInviteFriendDot();
    }

    private void updateNoteDot() {
        if (mNoteDot != null) {
            if (infoTask.isShowNoteReddot) {
                mNoteDot.setVisibility(View.VISIBLE);
            } else {
                mNoteDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateHighlightDot() {
        if (mHighlightDot != null) {
            if (infoTask.isShowHilightReddot) {
                mHighlightDot.setVisibility(View.VISIBLE);
            } else {
                mHighlightDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateBookmarkDot() {
        if (mBookmarkDot != null) {
            if (infoTask.isShowBookmarkReddot) {
                mBookmarkDot.setVisibility(View.VISIBLE);
            } else {
                mBookmarkDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateProgressDot() {
        if (mProgressDot != null) {
            if (infoTask.isShowProgressReddot) {
                mProgressDot.setVisibility(View.VISIBLE);
            } else {
                mProgressDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other dots, this flag comes from AudioManager rather than a Preferences key.
     */
    private void updateMorningNightDot() {
        if (morningDot != null) {
            if (infoTask.isShowMorningReddot) {
                morningDot.setVisibility(View.VISIBLE);
            } else {
                morningDot.setVisibility(View.GONE);
            }
        }
    }

    private void updateInviteFriendDot() {
        if (mInviteFriendDot != null) {
            if (infoTask.isShowInviteReddot) {
                mInviteFriendDot.setVisibility(View.VISIBLE);
            } else {
                mInviteFriendDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Because the parameter type is Object, every event posted to this bus reaches this handler,
     * and it filters by instanceof. Dot, study open/close and header-time events all trigger a
     * full reload.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event != null) {
            if (event instanceof ShowOrNotShowDotEvent) {
                loadData();
            } else if (event instanceof LoginStateChangeEvent) {
                LoginStateChangeEvent loginEvent = (LoginStateChangeEvent)event;
                // Failed login and logout show the signed-out header, while login success and
                // profile update show the signed-in one. Any other state leaves the layout
                // unchanged.
                if (loginEvent.loginState == LoginStateChangeEvent.LOGIN_FAILED || loginEvent.loginState == LoginStateChangeEvent.LOGOUT_SUCCESS) {
                    setLoginLayout(false);
                } else if (loginEvent.loginState == LoginStateChangeEvent.LOGIN_SUCCESS || loginEvent.loginState == LoginStateChangeEvent.LOGOUT_UPDATE_PROFILE) {
                    setLoginLayout(true);
                }
                // Runs for every login state, so the name, date and avatar are refreshed even when
                // the layout does not change.
                initLoginData();
            } else if (event instanceof StudyOpenCloseEvent) {
                loadData();
            } else if (event instanceof UpdateMainHeaderTime) {
                loadData();
            }
        }
    }

    /**
     * Static nested class, so it holds no reference to the fragment. The fragment reads its
     * private fields directly after the task completes.
     */
    private static class MoreInfoTask extends ExecuteTask {
        private boolean isShowInviteReddot;
        private boolean isShowMorningReddot;
        private boolean isShowProgressReddot;
        private boolean isShowBookmarkReddot;
        private boolean isShowNoteReddot;
        private boolean isShowHilightReddot;
        private long totalMins;
        private int finishCardCount;

        @Override
        public ExecuteTask doTask() {
            // Each preference flag defaults to false, so a key that was never written hides its
            // dot.
            isShowInviteReddot = Preferences.getBoolean("inviteFriendDotIsShouldShow", false);
            isShowMorningReddot = AudioManager.getInstance().isShouldShowRedDot();
            isShowProgressReddot = Preferences.getBoolean("progressDotIsShouldShow", false);
            isShowBookmarkReddot = Preferences.getBoolean("bookmarkDotIsShouldShow", false);
            isShowHilightReddot = Preferences.getBoolean("highlightDotIsShouldShow", false);
            isShowNoteReddot = Preferences.getBoolean("noteDotIsShouldShow", false);
            // Study totals come from UserRecordManager at run time; they are not cached between
            // runs.
            totalMins = UserRecordManager.getInstance().getStudyTotalMins();
            finishCardCount = UserRecordManager.getInstance().getAllFinishStudyCount();
            // Returns itself, so the fields just set are the task's result.
            return this;
        }
    }
}
