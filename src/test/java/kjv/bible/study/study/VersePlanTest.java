package kjv.bible.study.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.rate.view.ReportMistakeActivity;
import kjv.bible.study.record.view.activity.LoginActivity;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import standin.server.StandInServerRule;

public class VersePlanTest extends PlanTestBase {
    @Test
    public void todaysLessonIsRecordedAndLeadsToTheResultPage() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        AppTestSupport.tap(main.findViewById(R.id.recycler_view), "Faith");
        VerseIntroductionActivity intro = AppTestSupport.follow(main, VerseIntroductionActivity.class);
        AppTestSupport.tap(intro.findViewById(R.id.card_StudyStart), "Start");
        VerseDetailActivity detail = AppTestSupport.follow(intro, VerseDetailActivity.class);

        View pages = detail.findViewById(R.id.viewPager);
        assertTrue(AppTestSupport.shows(pages, "Trust in the LORD with all thine heart"));
        ImageView image = (ImageView) pages.findViewById(R.id.vodImg);
        // the day's picture, served 48 px wide, in place of the placeholder
        StandInServerRule.await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 48);

        detail.findViewById(R.id.like_icon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.share_icon).performClick();
        ListView shareTargets = ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        shareTargets.performItemClick(null, 1, 1);
        Intent shared = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Trust in the LORD"));
        detail.findViewById(R.id.report_icon).performClick();
        assertEquals(ReportMistakeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        View next = detail.findViewById(R.id.imgv_StudyButton);
        for (int i = 0; i < 3; i++) {
            next.performClick();
            AppTestSupport.idle(1);
        }
        assertEquals(1, VerseManager.getInstance().getHasStudyDays(1));
        List<UserRecord> records = GreenDaoManager.getDaoSession().getUserRecordDao().loadAll();
        assertEquals("study_verse", records.get(0).getRecordType());
        assertEquals(Integer.valueOf(1), records.get(0).getStudyDay());
        // the reminder prompt comes first; "Not now" leads on to the result page
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not now");
        ChallengeResultActivity result = AppTestSupport.follow(detail, ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.findViewById(R.id.resultDataTv), "Day 1"));
        String recommended = ((TextView) result.findViewById(R.id.txtv_RecommendTitle)).getText().toString();
        result.findViewById(R.id.card_Recommend).performClick();
        VerseIntroductionActivity nextPlan = AppTestSupport.follow(result, VerseIntroductionActivity.class);
        StudyCard card = (StudyCard) nextPlan.getIntent().getSerializableExtra("study_card");
        assertEquals(recommended, card.getSummary());
    }
}
