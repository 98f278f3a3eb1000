/*
 * Lists the user's in-progress items (verse studies, Bible reading plans and devotions) vertically
 * with a completion percentage, or shows an add-study card when there are none. setupData refills
 * the shared list and refreshes ChallengeAdapter. onBindViewHolder first resets each recycled
 * ChallengeHolder, then branches on the card's concrete type. Each branch sets the title size and
 * colors, reads progress from VerseManager, BookManager or DevotionManager, attaches click
 * handlers, and starts a Glide image load stored on the holder so the next bind can cancel it.
 * Tapping the add-study card posts a ScrollGivenPageEvent for page 1 and logs two analytics
 * events.
 */
package kjv.bible.study.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.base.App;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.ScrollGivenPageEvent;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.BaseCard;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.utils.RandomUtils;

public class StudyChallengeView extends LinearLayout {
    public StudyChallengeView(Context context) {
        super(context);
        init();
    }

    public StudyChallengeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Adapter's backing list, cleared and refilled in place by setupData.
     */
    private List<BaseCard> list = new ArrayList<>();

    private CardView  addStudyContainer;

    /**
     * Called from every constructor; setupData relies on mAdapter and addStudyContainer being
     * assigned here. The list uses a vertical LinearLayoutManager with nested scrolling turned
     * off.
     */
    private void init(){
        View view = ViewUtil.getViewFromLayoutId(getContext(), this, R.layout.view_study_challenge);
        addView(view);

        TextView titleTv = V.get(view, R.id.titleTv);
        titleTv.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());

        RecyclerView recyclerView = V.get(view, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter = new ChallengeAdapter());


