package kjv.bible.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.base.Preferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.AppTestSupport;
import kjv.bible.study.base.App;
import kjv.bible.study.activity.fragments.MeFragment;
import kjv.bible.study.discover.view.DiscoverFragment;
import kjv.bible.study.kjvread.view.KJVReadFragment;
import kjv.bible.study.study.view.fragment.StudyMainFragment;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @ClassRule
    public static StandInServerRule server = new StandInServerRule();

    private static boolean shows(Fragment fragment, String text) {
        return AppTestSupport.shows(fragment.getView(), text);
    }

    @Test
    public void launcherOpensMainActivityWithItsFourTabsFilled() {
        MainActivity main = AppTestSupport.startFromLauncher();

        StudyMainFragment study = AppTestSupport.fragment(main, StudyMainFragment.class);
        assertTrue(shows(study, main.getString(R.string.ui_this_week)));
        assertTrue("a shipped verse plan is recommended", shows(study, "Faith"));

        DiscoverFragment discover = AppTestSupport.fragment(main, DiscoverFragment.class);
        assertTrue(shows(discover, "Verses by Topic"));

        KJVReadFragment bible = AppTestSupport.fragment(main, KJVReadFragment.class);
        assertTrue(shows(bible, "Genesis 1"));
        assertTrue(shows(bible, "In the beginning God created the heaven and the earth."));

        MeFragment me = AppTestSupport.fragment(main, MeFragment.class);
        assertEquals(View.VISIBLE, me.getView().findViewById(R.id.card_SignIn).getVisibility());
    }

    @Test
    public void aNewInstallShowsTheGuideOnce() {
        // what creating a new install's database stores (Robolectric keeps the first test's open)
        Preferences.setInt("key_old_version_code", App.getVersionCode());
        MainActivity main = AppTestSupport.startFirstTime();
        AppTestSupport.follow(main, GuideActivity.class);
        MainActivity again = AppTestSupport.startFirstTime();
        assertEquals(null, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity main = AppTestSupport.startFromLauncher();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_StudyPager);
        ViewGroup bottomBar = (ViewGroup) main.findViewById(R.id.pbtl_BottomTab);
        assertEquals(0, pager.getCurrentItem());

        bottomBar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        bottomBar.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        bottomBar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
