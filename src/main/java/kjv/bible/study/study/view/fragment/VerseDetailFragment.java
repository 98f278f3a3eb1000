/*
 * Displays one day of a study plan as a three-page ViewPager whose page titles come from the
 * verse, inspiration and prayer strings. getArgumentsBundle resolves the StudyVerse, StudyCard and
 * one-based resultDay from the arguments before initView wires the toolbar, pager and icons. The
 * study button and page swipes both write completeCount. Once it passes 2, update optionally saves
 * the day, posts events, then shows the reminder dialog or opens the result screen, and either
 * path finishes the activity. Each page's scroll listener fades the title bar using RGB fields
 * that the Glide callback fills from the loaded image.
 */
package kjv.bible.study.study.view.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.FacebookSdk;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.Calendar;
import java.util.Locale;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteGuideEvent;
import kjv.bible.study.eventbus.ReadShareEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.eventbus.StudyStateChangeEvent;
import kjv.bible.study.listener.SimpleAdListener;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.notification.manager.StudyPlanReminderManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.rate.view.ReportMistakeActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyVerse;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.utils.ShareController;
import com.minovex.kjvread.utils.ShareUtil;

/**
 * All state lives in fields that are filled from the arguments in onViewCreated, so the
 * view-building methods assume studyVerse and mStudyCard are already resolved.
 */
public class VerseDetailFragment extends BaseFragment {
    /**
     * The day's content, resolved in getArgumentsBundle. If it stays null, onViewCreated finishes
     * the activity instead of building any views.
     */
    private StudyVerse studyVerse;
    /**
     * Pager position the user has reached. The study button increments it and onPageSelected
     * overwrites it with the selected page, so both paths share progress. A value above 2 triggers
     * completion in update.
     */
    private int completeCount = 0;

    private ImageView mLikeIcon;
    private ViewPager mViewPager;
    private RelativeLayout ralel_TitleBar;
    private ImageView mStudyButton;
    private ImageView mShareIcon;
    private ImageView mReportIcon;
    private Toolbar mToolbar;
    /**
     * RGB sampled from the last loaded page image. All three being zero is treated as nothing
     * sampled yet, so the scroll listener uses its fixed fallback color instead.
     */
    private int redValue, blueValue, greenValue;
    /**
     * 64dp converted to pixels: the scroll distance over which the title bar goes from transparent
     * to opaque.
     */
    private float headerBarOffsetY;
    /**
     * When false, finishing the session skips saving progress and the UserRecord, but the events,
     * reminder prompt and result screen still happen.
     */
    private boolean isSaveStudyDay;

    private StudyCard mStudyCard;
    private int mDay;
    private int studyID;
    /**
     * One-based day number used in the toolbar title, the UserRecord, the report screen and the
     * result screen. It stays 0 only when neither a card nor a day is available.
     */
    private int resultDay = 0;

    /**
     * Card-based factory: no day is passed, so getArgumentsBundle leaves mDay at -1 and derives
     * the day from the card's next study day.
     */
    public static VerseDetailFragment getInstance(StudyCard card, boolean isSaveStudyDay) {
        VerseDetailFragment fragment = new VerseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("study_card", card);
        bundle.putBoolean("is_save_study_day", isSaveStudyDay);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Day-based factory: the zero-based day is stored under "study_verse", and the card is later
     * looked up by studyID because none is put in the bundle.
     */
    public static VerseDetailFragment getInstance(int day, int studyID, boolean isSaveStudyDay) {
        VerseDetailFragment fragment = new VerseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("study_verse", day);
        bundle.putInt("study_verse_id", studyID);
        bundle.putBoolean("is_save_study_day", isSaveStudyDay);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_detail, container, false);
    }

