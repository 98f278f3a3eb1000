/*
 * Binds one day row of a plan's timeline and opens the right screen when it is tapped. Adapter
 * position p stands for day index p-1, because position 0 binds nothing. Each bind compares p with
 * the finished-day count from BookManager to choose one of three looks: finished, current (the
 * next day to read) or not yet reached. A tap opens the purchase dialog for a pro plan without
 * VIP, the reading screen for finished and current days, or the preview screen for later days.
 */
package kjv.bible.study.read.view.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.analyze.UserHabitAnalyze;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BiblePlan;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;
import kjv.bible.study.read.model.AllDaysCard;
import kjv.bible.study.read.model.ReadModel;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.read.view.activity.BookPreviewActivity;
import kjv.bible.study.read.view.activity.BookReadActivity;

public class StudyDaysHolder extends BaseViewHolder<ReadModel<AllDaysCard>> {
    private ImageView topLine;
    private ImageView bottomLine;
    private ImageView bigImageCircle;
    private ImageView middleImgCircle;
    private ImageView finishIcon;
    private TextView onGoingDay;
    private TextView planDay;
    private TextView planContent;
    private TextView planContent2;
    private TextView planContent3;
    private TextView planContent4;
    /**
     * Total days, read once when the holder is created. It is used to hide the bottom connector on
     * the last day row.
     */
    private int mAllDays;
    private int mPlanId;
    /**
     * Finished-day count, refreshed on every bind so progress made elsewhere shows when rows
     * rebind.
     */
    private int mHasFinishDay;

