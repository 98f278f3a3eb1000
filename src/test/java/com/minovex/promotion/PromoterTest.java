package com.minovex.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.StandInServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minovex.library.base.BaseManager;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.bean.Config;
import com.minovex.promotion.config.ConfigFetcher;
import com.minovex.promotion.view.AppMarketActivity;
import com.minovex.promotion.view.PromotionSplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import standin.server.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class PromoterTest {
    private static final String LIST = "/matrix/promotion/getPromotionList";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseManager.init(app);
        // as in a new process: the list an earlier test's app start fetched is not kept
        ReflectionHelpers.setStaticField(Promoter.class, "sPromoter", null);
    }

    /** As AdsManager.init starts it, then waits for the list. */
    private void initAndFetch() throws InterruptedException {
        Promoter.getInstance().init(app, app.getPackageName(), "1.0", 1, true);
        await(() -> Promoter.getInstance().getAllAppModelsWithoutFilter("market") != null);
    }

    @Test
    public void initFetchesTheListAndTheNextLaunchServesItFromTheCache() throws Exception {
        initAndFetch();
        assertEquals(app.getPackageName(), server.get().received(LIST).get(0).header("app"));
        AppModel splash = Promoter.getInstance().getAppModelByPlacement(app, "splash");
        assertEquals("Daily Verses", splash.title);
        assertEquals(1, Promoter.getInstance().getPlacementRecorder().getCount("splash", splash.url, splash.image));

        server.get().stop();
        Promoter.getInstance().init(app, app.getPackageName(), "1.0", 1, true);
        assertEquals(3, Promoter.getInstance().getAllAppModelsWithoutFilter("market").size());
    }

    @Test
    public void replyWithAnErrorStatusIsAFailureOnly() throws Exception {
        server.get().register(LIST, request -> StandInServer.Response.json(
                "{\"status\":{\"code\":500,\"message\":\"busy\"},\"data\":{\"promotionList\":[]}}"));
        List<String> results = new ArrayList<>();
        ConfigFetcher.getInstance().fetch(app, app.getPackageName(), "1.0", 1, true, null, null,
                new ConfigFetcher.ConfigCallback() {
                    @Override
                    public void onSuccess(Config config) {
                        results.add("success");
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        results.add(throwable.getMessage());
                    }
                });
        await(() -> !results.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertEquals("busy", results.get(0));
    }

    @Test
    public void appMarketListsTheMarketAppsByPriorityAndOpensTheirStorePage() throws Exception {
        AppMarketActivity empty = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyTv).getVisibility());

        initAndFetch();
        AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        RecyclerView list = (RecyclerView) market.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(3, list.getChildCount());
        List<String> clicked = new ArrayList<>();
        Promoter.getInstance().setMarketAdListener((model, installed) -> clicked.add(model.packageName + " " + installed));
        list.getChildAt(0).findViewById(R.id.viewContainer).performClick();
        assertEquals("[com.example.promo.verses false]", clicked.toString());
        Intent store = shadowOf(market).getNextStartedActivity();
        assertEquals("market://details?id=com.example.promo.verses", store.getDataString());
    }

    @Test
    public void splashShowsThePromotedAppOnceItsPictureLoads() throws Exception {
        initAndFetch();
        AppModel app = Promoter.getInstance().getAllAppModelsWithoutFilter("splash").get(0);
        PromotionSplashActivity splash = Robolectric.buildActivity(PromotionSplashActivity.class,
                new Intent(this.app, PromotionSplashActivity.class).putExtra("app_model", app)).setup().get();
        View close = splash.findViewById(R.id.closeImg);
        await(() -> close.getVisibility() == View.VISIBLE);
        assertEquals(1, Promoter.getInstance().getPlacementRecorder().getCount("splash", app.url, app.image));
        close.performClick();
        assertTrue(splash.isFinishing());
    }
}
