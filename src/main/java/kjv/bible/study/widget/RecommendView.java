/*
 * Shows a horizontal strip of recommended cards, each either a StudyCard or a BibleCard. setupData
 * copies the caller's list into studyCards and refreshes RecommendAdapter, which binds each
 * position to a RecommendHolder. Each row gets a placeholder background and button color picked by
 * position, the card's title and tagline, and click handlers that open the matching introduction
 * screen and log an analytics event. A Glide image load then replaces the placeholder when it
 * arrives. The header switches between a first-time prompt and the recommended label depending on
 * whether any challenge cards exist.
 */
package kjv.bible.study.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.base.App;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;

public class RecommendView extends LinearLayout {
    public RecommendView(Context context) {
        super(context);
        init();
    }

    public RecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Backing list read by the adapter; setupData replaces its contents in place, so the adapter
     * always reads this same list object.
     */
    private List<BaseCard> studyCards = new ArrayList<>();
    private TextView recommendTv;

    /**
     * Called from every constructor, so mAdapter and recommendTv exist before setupData can run.
     * The RecyclerView scrolls horizontally and has nested scrolling turned off, so it does not
     * take part in nested scrolling with an enclosing scroll container.
     */
    private void init(){
        View v = ViewUtil.getViewFromLayoutId(getContext(), this, R.layout.view_study_recommed);
        addView(v);

        RecyclerView recyclerView = V.get(v, R.id.recommendContainer);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter = new RecommendAdapter());


