package kjv.bible.study.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.rate.view.RateUsActivity;
import kjv.bible.study.rate.view.ReportMistakeActivity;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static MainActivity openMe() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        return main;
    }

    /** Taps Rate us on Me, then (before its hint animation starts) the star of the dialog it shows. */
    private static void rate(MainActivity main, int starId) {
        main.findViewById(R.id.linel_RateUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StarUsDialog dialog = (StarUsDialog) main.getSupportFragmentManager().findFragmentByTag("StarUsDialog");
        dialog.getView().findViewById(starId).performClick();
        AppTestSupport.idle(1);
    }

    /** Taps send with nothing written (refused with the message), then with the text; the form the server got. */
    private static Map<String, String> send(Activity screen, int sendId, int inputId, int refusedId, String text)
            throws InterruptedException {
        int before = server.get().received("/bibleverse/feedback").size();
        screen.findViewById(sendId).performClick();
        assertEquals(screen.getString(refusedId), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(inputId)).setText(text);
        screen.findViewById(sendId).performClick();
        assertTrue(screen.isFinishing());
        StandInServerRule.await(() -> server.get().received("/bibleverse/feedback").size() > before);
        return server.get().received("/bibleverse/feedback").get(before).form();
    }

    @Test
    public void lowRatingIsSentAsFeedbackWithItsText() throws Exception {
        MainActivity main = openMe();
        rate(main, R.id.img_star2);
        RateUsActivity rateUs = AppTestSupport.follow(main, RateUsActivity.class);
        Map<String, String> form = send(rateUs, R.id.btn_submit, R.id.et_input, R.string.feedback_input_empty,
                "The verse text is too small");
        assertEquals("The verse text is too small", form.get("feedback"));
        assertEquals("2", form.get("star"));
    }

    @Test
    public void fourStarsAndUpOpenTheStoreAndLowerOnesTheFeedbackScreen() {
        MainActivity main = openMe();
        int[] stars = {R.id.img_star1, R.id.img_star2, R.id.img_star3, R.id.img_star4, R.id.img_star5};
        for (int i = 0; i < stars.length; i++) {
            rate(main, stars[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (i < 3) {
                assertEquals(RateUsActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(i + 1, next.getIntExtra("rate_us_star", 0));
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("market://details?id=" + main.getPackageName(), next.getDataString());
                assertEquals("com.android.vending", next.getPackage());
            }
        }
        // on the feedback screen too, a tap on four stars sends the user to the store
        RateUsActivity rateUs = Robolectric.buildActivity(RateUsActivity.class,
                new Intent().putExtra("rate_us_star", 1)).setup().get();
        rateUs.findViewById(R.id.img_star4).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(rateUs).getNextStartedActivity().getAction());
    }

    @Test
    public void mistakeInALessonIsSentAsFeedbackWithStarZero() throws Exception {
        MainActivity main = AppTestSupport.startFromLauncher();
        RecyclerView recommended = (RecyclerView) main.findViewById(R.id.recommendContainer);
        recommended.getChildAt(0).performClick();
        VerseIntroductionActivity intro = AppTestSupport.follow(main, VerseIntroductionActivity.class);
        intro.findViewById(R.id.card_StudyStart).performClick();
        VerseDetailActivity detail = AppTestSupport.follow(intro, VerseDetailActivity.class);
        detail.findViewById(R.id.report_icon).performClick();
        ReportMistakeActivity report = AppTestSupport.follow(detail, ReportMistakeActivity.class);
        assertTrue(AppTestSupport.shows(report.getWindow().getDecorView(), "Faith"));

        Map<String, String> form = send(report, R.id.txtv_ReportSend, R.id.edit_ReportContent, R.string.please_input,
                "Verse 2 is missing a word");
        assertEquals("0", form.get("star"));
        assertEquals("title:Faith\nDay:1\nVerse 2 is missing a word", form.get("feedback"));
        String thanks = report.getString(R.string.report_mistake_send_success);
        StandInServerRule.await(() -> thanks.equals(ShadowToast.getTextOfLatestToast()));
    }
}
