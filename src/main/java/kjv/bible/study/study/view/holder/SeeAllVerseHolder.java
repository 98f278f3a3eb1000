/*
 * Shows up to two verse-study cards side by side in one list row. The model carries a list of
 * StudyCard. The bind step decides from the list size which of the two card slots are visible,
 * then fills each used slot with its title, pro marker, placeholder, Glide image, click action and
 * progress badge. The two Glide targets are kept in fields so that each bind can cancel the image
 * loads started for the row's earlier contents.
 */
package kjv.bible.study.study.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.library.base.CollectionUtil;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import java.util.ArrayList;

import kjv.bible.study.base.App;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.study.model.StudyCard;
import kjv.bible.study.study.model.StudyModel;
import kjv.bible.study.study.model.VerseManager;
import kjv.bible.study.study.view.activity.VerseIntroductionActivity;
import kjv.bible.study.utils.RandomUtils;

/**
 * Field names ending in 2 belong to the second slot and mirror the fields of the first slot one
 * for one.
 */
public class SeeAllVerseHolder extends BaseViewHolder<StudyModel<ArrayList<StudyCard>>> {
    private View cardHowToReadBible;
    private RoundedImageView imgv_VerseImg;
    private ImageView proImg;
    private TextView txtv_SeeAllTitle;
    private TextView startedPlan;
    private SimpleTarget<GlideDrawable> verseImgTarget;
    private SimpleTarget<GlideDrawable> verseImgTarget2;

    private View cardHowToReadBible2;
    private RoundedImageView imgv_VerseImg2;
    private ImageView proImg2;
    private TextView txtv_SeeAllTitle2;
    private TextView startedPlan2;

    public SeeAllVerseHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_see_all_verse, parent, false));
        cardHowToReadBible = V.get(itemView, R.id.cardHowToReadBible);
        imgv_VerseImg = V.get(itemView, R.id.imgv_VerseImg);
        proImg = V.get(itemView, R.id.proImg);
        txtv_SeeAllTitle = V.get(itemView, R.id.txtv_SeeAllTitle);
        startedPlan = V.get(itemView, R.id.startedPlan);

        cardHowToReadBible2 = V.get(itemView, R.id.cardHowToReadBible2);
        imgv_VerseImg2 = V.get(itemView, R.id.imgv_VerseImg2);
        proImg2 = V.get(itemView, R.id.proImg2);
        txtv_SeeAllTitle2 = V.get(itemView, R.id.txtv_SeeAllTitle2);
        startedPlan2 = V.get(itemView, R.id.startedPlan2);
    }

    @Override
    public void bind(StudyModel<ArrayList<StudyCard>> item, int position) {
        ArrayList<StudyCard> studyCards = item.getT();
        StudyCard studyCard1 = null;
        StudyCard studyCard2 = null;

        // An empty or null list hides both slots and returns early. Neither slot is filled, and no
        // earlier image load is cancelled.
        if (CollectionUtil.isEmpty(studyCards)) {
            cardHowToReadBible.setVisibility(View.GONE);
            cardHowToReadBible2.setVisibility(View.GONE);
            return;
        } else if (studyCards.size() == 1) {
            cardHowToReadBible.setVisibility(View.VISIBLE);
            cardHowToReadBible2.setVisibility(View.INVISIBLE);
            studyCard1 = studyCards.get(0);
        } else if (studyCards.size() == 2) {
            cardHowToReadBible.setVisibility(View.VISIBLE);
            cardHowToReadBible2.setVisibility(View.VISIBLE);
            studyCard1 = studyCards.get(0);
            studyCard2 = studyCards.get(1);
        }

        // All work for the second slot is nested inside this block, so the second slot is updated
        // only when a first card exists.
        if (studyCard1 != null) {
            proImg.setVisibility(studyCard1.isProVersion() ? View.VISIBLE : View.GONE);
            // Both slots use the same position for the placeholder, so they show the same
            // background until their images load.
            imgv_VerseImg.setImageResource(RandomUtils.getRandomBgRes(position));
            txtv_SeeAllTitle.setText(studyCard1.getStudyTitle());
            // The earlier request for this slot is cancelled so that a late image for a card shown
            // before cannot overwrite the new one.
            if (verseImgTarget != null) {
                Glide.clear(verseImgTarget);
            }
            verseImgTarget = Glide.with(imgv_VerseImg.getContext())
                    .load(AbsManager.getImgResourceUrl(studyCard1.getOriginal()))
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imgv_VerseImg.setImageDrawable(resource);
                        }
                    });

            // The click reads index 0 of the captured list, which is the same object as
            // studyCard1.
            cardHowToReadBible.setOnClickListener(view -> VerseIntroductionActivity.open(cardHowToReadBible.getContext(),
                    studyCards.get(0), "study_god_word_pro"));
            // The completed state is tested before the started state, so a finished study shows as
            // completed even if it also counts as started.
            if (VerseManager.getInstance().isStudyHasDone(studyCard1.getStudyId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.completed));
            } else if (VerseManager.getInstance().isStudyHasStart(studyCard1.getStudyId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.on_going));
            } else {
                startedPlan.setVisibility(View.GONE);
            }

            // This target is cleared even when there is no second card. A pending load then cannot
            // draw into the hidden slot.
            if (verseImgTarget2 != null) {
                Glide.clear(verseImgTarget2);
            }
            // With a single card, none of the second slot's views or its listener are reset. Old
            // values stay but cannot be seen while the slot is INVISIBLE.
            if (studyCard2 != null) {
                proImg2.setVisibility(studyCard2.isProVersion() ? View.VISIBLE : View.GONE);
                imgv_VerseImg2.setImageResource(RandomUtils.getRandomBgRes(position));
                txtv_SeeAllTitle2.setText(studyCard2.getStudyTitle());
                verseImgTarget2 = Glide.with(imgv_VerseImg2.getContext())
                        .load(AbsManager.getImgResourceUrl(studyCard2.getOriginal()))
                        .centerCrop()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imgv_VerseImg2.setImageDrawable(resource);
                            }
                        });

                cardHowToReadBible2.setOnClickListener(view -> VerseIntroductionActivity.open(cardHowToReadBible2.getContext(),
                        studyCards.get(1), "study_god_word_pro"));
                if (VerseManager.getInstance().isStudyHasDone(studyCard2.getStudyId())) {
                    startedPlan2.setVisibility(View.VISIBLE);
                    startedPlan2.setText(App.mContext.getString(R.string.completed));
                } else if (VerseManager.getInstance().isStudyHasStart(studyCard2.getStudyId())) {
                    startedPlan2.setVisibility(View.VISIBLE);
                    startedPlan2.setText(App.mContext.getString(R.string.on_going));
                } else {
                    startedPlan2.setVisibility(View.GONE);
                }
            }
        }

    }
}
