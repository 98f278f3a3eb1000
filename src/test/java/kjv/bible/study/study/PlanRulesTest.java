package kjv.bible.study.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.base.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.AllFinishStudyActivity;
import kjv.bible.study.study.view.activity.StudyBadgeActivity;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.study.view.activity.VersePreviewActivity;
import standin.server.StandInServerRule;

public class PlanRulesTest extends PlanTestBase {
    @Test
    public void progressIsKeptPerPlanAndRestoredByTheNextStart() throws Exception {
        VerseManager verses = VerseManager.getInstance();
        verses.saveStudyHasStart(1, true);
        verses.saveReadStudyVerse(1, 0);
        verses.saveReadStudyVerse(1, 1);
        BookManager.getInstance().saveStudyHasStart(3, true);
        long started = verses.getAllChallengeCard().get(0).getStartTime();

        newProcess();
        verses = VerseManager.getInstance();
        assertEquals(2, verses.getHasStudyDays(1));
        assertEquals(0.5f, verses.getHasStudyPercent(1), 0);
        assertTrue(verses.isReadStudyVerse(1, 1));
        assertFalse(verses.isReadStudyVerse(1, 2));
        assertFalse(verses.isStudyHasStart(2));
        assertEquals(started, verses.getAllChallengeCard().get(0).getStartTime());
        assertTrue(BookManager.getInstance().isStudyHasStart(3));
        assertEquals(0, BookManager.getInstance().getHasStudyDays(3));
    }

    @Test
    public void daysUnlockByCompletion() {
        VerseManager.getInstance().saveStudyHasStart(1, true);
        VerseManager.getInstance().saveReadStudyVerse(1, 0);
        StudyCard faith = VerseManager.getInstance().getStudyCardById(1);
        VerseIntroductionActivity intro = Robolectric.buildActivity(VerseIntroductionActivity.class,
                new android.content.Intent().putExtra("study_card", faith)).setup().get();
        RecyclerView days = (RecyclerView) intro.findViewById(R.id.recycler_view);

        tapDay(days, 1);
        assertFalse(AppTestSupport.follow(intro, VerseDetailActivity.class).getIntent().getBooleanExtra("is_save_study_day", true));
        tapDay(days, 2);
        assertTrue(AppTestSupport.follow(intro, VerseDetailActivity.class).getIntent().getBooleanExtra("is_save_study_day", false));
        tapDay(days, 3);
        VersePreviewActivity preview = AppTestSupport.follow(intro, VersePreviewActivity.class);
        assertTrue(AppTestSupport.shows(preview.findViewById(R.id.txtv_StudyStart), "STUDY FROM DAY2"));
    }

    @Test
    public void finishingTheLastDayCompletesThePlan() {
        VerseManager verses = VerseManager.getInstance();
        verses.saveStudyHasStart(1, true);
        for (int day = 0; day < 3; day++) {
            verses.saveReadStudyVerse(1, day);
        }
        Preferences.setBoolean("key_plan_reminder_enable01", false);
        MainActivity main = AppTestSupport.startFromLauncher();
        verses = VerseManager.getInstance(); // the app's, as its start loaded it
        View home = main.findViewById(R.id.recycler_view);
        assertTrue(AppTestSupport.shows(home, "75.0%"));
        AppTestSupport.tap(home, "Faith");
        VerseIntroductionActivity intro = AppTestSupport.follow(main, VerseIntroductionActivity.class);
        AppTestSupport.tap(intro.findViewById(R.id.card_StudyStart), "Resume");
        VerseDetailActivity detail = AppTestSupport.follow(intro, VerseDetailActivity.class);
        assertTrue(AppTestSupport.shows(detail.findViewById(R.id.viewPager), "Even so faith, if it hath not works, is dead"));
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.imgv_StudyButton).performClick();
            AppTestSupport.idle(1);
        }
        ChallengeResultActivity result = AppTestSupport.follow(detail, ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.findViewById(R.id.resultDataTv), "Day 4"));
        assertTrue(verses.isStudyHasDone(1));
        StandInServerRule.await(() -> !AppTestSupport.shows(home, "75.0%"));

        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.linel_CompleteStudy).performClick();
        AllFinishStudyActivity finished = AppTestSupport.follow(main, AllFinishStudyActivity.class);
        assertTrue(AppTestSupport.shows(finished.findViewById(R.id.rcv_SeeAll), "Faith"));
        StudyBadgeActivity badges = Robolectric.buildActivity(StudyBadgeActivity.class).setup().get();
        assertTrue(AppTestSupport.shows(badges.getWindow().getDecorView(), "DONE"));

        // "Start again" clears the plan and starts it anew
        AppTestSupport.tap(result.findViewById(R.id.resultActionRight), "Start again");
        assertEquals(0, verses.getHasStudyDays(1));
        assertTrue(verses.isStudyHasStart(1));
    }

    private static void tapDay(RecyclerView days, int day) {
        days.scrollToPosition(day);
        AppTestSupport.idle(1);
        AppTestSupport.tap(days, "DAY-" + day);
    }

    @Test
    public void planFilesComeFromTheConfigOrTheAssetsAndAreDownloadedOnce() throws Exception {
        assertEquals("the shipped plans without a client config", 6, VerseManager.getInstance().getAllStudyCard().size());
        String trust = "{\"studyId\":8,\"studyTitle\":\"Trust\",\"totalDays\":4,\"jsonFile\":\"trust.json\","
                + "\"jsonUrl\":\"https://s3.amazonaws.com/app-content.example/biblestudy/verse/trust.json\"}";
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("clientConfig.json", 0)) {
            out.write(("{\"VerseConfig\":[{\"studyId\":1,\"studyTitle\":\"Faith\",\"jsonFile\":\"faith.json\"}," + trust + "]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String path = "/app-content.example/biblestudy/verse/trust.json";

        newProcess();
        // the plan whose file is neither shipped nor cached waits for its download
        assertEquals(1, VerseManager.getInstance().getAllStudyCard().size());
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "verse/trust.json");
        StandInServerRule.await(cached::isFile);

        newProcess();
        assertEquals(2, VerseManager.getInstance().getAllStudyCard().size());
        assertEquals("The LORD is my shepherd; I shall not want.", VerseManager.getInstance().getStudyVerse(8, 0).verse);
        assertEquals(4, VerseManager.getInstance().getTotalDays(8));
        assertNull(VerseManager.getInstance().getStudyVerse(8, 4));
        assertEquals(1, server.get().received(path).size());
    }
}