        addStudyContainer = V.get(view, R.id.addStudyContainer);
        // Asks, through the event bus, for page index 1 to be shown. It then logs discover_show
        // with from=add_study and a home_study_click event for add_study.
        addStudyContainer.setOnClickListener(v -> {
            EventProvider.post(new ScrollGivenPageEvent(1));
            Analyze.trackUI("discover_show","from", "add_study");
            Analyze.trackUI("home_study_click", "add_study","");
        });
    }

    private ChallengeAdapter mAdapter;

    /**
     * The list is cleared on every call. An empty input therefore removes all rows and shows the
     * add-study card, while a non-empty input hides that card and shows only the new items.
     */
    public void setupData(List<BaseCard> cardList) {
        list.clear();
        if (CollectionUtil.isEmpty(cardList)){
            mAdapter.notifyDataSetChanged();
            addStudyContainer.setVisibility(View.VISIBLE);
        } else {
            addStudyContainer.setVisibility(View.GONE);
            list.addAll(cardList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the visibility of the whole view, not just the add-study card.
     */
    private void setVisible(boolean visible){
        setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * Channels of the last pixel sampled from a StudyCard image. These fields are shared by all
     * holders and overwritten by each such load.
     */
    private int blueValue;
    private int greenValue;
    private int redValue;

    private class ChallengeAdapter extends RecyclerView.Adapter<ChallengeHolder>{

        @Override
        public ChallengeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_challenge_child, parent, false);
            return new ChallengeHolder(v);
        }

        @Override
        public void onBindViewHolder(final ChallengeHolder holder, int position) {
            BaseCard card = list.get(position);
            // Cancels any load still pending for the card this holder showed before, so a late
            // result cannot overwrite this row.
            if (holder.imageTarget != null) {
                Glide.clear(holder.imageTarget);
            }
            // The placeholder comes from RandomUtils based on position, and the overlay background
            // is cleared. Only the Bible and devotion branches set the overlay back to the shadow
            // color.
            holder.imageView.setImageResource(RandomUtils.getRandomBgRes(position));
            holder.framl_Bg.setBackgroundResource(0);
            holder.resume.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());
            if (card instanceof StudyCard) {
                final StudyCard studyCard = (StudyCard) card;
                holder.cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                final String title = studyCard.getStudyTitle();
                holder.cardTitle.setText(title);
                // VerseManager gives a fraction, which is multiplied by 100 and printed with one
                // decimal in the default locale. For example, 0.456 becomes "45.6%", or "45,6%"
                // where the locale uses a decimal comma.
                float hasStudyPercent = VerseManager.getInstance().getHasStudyPercent(((StudyCard) card).getStudyId());
                holder.progress.setText(String.format(Locale.getDefault(),
                        "%.1f", hasStudyPercent * 100) +"%");

                holder.resume.setBackgroundResource(R.drawable.bg_study_progress_verse);
                // Provisional text color; once the image arrives, the sampled color replaces it.
                holder.resume.setTextColor(Color.parseColor("#66A8F1"));
                holder.itemView.setOnClickListener(v -> {
                    VerseIntroductionActivity.open(getContext(), studyCard, "");
                    //#studies_in_process_item##verse_XXX，XXX替换为正在进行中studies经文标题，需小写
                    Analyze.trackUI("studies_in_process_item", ("verse_" + title).toLowerCase(), "");
                });

                holder.resume.setOnClickListener(v -> {
                    VerseIntroductionActivity.open(getContext(), studyCard, "");
                    Analyze.trackUI("studies_in_process_item", ("verse_" + title).toLowerCase(), "");
                });
                holder.imageTarget = Glide.with(App.mContext).load(((StudyCard) card).getOriginal()).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Takes the center pixel of the top row. Rebuilding it with argb(255, …)
                        // forces full opacity, so a transparent pixel with rgb (120,80,40) still
                        // gives visible, opaque (120,80,40) text.
                        int pixel = resource.getPixel(resource.getWidth() / 2, 0);
                        redValue = Color.red (pixel);
                        blueValue = Color.blue (pixel);
                        greenValue = Color.green (pixel);
                        int mColor = Color.argb(255,redValue,  greenValue, blueValue);
                        holder.resume.setTextColor(mColor);
                        holder.imageView.setImageBitmap(resource);
                    }
                });
            } else if (card instanceof BibleCard){
                // Bible plans use 24sp titles instead of the 30sp used for studies, with white
                // resume text on the resume background and the shadow overlay.
                holder.cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                BibleCard bibleCard = (BibleCard) card;
                final String title = bibleCard.getPlanName();
                holder.cardTitle.setText(title);
                holder.framl_Bg.setBackgroundResource(R.color.discover_alpha_shadow_color);
                holder.resume.setBackgroundResource(R.drawable.bg_study_resume);
                holder.resume.setTextColor(StudyChallengeView.this.getResources().getColor(R.color.colorPrimaryWhite));
                // Progress is looked up by plan id in BookManager and formatted the same way as
                // for studies.
                float hasBookStudyPercent = BookManager.getInstance().getHasStudyPercent(((BibleCard) card).getPlanId());
                holder.progress.setText(String.format(Locale.getDefault(), "%.1f", hasBookStudyPercent * 100)+"%");
                holder.itemView.setOnClickListener(v -> {
                    //#studies_in_process_item##book_XXX，XXX替换为正在进行中studies书籍标题，需小写
                    BookIntroductionActivity.open(getContext(), bibleCard, "");
                    Analyze.trackUI("studies_in_process_item", "book_" + bibleCard.getSummary().toLowerCase(), "");
                });
                holder.resume.setOnClickListener(v -> {
                    BookIntroductionActivity.open(getContext(), bibleCard, "");
                    Analyze.trackUI("studies_in_process_item", "book_" + bibleCard.getSummary().toLowerCase(), "");
                });

                // Loaded as a cross-faded drawable from the challenge image URL rather than as a
                // bitmap, so no color is sampled for this type.
                holder.imageTarget = Glide.with(App.mContext).load(bibleCard.getChallengeImgUrl()).crossFade().centerCrop().into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        holder.imageView.setImageDrawable(resource);
                    }
                });
            } else if (card instanceof DevotionInfo){
                // Devotions share the Bible styling. Their progress needs both the devotion id and
                // the plan id, and clicks open the devotion introduction with a true flag and log
                // no analytics event.
                DevotionInfo devotionCard = (DevotionInfo) card;
                final String title = devotionCard.getTitle();
                holder.cardTitle.setText(title);
                holder.cardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                holder.resume.setBackgroundResource(R.drawable.bg_study_resume);
                holder.resume.setTextColor(StudyChallengeView.this.getResources().getColor(R.color.colorPrimaryWhite));
                holder.framl_Bg.setBackgroundResource(R.color.discover_alpha_shadow_color);
                holder.progress.setText(String.format(Locale.getDefault(), "%.1f",
                        DevotionManager.getInstance().getHasStudyPercent(devotionCard.getDevotionId(), devotionCard.getPlanId()) * 100) +"%");

                holder.imageTarget = Glide.with(App.mContext).load(((DevotionInfo) card).getOriginal()).crossFade().centerCrop().into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        holder.imageView.setImageDrawable(resource);
                    }
                });
                holder.itemView.setOnClickListener(v -> {
                    DevotionIntroductionActivity.open(getContext(), devotionCard, true, "");
                });
                holder.resume.setOnClickListener(v -> {
                    DevotionIntroductionActivity.open(getContext(), devotionCard, true, "");
                });
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0: list.size();
        }
    }

    /**
     * Fonts for title and progress are applied once here because they never vary per card. The
     * resume font is reapplied on each bind instead.
     */
    private class ChallengeHolder extends RecyclerView.ViewHolder{

        private TextView cardTitle;
        private TextView progress;
        private RoundedImageView imageView;
        private Button resume;
        private View framl_Bg;
        /**
         * Declared with a wildcard because it holds either a Bitmap target or a GlideDrawable
         * target, depending on card type. It is null until the first load.
         */
        private SimpleTarget<?> imageTarget;
        ChallengeHolder(View itemView) {
            super(itemView);

            cardTitle = V.get(itemView, R.id.expChildText);
            cardTitle.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());

            progress = V.get(itemView, R.id.progress);
            progress.setTypeface(FontUtils.sanfranciscodisplayBoldWebfont());

            imageView = V.get(itemView, R.id.img);
            resume = V.get(itemView, R.id.resume);
            framl_Bg  = V.get(itemView, R.id.framl_Bg);
        }


    }
}
