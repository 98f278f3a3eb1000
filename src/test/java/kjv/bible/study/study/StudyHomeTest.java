package kjv.bible.study.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.Preferences;

import org.junit.Test;

import java.util.ArrayList;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.record.view.activity.UserRecordActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.presenter.StudyMainPresenter;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import standin.server.StandInServerRule;

public class StudyHomeTest extends PlanTestBase {
    private static int number(MainActivity main, int id) {
        return Integer.parseInt(((TextView) main.findViewById(id)).getText().toString());
    }

    @Test
    public void headerShowsStudyTimeAndItsButtonsOpenTheirScreens() {
        Preferences.setLong("key_study_total_time", 400 * 60000L);
        Preferences.setLong("key_study_time_day_" + DateUtil.getTodayString(), 30 * 60000L);
        Preferences.setBoolean("isHasFinishADayPlan", true);
        MainActivity main = AppTestSupport.startFromLauncher();
        StandInServerRule.await(() -> ((TextView) main.findViewById(R.id.txtv_WeekMins)).length() > 0);
        int week = number(main, R.id.txtv_WeekMins);
        int total = number(main, R.id.txtv_TotalMins);
        assertTrue(week >= 30 && week < 32);
        assertTrue(total >= 400 && total < 402);
        assertEquals(70, number(main, R.id.txtv_SurpassPercent));
        View home = main.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.shows(home, "Find your bible study"));
        assertTrue(AppTestSupport.shows(home, "Faith"));

        main.findViewById(R.id.ralel_HeaderRoot).performClick();
        AppTestSupport.follow(main, UserRecordActivity.class);
        main.findViewById(R.id.inviteFriendGift).performClick();
        AppTestSupport.follow(main, InviteFriendActivity.class);
    }

    @Test
    public void startingAVersePlanPutsItInProgressAndTheDaysPicksStay() {
        MainActivity main = AppTestSupport.startFromLauncher();
        View home = main.findViewById(R.id.recycler_view);
        assertFalse(AppTestSupport.shows(home, "0.0%"));
        AppTestSupport.tap(home, "Faith");
        VerseIntroductionActivity intro = AppTestSupport.follow(main, VerseIntroductionActivity.class);
        View introRoot = intro.getWindow().getDecorView();
        assertTrue(AppTestSupport.shows(introRoot, "Four days with verses on trusting God"));
        assertTrue(AppTestSupport.shows(introRoot, "DAY-1"));
        long before = System.currentTimeMillis();
        AppTestSupport.tap(intro.findViewById(R.id.card_StudyStart), "Start");
        AppTestSupport.follow(intro, VerseDetailActivity.class);

        ArrayList<BaseCard> inProgress = VerseManager.getInstance().getAllChallengeCard();
        assertEquals(1, inProgress.size());
        assertTrue(inProgress.get(0).getStartTime() >= before);
        StandInServerRule.await(() -> AppTestSupport.shows(home, "My studies"));
        assertTrue(AppTestSupport.shows(home, "0.0%"));
        assertTrue(AppTestSupport.shows(home, "Recommended"));

        // the day's picks are kept: loading the home again the same day shows the same cards
        String picks = Preferences.getString("key_recommend_verse") + Preferences.getString("key_recommend_bible");
        StudyMainPresenter.getStudyMainList();
        assertEquals(picks, Preferences.getString("key_recommend_verse") + Preferences.getString("key_recommend_bible"));
    }
}
