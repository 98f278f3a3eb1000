/*
 * Shows one devotion card in the same item_discover_bible layout that DiscoverBookHolder uses, and
 * binds it the same way. The differences are that the text is the devotion title, a tap opens
 * DevotionCategoryActivity with the "devotional" source and logs no event, and the badge state
 * comes from DevotionManager by devotion id. Each bind cancels the previous image request and
 * resets every view it touches, because holders are reused for different cards.
 */
package kjv.bible.study.discover.view.holder;

import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.utils.RandomUtils;

public class DiscoverDevotionHolder extends BaseViewHolder<DiscoverModel<DevotionCard>> {
    private RelativeLayout linel_BibleRoot = V.get(itemView, R.id.linel_BibleRoot);
    private TextView txtv_BibleDesc = V.get(itemView, R.id.txtv_BibleDesc);
    private RoundedImageView imgv_BibleImg = V.get(itemView, R.id.imgv_BibleImg);
    private CardView cardView = V.get(itemView, R.id.cardHowToReadBible);
    private ImageView proImg = V.get(itemView, R.id.proImg);
    private TextView startedPlan = V.get(itemView, R.id.startedPlan);
    /**
     * Holds the request target from the latest bind; it is kept only so that the next bind can
     * clear it.
     */
    private SimpleTarget<Bitmap> imgTarget;

    public DiscoverDevotionHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_bible, root, false));
    }

    @Override
    public void bind(DiscoverModel<DevotionCard> devotionCardDiscoverModel, int position) {
        DevotionCard devotionCard = devotionCardDiscoverModel.getT();
        // A model with no card returns early and leaves the recycled views showing their previous
        // content.
        if (devotionCard == null) {
            return;
        }
        proImg.setVisibility(devotionCard.isProVersion() ? View.VISIBLE : View.GONE);
        // Clearing the background and showing the position-based placeholder come before the new
        // load, so the row never shows an earlier card's image while it waits.
        txtv_BibleDesc.setBackgroundResource(0);
        imgv_BibleImg.setImageResource(RandomUtils.getRandomBgRes(position));
        // Cancelling the earlier request stops its bitmap from arriving after this row has been
        // rebound to another devotion.
        if (imgTarget != null) {
            Glide.clear(imgTarget);
        }
        imgTarget = Glide.with(imgv_BibleImg.getContext())
                .load(AbsManager.getImgResourceUrl(devotionCard.getOriginal()))
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The description background is restored only once the bitmap is ready,
                        // matching the reset done earlier in bind.
                        txtv_BibleDesc.setBackgroundResource(R.drawable.bg_discover_bible);
                        imgv_BibleImg.setImageBitmap(resource);
                    }
                });
        txtv_BibleDesc.setText(devotionCard.getDevotionTitle());
        // The listener is replaced on every bind, so a tap always opens the devotion this row
        // currently shows.
        cardView.setOnClickListener(view -> DevotionCategoryActivity.open(cardView.getContext(), devotionCard, "devotional"));
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linel_BibleRoot.getLayoutParams();
        // Position 0 gets a 10dp left margin and every other position gets 0, which also undoes
        // the margin on a reused view.
        if (position == 0) {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 10);
        } else {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 0);
        }
        linel_BibleRoot.setLayoutParams(layoutParams);

        if (startedPlan != null) {
            // Done takes precedence over started; a devotion in neither state hides the badge. The
            // check is skipped when startedPlan is null.
            if (DevotionManager.getInstance().isStudyHasDone(devotionCard.getDevotionId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.completed));
            } else if (DevotionManager.getInstance().isStudyHasStart(devotionCard.getDevotionId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.on_going));
            } else {
                startedPlan.setVisibility(View.GONE);
            }
        }
    }
}
