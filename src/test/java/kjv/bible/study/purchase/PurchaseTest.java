package kjv.bible.study.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.vending.billing.InAppBillingService;
import com.minovex.library.ads.AdsManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.invite.bean.InviteFriend;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.purchase.manager.SubPurchaseManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.purchase.view.activity.PurchaseProActivity;
import kjv.bible.study.purchase.view.activity.PurchaseShowActivity;
import kjv.bible.study.read.view.activity.BookPreviewActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;
import kjv.bible.study.record.view.activity.LoginActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static final long DAY = 86_400_000L;
    /** "Letters of Joy", a Pro reading plan. */
    private static final int PRO_PLAN = 4;

    @Rule
    public TestRule screensAndUser = AppTestSupport.screensAndUser();

    @After
    public void clearStore() {
        InAppBillingService.clearForTest();
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void withTheUnpaidStoreSubscribingFailsAndLeavingAfterTryingShowsTheExitSurvey() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.removeAdd).performClick();
        PurchaseDialogActivity dialog = AppTestSupport.follow(main, PurchaseDialogActivity.class);
        View prices = dialog.findViewById(com.minovex.library.ads.R.id.recyclerView);
        for (String price : new String[]{"$2.99/mo", "$3.99/mo", "$5.99/mo"}) {
            assertTrue(price, AppTestSupport.shows(prices, price));
        }

        dialog.findViewById(R.id.continueBtn).performClick();
        assertEquals(dialog.getString(R.string.purchase_subscription_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(VIPManager.getInstance().isVIP());

        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(AppTestSupport.shows(latestDialog(), dialog.getString(R.string.was_there_a_problem)));
        ListView answers = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        answers.performItemClick(answers.getAdapter().getView(0, null, answers), 0, 0);
        AppTestSupport.idle(1);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aSubscriptionTheTestOwnsMakesTheUserProAndOffersSignIn() {
        InAppBillingService.offerForTest("sub_six_month", "subs", "$23.94", 23_940_000, "USD");
        MainActivity main = AppTestSupport.startFromLauncher();
        BookPreviewActivity.open(main, PRO_PLAN);
        BookPreviewActivity plan = AppTestSupport.follow(main, BookPreviewActivity.class);
        plan.findViewById(R.id.txtv_StudyStart).performClick();
        PurchaseDialogActivity dialog = AppTestSupport.follow(plan, PurchaseDialogActivity.class);

        dialog.findViewById(R.id.continueBtn).performClick();
        assertEquals("the store's purchase screen", "com.android.vending.billing.PURCHASE",
                shadowOf(dialog).getNextStartedActivity().getAction());
        InAppBillingService.setOwnedForTest(dialog.getPackageName(), "sub_six_month", "subs");
        shadowOf(dialog).callOnActivityResult(10001, Activity.RESULT_OK,
                new Intent().putExtra(InAppBillingService.RESPONSE_CODE, 0));

        assertTrue(VIPManager.getInstance().isVIP());
        assertTrue(AdsManager.isHasSubscription());
        View signIn = latestDialog();
        assertTrue(AppTestSupport.shows(signIn, dialog.getString(R.string.purchase_guide_login)));
        AppTestSupport.click(signIn, dialog.getString(R.string.purchase_guide_login_btn));
        AppTestSupport.follow(dialog, LoginActivity.class);

        BookPreviewActivity.open(main, PRO_PLAN);
        AppTestSupport.follow(main, BookPreviewActivity.class).findViewById(R.id.txtv_StudyStart).performClick();
        AppTestSupport.follow(main, BookReadActivity.class);
        ((ViewGroup) main.findViewById(R.id.pbtl_BottomTab)).getChildAt(3).performClick();
        main.findViewById(R.id.removeAdd).performClick();
        assertEquals(main.getString(R.string.purchase_have_subscription), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proComesOnlyFromAnOwnedSubscriptionOrAnActivatedInvite() {
        VIPManager vip = VIPManager.getInstance();
        assertFalse(vip.isVIP());
        long now = System.currentTimeMillis();
        assertFalse("earned, not activated", withInvites(false, 0, 30 * DAY).isVIP());
        assertFalse("ended", withInvites(true, now - 1000, 0).isVIP());
        assertTrue("active", withInvites(true, now + DAY, 0).isVIP());
        InviteFriendManager.getInstance().signOut();
        assertFalse(vip.isVIP());

        InAppBillingService.setOwnedForTest("another.app", "sub_one_month", "subs");
        SubPurchaseManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(vip.isVIP());
        InAppBillingService.setOwnedForTest(RuntimeEnvironment.getApplication().getPackageName(), "sub_one_month", "subs");
        SubPurchaseManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(vip.isVIP());
        InAppBillingService.clearForTest();
        SubPurchaseManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(vip.isVIP());
    }

    private static VIPManager withInvites(boolean active, long freeEnd, long freeRemaining) {
        InviteFriend invites = new InviteFriend();
        invites.setFreeActive(active);
        invites.setFreeEnd(freeEnd);
        invites.setFreeRemaining(freeRemaining);
        InviteFriendManager.getInstance().saveInviteFriend(invites);
        return VIPManager.getInstance();
    }

    private static ActivityController<PurchaseProActivity> openProPage(PurchaseShowActivity show) {
        show.findViewById(R.id.linel_PurchasePro).performClick();
        return AppTestSupport.start(PurchaseProActivity.class, shadowOf(show).getNextStartedActivity());
    }

    private static String prices(Activity pro) {
        return ((TextView) pro.findViewById(R.id.yearPrice)).getText() + " " + ((TextView) pro.findViewById(R.id.monthPrice)).getText()
                + " " + ((TextView) pro.findViewById(R.id.dayPrice)).getText();
    }

    @Test
    public void theProPageShowsTheStorePricesWhenTheyLoadAndItsOwnUntilThen() {
        // Nothing in the app opens the Pro pages: they are started here as the code would.
        PurchaseShowActivity show = AppTestSupport.start(PurchaseShowActivity.class, new Intent()).get();
        ActivityController<PurchaseProActivity> first = openProPage(show);
        assertEquals("$2.99/month $3.99/month $5.99/month", prices(first.get()));

        InAppBillingService.offerForTest("sub_one_year", "subs", "$30.00", 30_000_000, "USD");
        InAppBillingService.offerForTest("sub_six_month", "subs", "$27.00", 27_000_000, "USD");
        InAppBillingService.offerForTest("sub_one_month", "subs", "$6.50", 6_500_000, "USD");
        ActivityController<PurchaseProActivity> second = openProPage(show);
        assertEquals("$2.5/month $4.5/month $6.5/month", prices(second.get()));
        assertEquals("every open page hears the load", prices(second.get()), prices(first.get()));

        first.pause().stop().destroy();
        InAppBillingService.offerForTest("sub_one_month", "subs", "$8.00", 8_000_000, "USD");
        assertEquals("$2.5/month $4.5/month $8.0/month", prices(openProPage(show).get()));
        assertEquals("a closed page no longer", "$2.5/month $4.5/month $6.5/month", prices(first.get()));
    }
}
