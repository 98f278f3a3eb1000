/*
 * Shows a vertical list of finished items, each a StudyCard, BibleCard or DevotionInfo, with the
 * title that card type provides. Tapping a row opens the matching introduction screen. Taps on
 * study and Bible rows also send a UI tracking event. init builds the layout and the adapter once.
 * setupData then refills the shared list that the adapter reads, or hides the whole view when
 * there is nothing to show.
 */
package kjv.bible.study.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class StudyFinishView extends LinearLayout {


    /**
     * The same instance is shared with the adapter and refilled in place by setupData, so the
     * adapter never needs a new reference.
     */
    private List<BaseCard> list = new ArrayList<>();
    private FinishAdapter mAdapter;

    public StudyFinishView(Context context) {
        super(context);
        init();

    }

    public StudyFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the adapter exists before setupData can run and mAdapter is
     * never null there.
     */
    private void init() {
        View view = ViewUtil.getViewFromLayoutId(getContext(), this, R.layout.view_challenge_finished);
        addView(view);
        TextView tv = V.get(view, R.id.titleTv);
        tv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        RecyclerView recyclerView = V.get(view, com.minovex.library.ads.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Stops the list from taking part in nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter = new FinishAdapter());


    }


    /**
     * Empty input, as judged by CollectionUtil.isEmpty, only hides the view and leaves the
     * previous rows in place. Otherwise the input is copied into list before the adapter is
     * notified.
     */
    public void setupData(List<BaseCard> cardList) {
        if (CollectionUtil.isEmpty(cardList)) {
            setVisible(false);
        } else {
            setVisible(true);
            list.clear();
            list.addAll(cardList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    private void setVisible(boolean b) {
        setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private class FinishAdapter extends RecyclerView.Adapter<FinishHolder> {
        @Override
        public FinishHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new FinishHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_challenge_finish, parent, false));
        }

        @Override
        public void onBindViewHolder(FinishHolder holder, int position) {
            // Binding branches on the card's runtime type. A card of any other BaseCard type sets
            // neither the title nor a click listener here.
            BaseCard card = list.get(position);

            if (card instanceof StudyCard) {
                final String title = ((StudyCard) card).getStudyTitle();
                holder.finishTitle.setText(title);
                holder.itemView.setOnClickListener(v -> {
                    VerseIntroductionActivity.open(getContext(), (StudyCard) card,"");
                    // The event label is lowercased as a whole, so the title "Faith" becomes
                    // "verse_faith".
                    Analyze.trackUI("completed_studies_item", ("verse_"+title).toLowerCase(),"");

                });

            } else if (card instanceof BibleCard) {
                final String title = ((BibleCard) card).getPlanName();
                holder.finishTitle.setText(title);
                holder.itemView.setOnClickListener(v -> {
                    BookIntroductionActivity.open(getContext(), (BibleCard) card,"");
                    // This label is built from the summary rather than the plan name shown in the
                    // row, and only the summary is lowercased.
                    Analyze.trackUI("completed_studies_item", "verse_"+ ((BibleCard) card).getSummary().toLowerCase(),"");
                });

            } else if (card instanceof DevotionInfo) {
                final String title = ((DevotionInfo) card).getTitle();
                holder.finishTitle.setText(title);
                // Devotion rows open their introduction without sending a tracking event.
                holder.itemView.setOnClickListener(v -> DevotionIntroductionActivity.open(getContext(), (DevotionInfo) card,true,""));
            }
            // The divider is hidden only on the last row. With 3 items, position 2 gives 3 == 2 +
            // 1, so it is INVISIBLE. Both branches set visibility because holders are recycled
            // between positions.
            if (list.size() == position + 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Finds the title and divider views once, when the row is created, for reuse on every bind.
     */
    private class FinishHolder extends RecyclerView.ViewHolder {


        private View divider;
        private TextView finishTitle;

        FinishHolder(View itemView) {
            super(itemView);
            finishTitle = V.get(itemView, R.id.finishTitle);
            divider = V.get(itemView, R.id.divider);


        }
    }
}
