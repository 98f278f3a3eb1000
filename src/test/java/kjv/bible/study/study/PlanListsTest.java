package kjv.bible.study.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyCanvas;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.calender.view.CalendarActivity;
import kjv.bible.study.discover.DiscoverTest;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.SeeAllBibleActivity;
import kjv.bible.study.study.view.activity.SeeAllVerseActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class PlanListsTest extends PlanTestBase {
    private static void seeAll(RecyclerView discover, String group) {
        scrollTo(discover, group);
        View title = AppTestSupport.find(discover, group);
        ((View) title.getParent()).findViewById(R.id.txtv_SeeAll).performClick();
    }

    @Test
    public void seeAllListsEveryPlanOfItsKindAndAProPlanAsksForPro() {
        MainActivity main = AppTestSupport.startFromLauncher();
        RecyclerView discover = DiscoverTest.discoverTab(main);
        seeAll(discover, "Verses by Topic");
        SeeAllVerseActivity verses = AppTestSupport.follow(main, SeeAllVerseActivity.class);
        RecyclerView verseList = (RecyclerView) verses.findViewById(R.id.rcv_SeeAll);
        assertEquals("six plans two a row, and the closing row", 4, verseList.getAdapter().getItemCount());
        scrollTo(verseList, "Grace");
        AppTestSupport.tap(verseList, "Grace");
        VerseIntroductionActivity grace = AppTestSupport.follow(verses, VerseIntroductionActivity.class);
        AppTestSupport.tap(grace.findViewById(R.id.card_StudyStart), "Get Pro to start");
        AppTestSupport.follow(grace, PurchaseDialogActivity.class);
        assertFalse(VerseManager.getInstance().isStudyHasStart(6));

        seeAll(discover, "Bible Study by Book");
        SeeAllBibleActivity books = AppTestSupport.follow(main, SeeAllBibleActivity.class);
        RecyclerView bookList = (RecyclerView) books.findViewById(R.id.rcv_SeeAll);
        scrollTo(bookList, "Letters of Joy");

        // the study calendar marks today, a day the app was used, beside today's ring, also after
        // the screen is made again
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().recreate().get();
        View month = calendar.findViewById(R.id.ccv_StudyCalendar);
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        assertEquals(2, ((ShadowLegacyCanvas) shadowOf(canvas)).getCirclePaintHistoryCount());
    }
}
