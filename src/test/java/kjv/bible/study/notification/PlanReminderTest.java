package kjv.bible.study.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class PlanReminderTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static String text(PlanNotificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void planReminderTimeIsKeptFiresAndOpensThePlanAndSwitchingItOffCancelsIt() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        AppTestSupport.tap(main.findViewById(R.id.vp_StudyPager), "Faith");
        VerseIntroductionActivity intro = AppTestSupport.follow(main, VerseIntroductionActivity.class);
        intro.findViewById(R.id.setting).performClick();
        PlanNotificationActivity reminder = AppTestSupport.follow(intro, PlanNotificationActivity.class);
        assertEquals(reminder.getString(R.string.off), text(reminder, R.id.alarmTime));

        reminder.findViewById(R.id.planNotifyImg).performClick();
        reminder.findViewById(R.id.reminderContainer).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(9, 30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("9:30", text(reminder, R.id.alarmTime));

        Reminders.fire(Reminders.PLAN);
        VerseIntroductionActivity opened = Reminders.tap(1005, VerseIntroductionActivity.class);
        assertTrue(AppTestSupport.shows(opened.getWindow().getDecorView(), "Faith"));
        assertTrue(opened.getIntent().getBooleanExtra("key_plan_is_from_notification", false));

        reminder.findViewById(R.id.planNotifyImg).performClick();
        assertNull(Reminders.alarm(Reminders.PLAN));
        assertEquals(reminder.getString(R.string.off), text(reminder, R.id.alarmTime));
    }

    @Test
    public void plansWhoseTypeAndIdAddUpAlikeKeepTheirOwnReminders() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        PlanNotificationActivity.open(main, 0, 4);
        PlanNotificationActivity work = AppTestSupport.follow(main, PlanNotificationActivity.class);
        PlanNotificationActivity.open(main, 1, 3);
        PlanNotificationActivity john = AppTestSupport.follow(main, PlanNotificationActivity.class);
        work.findViewById(R.id.planNotifyImg).performClick();
        john.findViewById(R.id.planNotifyImg).performClick();

        List<String> reminded = new ArrayList<>();
        for (ScheduledAlarm alarm : Reminders.scheduled(Reminders.PLAN)) {
            Reminders.alarms().fireAlarm(alarm);
            AppTestSupport.idle(1);
            reminded.add(String.valueOf(Reminders.notification(1005).extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        Collections.sort(reminded);
        assertEquals(Arrays.asList(main.getString(R.string.reminder_plan_text, "The Gospel of John"),
                main.getString(R.string.reminder_plan_text, "Work")), reminded);

        john.findViewById(R.id.planNotifyImg).performClick();
        List<ScheduledAlarm> left = Reminders.scheduled(Reminders.PLAN);
        assertEquals(1, left.size());
        assertEquals(4, shadowOf(left.get(0).operation).getSavedIntent().getIntExtra("key_plan_notification_type_id", -1));
        assertNotEquals(work.getString(R.string.off), text(work, R.id.alarmTime));
    }
}
