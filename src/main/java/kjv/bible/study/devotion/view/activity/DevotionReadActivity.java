/*
 * Shows one day of a devotional plan: a devotion title and body plus a verse, taken from the
 * DevotionPlan list that open() puts in the launching intent. init reads the extras, looks up the
 * DevotionInfo from the first entry's devotion and plan ids, looks up the views, wires the buttons
 * and fills the text. The study button either offers a reminder dialog or goes straight to the
 * result screen. When the caller asked for it, the button also stores the next study day count and
 * inserts a UserRecord. The back key and back button go through an exit confirmation unless the
 * screen came from favorites, and the favorite toggle needs a logged-in user.
 */
package kjv.bible.study.devotion.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.common.analyze.Analyze;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kjv.bible.study.ads.AppAdsManager;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.FavoriteDevotionUpdate;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.notification.manager.DevotionalReminderManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.rate.view.ReportMistakeActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;

public class DevotionReadActivity extends BaseActivity {

    /**
     * Entry 0 supplies the devotion and plan ids used for every lookup, preference key and
     * navigation; all entries are sorted by content type when the text is filled.
     */
    private ArrayList<DevotionPlan> mListData;
    /**
     * Only when true does the study tap save progress and insert a UserRecord; it is false if the
     * extra is absent.
     */
    private boolean isSaveStudyDay;
    /**
     * Part of the favorite key together with devotion and plan id; the report screen receives this
     * value plus one.
     */
    private int mTheStudyDay;
    private DevotionInfo mDevotionInfo;
    private TextView mDevotionTitle;
    private TextView mDevotionContent;
    private TextView mVerseContent;
    private RelativeLayout mAdContainer;
    private TextView reference;
    /**
     * Cached result of isFavorite, refreshed by updateFavoriteImgOrNot; the favorite click chooses
     * favorite or unFavorite from it.
     */
    private boolean mIsFavorite;
    /**
     * When true, the study button is hidden and the exit dialog is skipped.
     */
    private boolean mIsFromFavorite;
    private ImageView mFavoriteMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_read);
        init();
        showAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A missing intent or an empty plan list finishes the activity before any view is bound or any
     * listener is set.
     */
    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            mListData = (ArrayList<DevotionPlan>)intent.getSerializableExtra("devotion_plan_list");
            isSaveStudyDay = intent.getBooleanExtra("is_save_study_day", false);
            mTheStudyDay = intent.getIntExtra("the_study_day", 0);
            mIsFromFavorite = intent.getBooleanExtra("is_from_favorite", false);
            if (CollectionUtil.isEmpty(mListData)) {
                finish();
            } else {
                // Looked up from the first entry only; its title and description go into the saved
                // UserRecord, and its ids key the favorite calls.
                mDevotionInfo = DevotionManager.getInstance().getDevotionInfo(mListData.get(0).getDevotionId(),
                        mListData.get(0).getPlanId());
                Analyze.trackUI("devotion_one_session_show");
                View backV = V.get(this, R.id.imgb_Back);
                backV.setOnClickListener(view -> showExitDialog());
                TextView titleV = V.get(this, R.id.txtv_MessageTitle);
                titleV.setText("Devotional Read");
                mDevotionTitle = V.get(this, R.id.txtv_DevotionTitle);
                mDevotionContent = V.get(this, R.id.txtv_DevotionContent);
                mDevotionTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
                mVerseContent = V.get(this, R.id.verseContent);
                RelativeLayout verseContainer = V.get(this, R.id.verseContainer);
                verseContainer.setOnClickListener(view -> showAllVerse());
                reference = V.get(this, R.id.reference);
                // Must run after the title, content, verse and reference views are looked up,
                // since it writes into all of them.
                setDevotionContentByPosition();

                LinearLayout studyBtn = V.get(this, R.id.linel_StudyButton);
                studyBtn.setOnClickListener(view -> {
                    // The reminder dialog is offered only while the per-plan reminder flag
                    // (default true) is still set and no devotional notification is recorded; keys
                    // append devotion id then plan id, e.g. ids 12 and 3 give
                    // "key_plan_reminder_enable2123".
                    if (Preferences.getBoolean("key_plan_reminder_enable2" + mListData.get(0).getDevotionId() + mListData.get(0).getPlanId(), true)
                            && !Preferences.getBoolean("key_devotional_notification2" + mListData.get(0).getDevotionId() + mListData.get(0).getPlanId(), false)) {
                        //add reminder
                        showReminderDialog();
                    } else {
                        // Opens the result screen and finishes this activity.
                        openResultActivity();
                    }

                    Analyze.trackUI("devotion_one_session_result_show");
                    // The dialog does not block, so this and the lines below run right after it is
                    // shown, whatever the user later picks.
                    int nextStudyDays = DevotionManager.getInstance().getNextStudyDays(mListData.get(0).getDevotionId(),
                            mListData.get(0).getPlanId());
                    // Stores the next study day count, then records the session with today's date
                    // string, the "study_devotion" type, the current time, that count and a key
                    // such as "12_3" for devotion 12, plan 3.
                    if (isSaveStudyDay) {
                        DevotionManager.getInstance().saveHasStudyDays(mListData.get(0).getDevotionId(),
                                mListData.get(0).getPlanId(), nextStudyDays);
                        UserRecord userRecord = new UserRecord(DateUtil.getTodayString(),
                                mDevotionInfo.getTitle(), mDevotionInfo.getDescription(), "study_devotion",
                                System.currentTimeMillis(), nextStudyDays, mDevotionInfo.getDevotionId() + "_"+mDevotionInfo.getPlanId());
                        GreenDaoManager.getDaoSession().getUserRecordDao().insert(userRecord);
                    }
                    // Posted on every study tap, whether or not progress was saved.
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
                });
                if (mIsFromFavorite) {
                    studyBtn.setVisibility(View.GONE);
                }
                mAdContainer = V.get(this, R.id.adContainer);
                ImageView mReportIcon = V.get(this, R.id.report_icon);
                // Passes the study day plus one, e.g. 0 becomes 1.
                mReportIcon.setOnClickListener(view1 -> ReportMistakeActivity.open(this, mDevotionInfo.getTitle(), mTheStudyDay + 1, "devotion"));
                mFavoriteMenu = V.get(this, R.id.favoriteMenu);
                mFavoriteMenu.setOnClickListener(v -> {
                    // A user who is not logged in is sent to login, and the favorite state stays
                    // as it is.
                    if (!LoginManager.isUserLogin()) {
                        LoginActivity.open(this, "favorite", "devotion");
                    } else {
                        if (mDevotionInfo != null) {
                            if (mIsFavorite) {
                                DevotionManager.getInstance().unFavorite(mDevotionInfo.getDevotionId(), mDevotionInfo.getPlanId(), mTheStudyDay);
                                EventProvider.getInstance().post(new FavoriteDevotionUpdate());
                            } else {
                                DevotionManager.getInstance().favorite(mDevotionInfo.getDevotionId(), mDevotionInfo.getPlanId(), mTheStudyDay);
                                EventProvider.getInstance().post(new FavoriteDevotionUpdate());
                            }
                            // Re-reads the stored state instead of flipping mIsFavorite locally,
                            // so the icon follows what DevotionManager holds.
                            updateFavoriteImgOrNot();
                        }
                    }
                });
                updateFavoriteImgOrNot();
                showAd();
            }
        }
    }

    /**
     * Does nothing while mDevotionInfo is null; the icon swap is skipped if the favorite view has
     * not been looked up yet, though mIsFavorite is still refreshed.
     */
    private void updateFavoriteImgOrNot() {
        if (mDevotionInfo != null) {
            mIsFavorite = DevotionManager.getInstance().isFavorite(mDevotionInfo.getDevotionId(),
                    mDevotionInfo.getPlanId(), mTheStudyDay);
            if (mFavoriteMenu != null) {
                if (mIsFavorite) {
                    mFavoriteMenu.setImageResource(R.drawable.ic_favorite_selected);
                } else {
                    mFavoriteMenu.setImageResource(R.drawable.ic_favorite_normal);
                }
            }
        }
    }

    /**
     * Entries of type "devotion" fill title and body, and "verse" entries fill the verse text and
     * a reference prefixed with "--", e.g. "John 3:16" becomes "--John 3:16". Other types are
     * ignored, and if two entries share a type the later one wins.
     */
    private void setDevotionContentByPosition() {
        if (mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                DevotionPlan devotionPlan = mListData.get(i);
                String contentType = devotionPlan.getContentType();
                if ("devotion".equals(contentType)) {
                    mDevotionTitle.setText(devotionPlan.getTitle());
                    mDevotionContent.setText(devotionPlan.getContent());
                } else if ("verse".equals(contentType)) {
                    mVerseContent.setText(devotionPlan.getContent());
                    reference.setText(String.valueOf("--"+devotionPlan.getTitle()));
                }
            }
        }
    }

    /**
     * Opens the reader at the first entry's ari values under plan id 0; the "verse_show_all" flag
     * set here is turned off again in onDestroy.
     */
    private void showAllVerse() {
        Preferences.setBoolean("verse_show_all", true);
        DevotionPlan devotionPlan = mListData.get(0);
        BiblePlan biblePlan = new BiblePlan();
        biblePlan.setPlanId(0);
        biblePlan.setTitle(devotionPlan.getTitle());
        biblePlan.setAri(devotionPlan.getAri());
        biblePlan.setAriInt(devotionPlan.getAriInt());
        BookReadActivity.open(DevotionReadActivity.this, biblePlan, "from_devotion_read", mTheStudyDay, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Preferences.setBoolean("verse_show_all", false);
        // Clears this screen's ad view, then attaches the same ad slot again using the application
        // context instead of this activity.
        AdsManager.clearAdView("devotionDetail1");
        AdsManager.attachAdView(App.mContext, "devotionDetail1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key routes it through the exit dialog instead of finishing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes at once when there is no list or the screen came from favorites; otherwise it asks
     * for confirmation in a dialog that cannot be cancelled, so the user must pick stay or leave.
     */
    private void showExitDialog() {
        if (mListData == null) {
            finish();
        } else if (mIsFromFavorite) {
            finish();
        } else {
            // Fills the tip string's placeholder with the "√" character.
            String content = String.format(getString(R.string.read_exit_tips), "\u221a");
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.confirm)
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
                            Analyze.trackUI("leave_confirm_dialog", "devotion"
                                    , "leave");
                            // Only the leave button closes the screen; stay just logs and leaves
                            // the user reading.
                            finish();
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            Analyze.trackUI("leave_confirm_dialog", "devotion"
                                    , "stay");
                        }

                    }).dismissListener(dialog1 -> {

                    });
            MaterialDialog materialDialog = builder.build();
            materialDialog.show();
            Analyze.trackUI("leave_confirm_dialog", "devotion"
                    , "show");
        }
    }

    /**
     * Add stores the current time and registers a reminder with plan type 2. The dismiss listener
     * runs whichever button closes the dialog, so the result screen opens either way.
     */
    private void showReminderDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.add_reminder)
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
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        // Saved as four digits of hour and minute, e.g. 9:05 becomes "0905".
                        Preferences.setString("key_devotional_notification_time2" + mListData.get(0).getDevotionId()
                                        + mListData.get(0).getPlanId(), String.format(Locale.getDefault(),
                                "%02d%02d", hour, min));
                        DevotionalReminderManager.getInstance().addReminderByPlanType(DevotionReadActivity.this,
                                2, mListData.get(0).getDevotionId(), mListData.get(0).getPlanId());
                        Analyze.trackUI("study_reminder", "devotional", "add");
                    }

                }).dismissListener(dialog1 -> {
                    // Clearing this flag makes the check in the study handler fail from now on, so
                    // later taps go straight to the result screen.
                    Preferences.setBoolean("key_plan_reminder_enable2" + mListData.get(0).getDevotionId()
                            + mListData.get(0).getPlanId(), false);
                    openResultActivity();
        });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }

    private void showAd() {
        // Shows the "devotionDetail1" slot in mAdContainer, with the immediate flag taken from
        // AppAdsManager.
        AdsManager.attachAdView(this, "devotionDetail1", mAdContainer, AppAdsManager.isShowAdImmediately());
    }

    /**
     * The extra keys written here must match the ones init reads.
     */
    public static void open(Context context, ArrayList<DevotionPlan> planList, int theStudyDay, boolean isSaveStudyDay, boolean isFromFavorite) {
        Intent intent = new Intent(context, DevotionReadActivity.class);
        intent.putExtra("devotion_plan_list", planList);
        intent.putExtra("is_save_study_day", isSaveStudyDay);
        intent.putExtra("the_study_day", theStudyDay);
        intent.putExtra("is_from_favorite", isFromFavorite);
        context.startActivity(intent);
    }

    /**
     * Passes the first entry's plan and devotion ids, then finishes so back does not return here.
     */
    private void openResultActivity() {
        ChallengeResultActivity.openResultFromDevotional(this, mListData.get(0).getPlanId()
                , mListData.get(0).getDevotionId());
        finish();
    }
}