        recommendTv = V.get(v, R.id.recommendTv);
        recommendTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
    }

    private RecommendAdapter mAdapter;

    /**
     * When CollectionUtil reports the list empty, the whole view is hidden and the method returns
     * before touching studyCards, so the adapter keeps its previous items while hidden.
     */
    public void setupData(List<BaseCard> list){
        if (CollectionUtil.isEmpty(list)){
            setVisibility(GONE);
            return;
        }
        // The first-time prompt appears only when neither VerseManager nor BookManager has any
        // challenge card; if either has one, the recommended string is shown instead.
        if (CollectionUtil.isEmpty(VerseManager.getInstance().getAllChallengeCard()) && CollectionUtil.isEmpty(BookManager.getInstance().getAllChallengeCard())) {
            recommendTv.setText("Find your bible study");
        } else {
            recommendTv.setText(App.mContext.getString(R.string.recommended));
        }
        setVisibility(VISIBLE);
        studyCards.clear();
        studyCards.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Parallel to drawables: both arrays are indexed by adapter position, so position 2 gets
     * recommend_title_text_3 as button color over bg_recommend_study3.
     */
    private int[] colors = new int[]{ R.color.recommend_title_text_1, R.color.recommend_title_text_2,
            R.color.recommend_title_text_3, R.color.recommend_title_text_4};

    private int[] drawables = new int[]{R.drawable.bg_recommend_study, R.drawable.bg_recommend_study2,
            R.drawable.bg_recommend_study3, R.drawable.bg_recommend_study4};

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendHolder>{

        @Override
        public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recommend, parent, false);
            return new RecommendHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecommendHolder holder, int position) {
            final  BaseCard card = studyCards.get(position);
            // Holders are recycled, so a Glide load still pending for the previously bound card is
            // cleared first; otherwise its onResourceReady could later paint the old card's image
            // and color onto this row.
            if (holder.target != null) {
                Glide.clear(holder.target);
            }
            // The placeholder, position color and empty cover are reset before the type-specific
            // branch, so nothing from an earlier card shows through while the new image loads.
            holder.imageView.setImageResource(drawables[position]);
            holder.btn.setTextColor(getResources().getColor(colors[position]));
            holder.view_Cover.setBackgroundResource(0);
            if (card instanceof StudyCard){
                final String studyTitle = ((StudyCard) card).getStudyTitle();
                holder.title.setText(studyTitle);
                // Study titles get one line at 30sp; plan names in the BibleCard branch get two
                // lines at 20sp.
                holder.title.setMaxLines(1);
                holder.title.setTextSize(30);
                holder.typeTv.setText("Study God's Word everyday");
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerseIntroductionActivity.open(getContext(), (StudyCard) card, "home_recommend");
                        //daily_recommendation_verse##verse_XXX，XXX替换为每日推荐经文标题，需小写
                        Analyze.trackUI("daily_recommendation_verse", ("verse_" + studyTitle).toLowerCase(), "");
                    }
                });
                holder.btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VerseIntroductionActivity.open(getContext(), (StudyCard) card, "home_recommend");
                        Analyze.trackUI("daily_recommendation_verse", ("verse_" + studyTitle).toLowerCase(), "");
                    }
                });
                // The URL comes from AbsManager.getImgResourceUrl applied to the card's original.
                // The target is stored on the holder so the next bind can clear it.
                Glide.with(holder.imageView.getContext())
                        .load(AbsManager.getImgResourceUrl(((StudyCard) card).getOriginal()))
                        .asBitmap()
                        .centerCrop()
                        .into(holder.target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Samples the pixel at the horizontal center of the top row (for a
                                // 400-pixel-wide bitmap, x=200, y=0) and uses it as the button
                                // text color, replacing the position color set above.
                                int pixel = resource.getPixel(resource.getWidth() / 2, 0);
                                holder.btn.setTextColor(pixel);
                                holder.imageView.setImageBitmap(resource);
                            }
                        });
                // The pro badge is set in both directions because the recycled holder may have
                // shown it for an earlier card.
                if (((StudyCard) card).isProVersion()){
                    holder.proImg.setVisibility(View.VISIBLE);
                } else {
                    holder.proImg.setVisibility(View.GONE);
                }

            }else if (card instanceof BibleCard){
                holder.typeTv.setText("Read the Bible step by step");
                final String planName = ((BibleCard) card).getPlanName();
                holder.title.setText(planName);
                holder.title.setMaxLines(2);
                holder.title.setTextSize(20);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookIntroductionActivity.open(getContext(), (BibleCard) card, "home_recommend");
                        Analyze.trackUI("daily_recommendation_book", "book_"+((BibleCard) card).getSummary().toLowerCase(), "");
                    }
                });
                // Bible cards always use the accent color on the button; no pixel sampling happens
                // in this branch.
                holder.btn.setTextColor(getResources().getColor(R.color.colorAccent));
                holder.btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookIntroductionActivity.open(getContext(), (BibleCard) card, "home_recommend");
                        Analyze.trackUI("daily_recommendation_book", "book_"+((BibleCard) card).getSummary().toLowerCase(), "");
                    }
                });

                Glide.with(holder.imageView.getContext())
                        .load(AbsManager.getImgResourceUrl(((BibleCard) card).getOriginal()))
                        .asBitmap()
                        .centerCrop()
                        .into(holder.target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The cover drawable is applied only once the image is ready, so
                                // during loading the cover stays cleared by the reset at the top
                                // of the bind.
                                holder.view_Cover.setBackgroundResource(R.drawable.bg_discover_bible);
                                holder.imageView.setImageBitmap(resource);
                            }
                        });
                if (((BibleCard) card).isProVersion()){
                    holder.proImg.setVisibility(View.VISIBLE);
                } else {
                    holder.proImg.setVisibility(View.GONE);
                }
            } else {
                // Cards of any other type keep the placeholder image and position color, and their
                // margin is left as it was.
                return;
            }
            // Only the first card gets a 12dp left inset. The explicit 0dp for other positions is
            // needed because a holder that was once at position 0 may be reused further along.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardViewContainer.getLayoutParams();
            if (position == 0){
                params.leftMargin = ViewUtil.dpToPx(holder.cardViewContainer.getContext(), 12);
            }else {
                params.leftMargin = ViewUtil.dpToPx(holder.cardViewContainer.getContext(), 0);
            }

            holder.cardViewContainer.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return studyCards == null ? 0: studyCards.size();
        }
    }

    /**
     * Caches the views of item_recommend and the current Glide target, so onBindViewHolder can
     * rebind without lookups and cancel a stale load.
     */
    private class RecommendHolder extends RecyclerView.ViewHolder{
        RoundedImageView imageView;
        TextView title;
        TextView typeTv;
        Button btn;
        View cardViewContainer;
        View view_Cover;
        ImageView proImg;
        /**
         * Null until the first image load starts; after that it holds the most recent target,
         * which is passed to Glide.clear on the next bind.
         */
        SimpleTarget<Bitmap> target;

        RecommendHolder(View itemView) {
            super(itemView);
            title = V.get(itemView, R.id.recommendTitle);
            typeTv = V.get(itemView, R.id.typeTv);
            imageView = V.get(itemView, R.id.img);
            btn = V.get(itemView, R.id.buttonBtn);
            cardViewContainer = V.get(itemView, R.id.cardView);
            view_Cover = V.get(itemView, R.id.view_Cover);
            proImg = V.get(itemView, R.id.proImg);
        }
    }
}