    public StudyDaysHolder(ViewGroup parent, int planId) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_days, parent, false));
        mPlanId = planId;
        topLine = V.get(itemView, R.id.topLine);
        bottomLine = V.get(itemView, R.id.bottomLine);
        bigImageCircle = V.get(itemView, R.id.bigCircle);
        middleImgCircle = V.get(itemView, R.id.middleCircle);
        finishIcon = V.get(itemView, R.id.finishIcon);
        onGoingDay = V.get(itemView, R.id.onGoingDay);
        planDay = V.get(itemView, R.id.planDay);
        planContent = V.get(itemView, R.id.planContent);
        planContent2 = V.get(itemView, R.id.planContent2);
        planContent3 = V.get(itemView, R.id.planContent3);
        planContent4 = V.get(itemView, R.id.planContent4);
        mAllDays = BookManager.getInstance().getTotalDays(mPlanId);
    }

    @Override
    public void bind(ReadModel<AllDaysCard> item, int position) {
        mHasFinishDay = BookManager.getInstance().getHasStudyDays(mPlanId);
        // True when day index p-1 is below the finished count. With 3 finished days, positions 1
        // to 3 are true and 4 is false. The click listener captures this value.
        boolean isTodayFinish = ((position - 1) < mHasFinishDay);
        // Position 0 binds nothing; day rows start at position 1.
        if (position == 0) {
            return;
        }
        // Plans for day index position-1. When this is null the texts keep their old values and no
        // click listener is set.
        List<BiblePlan> dayPlan = BookManager.getInstance().getBiblePlan(mPlanId, position - 1);
        AllDaysCard card = item.getT();
        // The connector above the first day and below the last day is hidden, so the timeline has
        // open ends.
        if (position == 1) {
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        if (mAllDays == position) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        // With mHasFinishDay 3, positions 1 to 3 take this finished branch, 4 takes the current
        // branch and 5 onward take the last branch.
        if (mHasFinishDay >= position) {
            bigImageCircle.setVisibility(View.GONE);
            middleImgCircle.setVisibility(View.GONE);
            planDay.setVisibility(View.VISIBLE);
            onGoingDay.setVisibility(View.GONE);
            finishIcon.setVisibility(View.VISIBLE);
            finishIcon.setImageResource((R.drawable.ic_book_step_complete));
            setContentColor(itemView.getResources().getColor(R.color.study_title_enable_color));
            bottomLine.setImageResource(R.drawable.book_vertical_line);
            topLine.setImageResource(R.drawable.book_vertical_line);
        } else if ((mHasFinishDay + 1) == position) {
            bigImageCircle.setVisibility(View.VISIBLE);
            middleImgCircle.setVisibility(View.VISIBLE);
            planDay.setVisibility(View.INVISIBLE);
            finishIcon.setVisibility(View.GONE);
            onGoingDay.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#FF5E7A");
            setContentColor(color);
            bottomLine.setImageResource(R.drawable.ic_book_line);
            topLine.setImageResource(R.drawable.book_vertical_line);
        } else if (mHasFinishDay < position) {
            bigImageCircle.setVisibility(View.GONE);
            middleImgCircle.setVisibility(View.GONE);
            planDay.setVisibility(View.VISIBLE);
            finishIcon.setVisibility(View.VISIBLE);
            onGoingDay.setVisibility(View.GONE);
            finishIcon.setImageResource(R.drawable.ic_study_step_not_complete);
            topLine.setImageResource(R.drawable.ic_book_line);
            bottomLine.setImageResource(R.drawable.ic_book_line);
            setContentColor(itemView.getResources().getColor(R.color.study_title_enable_color));
        }
        // Both labels show the card's zero-based day as one-based: theDay 0 gives DAY1 and DAY-1.
        planDay.setText("DAY" + (card.getTheDay() + 1));
        onGoingDay.setText("DAY-" + (card.getTheDay() + 1));
        if (dayPlan != null) {
            // Each title fills one content view and the unused views are hidden. Sizes outside 1
            // to 4 leave the views as an earlier bind set them.
            int size = dayPlan.size();
            if (size == 1) {
                planContent.setText(dayPlan.get(0).getTitle());
                planContent2.setVisibility(View.GONE);
                planContent3.setVisibility(View.GONE);
                planContent4.setVisibility(View.GONE);
            }
            if (size == 2) {
                planContent.setText(dayPlan.get(0).getTitle());
                planContent2.setText(dayPlan.get(1).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.GONE);
                planContent4.setVisibility(View.GONE);
            }
            if (size == 3) {
                planContent.setText(dayPlan.get(0).getTitle());
                planContent2.setText(dayPlan.get(1).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.VISIBLE);
                planContent3.setText(dayPlan.get(2).getTitle());
                planContent4.setVisibility(View.GONE);
            }
            if (size == 4) {
                planContent.setText(dayPlan.get(0).getTitle());
                planContent2.setText(dayPlan.get(1).getTitle());
                planContent3.setText(dayPlan.get(2).getTitle());
                planContent4.setText(dayPlan.get(3).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.VISIBLE);
                planContent4.setVisibility(View.VISIBLE);
            }

            itemView.setOnClickListener(v -> {
                String showFrom = null;
                // The purchase source is read only when the list sits in BookIntroductionActivity;
                // elsewhere null is passed.
                if (itemView.getContext() instanceof BookIntroductionActivity) {
                    showFrom = ((BookIntroductionActivity) itemView.getContext()).getIntent().getStringExtra("key_show_pro_from");
                }

                // The card is found by the first plan's id, so dayPlan must hold at least one
                // entry when the row is tapped.
                BibleCard bibleCard = BookManager.getInstance().getBibleCardById(dayPlan.get(0).getPlanId());
                if (bibleCard != null) {
                    //如果p版本，并且不是vip 直接弹购买弹窗
                    if (bibleCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                        PurchaseDialogActivity.open(itemView.getContext(), showFrom, "item");
                    } else {
                        //可以打开阅读页面
                        //打开已完成的plan或当前在完成的
                        if (isTodayFinish) {
                            // Finished days open for re-reading with the last argument false; the
                            // current day below passes true.
                            BookReadActivity.open(itemView.getContext(), (ArrayList<BiblePlan>) dayPlan, position - 1, false);
                        } else {
                            if ((mHasFinishDay + 1) == position) {
                                // Only the first open of the current day saves the started flag,
                                // posts StudyOpenCloseEvent(true) and sends the start analytics.
                                // Later opens only log resume.
                                if (!BookManager.getInstance().isStudyHasStart(bibleCard.getPlanId())) {
                                    Analyze.trackUI("plan_detail_operate", "book", "start");
                                    BookManager.getInstance().saveStudyHasStart(bibleCard.getPlanId(), true);
                                    EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                                    UserHabitAnalyze.sendStartStudy(bibleCard);
                                } else {
                                    Analyze.trackUI("plan_detail_operate", "book", "resume");
                                }
                                BookReadActivity.open(itemView.getContext(), (ArrayList<BiblePlan>) dayPlan, position - 1, true);
                            } else {
                                //满足mHasFinishDay<position 时,进入book预览页面
                                BookPreviewActivity.open(itemView.getContext(), mPlanId);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * All four title views get the color, hidden ones included, so they already match when a later
     * bind shows them.
     */
    private void setContentColor(int color) {
        planContent.setTextColor(color);
        planContent2.setTextColor(color);
        planContent3.setTextColor(color);
        planContent4.setTextColor(color);
    }
}
