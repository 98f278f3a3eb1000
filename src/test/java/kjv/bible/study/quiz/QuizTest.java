package kjv.bible.study.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.QuizRecoder;
import com.minovex.kjvread.greendao.entity.UserRecord;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.GsonUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.base.App;
import kjv.bible.study.discover.DiscoverTest;
import kjv.bible.study.quiz.model.Question;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.quiz.view.activity.QuizMainActivity;
import kjv.bible.study.quiz.view.activity.QuizPlayActivity;
import kjv.bible.study.quiz.view.activity.QuizRecordActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    /** From the Discover tab's quiz card to the quiz's main screen. */
    private static QuizMainActivity openQuiz() {
        MainActivity main = AppTestSupport.startFromLauncher();
        DiscoverTest.card(DiscoverTest.discoverTab(main), 9, 8).performClick();
        return AppTestSupport.follow(main, QuizMainActivity.class);
    }

    private static ActivityController<QuizPlayActivity> play(Activity from) {
        ActivityController<QuizPlayActivity> play = Robolectric.buildActivity(QuizPlayActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        AppTestSupport.idle(1);
        return play;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The shipped questions, read once. */
    private static List<Question> bank;

    private static List<Question> bank() {
        if (bank == null) {
            bank = GsonUtil.fromJson(GsonUtil.loadJSONFromAsset(App.mContext, "data/quiz/questions.json"),
                    new TypeToken<ArrayList<Question>>() {
                    }.getType());
        }
        return bank;
    }

    /** Answers the question shown, rightly or not, checks the marks, goes on; returns the verse. */
    private static String answer(Activity play, boolean right) {
        String verse = tap(play, right);
        AppTestSupport.idle(2);
        return verse;
    }

    /** As answer, but returns before a right answer's second is up. */
    private static String tap(Activity play, boolean right) {
        View root = play.getWindow().getDecorView();
        String verse = text(root, R.id.quizQuestion);
        String reference = null;
        for (Question question : bank()) {
            reference = question.verse.equals(verse) ? question.reference : reference;
        }
        RecyclerView answers = (RecyclerView) root.findViewById(R.id.recyclerView);
        View tapped = null;
        View rightRow = null;
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            boolean isRight = text(row, R.id.answerTv).equals(reference);
            rightRow = isRight ? row : rightRow;
            tapped = isRight == right && tapped == null ? row : tapped;
        }
        tapped.performClick();
        assertEquals(View.VISIBLE, tapped.findViewById(R.id.stateImg).getVisibility());
        int rightColor = play.getResources().getColor(R.color.bg_quiz_right_color);
        assertEquals(right ? rightColor : play.getResources().getColor(R.color.bg_quiz_wrong_color), color(tapped));
        assertEquals(rightColor, color(rightRow));
        View next = root.findViewById(R.id.next);
        assertEquals(right ? View.GONE : View.VISIBLE, next.getVisibility());
        if (!right) {
            next.performClick();
        }
        return verse;
    }

    private static QuizRecoder todaysRecord() {
        List<QuizRecoder> records = GreenDaoManager.getDaoSession().getQuizRecoderDao().loadAll();
        assertEquals(1, records.size());
        assertEquals(DateUtil.getYYYY_MM_DDDateString(Calendar.getInstance()), records.get(0).getDate());
        return records.get(0);
    }

    @Test
    public void playARoundFromDiscover() {
        QuizMainActivity quiz = openQuiz();
        quiz.findViewById(R.id.startQuiz).performClick();
        ActivityController<QuizPlayActivity> play = play(quiz);
        assertEquals("Question 1 of 10", text(play.get().getWindow().getDecorView(), R.id.progressTv));
        for (int i = 0; i < 10; i++) {
            answer(play.get(), i % 3 != 2);
        }
        ChallengeResultActivity result = AppTestSupport.follow(play.get(), ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.getWindow().getDecorView(), "Accuracy: 70%"));
        play.pause().stop().destroy();

        QuizRecoder record = todaysRecord();
        assertEquals("7 3 70%", record.getRightNum() + " " + record.getWrongNum() + " " + record.getRate());
        List<UserRecord> userRecords = GreenDaoManager.getDaoSession().getUserRecordDao().loadAll();
        assertEquals(1, userRecords.size());
        assertEquals("study_quiz", userRecords.get(0).getRecordType());

        quiz.findViewById(R.id.quizRecord).performClick();
        QuizRecordActivity records = AppTestSupport.follow(quiz, QuizRecordActivity.class);
        View row = AppTestSupport.row((RecyclerView) records.findViewById(R.id.recyclerView), 1);
        assertEquals(record.getDate() + " 7 3 70%", text(row, R.id.date) + " " + text(row, R.id.rightNum) + " "
                + text(row, R.id.wrongNum) + " " + text(row, R.id.rate));
        assertEquals("7/10", text(records.getWindow().getDecorView(), R.id.percentTv));
    }

    @Test
    public void roundsLeftEarlyStillCountInTheDaysRecordAndItsRate() {
        QuizMainActivity quiz = openQuiz();
        boolean[][] rounds = {{true, false, false}, {true}};
        for (boolean[] round : rounds) {
            quiz.findViewById(R.id.startQuiz).performClick();
            ActivityController<QuizPlayActivity> play = play(quiz);
            for (boolean right : round) {
                answer(play.get(), right);
            }
            play.get().onBackPressed();
            AppTestSupport.tapDialog(play.get().getString(R.string.leave));
            assertTrue(play.get().isFinishing());
            play.pause().stop().destroy();
            QuizRecoder record = todaysRecord();
            // 1 right of 3 is 33% (rounded down); with the second round 2 of 4, 50%.
            assertEquals(round.length == 3 ? "1 2 33%" : "2 2 50%",
                    record.getRightNum() + " " + record.getWrongNum() + " " + record.getRate());
        }
        assertEquals(0, GreenDaoManager.getDaoSession().getUserRecordDao().loadAll().size());
    }

    @Test
    public void aRoundNeverRepeatsAQuestionEvenWhenTheScreenIsRecreated() {
        QuizMainActivity quiz = openQuiz();
        quiz.findViewById(R.id.startQuiz).performClick();
        ActivityController<QuizPlayActivity> play = play(quiz);
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            if (i == 4) {
                String shown = text(play.get().getWindow().getDecorView(), R.id.quizQuestion);
                play.recreate();
                AppTestSupport.idle(1);
                View root = play.get().getWindow().getDecorView();
                assertEquals(shown, text(root, R.id.quizQuestion));
                assertEquals("Question 5 of 10", text(root, R.id.progressTv));
                // made again within the second after a right answer, it goes on to the next question
                assertTrue(asked.add(tap(play.get(), true)));
                play.recreate();
                AppTestSupport.idle(2);
                assertEquals("Question 6 of 10", text(play.get().getWindow().getDecorView(), R.id.progressTv));
                continue;
            }
            assertTrue(asked.add(answer(play.get(), true)));
        }
        ChallengeResultActivity result = AppTestSupport.follow(play.get(), ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.getWindow().getDecorView(), "Accuracy: 100%"));
    }
}