    /**
     * Both the verse and the card must resolve from the arguments, otherwise the activity is
     * finished without wiring any views or sending the show events.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        studyVerse = getArgumentsBundle();
        if (studyVerse != null && mStudyCard != null) {
            initView(view);
            Analyze.trackUI("path_plan_study");
            Analyze.trackUI("path_verse_plan_study");
            Analyze.trackUI("verse_one_session_show");
        } else {
            finishActivity();
        }
    }

    /**
     * Resolves the fragment's state from the arguments and returns the verse. A card argument
     * takes precedence over a study id; the -1 defaults mark an id or day that was not supplied.
     */
    private StudyVerse getArgumentsBundle() {
        StudyVerse studyVerse = null;
        if (getArguments() != null) {
            isSaveStudyDay = getArguments().getBoolean("is_save_study_day");
            studyID = getArguments().getInt("study_verse_id", -1);
            mDay = getArguments().getInt("study_verse", -1);
            mStudyCard = (StudyCard) getArguments().get("study_card");
            if (mStudyCard != null) {
                // With a card, the verse is the one for the study's next study day. The same value
                // later yields resultDay, so the shown verse and the day label agree.
                studyVerse = VerseManager.getInstance().getStudyVerse(mStudyCard.getStudyId(), VerseManager.getInstance().getNextStudyDays(mStudyCard.getStudyId()));
            } else if (studyID != -1) {
                studyVerse = VerseManager.getInstance().getStudyVerse(studyID, mDay);
                mStudyCard = VerseManager.getInstance().getStudyCardById(studyID);
            }

            // A negative mDay means the card factory was used: if the next study day is 2,
            // resultDay becomes 3. Otherwise the passed day is zero-based, so day 4 shows as "Day
            // 5".
            if (mDay < 0) {
                if (mStudyCard != null) {
                    resultDay = VerseManager.getInstance().getNextStudyDays(mStudyCard.getStudyId()) + 1;
                }
            } else {
                resultDay = mDay + 1;
            }

            // Computed here because the scroll listener divides by this value, so it must be set
            // before any page scrolls.
            headerBarOffsetY = ViewUtil.dpToPx(FacebookSdk.getApplicationContext(), 64);
        }
        return studyVerse;
    }

    /**
     * Wires the toolbar, pager and icons. It is only reached after onViewCreated has confirmed
     * that both the verse and the card exist.
     */
    private void initView(View view) {
        mLikeIcon = V.get(view, R.id.like_icon);
        mStudyButton = V.get(view, R.id.imgv_StudyButton);
        mToolbar = V.get(view, com.minovex.library.ads.R.id.toolbar);
        // The navigation arrow asks for confirmation, the same as the back key in onKeyDown,
        // instead of leaving directly.
        mToolbar.setNavigationOnClickListener(v -> showExitDialog());
        // Transparent so that the title bar background, whose alpha the scroll listener changes,
        // shows through the toolbar.
        mToolbar.setBackgroundResource(R.color.common_alpha);
        ralel_TitleBar = V.get(view, R.id.ralel_TitleBar);

        mViewPager = V.get(view, R.id.viewPager);
        mViewPager.setAdapter(new StudyVerseAdapter());
        // With three pages and a limit of 3, every page stays attached once created, so each
        // page's ad and image load happen only once while the fragment lives.
        mViewPager.setOffscreenPageLimit(3);

        // Each tap advances one step and update either moves the pager or finishes the session. On
        // page 1 a tap makes the count 2 and update shows page 2; on page 2 it makes 3 and
        // completes.
        mStudyButton.setOnClickListener((v) -> {
            completeCount++;
            update();
        });

        if (studyVerse == null) {
            finishActivity();
        } else {
            // The icon starts from the stored favorite state for this verse id.
            mLikeIcon.setImageResource(VerseManager.getInstance().isHasFavorite(studyVerse.getStudyVerseId()) ? R.drawable.ic_favorite_selected : R.drawable.ic_favorite_normal);
            mLikeIcon.setOnClickListener(v -> {
                // Favoriting requires login. A logged-out tap only opens the login screen with its
                // source tags and leaves the stored state and icon unchanged.
                if (!LoginManager.isUserLogin()) {
                    LoginActivity.open(mActivity, "favorite", "verse");
                } else {
                    // The stored state is re-read on every tap, so the toggle always flips against
                    // VerseManager's value rather than against the icon.
                    boolean isLike = VerseManager.getInstance().isHasFavorite(studyVerse.getStudyVerseId());
                    if (isLike) {
                        mLikeIcon.setImageResource(R.drawable.ic_favorite_normal);
                        VerseManager.getInstance().saveUnFavorite(studyVerse.getStudyVerseId());
                    } else {
                        mLikeIcon.setImageResource(R.drawable.ic_favorite_selected);
                        VerseManager.getInstance().saveFavorite(mStudyCard.getStudyId(), studyVerse.getStudyVerseId());
                        // The preference defaults to true and is cleared right after the toast and
                        // the FavoriteGuideEvent, so the guide appears only on the first favorite
                        // saved while the flag is unset.
                        boolean b = Preferences.getBoolean("key_is_study_verse_favorite", true);
                        if (b) {
                            ToastHelper.showLong(getString(R.string.favorite_toast));
                            Preferences.setBoolean("key_is_study_verse_favorite", false);
                            EventProvider.getInstance().post(new FavoriteGuideEvent(FavoriteGuideEvent.TYPE_VERSE));
                        }
                    }
                }
            });


            // Keeps swiping in step with the button: completeCount follows the selected page, and
            // only the last page (position 2) shows the complete image.
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

                @Override
                public void onPageSelected(int position) {
                    completeCount = position;
                    if (position == 2){
                        mStudyButton.setImageResource(R.drawable.ic_study_complete_btn);
                    }else{
                        mStudyButton.setImageResource(R.drawable.ic_study_next_btn);
                    }
                }
            });


