/*
 * Draws one day of a devotion plan as a step on a vertical timeline and sends taps to the right
 * screen. bind treats the adapter position as the day number, with day 1 at position 1. It asks
 * DevotionManager for the plan's total days and how many days have been studied. From those it
 * marks the row as finished, ongoing (the next day to study) or not yet reached, and picks its
 * connector lines, circle and text colour. The click listener uses the same state to choose
 * between reading, starting or resuming, previewing, or the purchase dialog.
 */
package kjv.bible.study.devotion.view.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;

import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.model.DevotionPlan;
import kjv.bible.study.devotion.view.activity.DevotionPreviewActivity;
import kjv.bible.study.devotion.view.activity.DevotionReadActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.StudyOpenCloseEvent;
import kjv.bible.study.purchase.manager.VIPManager;
import kjv.bible.study.purchase.view.PurchaseDialogActivity;

public class DevotionAllDaysHolder extends BaseViewHolder<DevotionModel<ArrayList<DevotionPlan>>> {
    private ImageView topLine; //circle topline
    private ImageView bottomLine; //circle bottomLine
    private ImageView bigImageCircle; //circle bigCircle
    private ImageView middleImgCircle; //circle middleCircle
    private ImageView finishIcon; //circle finishIcon
    private TextView onGoingDay; // circle day
    private TextView planDay; //each plan date eg:day1 day2 ....day n
    /**
     * Four title slots, filled in list order with the titles of the day's plans. Slots beyond the
     * list size are hidden.
     */
    private TextView planContent;
    private TextView planContent2;
    private TextView planContent3;
    private TextView planContent4;

    public DevotionAllDaysHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_devotion_all_days, parent, false));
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
    }

    @Override
    public void bind(DevotionModel<ArrayList<DevotionPlan>> item, int position) {
        // The item holds the plans for this day. The first plan's ids identify the devotion and
        // plan used for every lookup below, and nothing is bound when the list is empty.
        ArrayList<DevotionPlan> devotionList = item.getT();
        if (!CollectionUtil.isEmpty(devotionList)) {
            //init current devotion
            DevotionPlan plan = devotionList.get(0);
            int totalDays = DevotionManager.getInstance().getTotalDays(plan.getDevotionId(), plan.getPlanId());
            int mHasFinishDay = DevotionManager.getInstance().getHasStudyDays(plan.getDevotionId(), plan.getPlanId());
            // position - 1 < mHasFinishDay is the same test as position <= mHasFinishDay, so it
            // matches the finished branch below. The lambda captures this value as it was at bind
            // time.
            boolean isTodayFinish = position - 1 < mHasFinishDay;
            // The first day has no step above it, so its upper connector is hidden. It uses
            // INVISIBLE rather than GONE, so the row keeps its space.
            if (position == 1) {
                topLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }

            // The last day (position equal to totalDays) hides its lower connector, which closes
            // the timeline.
            if (totalDays == position) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            // Three states, traced with 3 days finished. Positions 1 to 3 are finished and show
            // the complete icon. Position 4 (3 + 1) is the ongoing day and shows the large circle
            // with the accent colour. Position 5 and later show the not-complete icon.
            if (mHasFinishDay >= position) {
                bigImageCircle.setVisibility(View.GONE);
                middleImgCircle.setVisibility(View.GONE);
                planDay.setVisibility(View.VISIBLE);
                onGoingDay.setVisibility(View.GONE);
                finishIcon.setVisibility(View.VISIBLE);
                finishIcon.setImageResource(R.drawable.ic_book_step_complete);
                setContentColor(itemView.getResources().getColor(R.color.study_title_enable_color));
                bottomLine.setImageResource(R.drawable.book_vertical_line);
                topLine.setImageResource(R.drawable.book_vertical_line);
            } else if (mHasFinishDay + 1 == position) {
                bigImageCircle.setVisibility(View.VISIBLE);
                middleImgCircle.setVisibility(View.VISIBLE);
                planDay.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                onGoingDay.setVisibility(View.VISIBLE);
                int color  = Color.parseColor("#FF5E7A");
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

            planDay.setText("DAY" + position);
            onGoingDay.setText("DAY-" + position);

            // Each size case sets visibility on every slot it uses or hides, because a recycled
            // holder may still show slots from an earlier, longer list.
            int size = devotionList.size();
            if (size == 1) {
                planContent.setText(devotionList.get(0).getTitle());
                planContent2.setVisibility(View.GONE);
                planContent3.setVisibility(View.GONE);
                planContent4.setVisibility(View.GONE);
            }

            if (size == 2) {
                planContent.setText(devotionList.get(0).getTitle());
                planContent2.setText(devotionList.get(1).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.GONE);
                planContent4.setVisibility(View.GONE);
            }

            if (size == 3) {
                planContent.setText(devotionList.get(0).getTitle());
                planContent2.setText(devotionList.get(1).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.VISIBLE);
                planContent3.setText(devotionList.get(2).getTitle());
                planContent4.setVisibility(View.GONE);
            }

            if (size == 4) {
                planContent.setText(devotionList.get(0).getTitle());
                planContent2.setText(devotionList.get(1).getTitle());
                planContent3.setText(devotionList.get(2).getTitle());
                planContent4.setText(devotionList.get(3).getTitle());
                planContent2.setVisibility(View.VISIBLE);
                planContent3.setVisibility(View.VISIBLE);
                planContent4.setVisibility(View.VISIBLE);
            }

            // The card and info are fetched again at tap time. The tap does nothing if either
            // lookup returns null.
            itemView.setOnClickListener(v -> {
                DevotionCard devotionCard = DevotionManager.getInstance().getDevotionCardById(plan.getDevotionId());
                DevotionInfo devotionInfo = DevotionManager.getInstance().getDevotionInfo(plan.getDevotionId(), plan.getPlanId());
                if (devotionCard == null || devotionInfo == null) return;
                // Pro content is gated: a user who is not VIP is sent to the purchase dialog
                // instead of the reader.
                if (devotionCard.isProVersion() && !VIPManager.getInstance().isVIP()) {
                    PurchaseDialogActivity.open(itemView.getContext(), "devotional","item");
                    return;
                }
                if (isTodayFinish) {
                    // A finished day opens the reader at index position - 1, which is zero-based,
                    // so day 3 opens index 2.
                    DevotionReadActivity.open(itemView.getContext(), devotionList, position - 1, false, false);
                } else if (mHasFinishDay + 1 == position) {
                    // The ongoing day opens the reader with the third argument true, unlike
                    // finished days. The first open of a plan also records that it has started,
                    // sends a start analytics event and posts a StudyOpenCloseEvent. Later opens
                    // only send a resume event.
                    DevotionReadActivity.open(itemView.getContext(), devotionList, position - 1, true, false);
                    if (!DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                        Analyze.trackUI("plan_detail_operate", "devotion", "start");
                        DevotionManager.getInstance().saveStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId(), true);
                        EventProvider.getInstance().post(new StudyOpenCloseEvent(true));
                    } else {
                        Analyze.trackUI("plan_detail_operate", "devotion", "resume");
                    }
                } else {
                    //preview category
                    DevotionPreviewActivity.open(itemView.getContext(), devotionInfo);
                }
            });
        }
    }

    /**
     * Applies one text colour to all four title slots, including hidden ones, so a slot that is
     * shown later already has the row's colour.
     */
    private void setContentColor(int color) {
        planContent.setTextColor(color);
        planContent2.setTextColor(color);
        planContent3.setTextColor(color);
        planContent4.setTextColor(color);
    }
}
