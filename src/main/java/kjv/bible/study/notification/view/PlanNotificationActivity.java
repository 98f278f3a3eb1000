/*
 * Shows and edits the daily reminder for a single plan: by the code's own comments, a verse study
 * plan (type 0), a Bible reading plan (type 1) or a devotion plan (type 2). One of the static open
 * methods puts the type and ids into the intent, initData reads them, and updateView fills in the
 * title, cover image and reminder time. Tapping the switch turns the reminder on or off through
 * StudyPlanReminderManager, or DevotionalReminderManager for type 2. Tapping the time opens
 * ReminderTimePreference, which calls back onChange. Stopping the plan clears its history,
 * reminder and preference keys, posts events and closes the screen.
 */
package kjv.bible.study.notification.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.ToastHelper;
import com.minovex.library.base.V;

import java.util.Calendar;
import java.util.Locale;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StopStudyEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.notification.manager.DevotionalReminderManager;
import kjv.bible.study.notification.manager.StudyPlanReminderManager;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.utils.RandomUtils;

public class PlanNotificationActivity extends BaseActivity implements ReminderTimePreference.ReminderChangeListener {

    private TextView planTitle;
    private ImageView planImg;
    private ImageView planNotifyImg;
    private ReminderTimePreference timePreference;
    private TextView amOrPm;
    private TextView planTime;
    /**
     * Set once in initData from the intent and read by every handler. mDevotionPlanId is only used
     * when mType is 2, where it is appended to every preference key and manager call.
     */
    int mType;
    int mPlanId;
    int mDevotionPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_plan_notification);

        initView();
        initData();
    }

    private void initView() {
        planTitle = V.get(this, R.id.planTitle);
        planImg = V.get(this, R.id.img);
        amOrPm = V.get(this, R.id.amOrPm);
        planTime = V.get(this, R.id.alarmTime);
        planNotifyImg = V.get(this, R.id.planNotifyImg);
        V.get(this, R.id.imgb_Back).setOnClickListener((v) -> finish());
        LinearLayout planStateControlImg = V.get(this, R.id.planStateControlImg);
        LinearLayout reminderContainer = V.get(this, R.id.reminderContainer);
        // This activity is registered as the listener, so a time picked in the preference leads to
        // onChange and a full updateView.
        timePreference = new ReminderTimePreference(this);
        timePreference.setChangeListener(this);

        planTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        planNotifyImg.setOnClickListener(v -> changePlanNotificationState());
        planStateControlImg.setOnClickListener(view -> {
            showConfirmDialog();
        });

        reminderContainer.setOnClickListener(v -> {
            // Devotion reminders are keyed by both ids, so only type 2 passes mDevotionPlanId. The
            // other types use the two-argument overload.
            if (mType == 2)
                timePreference.onClick(mType, mPlanId, mDevotionPlanId);
            else
                timePreference.onClick(mType, mPlanId);
        });
        TextView finishAll = V.get(this, R.id.finishAll);
        // The button is hidden here, so finishAllPlan runs only if this visibility is changed
        // elsewhere.
        finishAll.setVisibility(View.GONE);
        finishAll.setOnClickListener(view -> {
            finishAllPlan();
        });
    }

    /**
     * The current state is read from the same preference key that updatePlanTimeView uses. For
     * type 1 with plan 12, the key is "key_plan_notification" + 1 + 12, which gives
     * "key_plan_notification112". For type 2 the devotion plan id is appended as well.
     */
    private void changePlanNotificationState() {
        boolean open;
        if (mType == 2) {
            open = Preferences.getBoolean("key_devotional_notification" + mType + mPlanId + mDevotionPlanId, false);

        } else {
            open = Preferences.getBoolean("key_plan_notification" + mType + mPlanId, false);
        }


        // The icon is set at once for quick feedback. The updatePlanTimeView call at the end then
        // sets the icon and time again from the stored flag.
        if (open) {
            planNotifyImg.setImageResource(R.drawable.ic_close);
            if (mType == 2)
                DevotionalReminderManager.getInstance().removeReminder(PlanNotificationActivity.this, mType, mPlanId, mDevotionPlanId);
            else
                StudyPlanReminderManager.getInstance().removeReminder(PlanNotificationActivity.this, mType, mPlanId);
        } else {
            planNotifyImg.setImageResource(R.drawable.ic_open);
            //set notification
            openPlanNotification();
        }
        // The label is refreshed from preferences after the manager call, so the screen shows
        // whatever state the managers left stored.
        updatePlanTimeView();
    }

    /**
     * This is the action behind "STOP PLAN". Each branch clears the progress history, removes the
     * scheduled reminder, posts StopStudyEvent with the plan type, and deletes both the enable key
     * and the notification key for that plan.
     */
    private void changePlanState() {
        if (mType == 1) {//1Bible

            BookManager.getInstance().clearReadBibleHistory(mPlanId);
            StudyPlanReminderManager.getInstance().removeReminder(PlanNotificationActivity.this, mType, mPlanId);
            EventProvider.getInstance().post(new StopStudyEvent(1));
            Preferences.remove("key_plan_reminder_enable" + 1 + mPlanId);
            Preferences.remove("key_plan_notification" + 1 + mPlanId);

        } else if (mType == 0) {//0study

            VerseManager.getInstance().clearStudyHistory(mPlanId);
            StudyPlanReminderManager.getInstance().removeReminder(PlanNotificationActivity.this, mType, mPlanId);
            EventProvider.getInstance().post(new StopStudyEvent(0));

            Preferences.remove("key_plan_reminder_enable" + 0 + mPlanId);
            Preferences.remove("key_plan_notification" + 0 + mPlanId);
        } else {//2Devotion
            DevotionManager.getInstance().clearDevotionHistory(mPlanId, mDevotionPlanId);
            DevotionalReminderManager.getInstance().removeReminder(PlanNotificationActivity.this, mType, mPlanId, mDevotionPlanId);
            EventProvider.getInstance().post(new StopStudyEvent(2));

            // Devotion keys carry both ids, matching how changePlanNotificationState and
            // updatePlanTimeView build them.
            Preferences.remove("key_plan_reminder_enable" + 2 + mPlanId + mDevotionPlanId);
            Preferences.remove("key_devotional_notification" + 2 + mPlanId + mDevotionPlanId);
        }

        // This event is posted for every plan type, after the type-specific cleanup.
        EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
    }

    private void initData() {

        Intent intent = getIntent();
        // If an extra is missing, the defaults are type 0, plan 1 and devotion plan -1. The
        // three-argument open never sets the devotion extra, so non-devotion screens keep -1.
        mType = intent.getIntExtra("key_plan_notification_type", 0);
        mPlanId = intent.getIntExtra("key_plan_notification_id", 1);
        mDevotionPlanId = intent.getIntExtra("key_devotional_plan_notification_id", -1);
        updateView();
    }


    /**
     * This runs on start and again after every change from the time preference, so it redraws both
     * the reminder row and the plan header.
     */
    private void updateView() {

        updatePlanTimeView();

        String url = null;
        if (mType == 1) {
            BibleCard bibleCard = BookManager.getInstance().getBibleCardById(mPlanId);
            url = bibleCard.getOriginal();
            planTitle.setText(bibleCard.getPlanName());
        } else if (mType == 2) {
            DevotionInfo devotionInfo = DevotionManager.getInstance().getDevotionInfo(mPlanId, mDevotionPlanId);
            // Only the devotion lookup is null-checked. If it returns null, the title keeps its
            // layout text and url stays null, so no image is loaded.
            if (devotionInfo != null) {
                url = devotionInfo.getOriginal();
                planTitle.setText(devotionInfo.getTitle());
            }
        } else {
            StudyCard card = VerseManager.getInstance().getStudyCardById(mPlanId);
            url = card.getOriginal();
            planTitle.setText(card.getStudyTitle());
        }

        if (!TextUtil.isEmpty(url)) {
            // A random background is shown at once as a placeholder. The Glide callback then
            // replaces it with the center-cropped bitmap when loading finishes.
            planImg.setImageResource(RandomUtils.getRandomBgRes());
            Glide.with(PlanNotificationActivity.this).load(url).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    planImg.setImageBitmap(resource);
                }
            });
        }

    }

    private void updatePlanTimeView() {
        boolean isOpen;
        int hour;
        int minu;
        // The color is reset to near-black on every call because the "off" branch turns it red.
        // Without the reset, the time would stay red after the reminder is turned back on.
        planTime.setTextColor(0xff030303);
        if (mType == 2) {
            hour = DevotionalReminderManager.getInstance().getHour(mType, mPlanId, mDevotionPlanId);
            minu = DevotionalReminderManager.getInstance().getMinute(mType, mPlanId, mDevotionPlanId);
            isOpen = Preferences.getBoolean("key_devotional_notification" + mType + mPlanId + mDevotionPlanId, false);
        } else {
            hour = StudyPlanReminderManager.getInstance().getHour(mType, mPlanId);
            minu = StudyPlanReminderManager.getInstance().getMinute(mType, mPlanId);
            isOpen = Preferences.getBoolean("key_plan_notification" + mType + mPlanId, false);
        }


        // The hour is shown in 12-hour form and only the minute is padded, e.g. 14 and 5 give
        // "2:05" with the PM label.
        String timeText = (hour % 12 == 0 ? 12 : hour % 12) + ":" + (minu < 10 ? "0" + minu : minu);
        // Hours from 12 to 23 get the PM label. For example, 12 shows "12" PM and 0 shows "12" AM.
        if (hour > 11) {
            amOrPm.setText(getString(R.string.pm));
        } else {
            amOrPm.setText(getString(R.string.am));
        }
        // The AM/PM label is set in both cases but is hidden when the reminder is off, so only the
        // red "off" text is shown.
        if (isOpen) {
            planTime.setText(timeText);
            planNotifyImg.setImageResource(R.drawable.ic_open);
            amOrPm.setVisibility(View.VISIBLE);
        } else {
            planNotifyImg.setImageResource(R.drawable.ic_close);
            planTime.setText(getString(R.string.off));
            planTime.setTextColor(0xffff0000);
            amOrPm.setVisibility(View.GONE);
        }
    }

    /**
     * Turning a reminder on stores the current time as a four-digit "HHmm" string, so 9:05 becomes
     * "0905". This happens before the manager's addReminderByPlanType is called, so the new
     * reminder starts at the time of day it was switched on.
     */
    private void openPlanNotification() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        if (mType == 2) {
            // The devotion time key includes both ids, like the other devotion keys.
            Preferences.setString("key_devotional_notification_time" + mType + mPlanId + mDevotionPlanId, String.format(Locale.getDefault(), "%02d%02d", hour, min));
            DevotionalReminderManager.getInstance().addReminderByPlanType(this, mType, mPlanId, mDevotionPlanId);
        } else {
            Preferences.setString("key_plan_notification_time" + mType + mPlanId, String.format(Locale.getDefault(), "%02d%02d", hour, min));
            StudyPlanReminderManager.getInstance().addReminderByPlanType(this, mType, mPlanId);
        }
    }

    /**
     * The negative button is the destructive one. "DISMISS" has no handler and only closes the
     * dialog.
     */
    private void showConfirmDialog() {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.confirm).setUseNewStyle(true).content(getString(R.string.stop_challenge_text)).titleGravity(GravityEnum.CENTER)
                .iconRes(R.drawable.md__dialog_close)
                .btnStackedGravity(GravityEnum.CENTER).titleColor(getResources().getColor(R.color.study_title_enable_color))
                .contentColor(getResources().getColor(R.color.study_title_disable_color)).positiveColor(getResources().getColor(R.color.colorPrimaryWhite))
                .negativeColor(getResources().getColor(R.color.nav_bottom_text_color))
                .positiveBackground(R.drawable.bg_dialog_positive)
                .negativeBackground(R.drawable.bg_dialog_negative)
                .positiveText("DISMISS")
                .negativeText("STOP PLAN")
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // The plan state is cleared before finish, so the stop events are posted
                        // while this activity still exists.
                        changePlanState();
                        finish();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * This is the ReminderTimePreference callback. It redraws the whole view rather than only the
     * time row.
     */
    @Override
    public void onChange() {
        updateView();
    }


    /**
     * Use this overload for study and Bible plans. It leaves the devotion id at its -1 default.
     */
    public static void open(Context context, int planType, int id) {
        Intent intent = new Intent(context, PlanNotificationActivity.class);
        intent.putExtra("key_plan_notification_type", planType);
        intent.putExtra("key_plan_notification_id", id);
        context.startActivity(intent);
    }

    /**
     * open the reminder screen of a devotion plan
     *
     * @param context    from
     * @param planType   plan type
     * @param devotionId devotion id
     * @param planId     devotion plan id
     */
    public static void open(Context context, int planType, int devotionId, int planId) {
        Intent intent = new Intent(context, PlanNotificationActivity.class);
        intent.putExtra("key_plan_notification_type", planType);
        intent.putExtra("key_plan_notification_id", devotionId);
        intent.putExtra("key_devotional_plan_notification_id", planId);
        context.startActivity(intent);
    }

    /**
     * Marks a plan as complete. It reads the total day count first, because clearing the history
     * comes next and the count must be saved afterwards. It then marks the plan as started.
     */
    private void finishAllPlan() {
        if (mType == 1) {//read bible plan
            int totalDays = BookManager.getInstance().getTotalDays(mPlanId);
            BookManager.getInstance().clearReadBibleHistory(mPlanId);
            BookManager.getInstance().saveStudyHasStart(mPlanId, true);
            // Bible and devotion plans record completion as a studied-day count equal to the
            // total. Verse study plans instead mark each day read, one by one.
            BookManager.getInstance().saveHasStudyDays(mPlanId, totalDays);
            EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
        } else if (mType == 2) {

            int totalDays = DevotionManager.getInstance().getTotalDays(mPlanId, mDevotionPlanId);

            DevotionManager.getInstance().clearDevotionHistory(mPlanId, mDevotionPlanId);

            DevotionManager.getInstance().saveStudyHasStart(mPlanId, mDevotionPlanId, true);
            DevotionManager.getInstance().saveHasStudyDays(mPlanId, mDevotionPlanId, totalDays);

            EventProvider.getInstance().post(new StudyOpenCloseEvent(true));

        } else {//study verse plan

            int totalDays = VerseManager.getInstance().getTotalDays(mPlanId);

            VerseManager.getInstance().clearStudyHistory(mPlanId);

            VerseManager.getInstance().saveStudyHasStart(mPlanId, true);
            // Day indices run from 0 to totalDays - 1. Days already marked read are skipped, so no
            // day is saved twice.
            for (int i = 0; i < totalDays; i++) {
                boolean readStudyVerse = VerseManager.getInstance().isReadStudyVerse(mPlanId, i);
                if (!readStudyVerse)
                    VerseManager.getInstance().saveReadStudyVerse(mPlanId, i);
            }

            EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
        }
        // The toast is shown for every plan type, once the chosen branch has finished.
        ToastHelper.showLong("finish success");
    }
}
