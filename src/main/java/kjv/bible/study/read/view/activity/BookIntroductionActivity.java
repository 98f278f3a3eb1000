/*
 * Shows a study plan's detail screen: a list holding a header row, one row per plan day and a
 * trailing row, plus a start button whose label tracks the plan's progress. onCreate reads the
 * BibleCard from the intent and adds the header row. initNavView then builds the toolbar, list and
 * button, and initData sets the label from BookManager state, which needs the button view to exist
 * already. A click resets a finished plan, sends locked pro plans to the purchase dialog, or opens
 * BookReadActivity from the first unfinished day. Event-bus messages refresh the label, menu and
 * list, and a difficulty change rebuilds every day row.
 */
package kjv.bible.study.read.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ExecutorUtil;
import com.minovex.library.base.V;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.base.App;
import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.eventbus.BookDegreeEvent;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.eventbus.StopStudyEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.manager.ReadBibleHistory;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.read.model.AllDaysCard;
import kjv.bible.study.read.model.BookHeader;
import kjv.bible.study.read.model.ReadModel;
import kjv.bible.study.read.view.adapter.StudyAllDaysAdapter;

import org.greenrobot.eventbus.Subscribe;

public class BookIntroductionActivity extends BaseActivity {

    /**
     * Reminder-settings menu entry, assigned in onCreateOptionsMenu; the click handler and onEvent
     * make it visible once study starts.
     */
    private MenuItem item;
    private BibleCard mBibleCard;
    private TextView mStartStudy;

    /**
     * Running total of vertical scroll deltas, used to fade the app bar in as the list scrolls.
     */
    private int mDistanceY;

    /**
     * Colour taken from the cover image's top-centre pixel; all three stay 0 (black) until the
     * image has loaded.
     */
    private int redValue;
    private int blueValue;
    private int greenValue;

    /**
     * Source tag passed through to the purchase dialog.
     */
    private String sourceFrom;

    private RecyclerView recv_ChapterDay;

    private StudyAllDaysAdapter adapter;
    /**
     * Rows in order: header (kind 2), one AllDaysCard per day (kind 1), then a null trailing row
     * (kind 3).
     */
    private List<ReadModel> modelList = new ArrayList<>();

    /**
     * Set when launched from a plan notification; back and up then open MainActivity.
     */
    private boolean isFromNotify;

    /**
     * Count of days already studied; the day row with this index gets the checked flag, e.g. 3
     * studied days marks day index 3.
     */
    private int theDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTranStatusBarWindow(getWindow());

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mBibleCard = (BibleCard) intent.getSerializableExtra("bible_card");
        isFromNotify = intent.getBooleanExtra("key_plan_is_from_notification", false);
        sourceFrom = intent.getStringExtra("key_show_pro_from");

        // With no card there is nothing to show, so the screen closes before any layout is
        // inflated.
        if (mBibleCard == null) {
            finish();
            return;
        } else {
            // The header row is added here only; getListItem later appends the day rows after it.
            modelList.add(new ReadModel<>(new BookHeader(), 2));
            if (isFromNotify) {
                Analyze.trackService("notification_study", "book_" + mBibleCard.getSummary().toLowerCase(), "click");
            }

            Analyze.trackUI("study_detail_action", "book_" + mBibleCard.getSummary().toLowerCase(), "show");
            Analyze.trackUI("plan_detail_operate", "book", "show");
            Analyze.trackUI("path_plan_detail");
            Analyze.trackUI("path_book_plan_detail");
        }