            mShareIcon = V.get(view, R.id.share_icon);
            // The shared text joins the three sections with labels and newlines, and the image URL
            // is derived from the verse's img field. Without a verse or card it shows a failure
            // toast instead.
            mShareIcon.setOnClickListener((View v) -> {
                if (studyVerse != null && mStudyCard != null) {
                    ShareController mShareController = new ShareController();
                    mShareController.shareInviteFriend(getActivity(),
                            new ReadShareEvent().setTitle(mStudyCard.getStudyTitle())
                                    .setDate(studyVerse.date)
                                    .setImgUrl(AbsManager.getVerseImageUrl(studyVerse.img))
                                    .setContent("Verse\n" + studyVerse.verse + "\nInspiration\n"
                                            + studyVerse.thoughts
                                            + "\nPrayer\n" + studyVerse.prayer));
                } else {
                    ToastHelper.showShort(R.string.share_failed);
                }
            });


            mReportIcon = V.get(view, R.id.report_icon);
            // The report screen receives the study title and the one-based day, so "Day 5" is
            // reported as 5.
            mReportIcon.setOnClickListener((View view1) -> {
                ReportMistakeActivity.open(getContext(),mStudyCard.getStudyTitle(),resultDay,"verse");
            });

        }
    }

    /**
     * Called after each button tap with the already-incremented count. Values 0 to 2 move the
     * pager to that page; anything above 2 completes the session.
     */
    private void update() {

        if (completeCount > 2) {
            Analyze.trackUI("verse_one_session_result_show");
            // Disabled before any saving so that another tap cannot save the day or insert the
            // UserRecord a second time.
            mStudyButton.setEnabled(false);

            if (mStudyCard != null) {
                if (isSaveStudyDay) {
                    // The day saved is the day shown, zero-based. The record stores resultDay,
                    // which was computed once when the fragment's arguments were read.
                    VerseManager.getInstance().saveReadStudyVerse(mStudyCard.getStudyId(), resultDay - 1);
                    // Stores today's date string, title, description, the type tag "study_verse",
                    // the current time, the one-based day and the study id as text.
                    UserRecord userRecord = new UserRecord(DateUtil.getTodayString(), mStudyCard.getStudyTitle(), mStudyCard.getDescription(), "study_verse", System.currentTimeMillis(), resultDay, String.valueOf(mStudyCard.getStudyId()));
                    GreenDaoManager.getDaoSession().getUserRecordDao().insert(userRecord);
                }
                // These events are posted whether or not the day was saved.
                EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                EventProvider.getInstance().post(new StudyStateChangeEvent());
                // Prompts only while the per-study enable flag (default true) is set and the
                // notification flag (default false) is not. The reminder dialog clears the enable
                // flag, so each study asks at most once. Both branches reach openResultActivity.
                if (Preferences.getBoolean("key_plan_reminder_enable0" + mStudyCard.getStudyId(), true)
                        && !Preferences.getBoolean("key_plan_notification0" + mStudyCard.getStudyId(), false)) {
                    showReminderDialog();
                    Analyze.trackUI("study_reminder","verse","show");
                } else {
                    openResultActivity(false);
                }

                // Reports the number of studied days as read after the save above, with the title
                // lowercased into the label.
                Analyze.trackUI("verse_study", "verse_" + mStudyCard.getStudyTitle().toLowerCase(), "" + VerseManager.getInstance().getHasStudyDays(mStudyCard.getStudyId()));

            }
        } else {
            // Also set by onPageSelected; setting it here shows the complete image on the button
            // as soon as the last page is requested.
            if (completeCount == 2) {
                mStudyButton.setImageResource(R.drawable.ic_study_complete_btn);
            }
            Analyze.trackUI("verse_one_session_click", "target", "next");
            // This fires onPageSelected, which writes the same position back into completeCount.
            mViewPager.setCurrentItem(completeCount);
        }
    }

    /**
     * Returns true only for the back key, reporting it as handled after showing the exit dialog.
     * Every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean haveOption = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                haveOption = true;
                showExitDialog();
                break;
        }
        return haveOption;
    }

    public void showExitDialog() {
        // The placeholder names the button to tap next: a check mark on the last page (count 2),
        // otherwise the uppercased "next" string.
        String content = String.format(getString(R.string.read_exit_tips), completeCount == 2 ? "√" : getString(R.string.next).toUpperCase());
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder
                .title(R.string.confirm)
                .content(content)
                .setUseNewStyle(true)
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .btnStackedGravity(GravityEnum.CENTER)
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .negativeBackground(R.drawable.bg_dialog_negative)
                .positiveText(R.string.stay)
                .negativeText(R.string.leave)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        Analyze.trackUI("leave_confirm_dialog", "verse", "leave");
                        finishActivity();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Analyze.trackUI("leave_confirm_dialog", "verse", "stay");
                    }
                }).dismissListener(dialog -> {
        });
        builder.build().show();
        Analyze.trackUI("leave_confirm_dialog", "verse", "show");
    }

    /**
     * Offers to add a daily reminder for this study. All follow-up work runs in the dismiss
     * listener, so the result screen opens whichever button was chosen.
     */
    private void showReminderDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder
                .title(R.string.add_reminder)
                .content(R.string.add_reminder_content)
                .setUseNewStyle(true)
                .titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .btnStackedGravity(GravityEnum.CENTER)
                .titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color))
                .positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .negativeBackground(R.drawable.bg_dialog_negative)
                .positiveText(R.string.add)
                .cancelable(false)
                .negativeText(R.string.not_now)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Remind at the current time of day
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        // Saved as a four-digit HHmm string under a per-study key; for example,
                        // 9:05 becomes "0905".
                        Preferences.setString("key_plan_notification_time0" + mStudyCard.getStudyId(), String.format(Locale.getDefault(), "%02d%02d", hour, min));
                        StudyPlanReminderManager.getInstance().addReminderByPlanType(getContext(), 0, mStudyCard.getStudyId());
                        Analyze.trackUI("study_reminder","verse","add");
                    }
                }).dismissListener(dialog -> {
            // Clearing the enable flag keeps update from prompting again for this study. The
            // result screen is then opened with isFromReminder true, even when the user chose not
            // now.
            Preferences.setBoolean("key_plan_reminder_enable0" + mStudyCard.getStudyId(), false);
            openResultActivity(true);
        });
        builder.build().show();
    }

    /**
     * Opens the plan result screen with the study id, a fixed 1 and the one-based day, then
     * finishes the host activity and reports the finished study.
     */
    private void openResultActivity(boolean isFromReminder) {
        ChallengeResultActivity.openResultFromPlan(getContext(), mStudyCard.getStudyId(), 1, resultDay, isFromReminder);
        finishActivity();
        UserHabitAnalyze.sendFinishStudy(mStudyCard);
    }

    /**
     * Fixed three-page adapter in which each page's root view is also its key object. The dot
     * fields are reassigned on every instantiateItem call.
     */
    private class StudyVerseAdapter extends PagerAdapter {

        ImageView dot1;
        ImageView dot2;
        ImageView dot3;

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching so that it can be added explicitly at the end, after all
            // of its content is set up.
            View mRoot = LayoutInflater.from(container.getContext()).inflate(R.layout.item_study_detail, container, false);
            NestedScrollView nestedScrollView = V.get(mRoot, R.id.scrv_CotentContainer);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fade the title bar in as the content scrolls under it
                    float offset = 1f - Math.max((headerBarOffsetY - scrollY) / headerBarOffsetY, 0f);
                    if (offset == 1f) {
                        // The day title appears only once the bar is fully opaque and is cleared
                        // again as soon as it fades.
                        mToolbar.setTitle("Day " + resultDay);
                    } else {
                        mToolbar.setTitle("");
                    }
                    // Nothing has been sampled yet, or the sampled pixel was pure black, so the
                    // fixed fallback RGB is used with the same alpha.
                    if (redValue == 0 && blueValue == 0 && greenValue == 0) {
                        int color = Color.argb((int) (offset * 255), 255, 94, 122);
                        ralel_TitleBar.setBackgroundColor(color);
                    } else {
                        int color = Color.argb((int) (offset * 255), redValue, greenValue, blueValue);
                        ralel_TitleBar.setBackgroundColor(color);
                    }

                }
            });
            ImageView vodImg = V.get(mRoot, R.id.vodImg);
            ProgressBar loadingIndicator = V.get(mRoot, R.id.loadingIndicator);
            TextView textView = V.get(mRoot, R.id.titleTv);
            textView.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());

            TextView contentTv = V.get(mRoot, R.id.contentTv);
            View view_VerseLine = V.get(mRoot, R.id.view_VerseLine);
            TextView reference = V.get(mRoot, R.id.reference);
            // The scripture reference and its divider appear only on the first page, and only when
            // the reference is non-empty; it is prefixed with "--".
            if (position == 0 && !TextUtil.isEmpty(studyVerse.reference)) {
                view_VerseLine.setVisibility(View.VISIBLE);
                reference.setVisibility(View.VISIBLE);
                reference.setText("--" + studyVerse.reference);
            } else {
                view_VerseLine.setVisibility(View.GONE);
                reference.setVisibility(View.GONE);
            }
            TextView copyRight = V.get(mRoot, R.id.vodDisclaimTv);
            copyRight.setText(String.format(getString(R.string.vod_copyright), DateUtil.getTodayWithFormat("yyyy")));
            // Returning false leaves the long click unconsumed after the copy and share menu
            // opens.
            contentTv.setOnLongClickListener(v -> {
                doLongClick(textView, contentTv);
                return false;
            });

            // Each page attaches its own ad placement to its own container, and only the first
            // page also passes the show-immediately flag.
            RelativeLayout adContainer = V.get(mRoot, R.id.adContainer);
            if (position == 0) {
                AdsManager.attachAdView(getContext(), "studyDetail", adContainer, AppAdsManager.isShowAdImmediately(), new SimpleAdListener() {
                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        super.onAdDisplayed(ad);
                        Analyze.trackService("ad_studyDetail_show", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }

                    @Override
                    public void onAdClicked(AbsAd ad) {
                        super.onAdClicked(ad);
                        Analyze.trackService("ad_studyDetail_clicked", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }
                });
            }
            if (position == 1) {
                AdsManager.attachAdView(getContext(), "studyDetail1", adContainer, new SimpleAdListener() {
                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        super.onAdDisplayed(ad);
                        Analyze.trackService("ad_studyDetail1_show", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }

                    @Override
                    public void onAdClicked(AbsAd ad) {
                        super.onAdClicked(ad);
                        Analyze.trackService("ad_studyDetail1_clicked", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }
                });
            }
            if (position == 2) {
                AdsManager.attachAdView(getContext(), "studyDetail2", adContainer, new SimpleAdListener() {
                    @Override
                    public void onAdDisplayed(AbsAd ad) {
                        super.onAdDisplayed(ad);
                        Analyze.trackService("ad_studyDetail2_show", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }

                    @Override
                    public void onAdClicked(AbsAd ad) {
                        super.onAdClicked(ad);
                        Analyze.trackService("ad_studyDetail2_clicked", AppAdsManager.getAdType(ad.adUnitId), ad.adUnitId);
                    }
                });
            }


            // Looked up from this page's layout just before updateDot, so each page's dots reflect
            // its own position.
            dot1 = V.get(mRoot, R.id.dot1);
            dot2 = V.get(mRoot, R.id.dot2);
            dot3 = V.get(mRoot, R.id.dot3);
            if (position == 0) {
                textView.setText(getString(R.string.verse));
                contentTv.setText(TextUtil.isEmpty(studyVerse.verse) ? "" : studyVerse.verse);
            } else if (position == 1) {
                textView.setText(getString(R.string.inspiration));
                contentTv.setText(TextUtil.isEmpty(studyVerse.thoughts) ? "" : studyVerse.thoughts);
            } else {
                textView.setText(getString(R.string.prayer));
                contentTv.setText(TextUtil.isEmpty(studyVerse.prayer) ? "" : studyVerse.prayer);
            }
            updateDot(position);

            // The spinner stays visible until the Glide target hides it on either success or
            // failure, and the placeholder covers the image meanwhile.
            loadingIndicator.setVisibility(View.VISIBLE);
            vodImg.setImageResource(R.drawable.ic_place_holder_big);
            Glide.with(getContext())
                    .load(AbsManager.getVerseImageUrl(studyVerse.img))
                    .asBitmap()
                    .placeholder(R.drawable.ic_place_holder_big)
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            loadingIndicator.setVisibility(View.GONE);

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Sample the top-center pixel to tint the title bar
                            int pixel = resource.getPixel(resource.getWidth() / 2, 0);
                            redValue = Color.red(pixel);
                            blueValue = Color.blue(pixel);
                            greenValue = Color.green(pixel);
                            loadingIndicator.setVisibility(View.GONE);
                            vodImg.setImageBitmap(resource);
                        }
                    });

            container.addView(mRoot);
            return mRoot;
        }

        /**
         * Shows a two-item list. Item 0 copies the title, a newline and the content; item 1 shares
         * the same text with the share-URL string appended after a blank line.
         */
        private void doLongClick(TextView title, TextView content) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
            String titleStr = title.getText().toString();
            String contentStr = content.getText().toString();
            builder.items(getString(R.string.copy_content) + " " + titleStr, getString(R.string.share_content) + " " + titleStr)
                    .itemsColor(getResources().getColor(R.color.content_text_colorPrimary))
                    .itemsCallback((dialog, itemView, which, text) -> {
                        switch (which) {
                            case 0:
                                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                clip.setText(titleStr + "\n" + contentStr);
                                ToastHelper.showShort(titleStr + " copied!");
                                break;
                            case 1:
                                ShareUtil.shareText(getContext(), titleStr + "\n" + contentStr + " \n\n" + getString(R.string.bible_study_share_url), "");
                                break;
                        }
                    })
                    .canceledOnTouchOutside(true)
                    .show();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem added and returned.
            container.removeView((View) object);
        }

        /**
         * Fills the dots up to the given page position: 0 fills the first, 1 the first two, 2 all
         * three. Any other value leaves them untouched.
         */
        private void updateDot(int completeCount) {
            switch (completeCount) {
                case 0:
                    dot1.setImageResource(R.drawable.ic_study_dot_complete);
                    dot2.setImageResource(R.drawable.ic_study_dot_not_complete);
                    dot3.setImageResource(R.drawable.ic_study_dot_not_complete);

                    break;
                case 1:
                    dot1.setImageResource(R.drawable.ic_study_dot_complete);
                    dot2.setImageResource(R.drawable.ic_study_dot_complete);
                    dot3.setImageResource(R.drawable.ic_study_dot_not_complete);
                    break;
                case 2:
                    dot1.setImageResource(R.drawable.ic_study_dot_complete);
                    dot2.setImageResource(R.drawable.ic_study_dot_complete);
                    dot3.setImageResource(R.drawable.ic_study_dot_complete);
                    break;
                default:

                    break;
            }
        }
    }
}
