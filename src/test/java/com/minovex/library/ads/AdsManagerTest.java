package com.minovex.library.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServerRule.await;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.config.JAdUnitConfig;
import com.minovex.library.ads.listener.SimpleAdListener;
import com.minovex.library.base.BaseManager;
import com.minovex.library.base.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kjv.bible.study.AppTestSupport;
import standin.ads.InterstitialActivity;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /** The app's settings (kjv.bible.study.ads.AppInitConfig) with the library's own ad types. */
    static class KjvInitConfig extends InitConfig {
        boolean vip;

        @Override
        public boolean isRelease() {
            return true;
        }

        @Override
        public AbsAd newAdObject(JAdUnitConfig adUnitConfig) {
            return getNewObject(adUnitConfig);
        }

        @Override
        public String getPositionSplashAd() {
            return "splash";
        }

        @Override
        public String[] getAdSupposePosition() {
            return new String[]{"splash", "studyDetail", "studyDetail1", "studyDetail2", "readDetail1",
                    "readDetail2", "readDetail3", "devotionDetail1", "studyResult", "studyResultReplace",
                    "morningNight", "featuredVerse"};
        }

        @Override
        public String[] getWhiteListWithoutShowInterval() {
            return new String[]{"splash"};
        }

        @Override
        public boolean isNeedConfigB() {
            return true;
        }

        @Override
        public boolean isHasSubscription() {
            return vip;
        }

        @Override
        public String getBaseUrl() {
            return "http://ads-config.example/";
        }
    }

    static class Events extends SimpleAdListener {
        final List<String> list = new ArrayList<>();

        private void add(String what, AbsAd ad) {
            list.add(what + (ad == null ? "" : " " + ad.adUnitPlatform + " " + ad.adUnitType));
        }

        @Override
        public void onAdLoaded(AbsAd ad) {
            add("loaded", ad);
        }

        @Override
        public void onAdDisplayed(AbsAd ad) {
            add("displayed", ad);
        }

        @Override
        public void onAdLoadFailed(AbsAd ad) {
            add("failed", ad);
        }

        @Override
        public void onAdClicked(AbsAd ad) {
            add("clicked", ad);
        }

        @Override
        public void onAdClosed(AbsAd ad) {
            add("closed", ad);
        }
    }

    private static final String LOCAL_CONFIG = ("{'adConfig':{'globalAdsConfig':{'splashAdWaitTime':1234},"
            + "'placementAdsConfig':["
            + "{'placementKey':'splash','placementEnable':'true','optionAdUnits':["
            + unit(1, "fb", "1_2", "interstitial") + "," + unit(5, "admob", "ca-app-pub-1/2", "interstitial") + ","
            + unit(9, "fb", "1_3", "native") + "]},"
            + "{'placementKey':'studyDetail1','placementEnable':'TRUE','optionAdUnits':["
            + unit(1, "admob", "ca-app-pub-1/3", "banner") + "]},"
            + "{'placementKey':'notASlot','placementEnable':'true','optionAdUnits':["
            + unit(1, "admob", "ca-app-pub-1/4", "banner") + "]},"
            + "{'placementKey':'studyDetail2','placementEnable':'true','optionAdUnits':["
            + unit(2, "admob", "", "banner") + "," + unit(1, "fb", "1_5", "banner") + "]},"
            + "{'placementKey':'studyResult','placementEnable':'true','optionAdUnits':["
            + unit(1, "admob", "", "native") + "]}],"
            + "'appConfig':{}}}").replace('\'', '"');

    private static String unit(int priority, String platform, String id, String type) {
        return "{'adUnitPriority':" + priority + ",'adUnitPlatform':'" + platform + "','adUnitId':'" + id
                + "','adUnitType':'" + type + "'}";
    }

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private final KjvInitConfig config = new KjvInitConfig();
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseManager.init(app);
        forgetReadConfig();
    }

    /** The app's later tests read their own config, not the one this test saved and read. */
    @After
    public void tearDown() {
        forgetReadConfig();
    }

    /** A new process: the config texts read by the last launch are gone. */
    private static void forgetReadConfig() {
        ReflectionHelpers.setStaticField(ConfigManager.class, "sConfigManager", null);
    }

    private void launch(boolean newUser) {
        if (!newUser) {
            Preferences.setBoolean("isFirstTimeForUser", false);
        }
        Preferences.setInt("whichPlanShouldBeUse", 1);
        AdsManager.getInstance().init(app, config);
    }


    private void saveLocalConfig(String json) throws Exception {
        try (FileOutputStream out = app.openFileOutput("config.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes("UTF-8"));
        }
        forgetReadConfig();
    }

    private ViewGroup[] screenWithContainers(int count) {
        Activity screen = Robolectric.setupActivity(Activity.class);
        LinearLayout content = new LinearLayout(screen);
        ViewGroup[] containers = new ViewGroup[count];
        for (int i = 0; i < count; i++) {
            containers[i] = new FrameLayout(screen);
            content.addView(containers[i]);
        }
        screen.setContentView(content);
        return containers;
    }

    @Test
    public void initReadsTheShippedConfigAndSavesTheServersNewerOneForTheNextLaunch() throws Exception {
        launch(false);
        assertEquals(3000, AdsManager.getSplashAdWaitTime());
        assertEquals("{\"isShowAdImmediately\":false}", AdsManager.getAppConfigJson());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        await(() -> Preferences.getInt("adsConfigVersion", 0) == 2);
        assertEquals("0", server.get().received("/matrix/adconfig/getADConfig").get(0).query.get("configVersion"));
        assertEquals("{\"isShowAdImmediately\":true}", AdsManager.getAppConfigJson());

        AppTestSupport.awaitLowPriorityWork(); // the config is saved
        forgetReadConfig();
        launch(false);
        assertEquals(2500, AdsManager.getSplashAdWaitTime());
    }

    @Test
    public void savedConfigWinsOverTheShippedOneWithOnlyEnabledKnownUnitsByPriority() throws Exception {
        launch(false);
        assertEquals(2, AdsConfig.getInstance().getAdPositionInfo("splash").optionAdUnit.size());

        saveLocalConfig(LOCAL_CONFIG);
        launch(false);
        assertEquals(1234, AdsManager.getSplashAdWaitTime());
        List<AbsAd> splash = AdsConfig.getInstance().getAdPositionInfo("splash").optionAdUnit;
        assertEquals(2, splash.size());
        assertEquals("ca-app-pub-1/2", splash.get(0).adUnitId);
        assertEquals("1_2", splash.get(1).adUnitId);
        assertNull(AdsConfig.getInstance().getAdPositionInfo("studyDetail1"));
        assertNull(AdsConfig.getInstance().getAdPositionInfo("notASlot"));
    }

    @Test
    public void newUserGetsNoAdsUntilTheNextLaunch() {
        launch(true);
        assertTrue(AdsManager.isFirstTimeForNewUser());
        assertFalse(AdsManager.requestAdBackground(app, "splash"));
        assertFalse(AdsManager.showSplashAds(app, null, events));
        assertFalse(AdsManager.attachAdView(app, "studyDetail1", new FrameLayout(app), events));

        AdsManager.getInstance().init(app, config);
        assertFalse(AdsManager.isFirstTimeForNewUser());
        assertTrue(AdsManager.requestAdBackground(app, "splash"));
    }

    @Test
    public void splashAdIsPreloadedThenShownWithItsCallbacks() {
        launch(false);
        assertTrue(AdsManager.requestAdBackground(app, "splash"));
        // the splash screen gives up while nothing has loaded yet and releases its listener
        assertFalse(AdsManager.showSplashAds(app, null, events));
        AdsManager.clearAdListener("splash");
        ShadowLooper.idleMainLooper();
        assertEquals(asList("failed"), events.list);

        events.list.clear();
        assertTrue(AdsManager.showSplashAds(app, null, events));
        Intent shown = shadowOf(app).getNextStartedActivity();
        ActivityController<InterstitialActivity> ad = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        ViewGroup adScreen = (ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
        adScreen.getChildAt(0).performClick();
        adScreen.getChildAt(1).performClick();
        ad.pause().stop().destroy();
        assertEquals(asList("displayed admob interstitial", "clicked admob interstitial",
                "closed admob interstitial"), events.list);
    }

    @Test
    public void bannerAndNativeAdsShowInTheirContainersUntilCleared() {
        launch(false);
        ViewGroup[] containers = screenWithContainers(2);
        assertTrue(AdsManager.attachAdView(app, "studyDetail1", containers[0], events));
        assertTrue(AdsManager.attachAdView(app, "studyResultReplace", containers[1], events));
        ShadowLooper.idleMainLooper();
        containers[0].getChildAt(0).performClick();
        containers[1].findViewById(R.id.btn_yes).performClick();
        // the native interstitial counts down three seconds, then closes itself
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(asList("loaded admob native", "displayed admob native", "loaded fb native_inter",
                "displayed fb native_inter", "clicked admob native", "closed admob native",
                "clicked fb native_inter", "closed fb native_inter"), events.list);

        AdsManager.clearAdView("studyDetail1");
        AdsManager.clearAdView("studyResultReplace");
        assertEquals(0, containers[0].getChildCount());
        assertEquals(0, containers[1].getChildCount());
    }

    @Test
    public void unitThatGetsNoAdHandsOverToTheNextAndTheLastReportsTheFailure() throws Exception {
        saveLocalConfig(LOCAL_CONFIG);
        launch(false);
        ViewGroup[] containers = screenWithContainers(2);
        AdsManager.attachAdView(app, "studyDetail2", containers[0], events);
        AdsManager.attachAdView(app, "studyResult", containers[1], events);
        ShadowLooper.idleMainLooper();
        assertTrue(events.list.contains("displayed fb banner"));
        assertFalse(events.list.contains("failed admob banner"));
        assertTrue(events.list.contains("failed admob native"));
        assertEquals(1, containers[0].getChildCount());
    }

    @Test
    public void afterSubscriptionNoSlotLoadsOrShowsAnAd() throws Exception {
        launch(false);
        ViewGroup[] containers = screenWithContainers(1);
        AdsManager.requestAdBackground(app, "splash");
        AdsManager.attachAdView(app, "studyDetail1", containers[0], events);
        ShadowLooper.idleMainLooper();
        assertEquals(1, containers[0].getChildCount());

        AdsManager.subscriptionAndClearAds();
        assertEquals(0, containers[0].getChildCount());
        assertFalse(AdsManager.requestAdBackground(app, "splash"));
        assertFalse(AdsManager.showSplashAds(app, null, events));
        assertFalse(AdsManager.attachAdView(app, "studyDetail1", containers[0], events));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, containers[0].getChildCount());

        config.vip = true;
        forgetReadConfig();
        launch(false);
        assertNull(AdsConfig.getInstance().getAdPositionInfo("splash"));
    }
}
