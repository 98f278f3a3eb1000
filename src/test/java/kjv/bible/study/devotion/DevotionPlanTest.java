package kjv.bible.study.devotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.clientconfig.ClientConfigManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.discover.DiscoverTest;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;
import kjv.bible.study.devotion.view.activity.DevotionPreviewActivity;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.devotion.view.activity.SeeAllDevotionActivity;
import kjv.bible.study.notification.manager.DevotionalReminderManager;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.rate.view.ReportMistakeActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.record.LoginManager;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.study.view.activity.AllFinishStudyActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class DevotionPlanTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** The manager of an earlier test keeps that test's progress: a new process, as App starts it. */
    @Before
    public void newDevotionManager() {
        AppTestSupport.forget(DevotionManager.class, "devotionManager");
        DevotionManager.getInstance().init();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Discover tab, the devotion's card, its plan: the plan's introduction. */
    private static DevotionIntroductionActivity openPlan(MainActivity main, int devotion, int plan) {
        View group = AppTestSupport.row(DiscoverTest.discoverTab(main), 17);
        AppTestSupport.item((RecyclerView) group.findViewById(R.id.rcv_DiscoverGroup), devotion)
                .findViewById(R.id.cardHowToReadBible).performClick();
        DevotionCategoryActivity category = AppTestSupport.follow(main, DevotionCategoryActivity.class);
        AppTestSupport.item((RecyclerView) category.findViewById(R.id.rcv_SeeAll), plan)
                .findViewById(R.id.linel_SeeAllRoot).performClick();
        return AppTestSupport.follow(category, DevotionIntroductionActivity.class);
    }

    private static View day(DevotionIntroductionActivity intro, int day) {
        return AppTestSupport.item((RecyclerView) intro.findViewById(R.id.recv_ChapterDay), day);
    }

    /** Starts (or resumes) the plan and reads its day to the end, declining the reminder. */
    private static ChallengeResultActivity studyNextDay(DevotionIntroductionActivity intro) {
        intro.findViewById(R.id.card_StudyStart).performClick();
        DevotionReadActivity read = AppTestSupport.follow(intro, DevotionReadActivity.class);
        read.findViewById(R.id.linel_StudyButton).performClick();
        AppTestSupport.tapDialog(read.getString(R.string.not_now));
        return AppTestSupport.follow(read, ChallengeResultActivity.class);
    }

    @Test
    public void seeAllListsTheDevotionsAndACategoryItsPlans() {
        MainActivity main = AppTestSupport.startFromLauncher();
        AppTestSupport.row(DiscoverTest.discoverTab(main), 17).findViewById(R.id.txtv_SeeAll).performClick();
        SeeAllDevotionActivity all = AppTestSupport.follow(main, SeeAllDevotionActivity.class);
        RecyclerView devotions = (RecyclerView) all.findViewById(R.id.rcv_SeeAll);
        assertEquals(2, devotions.getAdapter().getItemCount());
        assertEquals("Peace in Every Season", text(AppTestSupport.item(devotions, 0), R.id.txtv_SeeAllTitle));
        View love = AppTestSupport.item(devotions, 1);
        assertEquals("Walking in Love", text(love, R.id.txtv_SeeAllTitle));
        assertEquals(View.VISIBLE, love.findViewById(R.id.proImg).getVisibility());

        love.findViewById(R.id.linel_SeeAllRoot).performClick();
        DevotionCategoryActivity category = AppTestSupport.follow(all, DevotionCategoryActivity.class);
        RecyclerView plans = (RecyclerView) category.findViewById(R.id.rcv_SeeAll);
        assertEquals(2, plans.getAdapter().getItemCount());
        assertEquals("What Love Is", text(AppTestSupport.item(plans, 0), R.id.txtv_SeeAllTitle));
        assertEquals("Loving One Another", text(AppTestSupport.item(plans, 1), R.id.txtv_SeeAllTitle));
    }

    @Test
    public void aDevotionOnlyTheClientConfigNamesGetsItsPlansFromTheServer() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        String shipped = GsonUtil.loadJSONFromAsset(main, "data/devotion/DevotionConfig.json").trim();
        String config = "{\"DevotionConfig\":" + shipped.substring(0, shipped.length() - 1) + ",{\"devotionId\":3,"
                + "\"devotionTitle\":\"Hope for Today\",\"jsonFile\":\"hope.json\",\"jsonUrl\":"
                + "\"https://s3.amazonaws.com/json.app-content.example/biblestudy/devotion/hope.json\"}]}";
        // The client config as the app keeps it from the server.
        try (FileOutputStream out = main.openFileOutput("clientConfig.json", Context.MODE_PRIVATE)) {
            out.write(config.getBytes("UTF-8"));
        }
        try {
            ReflectionHelpers.setField(ClientConfigManager.getInstance(), "mLocalCacheConfig", null);
            newDevotionManager();
            assertEquals(null, DevotionManager.getInstance().getDevotionCardById(3));
            File plans = new File(main.getFileStreamPath("devotion"), "hope.json");
            StandInServerRule.await(() -> plans.length() > 0);
            newDevotionManager();

            AppTestSupport.row(DiscoverTest.discoverTab(main), 17).findViewById(R.id.txtv_SeeAll).performClick();
            SeeAllDevotionActivity all = AppTestSupport.follow(main, SeeAllDevotionActivity.class);
            View hope = AppTestSupport.item((RecyclerView) all.findViewById(R.id.rcv_SeeAll), 2);
            assertEquals("Hope for Today", text(hope, R.id.txtv_SeeAllTitle));
            hope.findViewById(R.id.linel_SeeAllRoot).performClick();
            DevotionCategoryActivity category = AppTestSupport.follow(all, DevotionCategoryActivity.class);
            View plan = AppTestSupport.item((RecyclerView) category.findViewById(R.id.rcv_SeeAll), 0);
            assertEquals("Hope That Holds", text(plan, R.id.txtv_SeeAllTitle));
            assertEquals(2, DevotionManager.getInstance().getTotalDays(3, 1));
        } finally {
            ReflectionHelpers.setField(ClientConfigManager.getInstance(), "mLocalCacheConfig", null);
        }
    }

    @Test
    public void startAPlanFromItsDaysAndAProPlanAsksForPro() {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionIntroductionActivity intro = openPlan(main, 0, 0);
        assertEquals(5, ((RecyclerView) intro.findViewById(R.id.recv_ChapterDay)).getAdapter().getItemCount());
        View today = day(intro, 1);
        View label = today.findViewById(R.id.onGoingDay);
        assertEquals("DAY-1", text(today, R.id.onGoingDay));
        assertTrue(label.getHeight() > 0);
        assertTrue(label.getBottom() <= ((View) today.findViewById(R.id.planContent).getParent()).getTop());
        View day2 = day(intro, 2);
        assertEquals("DAY2", text(day2, R.id.planDay));
        assertTrue(AppTestSupport.shows(day2, "One day at a time"));
        day2.performClick();
        DevotionPreviewActivity preview = AppTestSupport.follow(intro, DevotionPreviewActivity.class);
        assertEquals("Study from day 1", text(preview.getWindow().getDecorView(), R.id.txtv_StudyStart));

        assertEquals(intro.getString(R.string.study_start), text(intro.getWindow().getDecorView(), R.id.txtv_StudyStart));
        intro.findViewById(R.id.card_StudyStart).performClick();
        DevotionReadActivity read = AppTestSupport.follow(intro, DevotionReadActivity.class);
        assertEquals("Prayer instead of worry", text(read.getWindow().getDecorView(), R.id.txtv_DevotionTitle));
        assertTrue(DevotionManager.getInstance().isStudyHasStart(1, 1));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.setting).getVisibility());

        DevotionIntroductionActivity pro = openPlan(main, 1, 0);
        assertEquals(pro.getString(R.string.study_pro_purchase), text(pro.getWindow().getDecorView(), R.id.txtv_StudyStart));
        pro.findViewById(R.id.card_StudyStart).performClick();
        AppTestSupport.opened(pro, PurchaseDialogActivity.class);
        day(pro, 1).performClick();
        AppTestSupport.opened(pro, PurchaseDialogActivity.class);
        assertFalse(DevotionManager.getInstance().isStudyHasStart(2, 1));
    }

    @Test
    public void readADayOpenItsPassageReportAMistakeAndFinishIt() throws InterruptedException {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionIntroductionActivity intro = openPlan(main, 0, 0);
        intro.findViewById(R.id.card_StudyStart).performClick();
        DevotionReadActivity read = AppTestSupport.follow(intro, DevotionReadActivity.class);
        View screen = read.getWindow().getDecorView();
        assertEquals("Prayer instead of worry", text(screen, R.id.txtv_DevotionTitle));
        assertTrue(text(screen, R.id.txtv_DevotionContent).startsWith("Paul does not say"));
        assertTrue(text(screen, R.id.verseContent).startsWith("Be careful for nothing"));
        assertEquals("--Philippians 4:6-7", text(screen, R.id.reference));

        read.findViewById(R.id.verseContainer).performClick();
        BookReadActivity passage = AppTestSupport.follow(read, BookReadActivity.class);
        assertEquals("from_devotion_read", passage.getIntent().getStringExtra("book_read_from"));
        assertTrue(AppTestSupport.shows(passage.getWindow().getDecorView(), "6 Be careful for nothing"));

        read.findViewById(R.id.favoriteMenu).performClick();
        AppTestSupport.opened(read, LoginActivity.class);

        read.findViewById(R.id.report_icon).performClick();
        ReportMistakeActivity report = AppTestSupport.follow(read, ReportMistakeActivity.class);
        ((EditText) report.findViewById(R.id.edit_ReportContent)).setText("A typo in the second line.");
        report.findViewById(R.id.txtv_ReportSend).performClick();
        StandInServerRule.await(() -> !server.get().received("/bibleverse/feedback").isEmpty());
        assertEquals("title:Peace in Worry\nDay:1\nA typo in the second line.",
                server.get().received("/bibleverse/feedback").get(0).form().get("feedback"));

        read.findViewById(R.id.linel_StudyButton).performClick();
        AppTestSupport.tapDialog(read.getString(R.string.not_now));
        ChallengeResultActivity result = AppTestSupport.follow(read, ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.getWindow().getDecorView(), "Day 1"));
        List<UserRecord> records = GreenDaoManager.getDaoSession().getUserRecordDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("study_devotion Peace in Worry 1 1_1", records.get(0).getRecordType() + " "
                + records.get(0).getRecordTitle() + " " + records.get(0).getStudyDay() + " " + records.get(0).getGroupId());
    }

    @Test
    public void aDevotionDoneInEveryPlanListsItsPlansAmongTheFinishedStudies() {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionManager devotions = DevotionManager.getInstance();
        for (DevotionInfo plan : devotions.getDevotionInfoList(1)) {
            devotions.saveStudyHasStart(1, plan.getPlanId(), true);
            devotions.saveHasStudyDays(1, plan.getPlanId(), devotions.getTotalDays(1, plan.getPlanId()));
        }
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.linel_CompleteStudy).performClick();
        AllFinishStudyActivity finished = AppTestSupport.follow(main, AllFinishStudyActivity.class);
        assertTrue(AppTestSupport.shows(finished.findViewById(R.id.rcv_SeeAll), "Peace in Worry"));
    }

    private static List<ScheduledAlarm> devotionalAlarms(AlarmManager alarms) {
        List<ScheduledAlarm> devotional = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith("DEVOTIONAL_NOTIFICATION")) {
                devotional.add(alarm);
            }
        }
        return devotional;
    }

    @Test
    public void aPlansReminderIsSetFromItsIntroductionAndFires() {
        MainActivity main = AppTestSupport.startFromLauncher();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        PlanNotificationActivity reminder = null;
        for (int plan = 0; plan < 2; plan++) {
            DevotionIntroductionActivity intro = openPlan(main, 0, plan);
            studyNextDay(intro);
            intro.findViewById(R.id.setting).performClick();
            reminder = AppTestSupport.follow(intro, PlanNotificationActivity.class);
            assertEquals(plan == 0 ? "Peace in Worry" : "Peace in Trouble", text(reminder.getWindow().getDecorView(), R.id.planTitle));
            reminder.findViewById(R.id.planNotifyImg).performClick();
            reminder.findViewById(R.id.reminderContainer).performClick();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(7, 30 + plan);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle(1);
            assertEquals("7:3" + plan, text(reminder.getWindow().getDecorView(), R.id.alarmTime));
        }

        List<ScheduledAlarm> devotional = devotionalAlarms(alarms);
        assertEquals("one alarm for each plan", 2, devotional.size());
        for (ScheduledAlarm alarm : devotional) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            int plan = at.get(Calendar.MINUTE) - 30;
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            shadowOf(alarms).fireAlarm(alarm);
            AppTestSupport.idle(1);
            Notification shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                    .contains(plan == 0 ? "Peace in Worry" : "Peace in Trouble"));
        }

        reminder.findViewById(R.id.planNotifyImg).performClick();
        assertEquals(reminder.getString(R.string.off), text(reminder.getWindow().getDecorView(), R.id.alarmTime));
        for (ScheduledAlarm alarm : devotionalAlarms(alarms)) {
            alarms.cancel(alarm.operation);
        }
        DevotionalReminderManager.getInstance().initLocalReminder(main);
        devotional = devotionalAlarms(alarms);
        assertEquals("after a restart the first plan's reminder is set again", 1, devotional.size());
        assertEquals(1, shadowOf(devotional.get(0).operation).getSavedIntent()
                .getIntExtra("key_devotional_notification_type_plan_id", 0));
    }

    @Test
    public void daysUnlockOneByOne() {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionIntroductionActivity intro = openPlan(main, 0, 0);
        studyNextDay(intro);
        AppTestSupport.idle(1);
        assertEquals(intro.getString(R.string.study_resume), text(intro.getWindow().getDecorView(), R.id.txtv_StudyStart));

        day(intro, 1).performClick();
        Intent reread = AppTestSupport.opened(intro, DevotionReadActivity.class);
        assertEquals(0, reread.getIntExtra("the_study_day", -1));
        assertFalse("a day done is not counted again", reread.getBooleanExtra("is_save_study_day", true));
        day(intro, 2).performClick();
        Intent today = AppTestSupport.opened(intro, DevotionReadActivity.class);
        assertEquals(1, today.getIntExtra("the_study_day", -1));
        assertTrue(today.getBooleanExtra("is_save_study_day", false));
        day(intro, 3).performClick();
        DevotionPreviewActivity preview = AppTestSupport.follow(intro, DevotionPreviewActivity.class);
        assertEquals("Study from day 2", text(preview.getWindow().getDecorView(), R.id.txtv_StudyStart));
        preview.findViewById(R.id.txtv_StudyStart).performClick();
        assertEquals(1, AppTestSupport.opened(preview, DevotionReadActivity.class).getIntExtra("the_study_day", -1));
    }

    @Test
    public void progressIsKeptForEachPlan() throws ReflectiveOperationException {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionIntroductionActivity intro = openPlan(main, 0, 0);
        studyNextDay(intro);
        DevotionManager devotions = DevotionManager.getInstance();
        assertEquals("1 0 0", devotions.getHasStudyDays(1, 1) + " " + devotions.getHasStudyDays(1, 2)
                + " " + devotions.getHasStudyDays(2, 1));

        newDevotionManager();
        MainActivity again = AppTestSupport.startFromLauncher();
        View study = again.findViewById(R.id.studyChallenge);
        assertTrue(AppTestSupport.shows(study, "Peace in Worry"));
        assertTrue(AppTestSupport.shows(study, "33.3%"));
        assertFalse(AppTestSupport.shows(study, "Peace in Trouble"));
    }

    @Test
    public void favouritesNeedASignInAndAreKeptAcrossARestart() throws ReflectiveOperationException {
        MainActivity main = AppTestSupport.startFromLauncher();
        DevotionIntroductionActivity intro = openPlan(main, 0, 0);
        // The user signed in, as LoginManager keeps the account.
        LoginManager.getUserInfo().setUid("local-1");
        LoginManager.getUserInfo().setName("Ann");
        try {
            intro.findViewById(R.id.card_StudyStart).performClick();
            DevotionReadActivity read = AppTestSupport.follow(intro, DevotionReadActivity.class);
            read.findViewById(R.id.favoriteMenu).performClick();
            assertEquals(R.drawable.ic_favorite_selected, favouriteIcon(read));

            newDevotionManager();
            day(intro, 1).performClick();
            DevotionReadActivity again = AppTestSupport.follow(intro, DevotionReadActivity.class);
            assertEquals(R.drawable.ic_favorite_selected, favouriteIcon(again));
            again.findViewById(R.id.favoriteMenu).performClick();
            assertEquals(R.drawable.ic_favorite_normal, favouriteIcon(again));
            newDevotionManager();
            assertTrue(DevotionManager.getInstance().getAllFavorite().isEmpty());
        } finally {
            LoginManager.getUserInfo().resetUser();
        }
    }

    private static int favouriteIcon(Activity read) {
        return shadowOf(((ImageView) read.findViewById(R.id.favoriteMenu)).getDrawable()).getCreatedFromResId();
    }
}
