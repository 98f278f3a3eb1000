/*
 * Shows the detail screen for one verse study plan, which is passed in as a StudyCard argument.
 * The plan's items come from StudyStartPresenter and go into StudyStartAdapter. A start button
 * changes its label and action from VerseManager state: not started, started, or done. A title bar
 * fades in as the list scrolls, tinted with the card's colour or with a pixel taken from its
 * image. The fragment is on the event bus from onCreate to onDestroy, and events on it rebuild the
 * screen through initStudyData.
 */
package kjv.bible.study.study.view.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.V;

import java.util.List;

import kjv.bible.study.activity.MainActivity;
import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.PurchaseSuccessEvent;
import kjv.bible.study.eventbus.SettingStateEvent;
import kjv.bible.study.eventbus.StopStudyEvent;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.eventbus.StudyStateChangeEvent;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.notification.view.PlanNotificationActivity;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.study.contract.StudyStartContract;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.presenter.StudyStartPresenter;
import kjv.bible.study.study.view.activity.VerseDetailActivity;
import kjv.bible.study.study.view.adapter.StudyStartAdapter;

import org.greenrobot.eventbus.Subscribe;

public class VerseIntroductionFragment extends BaseFragment implements StudyStartContract.View {
    private RecyclerView recycler_view;
    private StudyStartAdapter adapter;
    private StudyStartContract.Presenter presenter;
    private StudyCard mStudyCard;
    private View linel_StartTitle;
    /**
     * Total vertical scroll distance, built up from each onScrolled delta; it drives the title
     * bar's alpha.
     */
    private int mDistanceY;
    private TextView mStudyStart;
    private ImageButton mBackBtn;
    private TextView mStudyTitle;
    private ImageView setting;
    /**
     * Colour parts for the title bar tint. They stay 0 until initHeadColor sets them, either at
     * once or when the image loads.
     */
    private int redValue;
    private int blueValue;
    private int greenValue;
    private boolean mFromNotify;
    private String sourceFrom;

