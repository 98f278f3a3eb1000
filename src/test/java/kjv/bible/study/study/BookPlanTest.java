package kjv.bible.study.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.kjvread.greendao.GreenDaoManager;
import com.minovex.kjvread.greendao.entity.UserRecord;

import org.junit.Test;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.discover.DiscoverTest;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.quiz.view.activity.ChallengeResultActivity;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.read.view.activity.BookPreviewActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;

public class BookPlanTest extends PlanTestBase {
    @Test
    public void aDaysPassagesAreReadFromTheShippedTextAndTheDayRecorded() {
        MainActivity main = AppTestSupport.startFromLauncher();
        RecyclerView discover = DiscoverTest.discoverTab(main);
        scrollTo(discover, "In the Beginning");
        AppTestSupport.tap(discover, "In the Beginning");
        BookIntroductionActivity intro = AppTestSupport.follow(main, BookIntroductionActivity.class);
        View days = intro.findViewById(R.id.recv_ChapterDay);
        AppTestSupport.tap(days, "DAY2");
        AppTestSupport.follow(intro, BookPreviewActivity.class);

        AppTestSupport.tap(intro.findViewById(R.id.card_StudyStart), "Start");
        BookReadActivity read = AppTestSupport.follow(intro, BookReadActivity.class);
        assertTrue(AppTestSupport.shows(read.findViewById(R.id.linel_BookReadPassages),
                "1 In the beginning God created the heaven and the earth."));
        read.findViewById(R.id.btn_BookReadDone).performClick();
        assertEquals(1, BookManager.getInstance().getHasStudyDays(10));
        UserRecord record = GreenDaoManager.getDaoSession().getUserRecordDao().loadAll().get(0);
        assertEquals("study_book", record.getRecordType());
        assertEquals("10", record.getGroupId());
        ChallengeResultActivity result = AppTestSupport.follow(read, ChallengeResultActivity.class);
        assertTrue(AppTestSupport.shows(result.findViewById(R.id.resultDataTv), "Day 1"));
        AppTestSupport.idle(5);
        AppTestSupport.tap(result.findViewById(R.id.resultActionRight), "Next");
        BookReadActivity dayTwo = AppTestSupport.follow(result, BookReadActivity.class);
        assertTrue(AppTestSupport.shows(dayTwo.findViewById(R.id.linel_BookReadPassages), "2 And on the seventh day God ended his work"));
    }
}
