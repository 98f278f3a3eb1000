/*
 * Pre-subscription showcase page that builds fixed sample content, fades in the title bar while
 * scrolling, and leads to the plan screen. A ViewPager with a circle indicator shows three text
 * cards, and a horizontal RecyclerView shows four study cards, all built in code from string
 * resources and fixed values. The pro button opens PurchaseProActivity and forwards the source and
 * plan name that this page received. The activity registers with the event bus in onCreate and
 * unregisters in onDestroy, so a purchase-success event posted by the plan screen also closes this
 * page.
 */
package kjv.bible.study.purchase.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.purchase.model.PurchaseModel;
import kjv.bible.study.purchase.view.adapter.PurchaseAdapter;
import kjv.bible.study.purchase.view.adapter.PurchasePagerAdapter;
import kjv.bible.study.study.model.FunctionCard;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅前的展示页面
 */

public class PurchaseShowActivity extends BaseActivity {

    private View linel_PurchasePro;
    private View linel_StartTitle;
    private RecyclerView rcv_PurchaseCard;
    private CircleIndicator cin_CircleIndicate;
    private ViewPager vp_RecommendContent;
    private NestedScrollView nsv_ScrollView;

    private PurchaseAdapter adapter;
    private PurchasePagerAdapter pagerAdapter;

    /**
     * Both values come from the launching intent and are forwarded unchanged to the plan screen;
     * either can be null if the extra is absent.
     */
    private String sourceFrom;
    private String planName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_puchase_show);
        // Registered before any purchase can be made from this page, and paired with the
        // unregister in onDestroy so the bus does not keep the destroyed activity.
        EventProvider.getInstance().register(this);

        Intent intent = getIntent();
        // The show event is logged only when an intent exists; otherwise the source and plan stay
        // null.
        if (intent != null){
            sourceFrom = intent.getStringExtra("key_show_pro_from");
            planName = intent.getStringExtra("key_show_pro_from_which_plan");
            Analyze.trackUI("pro_page_show_v2",sourceFrom,planName);
        }

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(Object data) {
        if (data instanceof PurchaseSuccessEvent) {//订阅成功，后关闭页面
            finish();
        }
    }

    private void init() {
        View backButton = V.get(this,R.id.imgb_Back);
        backButton.setOnClickListener(v -> {
            finish();
        });

        linel_PurchasePro = V.get(this, R.id.linel_PurchasePro);
        linel_PurchasePro.setOnClickListener(v -> {
            // Passes on this page's own source and plan name, so analytics on the plan screen
            // still show where the user originally came from.
            PurchaseProActivity.open(PurchaseShowActivity.this, sourceFrom,planName);
        });


        vp_RecommendContent = (ViewPager) V.get(this, R.id.vp_RecommendContent);

        // Pager cards all use model type 1, while the horizontal list below uses type 2; each
        // adapter receives only its own list.
        List<PurchaseModel> listRecommend = new ArrayList<>();


        FunctionCard mFunctionCard3 = new FunctionCard("0", "",
                App.mContext.getString(R.string.purchase_star_us_text_1), "",
                "action_open_discover_detail", 0);
        listRecommend.add(new PurchaseModel(mFunctionCard3, 1));

        FunctionCard mFunctionCard1 = new FunctionCard("2", "",
                App.mContext.getString(R.string.purchase_star_us_text_2), "",
                "action_open_study_bible", 1);
        listRecommend.add(new PurchaseModel(mFunctionCard1, 1));


        FunctionCard mFunctionCard2 = new FunctionCard("1", "",
                App.mContext.getString(R.string.purchase_star_us_text_3), "",
                "action_open_discover_detail", 2);
        listRecommend.add(new PurchaseModel(mFunctionCard2, 1));

        pagerAdapter = new PurchasePagerAdapter(this,listRecommend);
        vp_RecommendContent.setAdapter(pagerAdapter);

        // Four study cards with fixed titles, actions, positions 0 to 3 and remote cover images,
        // shown in a horizontal list.
        ArrayList<PurchaseModel> listBible = new ArrayList<>();

        FunctionCard mFunctionCard4 = new FunctionCard("0", "Love", "Bible Study on Love", "",
                "action_open_study_verse", 0,"https://assets.example/biblestudy/verse/cover/faith.png");
        listBible.add(new PurchaseModel(mFunctionCard4, 2));

        FunctionCard mFunctionCard5 = new FunctionCard("1", "Anxiety", "Bible Study on Anxiety", "",
                "action_open_study_verse", 1,"https://assets.example/biblestudy/verse/cover/anxiety.png");
        listBible.add(new PurchaseModel(mFunctionCard5, 2));

        FunctionCard mFunctionCard7 = new FunctionCard("2", "Read the Book of Revelation", "", "",
                "action_open_study_bible", 2,"https://assets.example/biblestudy/book/original/revelation.jpg");
        listBible.add(new PurchaseModel(mFunctionCard7, 2));

        FunctionCard mFunctionCard8 = new FunctionCard("3", "New Testament in 90 Days", "", "",
                "action_open_study_bible", 3,"https://assets.example/biblestudy/book/original/newtestament.jpg");
        listBible.add(new PurchaseModel(mFunctionCard8, 2));

        adapter = new PurchaseAdapter();
        adapter.setItemList(listBible);

        rcv_PurchaseCard = (RecyclerView) V.get(this, R.id.rcv_PurchaseCard);
        rcv_PurchaseCard.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        rcv_PurchaseCard.setAdapter(adapter);

        cin_CircleIndicate = (CircleIndicator) V.get(this, R.id.cin_CircleIndicate);
        cin_CircleIndicate.configureIndicator(
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                R.animator.anim_bible_indicator, 0, R.drawable.ic_weekly_surprise_select, R.drawable.ic_weekly_surprise);
        // Bound after the pager already has its adapter, so the indicator follows the three pager
        // cards.
        cin_CircleIndicate.setViewPager(vp_RecommendContent);

        linel_StartTitle = V.get(this, R.id.linel_StartTitle);
        nsv_ScrollView = V.get(this, R.id.nsv_ScrollView);

        // Fade distance in dp, converted to pixels on each scroll event.
        final float dpAfterCount = 240;

        nsv_ScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                //顶部标题栏渐变，最大高度240
                float startYOffset = ViewUtil.dpToPx(PurchaseShowActivity.this.
                        getApplicationContext(), (int) dpAfterCount);
                // At density 3 the distance is 720 px: scrollY 360 gives subOffset 0.5 and alpha
                // 127, a half-transparent black bar; scrollY 720 or more clamps to 0 and gives
                // full alpha 255, and scrollY 0 leaves the bar transparent.
                float subOffset = Math.max((startYOffset - scrollY) / startYOffset, 0.0f);//计算出[1-0]取值
                float showOffset = 1 - subOffset;
                int alpha = (int) (255 * showOffset);
                int argb = Color.argb(alpha, 0, 0, 0);
                linel_StartTitle.setBackgroundColor(argb);
            }
        });
    }
}
