/*
 * Shows one verse study card in item_discover_verse: its title and summary, an image that starts
 * as a position-based placeholder and is replaced by a Glide-loaded bitmap, a tap that opens
 * VerseIntroductionActivity and logs an event, and a completed or ongoing badge from VerseManager
 * keyed by study id. Every bind resets these views, because recycled holders otherwise keep values
 * from their previous card.
 */
package kjv.bible.study.discover.view.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.utils.RandomUtils;

public class DiscoverVerseHolder extends BaseViewHolder<DiscoverModel<StudyCard>> {
    private TextView txtv_BibleDesc = V.get(itemView, R.id.txtv_BibleDesc);
    private TextView txtv_BibleTitle = V.get(itemView, R.id.txtv_BibleTitle) ;
    private View linel_VerseContent = V.get(itemView, R.id.linel_VerseContent);
    private RoundedImageView imgv_VerseImg = V.get(itemView, R.id.imgv_VerseImg);
    private CardView cardView = V.get(itemView, R.id.cardHowToReadBible);
    private View linel_TextContainer = V.get(itemView, R.id.linel_TextContainer);
    private ImageView proImg = V.get(itemView, R.id.proImg) ;
    private TextView startedPlan = V.get(itemView, R.id.startedPlan) ;
    /**
     * Refers to the request target from the latest bind, so the next bind can clear it before
     * loading another card's image.
     */
    private SimpleTarget<Bitmap> verseImgTarget;

    public DiscoverVerseHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_verse, root, false));
    }

    @Override
    public void bind(DiscoverModel<StudyCard> studyCardDiscoverModel, int position) {
        // Unlike the book and devotion holders, there is no early return here; the model must
        // carry a card.
        StudyCard studyCard = studyCardDiscoverModel.getT();
        proImg.setVisibility(studyCard.isProVersion() ? View.VISIBLE : View.GONE);
        // The old request is cleared before the placeholder is set, so a late bitmap from it
        // cannot replace the new placeholder.
        if (verseImgTarget != null) {
            Glide.clear(verseImgTarget);
        }
        imgv_VerseImg.setImageResource(RandomUtils.getRandomBgRes(position));
        Glide.with(imgv_VerseImg.getContext())
                .load(AbsManager.getImgResourceUrl(studyCard.getOriginal()))
                .asBitmap()
                .centerCrop()
                .into(verseImgTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Only the image changes on load; unlike the book holder, no text
                        // background is toggled.
                        imgv_VerseImg.setImageBitmap(resource);
                    }
                });
        txtv_BibleTitle.setText(studyCard.getStudyTitle());
        txtv_BibleDesc.setText(studyCard.getSummary());
        cardView.setOnClickListener(view -> {
            VerseIntroductionActivity.open(cardView.getContext(), studyCard, "study_god_word_pro");
            // The logged label is "verse_" plus the lower-cased title: a title of "Psalm 23" gives
            // "verse_psalm 23", because only the case changes and spaces are kept.
            Analyze.trackUI("discover_study_detail_show", "verse", "verse_" + studyCard.getStudyTitle().toLowerCase());
        });
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linel_VerseContent.getLayoutParams();
        // Only position 0 gets the 10dp leading margin; other positions are set to 0 so that
        // reused views lose it.
        if (position == 0) {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_VerseContent.getContext(), 10);
        } else {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_VerseContent.getContext(), 0);
        }
        linel_VerseContent.setLayoutParams(layoutParams);
        // Done is checked before started, so a finished study shows "completed". Here the badge is
        // updated without the null check on startedPlan that the other holders use.
        if (VerseManager.getInstance().isStudyHasDone(studyCard.getStudyId())) {
            startedPlan.setVisibility(View.VISIBLE);
            startedPlan.setText(App.mContext.getString(R.string.completed));
        } else if (VerseManager.getInstance().isStudyHasStart(studyCard.getStudyId())) {
            startedPlan.setVisibility(View.VISIBLE);
            startedPlan.setText(App.mContext.getString(R.string.on_going));
        } else {
            startedPlan.setVisibility(View.GONE);
        }
    }
}
