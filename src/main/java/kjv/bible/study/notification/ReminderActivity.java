/*
 * Shows the morning and night study reminder times and lets the user change them. Tapping a row
 * builds a ReminderTimePreference of type 1 (morning) or 2 (night) and triggers its click. This
 * activity is its ReminderChangeListener, and onChange redraws both rows from stored preferences.
 * updateView reads the on/off flags and, when a reminder is on, formats its hour and minute taken
 * from the reminder managers.
 */
package kjv.bible.study.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.FontUtils;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.notification.manager.StudyMorningReminderManager;
import kjv.bible.study.notification.manager.StudyNightReminderManager;
import kjv.bible.study.notification.view.ReminderTimePreference;

/**
 * 提醒设置页面
 */

public class ReminderActivity extends BaseActivity implements ReminderTimePreference.ReminderChangeListener {

    /**
     * Row text views found once in initView; updateView uses them, so initView must run before it.
     */
    private TextView mTimeMorning;
    private TextView mAmOrPmMorning;
    private TextView mTimeNight;
    private TextView mAmOrPmNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        setToolBarTitle(R.string.reminder);

        initView();
        updateView();

        V.get(this, R.id.alarmMorningContainer).setOnClickListener(v -> {
            // A fresh preference is made on every tap; it is never added to a layout and is used
            // only to run its click handling.
            ReminderTimePreference reminder = new ReminderTimePreference(ReminderActivity.this);
            reminder.setType(1);
            reminder.performClick();
        });

        V.get(this, R.id.alarmNightContainer).setOnClickListener(v -> {
            ReminderTimePreference reminder = new ReminderTimePreference(ReminderActivity.this);
            reminder.setType(2);
            reminder.performClick();
        });
    }

    @Override
    public void onChange() {
        updateView();
    }

    private void updateView() {
        // Both flags default to false, so a reminder that was never saved shows as off.
        boolean isMorningNotification = Preferences.getBoolean("study_morning_notification", false);
        boolean isNightNotification = Preferences.getBoolean("study_night_notification", false);

        if (isMorningNotification) {
            // A set time is drawn in near-black text, while the off state below uses opaque red.
            mTimeMorning.setTextColor(0xFF030303);
            int hour = StudyMorningReminderManager.getInstance().getHour();
            int minute = StudyMorningReminderManager.getInstance().getMinute();

            // Shows the hour unpadded in 12-hour form and pads the minute, e.g. 7:05 or 1:30.
            String morningTime = (hour % 12 == 0 ? 12 : hour % 12) +":"+ (minute < 10 ? ("0" + minute) : minute);
            mTimeMorning.setText(morningTime);

            // Hours 12 to 23 get the PM label and 0 to 11 get AM, so 13:30 reads "1:30 PM".
            if (hour > 11) {
                mAmOrPmMorning.setText(getString(R.string.pm));
            } else {
                mAmOrPmMorning.setText(getString(R.string.am));
            }
            mAmOrPmMorning.setVisibility(View.VISIBLE);

        } else {
            // When off, the AM/PM label is hidden so only the off text remains.
            mTimeMorning.setText(getString(R.string.off));
            mTimeMorning.setTextColor(0xFFFF0000);
            mAmOrPmMorning.setVisibility(View.GONE);
        }

        if (isNightNotification) {
            mTimeNight.setTextColor(0xFF030303);
            int hour = StudyNightReminderManager.getInstance().getHour();
            int minute = StudyNightReminderManager.getInstance().getMinute();

            // Uses the same 12-hour formatting and AM/PM split as the morning row; for example,
            // hour 0 with minute 0 reads 12:00 AM, and hour 12 reads 12 PM.
            String nightTime = (hour % 12 == 0 ? 12 : hour % 12) +":"+ (minute < 10 ? ("0" + minute) : minute);
            mTimeNight.setText(nightTime);

            if (hour > 11) {
                mAmOrPmNight.setText(getString(R.string.pm));
            } else {
                mAmOrPmNight.setText(getString(R.string.am));
            }
            mAmOrPmNight.setVisibility(View.VISIBLE);

        } else {
            mTimeNight.setText(getString(R.string.off));
            mTimeNight.setTextColor(0xFFFF0000);
            mAmOrPmNight.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Both time views get the medium Roboto face from FontUtils; the AM/PM labels keep the
        // font set in the layout.
        mTimeMorning = V.get(this, R.id.timeMorning);
        mTimeMorning.setTypeface(FontUtils.getRobotoMedium());
        mAmOrPmMorning = V.get(this, R.id.amOrPmMorning);

        mTimeNight = V.get(this, R.id.timeNight);
        mTimeNight.setTypeface(FontUtils.getRobotoMedium());
        mAmOrPmNight = V.get(this, R.id.amOrPmNight);
    }

    /**
     * Starts this screen from the given context with no extras or flags.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ReminderActivity.class);
        context.startActivity(intent);
    }

}