    /**
     * The bundle keys must match the ones read in getArgumentsData.
     */
    public static VerseIntroductionFragment getInstance(StudyCard studyCard, boolean fromNotify, String sourceFrom) {
        VerseIntroductionFragment fragment = new VerseIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("study_card", studyCard);
        bundle.putBoolean("key_plan_is_from_notification", fromNotify);
        bundle.putString("key_show_pro_from", sourceFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventProvider.getInstance().isRegistered(this)) {
            EventProvider.getInstance().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_start, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analyze.trackUI("path_plan_detail");
        Analyze.trackUI("path_verse_plan_detail");
        // Must run before initStudyData and initHeadColor, because both do nothing when mStudyCard
        // is null.
        getArgumentsData();
        CardView card_StudyStart = V.get(view, R.id.card_StudyStart);
        // Below Lollipop the card gets a fully transparent foreground and background, and
        // corner-overlap padding is turned off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            card_StudyStart.setPreventCornerOverlap(false);
            Drawable colorDrawable = new ColorDrawable(Color.parseColor("#00000000"));
            card_StudyStart.setForeground(colorDrawable);
            card_StudyStart.setBackgroundDrawable(colorDrawable);
        }
        card_StudyStart.setOnClickListener(view1 -> doStudyStartClick());
        mStudyStart = V.get(view, R.id.txtv_StudyStart);
        mBackBtn = V.get(view, R.id.imgb_Back);
        mStudyTitle = V.get(view, R.id.txtv_StudyTitle);
        mBackBtn.setOnClickListener(view1 -> {
            // When the screen was opened from a notification, the main activity is started before
            // this one finishes, so leaving the screen lands on the main activity.
            if (mFromNotify) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
            finishActivity();
        });
        linel_StartTitle = V.get(view, R.id.linel_StartTitle);
        recycler_view = V.get(view, R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);
        recycler_view.setHasFixedSize(true);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setLayoutManager(manager);
        setting = V.get(view, R.id.setting);
        adapter = new StudyStartAdapter();
        recycler_view.setAdapter(adapter);
        setting.setOnClickListener(view1 -> PlanNotificationActivity.open(getContext(), 0, mStudyCard.getStudyId()));
        // Fade the title bar in as the list scrolls under it
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The alpha rises in proportion to scroll up to the title bar's bottom edge. For
                // example, with the bottom edge at 200 and 100 scrolled, the scale is 0.5 and the
                // alpha is 127. Past the edge the bar stays opaque.
                mDistanceY += dy;
                int toolbarHeight = linel_StartTitle.getBottom();
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = 255 * scale;
                    int color = Color.argb((int) alpha, redValue, greenValue, blueValue);
                    linel_StartTitle.setBackgroundColor(color);
                } else {
                    int color = Color.argb(255, redValue, greenValue, blueValue);
                    linel_StartTitle.setBackgroundColor(color);
                }
            }
        });
        // Runs after every view and the adapter are bound, because it sets the settings icon, the
        // title, the button label and the adapter title.
        initStudyData();
        initHeadColor();
        if (mStudyCard != null && VerseManager.getInstance().isStudyHasStart(mStudyCard.getStudyId())) {
            // For a plan already started, scrolls to the next study day's index plus three.
            recycler_view.smoothScrollToPosition(VerseManager.getInstance().getNextStudyDays(mStudyCard.getStudyId()) + 3);
        }

    }

    private void getArgumentsData() {
        Bundle arguments = getArguments();
        // With no arguments, mStudyCard stays null and the click, colour and data methods all do
        // nothing.
        if (arguments != null) {
            mStudyCard = (StudyCard) arguments.get("study_card");
            mFromNotify = arguments.getBoolean("key_plan_is_from_notification");
            sourceFrom = arguments.getString("key_show_pro_from");
        }
    }

    /**
     * A pro plan without VIP opens the purchase dialog. Otherwise the first press marks the plan
     * started, broadcasts StudyOpenCloseEvent(true) and switches the label to resume; this
     * fragment also gets that event and reloads. The done check then decides the next step: a
     * finished plan has its history cleared, is marked started again and is reloaded in place,
     * while an unfinished one opens VerseDetailActivity.
     */
    private void doStudyStartClick() {
        if (mStudyCard != null) {
            if (mStudyCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                PurchaseDialogActivity.open(getContext(), sourceFrom, "button");
            } else {
                // The settings icon appears half a second later. The null check guards against the
                // view having been torn down in the meantime.
                MainHandler.getInstance().postDelayed(() -> {
                    if (setting != null) {
                        setting.setVisibility(View.VISIBLE);
                    }
                }, 500);
                if (!VerseManager.getInstance().isStudyHasStart(mStudyCard.getStudyId())) {
                    VerseManager.getInstance().saveStudyHasStart(mStudyCard.getStudyId(), true);
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                    UserHabitAnalyze.sendStartStudy(mStudyCard);
                    mStudyStart.setText(R.string.study_resume);
                    Analyze.trackUI("plan_detail_operate", "verse", "start");
                } else {
                    Analyze.trackUI("plan_detail_operate", "verse", "resume");
                }
                if (VerseManager.getInstance().isStudyHasDone(mStudyCard.getStudyId())) {
                    mStudyStart.setText(R.string.study_start);
                    VerseManager.getInstance().clearStudyHistory(mStudyCard.getStudyId());
                    VerseManager.getInstance().saveStudyHasStart(mStudyCard.getStudyId(), true);
                    initStudyData();
                    EventProvider.post(new StudyStateChangeEvent());
                    EventProvider.getInstance().post(new StudyOpenCloseEvent(false));
                    adapter.notifyDataSetChanged();
                } else {
                    VerseDetailActivity.open(getContext(), mStudyCard, true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A card colour of 0 counts as "none". In that case the plan image is loaded as a
     * centre-cropped bitmap and the middle pixel of its top row is sampled; for example, a width
     * of 720 samples pixel (360, 0). The result arrives asynchronously, so scrolling before then
     * tints with the 0 components.
     */
    private void initHeadColor() {
        if (mStudyCard != null) {
            int color = mStudyCard.getColor();
            if (color != 0) {
                redValue = Color.red(color);
                blueValue = Color.blue(color);
                greenValue = Color.green(color);
            } else {
                Glide.with(getContext())
                        .load(AbsManager.getImgResourceUrl(mStudyCard.getOriginal()))
                        .asBitmap()
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap>
                                                                glideAnimation) {
                                int width = resource.getWidth();
                                int color = resource.getPixel(width / 2, 0);
                                redValue = Color.red(color);
                                blueValue = Color.blue(color);
                                greenValue = Color.green(color);
                            }
                        });
            }
        }
    }

    @Subscribe
    public void onEvent(Object obj) {
        if (obj instanceof StudyStateChangeEvent) {
            initStudyData();
        } else if (obj instanceof PurchaseSuccessEvent) {
            initStudyData();
        } else if (obj instanceof StudyOpenCloseEvent) {
            initStudyData();
        }
    }

    @Subscribe
    public void stopStudyEvent(SettingStateEvent event) {
        setting.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void settingState(StopStudyEvent event) {
        // Only a StopStudyEvent of type 0 closes the screen; other types are ignored.
        if (event != null && event.mType == 0) {
            finishActivity();
        }
    }

    /**
     * Rebuilds the screen from stored state. The settings icon shows only once the plan is
     * started. A new presenter is created on each call to load the items. A null title is shown as
     * empty text. The button reads reset when the plan is done; otherwise it reads resume once
     * started, or else purchase for pro plans and start for free ones.
     */
    private void initStudyData() {
        if (mStudyCard != null) {
            boolean isHasStart = VerseManager.getInstance().isStudyHasStart(mStudyCard.getStudyId());
            if (isHasStart) {
                setting.setVisibility(View.VISIBLE);
            } else {
                setting.setVisibility(View.GONE);
            }
            presenter = new StudyStartPresenter(this, mStudyCard);
            String studyTitle = mStudyCard.getStudyTitle();
            presenter.loadStartCard();
            mStudyTitle.setText(studyTitle == null ? "" : studyTitle);
            adapter.setStudyTitle(studyTitle);
            if (VerseManager.getInstance().isStudyHasDone(mStudyCard.getStudyId())) {
                mStudyStart.setText(R.string.study_reset);
            } else {
                if (mStudyCard.isProVersion()) {
                    mStudyStart.setText(isHasStart ? R.string.study_resume : R.string.study_pro_purchase);
                } else {
                    mStudyStart.setText(isHasStart ? R.string.study_resume : R.string.study_start);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only if initStudyData ran with a card, so it may be null here.
        if (presenter != null) {
            presenter.onDestroy();
        }
        EventProvider.getInstance().unregister(this);
    }

    @Override
    public void showStartCard(List<StudyModel> startCards) {
        // Each load replaces the adapter's whole item list.
        adapter.setItemList(startCards);
    }
}
