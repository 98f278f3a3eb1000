package kjv.bible.study.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.library.base.Preferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.activity.SplashActivity;
import kjv.bible.study.notification.manager.StudyMorningReminderManager;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.study.view.activity.MoreSettingsActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class StudyReminderTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** Taps the morning row and answers its time dialog with the button. */
    private static void pickMorning(ReminderActivity reminders, int hour, int minute, int button) {
        reminders.findViewById(R.id.alarmMorningContainer).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(button).performClick();
        AppTestSupport.idle(1);
    }

    private static String morningText(ReminderActivity reminders) {
        return ((TextView) reminders.findViewById(R.id.timeMorning)).getText().toString();
    }

    @Test
    public void morningReminderSetInSettingsRemindsAndOpensTheStudyScreen() throws Exception {
        StandInServerRule.await(() -> Reminders.alarm(Reminders.MORNING) != null);
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.imgv_MoreSetting).performClick();
        MoreSettingsActivity settings = AppTestSupport.follow(main, MoreSettingsActivity.class);
        settings.findViewById(R.id.linel_Reminder).performClick();
        ReminderActivity reminders = AppTestSupport.follow(settings, ReminderActivity.class);
        pickMorning(reminders, 8, 15, DialogInterface.BUTTON_POSITIVE);
        assertEquals("8:15", morningText(reminders));

        Reminders.hearTodaysAudio();
        Reminders.fire(Reminders.MORNING);
        // the float window is on: the receiver hands the reminder to its service, which also notifies
        Reminders.runStartedService(FloatWindowService.class);
        SplashActivity splash = Reminders.tap(1001, SplashActivity.class);
        AppTestSupport.idle(10);
        main = AppTestSupport.follow(splash, MainActivity.class);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_StudyPager)).getCurrentItem());
    }

    @Test
    public void nextAlarmIsTheSetTimeTodayOrElseTomorrowAndTheOffButtonCancelsIt() throws Exception {
        StandInServerRule.await(() -> Reminders.alarm(Reminders.MORNING) != null);
        ReminderActivity reminders = Robolectric.setupActivity(ReminderActivity.class);
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // half past: later today (or just after midnight), earlier today, and 7:30
        for (int hour : new int[] {(now + 1) % 24, (now + 23) % 24, 7}) {
            int minute = 30;
            pickMorning(reminders, hour, minute, DialogInterface.BUTTON_POSITIVE);
            Calendar expected = Calendar.getInstance();
            expected.set(Calendar.HOUR_OF_DAY, hour);
            expected.set(Calendar.MINUTE, minute);
            expected.set(Calendar.SECOND, 0);
            if (expected.getTimeInMillis() < System.currentTimeMillis()) {
                expected.add(Calendar.DAY_OF_YEAR, 1);
            }
            assertEquals(hour + ":" + minute, expected.getTimeInMillis() / 1000,
                    Reminders.alarm(Reminders.MORNING).triggerAtTime / 1000);
        }

        // an evening time reads in 12-hour form beside its PM label
        pickMorning(reminders, 19, 45, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7:45", morningText(reminders));

        pickMorning(reminders, 9, 0, DialogInterface.BUTTON_NEUTRAL);
        assertNull(Reminders.alarm(Reminders.MORNING));
        assertEquals(reminders.getString(R.string.off), morningText(reminders));
        // switched off, the next start of the app sets no morning alarm
        StudyMorningReminderManager.getInstance().addReminder(RuntimeEnvironment.getApplication(), null);
        assertNull(Reminders.alarm(Reminders.MORNING));
        assertNotNull(Reminders.alarm(Reminders.NIGHT));
    }

    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis() - days * 86400000L);
    }

    @Test
    public void pullBackReminderSetAtStartAsksBackOnTheThirdDayAwayAndOpensTheApp() throws Exception {
        StandInServerRule.await(() -> Reminders.alarm(Reminders.PULL_BACK) != null);
        UserRecordManager.getInstance().saveAllEnterAppDays(daysAgo(4));
        Preferences.setLong("key_study_time_day_" + daysAgo(4), 60000);
        Reminders.fire(Reminders.PULL_BACK);
        assertNull("fourth day away: no reminder", Reminders.notification(1007));

        Preferences.setLong("key_study_time_day_" + daysAgo(3), 60000);
        Reminders.fire(Reminders.PULL_BACK);
        SplashActivity splash = Reminders.tap(1007, SplashActivity.class);
        assertEquals(3, splash.getIntent().getIntExtra("isFromCallBack", -1));
        AppTestSupport.idle(10);
        AppTestSupport.follow(splash, MainActivity.class);
    }
}
