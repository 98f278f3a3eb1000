package kjv.bible.study.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.vending.billing.InAppBillingService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.devotion.view.activity.SeeAllDevotionActivity;
import kjv.bible.study.discover.model.DiscoverCard;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.presenter.DiscoverPresenter;
import kjv.bible.study.discover.view.adapter.DiscoverTopRecommendAdapter;
import kjv.bible.study.invite.view.activity.InviteFriendActivity;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.quiz.view.activity.QuizMainActivity;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    public static RecyclerView discoverTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(1).performClick();
        AppTestSupport.idle(1);
        return (RecyclerView) main.findViewById(R.id.rcv_StudyRecommend);
    }

    /** The first card of a group of the feed. */
    public static View card(RecyclerView feed, int groupType, int cardType) {
        View group = AppTestSupport.row(feed, groupType);
        return AppTestSupport.row((RecyclerView) group.findViewById(R.id.rcv_DiscoverGroup), cardType);
    }

    @Test
    public void feedShowsBannerGroupsAndQuizAndEachOpensItsScreen() {
        MainActivity main = AppTestSupport.startFromLauncher();
        RecyclerView feed = discoverTab(main);

        ViewPager banner = (ViewPager) AppTestSupport.row(feed, 4).findViewById(R.id.vp_RecommendContent);
        assertEquals(3, banner.getAdapter().getCount());
        banner.setCurrentItem(0, false);
        AppTestSupport.idle(1);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (AppTestSupport.shows(banner.getChildAt(i), "How to Read the Bible")) {
                banner.getChildAt(i).findViewById(R.id.txtv_RecommendBtn).performClick();
            }
        }
        DiscoverDetailActivity detail = AppTestSupport.follow(main, DiscoverDetailActivity.class);
        assertTrue(AppTestSupport.shows(detail.findViewById(R.id.tvContent), "Bible"));

        card(feed, 5, 2).findViewById(R.id.cardHowToReadBible).performClick();
        AppTestSupport.opened(main, VerseIntroductionActivity.class);
        card(feed, 6, 3).findViewById(R.id.cardHowToReadBible).performClick();
        AppTestSupport.opened(main, BookIntroductionActivity.class);
        card(feed, 17, 16).findViewById(R.id.cardHowToReadBible).performClick();
        AppTestSupport.opened(main, DevotionCategoryActivity.class);
        AppTestSupport.row(feed, 17).findViewById(R.id.txtv_SeeAll).performClick();
        AppTestSupport.opened(main, SeeAllDevotionActivity.class);
        card(feed, 9, 8).performClick();
        AppTestSupport.follow(main, QuizMainActivity.class);
    }

    @Test
    public void eachBannerActionOpensItsScreen() {
        MainActivity main = AppTestSupport.startFromLauncher();
        String url = "https://www.example.org/";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        String[][] actions = {
                {"open_url_out", null},
                {"action_open_discover_detail", DiscoverDetailActivity.class.getName()},
                {"action_open_study_bible", BookIntroductionActivity.class.getName()},
                {"action_open_study_verse", VerseIntroductionActivity.class.getName()},
                {"action_open_pro_purchase_page", PurchaseDialogActivity.class.getName()},
                {"action_invite_friend", InviteFriendActivity.class.getName()}};
        ArrayList<DiscoverModel> pages = new ArrayList<>();
        for (String[] action : actions) {
            FunctionCard card = new FunctionCard("id", "title", "content", "Go", action[0], 1);
            card.actionParam = url;
            pages.add(new DiscoverModel(card, 1));
        }
        DiscoverTopRecommendAdapter adapter = new DiscoverTopRecommendAdapter(main, pages);
        for (int i = 0; i < actions.length; i++) {
            ((View) adapter.instantiateItem(new FrameLayout(main), i)).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (actions[i][1] == null) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(url, started.getDataString());
            } else {
                assertEquals(actions[i][1], started.getComponent().getClassName());
            }
        }
        assertNull(shadowOf(main).getNextStartedActivity());

        setPro(main, true);
        try {
            ((View) adapter.instantiateItem(new FrameLayout(main), 4)).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(main.getString(R.string.purchase_have_subscription), ShadowToast.getTextOfLatestToast());
        } finally {
            setPro(main, false);
        }
    }

    @Test
    public void proBannerIsHiddenForPro() {
        MainActivity main = AppTestSupport.startFromLauncher();
        assertTrue(bannerActions().contains("action_open_pro_purchase_page"));
        setPro(main, true);
        try {
            List<String> actions = bannerActions();
            assertFalse(actions.contains("action_open_pro_purchase_page"));
            assertEquals(3, actions.size());
        } finally {
            setPro(main, false);
        }
    }

    private static List<String> bannerActions() {
        DiscoverCard banner = (DiscoverCard) DiscoverPresenter.getDiscoverModelList().get(0).getT();
        List<String> actions = new ArrayList<>();
        for (DiscoverModel model : banner.getListRecommend()) {
            actions.add(((FunctionCard) model.getT()).action);
        }
        return actions;
    }

    /** Owns the yearly subscription (or nothing), and lets the app load its inventory again. */
    public static void setPro(Activity activity, boolean pro) {
        if (pro) {
            InAppBillingService.setOwnedForTest(activity.getPackageName(), "sub_one_year", "subs");
        } else {
            InAppBillingService.clearForTest();
        }
        SubPurchaseManager.getInstance().init(activity);
    }
}
