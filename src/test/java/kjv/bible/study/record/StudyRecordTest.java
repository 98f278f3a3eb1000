package kjv.bible.study.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minovex.kjvread.activity.KJVMainActivity;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.kjvread.utils.Ari;
import com.minovex.library.base.Preferences;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.quiz.view.activity.QuizMainActivity;
import kjv.bible.study.record.view.activity.UserRecordActivity;
import kjv.bible.study.utils.DbHelper;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class StudyRecordTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static final long MINUTE = 60000;

    @Rule
    public TestRule screensAndUser = AppTestSupport.screensAndUser();

    /**
     * The DbHelper that creates the tables of the app's database lives on from an earlier test,
     * as in one process, while each test's database file is new: its tables are made here.
     */
    @Before
    public void createTables() {
        DbHelper.getInstance().onCreate((SQLiteDatabase) GreenDaoManager.getDaoSession().getDatabase().getRawDatabase());
    }

    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Minutes studied on the day, as the app stores them when it goes to the background. */
    private static void studied(int daysAgo, long minutes) {
        Preferences.setLong("key_study_time_day_" + daysAgo(daysAgo), minutes * MINUTE);
        UserRecordManager.getInstance().saveStudyTotalTime(minutes * MINUTE);
        UserRecordManager.getInstance().saveAllEnterAppDays(daysAgo(daysAgo));
    }

    /** The minutes stored above from the first day of this week or month on, and this visit's. */
    private static long minutesSince(int field) {
        int day = Calendar.getInstance().get(field);
        return 11 + (day > 1 ? 20 : 0) + (day > 3 ? 5 : 0);
    }

    @Test
    public void studyRecordShowsMinutesStreakAndTodaysHistoryThatReopens() throws Exception {
        studied(3, 5);
        studied(1, 20);
        studied(0, 10);
        long now = System.currentTimeMillis();
        GreenDaoManager.getDaoSession().getUserRecordDao().insert(new UserRecord(daysAgo(0), "John 3", "",
                "read_kjv_bible", now - 2000, 0, "kjv:42:3"));
        GreenDaoManager.getDaoSession().getUserRecordDao().insert(new UserRecord(daysAgo(0), "Play Quiz", "",
                "study_quiz", now - 1000, 0, ""));
        MainActivity main = AppTestSupport.signInFromMeTab("lydia@example.org");

        View meMinutes = main.findViewById(R.id.linel_StudyMins);
        // 35 stored minutes and the minute of this visit not yet stored
        StandInServerRule.await(() -> "36".equals(((TextView) meMinutes.findViewById(R.id.txtv_TotalMins)).getText().toString()));
        meMinutes.performClick();
        UserRecordActivity record = AppTestSupport.follow(main, UserRecordActivity.class);
        View header = record.findViewById(R.id.urhv_HeaderView);
        assertEquals("36", ((TextView) header.findViewById(R.id.txtv_TotalMins)).getText().toString());
        assertTrue("streak", AppTestSupport.shows(header, "2"));
        assertTrue("study days", AppTestSupport.shows(header, "3"));
        assertTrue(AppTestSupport.shows(header, minutesSince(Calendar.DAY_OF_WEEK) + " MINS/WEEK"));
        assertTrue("today's bar", AppTestSupport.shows(header, "11 MINS"));
        assertTrue(AppTestSupport.shows(header, minutesSince(Calendar.DAY_OF_MONTH) + " MINS/MONTH"));

        RecyclerView history = (RecyclerView) record.findViewById(R.id.rcv_UserRecord);
        assertEquals(3, history.getAdapter().getItemCount());
        history.scrollToPosition(2);
        AppTestSupport.idle(1);
        View quiz = history.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(AppTestSupport.shows(quiz, "Play Quiz  DAY0"));
        quiz.performClick();
        assertEquals(QuizMainActivity.class.getName(),
                shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        history.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Ari.encode(42, 3, 1), AppTestSupport.follow(record, KJVMainActivity.class)
                .getIntent().getIntExtra("ari", 0));
    }

}