        setContentView(R.layout.app_bar_main);
        initNavView();
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }

        // Must run after initNavView, which assigns mStartStudy.
        initData();

        // 开始学习or继续学习的情况分别发送下面的

        if (mBibleCard != null) {
            if (BookManager.getInstance().isStudyHasStart(mBibleCard.getPlanId())) { // 老数据
                UserHabitAnalyze.sendOldStudy(mBibleCard);

                // Day row i sits at adapter position i + 1, behind the header; this target adds 2
                // to the next-day value, so a value of 5 scrolls to position 7.
                recv_ChapterDay.smoothScrollToPosition(BookManager.getInstance().getNextStudyDays(mBibleCard.getPlanId()) + 2);
            } else { // 新增
                UserHabitAnalyze.sendNewStudy(mBibleCard);
                if (mBibleCard.isRelated()) {
                    Analyze.trackUI("book_start_rate", "bible_related", "show");
                } else {
                    Analyze.trackUI("book_start_rate", "discover", "show");
                }
            }
        }


        // The ad view is attached on a low-priority background task, so it does not hold up screen
        // creation.
        ExecutorUtil.submitLow(() -> {
            AdsManager.attachAdView(App.mContext, "readDetail1");
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // From a notification, back opens MainActivity and closes this screen instead of the
        // default back behaviour.
        if (isFromNotify) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initNavView() {
        final Toolbar mToolbar = V.get(this, com.minovex.library.ads.R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setBackgroundResource(R.color.common_alpha);
        // Up always closes the screen, and first opens MainActivity when launched from a
        // notification.
        mToolbar.setNavigationOnClickListener(v -> {
            if (isFromNotify) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        final AppBarLayout appbar = V.get(this, R.id.appbar);
        // Read before getListItem so the checked flag lands on the right day row.
        theDay = BookManager.getInstance().getHasStudyDays(mBibleCard.getPlanId());
        recv_ChapterDay = V.get(this, R.id.recv_ChapterDay);
        recv_ChapterDay.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StudyAllDaysAdapter(mBibleCard.getPlanId());
        // getListItem appends to modelList, which already holds the header added in onCreate.
        adapter.setItemList(getListItem());
        recv_ChapterDay.setAdapter(adapter);

        mStartStudy = V.get(this, R.id.txtv_StudyStart);


        CardView card_StudyStart = V.get(this, R.id.card_StudyStart);
        // Below API 21 the card's corner-overlap padding is switched off and its foreground and
        // background are set to a fully transparent colour.
        if (Build.VERSION.SDK_INT < 21) {
            card_StudyStart.setPreventCornerOverlap(false);
            Drawable alphaDrawable = new ColorDrawable(Color.parseColor("#00000000"));
            card_StudyStart.setForeground(alphaDrawable);
            card_StudyStart.setBackgroundDrawable(alphaDrawable);
        }

        card_StudyStart.setOnClickListener(view -> {
            // Finished plan: clears its history, marks it started again and returns to the top.
            // The posted event also reaches this activity's own onEvent, which refreshes the
            // label, menu and list.
            if (BookManager.getInstance().isStudyHasDone(mBibleCard.getPlanId())) { // 如需重新开始

                BookManager.getInstance().clearReadBibleHistory(mBibleCard.getPlanId());

                BookManager.getInstance().saveStudyHasStart(mBibleCard.getPlanId(), true);
                theDay = 0;
                recv_ChapterDay.scrollToPosition(theDay);
                EventProvider.getInstance().post(new StudyOpenCloseEvent(false));

                initData();
            } else {
                // Pro plans for non-VIP users stop here at the purchase dialog; a later
                // PurchaseSuccessEvent refreshes the label.
                if (mBibleCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                    PurchaseDialogActivity.open(BookIntroductionActivity.this, sourceFrom, "button");
                    return;
                }

                item.setVisible(true);

                // Loads the plan entries from the count of finished days onward; the cast needs
                // getBiblePlan to return an ArrayList.
                int hasFinishDay = BookManager.getInstance().getHasStudyDays(mBibleCard.getPlanId());
                List<BiblePlan> planList = BookManager.getInstance().getBiblePlan(mBibleCard.getPlanId(), hasFinishDay);

                BookReadActivity.open(this, (ArrayList<BiblePlan>) planList, true);

                // Checked after the reader is opened: the first start persists the started flag,
                // switches the label to resume and broadcasts the open event, while a later click
                // only logs a resume.
                if (!BookManager.getInstance().isStudyHasStart(mBibleCard.getPlanId())) {
                    mStartStudy.setText(R.string.study_resume);

                    BookManager.getInstance().saveStudyHasStart(mBibleCard.getPlanId(), true);
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(true));

                    UserHabitAnalyze.sendStartStudy(mBibleCard);

                    Analyze.trackUI("plan_detail_operate", "book", "start");

                    if (mBibleCard.isRelated()) {
                        Analyze.trackUI("book_start_rate", "bible_related", "start");
                    } else {
                        Analyze.trackUI("book_start_rate", "discover", "start");
                    }
                } else {
                    Analyze.trackUI("plan_detail_operate", "book", "resume");
                }
            }
        });


        // For plans without a fixed day count that haven't started, the middle difficulty is
        // applied, which saves it and rebuilds the day rows.
        if (!mBibleCard.isStaticDay()) {
            if (!BookManager.getInstance().isStudyHasStart(mBibleCard.getPlanId())) {
                updateBookByDegree(ReadBibleHistory.EASY_DEGREE_MIDDLE);
            }
        }

        // The cover is loaded as a bitmap only to sample a colour for the app bar; it isn't
        // displayed here.
        Glide.with(this)
                .load(AbsManager.getImgResourceUrl(mBibleCard.getOriginal()))
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int oneRGBPixel = resource.getPixel(resource.getWidth() / 2, 0);
                        redValue = Color.red(oneRGBPixel);
                        blueValue = Color.blue(oneRGBPixel);
                        greenValue = Color.green(oneRGBPixel);
                    }
                });

        // Alpha grows linearly with scroll distance up to the app bar's bottom, then stays opaque:
        // with a height of 200, 50 px scrolled gives scale 0.25 and alpha 63.
        recv_ChapterDay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mDistanceY += dy;
                int toolbarHeight = appbar.getBottom();
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    int color = Color.argb((int) (255 * scale), redValue, greenValue, blueValue);
                    appbar.setBackgroundColor(color);
                } else {
                    int color = Color.argb(255, redValue, greenValue, blueValue);
                    appbar.setBackgroundColor(color);
                }
            }
        });
    }

    /**
     * Label priority: a finished plan shows reset; otherwise a started plan shows resume;
     * otherwise a pro plan shows purchase and a free plan shows start.
     */
    private void initData() {
        boolean isHasStart = BookManager.getInstance().isStudyHasStart(mBibleCard.getPlanId());
        if (mBibleCard.isProVersion()) {
            mStartStudy.setText(isHasStart ? R.string.study_resume : R.string.study_pro_purchase);
        } else {
            mStartStudy.setText(isHasStart ? R.string.study_resume : R.string.study_start);
        }

        if (BookManager.getInstance().isStudyHasDone(mBibleCard.getPlanId())) {
            mStartStudy.setText(R.string.study_reset);
        }
    }


    /**
     * Subscribes to Object, so every posted event arrives here and is dispatched by type.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object == null || adapter == null || modelList == null) {
            return;
        }

        if (object instanceof StopStudyEvent) {
            // Only type 1 closes the screen; other stop types are ignored.
            if (((StopStudyEvent) object).mType == 1) {
                finish();
            }
        } else if (object instanceof PurchaseSuccessEvent) {
            initData();
        } else if (object instanceof StudyOpenCloseEvent) {
            initData();
            // Shown whether the event opened or closed the study.
            item.setVisible(true);
            adapter.notifyDataSetChanged();
        } else if (object instanceof BookDegreeEvent) {
            int degree = ((BookDegreeEvent) object).mDegree;
            updateBookByDegree(degree);
        }
    }

    /**
     * Saves the difficulty, then reads the day count and rebuilds all rows from scratch, starting
     * with the header, so any earlier day rows are dropped.
     */
    private void updateBookByDegree(int degree) {
        BookManager.getInstance().saveEasyDegree(mBibleCard.getPlanId(), degree);
        int totalDays = BookManager.getInstance().getTotalDays(mBibleCard.getPlanId());
        modelList.clear();
        modelList.add(new ReadModel<>(new BookHeader(), 2));
        for (int i = 0; i < totalDays; ++i) {
            modelList.add(new ReadModel<>(new AllDaysCard(i, i == theDay), 1));
        }
        modelList.add(new ReadModel<>(null, 3));

        adapter.notifyDataSetChanged();
    }

    /**
     * Appends day rows and the trailing row without clearing the list or adding a header, so it
     * relies on onCreate's single header. With 3 days and theDay 1 the result is: header, day 0,
     * day 1 (checked), day 2, trailing.
     */
    private List<ReadModel> getListItem() {
        int totalDays = BookManager.getInstance().getTotalDays(mBibleCard.getPlanId());
        for (int i = 0; i < totalDays; ++i) {
            modelList.add(new ReadModel<>(new AllDaysCard(i, i == theDay), 1));
        }
        modelList.add(new ReadModel<>(null, 3));
        return modelList;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plan_alarm_setting, menu);
        item = menu.findItem(R.id.setting);
        // Visible only once the plan has started.
        item.setVisible(BookManager.getInstance().isStudyHasStart(mBibleCard.getPlanId()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            // Opens reminder settings for this plan.
            PlanNotificationActivity.open(this, 1, mBibleCard.getPlanId());
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Leaves the notification flag unset, so back and up behave normally; the card travels as a
     * Serializable extra.
     */
    public static void open(Context context, BibleCard card, String from) {
        Intent intent = new Intent(context, BookIntroductionActivity.class);
        intent.putExtra("bible_card", card);
        intent.putExtra("key_show_pro_from", from);
        context.startActivity(intent);
    }


}
