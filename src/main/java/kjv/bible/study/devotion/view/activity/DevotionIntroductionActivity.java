/*
 * Shows one devotion plan's detail page and drives starting, resuming and resetting it. init reads
 * the DevotionInfo extra and builds the list as a header row (type 4), one type-3 row per inner
 * list of DevotionPlan, and a footer (type 5). initNavView then wires the views, and initData sets
 * the button label and the settings icon from the state DevotionManager has saved. The activity
 * registers with EventProvider in onCreate and unregisters in onDestroy; in between, onEvent
 * refreshes or closes the page. The title bar's background fades in as the list scrolls, tinted
 * with a color sampled from the cover image.
 */
package kjv.bible.study.devotion.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.devotion.view.adapter.DevotionAdapter;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.eventbus.StopStudyEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;

import org.greenrobot.eventbus.Subscribe;

public class DevotionIntroductionActivity extends BaseActivity {
    private RecyclerView recv_ChapterDay;
    private TextView mStartStudy;
    /**
     * Running total of vertical scroll in pixels, summed from every onScrolled dy. It drives the
     * title bar's alpha.
     */
    private int mDistanceY;
    private ImageView setting;
    /**
     * Color components sampled from the cover image. They stay 0 until Glide delivers the bitmap,
     * so scrolling before that fades the bar toward black.
     */
    private int redValue;
    private int blueValue;
    private int greenValue;
    /**
     * Count of finished days, loaded in initNavView and set to 0 on reset.
     */
    private int theDay = 0;
    private DevotionInfo devotionInfo;
    private List<DevotionModel> modelList = new ArrayList<>();
    private DevotionAdapter adapter;
    private boolean isSaveStudyDay;
    private boolean isFromNotify;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranStatusBarWindow(getWindow());
        setContentView(R.layout.activity_devotion_detail);
        // Registers only when not already registered, so onEvent is subscribed once; onDestroy
        // undoes it.
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
        init();
    }

    private void init() {
        Intent intent=getIntent();
        if(intent==null){
            finish();
            return;
        }
        Analyze.trackUI("study_detail_action", "devotion", "show");
        Analyze.trackUI("plan_detail_operate", "devotion", "show");
        devotionInfo = (DevotionInfo) getIntent().getSerializableExtra("devotion_info");
        isSaveStudyDay = getIntent().getBooleanExtra("is_save_study_day", false);
        isFromNotify= intent.getBooleanExtra("key_plan_is_from_notification",false);
        mFrom=intent.getStringExtra("key_show_pro_from");
        // This check runs before any use of devotionInfo, because every later step keys its
        // lookups on its devotion and plan ids.
        if (devotionInfo == null) {
            finish();
            return;
        }
        // DataList
        modelList.add(new DevotionModel(devotionInfo, 4));

        List<List<DevotionPlan>> devotionList = DevotionManager.getInstance().getDevotionPlanList(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
        for (List<DevotionPlan> list : devotionList) {
            // Each inner list becomes one type-3 row, so these rows start at position 1 in the
            // order returned.
            modelList.add(new DevotionModel(list, 3));
        }

        // A type-5 footer row with no payload ends the list.
        modelList.add(new DevotionModel(null, 5));

        // initNavView must run first: it assigns setting, mStartStudy and recv_ChapterDay, which
        // initData and the scroll below dereference.
        initNavView();
        initData();

        if (DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
            int day = DevotionManager.getInstance().getNextStudyDays(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
            // For a started plan, scrolls toward the next day to study. For example, if
            // getNextStudyDays returns 3, the target is position 1 + 1 + 3 = 5.
            recv_ChapterDay.smoothScrollToPosition(1 + 1 + day);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the page was opened from a notification, back starts MainActivity and closes this
        // page instead of using the default handling. The toolbar back button below does the same.
        if(isFromNotify){
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }else{
            super.onBackPressed();
        }
    }


    /**
     * Title bar whose background color the scroll listener rewrites on every scroll.
     */
    private LinearLayout devotionTitleContainer;

    private void initNavView() {
        ImageButton imageButton = V.get(this, R.id.imgb_Back);
        imageButton.setOnClickListener(v-> {
            if(isFromNotify){
                startActivity(new Intent(this,MainActivity.class));
            }
            finish();
        });

        devotionTitleContainer = V.get(this, R.id.devotionTitleContainer);

        // navigation title
        theDay = DevotionManager.getInstance().getHasStudyDays(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
        setting = V.get(this, R.id.setting);
        recv_ChapterDay = V.get(this, R.id.recv_ChapterDay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recv_ChapterDay.setLayoutManager(layoutManager);
        adapter = new DevotionAdapter();
        adapter.setItemList(modelList);
        recv_ChapterDay.setAdapter(adapter);
        // navigation OK
        mStartStudy = V.get(this, R.id.txtv_StudyStart);
        CardView card_StudyStart = V.get(this, R.id.card_StudyStart);
        // Before Lollipop, CardView pads itself to avoid corner overlap and draws its own
        // background. Here that padding is turned off, and the foreground and background are both
        // set to a fully transparent color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            card_StudyStart.setPreventCornerOverlap(false);
            Drawable alpha = new ColorDrawable(Color.parseColor("#00000000"));
            card_StudyStart.setForeground(alpha);
            card_StudyStart.setBackgroundDrawable(alpha);
        }
        setting.setOnClickListener(v-> {
            // Opens PlanNotificationActivity with 2 and this plan's two ids.
            PlanNotificationActivity.open(this, 2, devotionInfo.getDevotionId(), devotionInfo.getPlanId());
        });
        card_StudyStart.setOnClickListener(v-> {
            // A finished plan turns the button into reset. Its history is cleared and it is marked
            // started again, and the list jumps to the top because theDay is 0.
            // StudyOpenCloseEvent(false) is then posted before initData relabels the button.
            if (DevotionManager.getInstance().isStudyHasDone(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                // Reset Study
                DevotionManager.getInstance().clearDevotionHistory(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
                DevotionManager.getInstance().saveStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), true);
                theDay = 0;
                recv_ChapterDay.scrollToPosition(theDay);
                EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
                initData();
            } else {
                // Start Study
                if (DevotionManager.getInstance().isProVersion(devotionInfo.getDevotionId()) && !VIPManager.getInstance().isVIP()) {
                    PurchaseDialogActivity.open(this,mFrom,"button");
                    return;
                }
                Analyze.trackUI("study_detail_action", "devotion", "start");
                // The reader receives the plan list DevotionManager returns for the count of
                // finished days, along with that same count.
                int hasFinishDay = DevotionManager.getInstance().getHasStudyDays(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
                List<DevotionPlan> planList = DevotionManager.getInstance().getDevotionPlanList(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), hasFinishDay);
                DevotionReadActivity.open(this, (ArrayList<DevotionPlan>) planList, hasFinishDay, true, false);
                // The first start marks the plan started, switches the label to resume at once and
                // posts StudyOpenCloseEvent(true). onEvent handles that event type by rerunning
                // initData and refreshing the list. Later presses only log a resume.
                if (!DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                    mStartStudy.setText(R.string.study_resume);
                    DevotionManager.getInstance().saveStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), true);
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                    Analyze.trackUI("plan_detail_operate", "devotion", "start");
                } else {
                    Analyze.trackUI("plan_detail_operate", "devotion", "resume");
                }
            }
        });
        // Loads the cover as a center-cropped bitmap only to sample one color: the pixel in the
        // middle of the top row becomes the title bar tint.
        Glide.with(this).load(AbsManager.getImgResourceUrl(devotionInfo.getOriginal())).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int mapColor = resource.getPixel(resource.getWidth() / 2, 0);
                redValue = Color.red(mapColor);//红色值
                blueValue = Color.blue(mapColor);//蓝色值
                greenValue = Color.green(mapColor);//绿色值
            }
        });
        recv_ChapterDay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is summed rather than read from the layout, so mDistanceY is the offset since
                // this listener was added.
                mDistanceY += dy;
                int toolbarHeight = devotionTitleContainer.getBottom();
                // Up to the title bar's bottom edge, alpha grows linearly. For example, with a
                // bottom of 200 px and 50 px scrolled, scale is 0.25 and alpha is 255 × 0.25 =
                // 63.75, cast to 63. Past that edge the bar is fully opaque.
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = (255 * scale);
                    int color = Color.argb((int) alpha, redValue, greenValue, blueValue);
                    devotionTitleContainer.setBackgroundColor(color);
                } else {
                    int color = Color.argb(255, redValue, greenValue, blueValue);
                    devotionTitleContainer.setBackgroundColor(color);
                }
            }
        });
    }

    private void initData() {
        // Recomputes the button label and the settings icon's visibility from saved state, so it
        // can run again after a reset, a purchase or a start event.
        boolean isStart = DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
        if (isStart) {
            // The settings icon appears only once the plan has started.
            setting.setVisibility(View.VISIBLE);
        } else {
            setting.setVisibility(View.GONE);
        }

        // An unstarted pro plan asks for a purchase. A started plan shows resume whether it is pro
        // or free, and an unstarted free plan shows start.
        if (DevotionManager.getInstance().isProVersion(devotionInfo.getDevotionId())) {
            mStartStudy.setText(isStart ? R.string.study_resume : R.string.study_pro_purchase);
        } else {
            mStartStudy.setText(!isStart ? R.string.study_start : R.string.study_resume);
        }
        // A finished plan overrides every earlier label with reset, matching the reset branch of
        // the button handler.
        if (DevotionManager.getInstance().isStudyHasDone(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
            mStartStudy.setText(R.string.study_reset);
        }
    }

    @Subscribe
    public void onEvent(Object event){
        if(event==null) return;
        // Events that arrive before initNavView has created the adapter are ignored.
        if(adapter==null||modelList==null) return;
        if(event instanceof StopStudyEvent){
            // A StopStudyEvent closes the page only when its mType is 1.
            if(((StopStudyEvent)event).mType== 1) {
                finish();
            }
        }else if(event instanceof PurchaseSuccessEvent){
            // A purchase reruns initData to update the button label and the settings icon.
            initData();
        }else if(event instanceof StudyOpenCloseEvent){
            initData();
            // An open or close change also notifies the adapter, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Packs the plan info, the source tag that init reads into mFrom for the purchase dialog, and
     * the is_save_study_day flag.
     */
    public static void open(Context context, DevotionInfo devotionInfo, boolean isSaveStudyDay, String from) {
        Intent intent = new Intent(context, DevotionIntroductionActivity.class);
        intent.putExtra("devotion_info", devotionInfo);
        intent.putExtra("key_show_pro_from",from);
        intent.putExtra("is_save_study_day", isSaveStudyDay);
        context.startActivity(intent);
    }
}
