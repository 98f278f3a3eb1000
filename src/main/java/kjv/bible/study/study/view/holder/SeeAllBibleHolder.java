/*
 * Binds one Bible-plan card into a list row. The bind step shows a random placeholder background
 * and a loading spinner, then starts an asynchronous Glide load of the card's image. It cancels
 * any request this holder started earlier, because the row object is reused for other positions. A
 * request listener hides the spinner and adds a title shadow once the image arrives. Each bind
 * also sets the click action and a completed or ongoing badge from the plan's progress in
 * BookManager.
 */
package kjv.bible.study.study.view.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.utils.RandomUtils;

public class SeeAllBibleHolder extends BaseViewHolder<StudyModel<BibleCard>> {
    private View mSeeAllRoot;
    private RoundedImageView imgv_VerseImg;
    private ProgressBar loadingIndicator;
    private ImageView proImg;
    private TextView txtv_SeeAllTitle;
    private TextView startedPlan;
    private View linel_SeeAllTitle;
    private TextView txtv_SeeAllDesc;
    /**
     * Holds the Glide target of the last image request this holder started, so the next bind can
     * cancel it before the row shows a different card.
     */
    private SimpleTarget<Bitmap> mImgTarget;

    public SeeAllBibleHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_see_all_bible, parent, false));
        mSeeAllRoot = V.get(itemView, R.id.linel_SeeAllRoot);
        imgv_VerseImg = V.get(itemView, R.id.imgv_VerseImg);
        loadingIndicator = V.get(itemView, R.id.loadingIndicator);
        proImg = V.get(itemView, R.id.proImg);
        txtv_SeeAllTitle = V.get(itemView, R.id.txtv_SeeAllTitle);
        startedPlan = V.get(itemView, R.id.startedPlan);
        linel_SeeAllTitle = V.get(itemView, R.id.linel_SeeAllTitle);
        txtv_SeeAllDesc = V.get(itemView, R.id.txtv_SeeAllDesc);
    }

    @Override
    public void bind(StudyModel<BibleCard> item, int position) {
        BibleCard bibleCard = item.getT();
        // The spinner is shown again on every bind because the previous card may already have
        // hidden it. The listener below hides it when the load succeeds or fails.
        loadingIndicator.setVisibility(View.VISIBLE);
        proImg.setVisibility(bibleCard.isProVersion() ? View.VISIBLE : View.GONE);
        // The placeholder picked from the position stays visible until the downloaded bitmap
        // replaces it, and also stays if the download fails.
        imgv_VerseImg.setImageResource(RandomUtils.getRandomBgRes(position));
        txtv_SeeAllTitle.setText(bibleCard.getPlanName());
        // The title shadow is cleared here and added back only in onResourceReady. A failed load
        // therefore leaves the title without the shadow.
        linel_SeeAllTitle.setBackgroundResource(0);
        // An empty short name hides the description line, so a recycled row never keeps text from
        // an earlier card.
        if (TextUtil.isEmpty(bibleCard.getShortName())) {
            txtv_SeeAllDesc.setVisibility(View.GONE);
        } else {
            txtv_SeeAllDesc.setVisibility(View.VISIBLE);
            txtv_SeeAllDesc.setText(bibleCard.getShortName());
        }
        // Without this clear, a slow load started for an earlier card could finish later and draw
        // its bitmap into this row.
        if (mImgTarget != null) {
            Glide.clear(mImgTarget);
        }
        // The listener only changes the spinner and the shadow. Returning false from both
        // callbacks lets Glide go on and hand the bitmap to the target below.
        mImgTarget = Glide.with(mSeeAllRoot.getContext())
                .load(AbsManager.getImgResourceUrl(bibleCard.getOriginal()))
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        loadingIndicator.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        linel_SeeAllTitle.setBackgroundResource(R.color.discover_alpha_shadow_color);
                        loadingIndicator.setVisibility(View.GONE);
                        return false;
                    }
                })
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgv_VerseImg.setImageBitmap(resource);
                    }
                });

        // The listener is replaced on every bind, so a click always opens the card bound last.
        // Only related plans send the extra analytics event.
        mSeeAllRoot.setOnClickListener(view -> {
            BookIntroductionActivity.open(mSeeAllRoot.getContext(), bibleCard, "bible_study_pro");
            if (bibleCard.isRelated()) {
                Analyze.trackUI("bible_related_plan_click");
            }
        });

        // The null check lets the same holder work with a row layout that has no status view. The
        // completed state is tested first, so a plan that is both done and started shows as
        // completed.
        if (startedPlan != null) {
            if (BookManager.getInstance().isStudyHasDone(bibleCard.getPlanId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.completed));
            } else if (BookManager.getInstance().isStudyHasStart(bibleCard.getPlanId())){
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.on_going));
            } else {
                startedPlan.setVisibility(View.GONE);
            }
        }
    }
}
