/*
 * Shows one book study card in the item_discover_bible layout of a horizontal list. Each bind
 * first shows a placeholder chosen from the position, then swaps in the bitmap that Glide loads
 * from the card's image URL. Tapping the card opens BookIntroductionActivity and records an
 * analytics event. A badge shows the completed or started state that BookManager reports for the
 * plan id. Holders are recycled, so each bind resets the pro icon, the description background, the
 * image request, the left margin and the badge instead of relying on what an earlier bind left.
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
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.TextUtil;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.manager.BibleCard;
import kjv.bible.study.manager.BookManager;
import kjv.bible.study.read.view.activity.BookIntroductionActivity;
import kjv.bible.study.utils.RandomUtils;

public class DiscoverBookHolder extends BaseViewHolder<DiscoverModel<BibleCard>> {
    private RelativeLayout linel_BibleRoot = V.get(itemView, R.id.linel_BibleRoot);
    private TextView txtv_BibleDesc = V.get(itemView, R.id.txtv_BibleDesc);
    private RoundedImageView imgv_BibleImg = V.get(itemView, R.id.imgv_BibleImg);
    private CardView cardView = V.get(itemView, R.id.cardHowToReadBible);
    private ImageView proImg = V.get(itemView, R.id.proImg);
    private TextView startedPlan = V.get(itemView, R.id.startedPlan);
    /**
     * Holds the target of the image request from the latest bind, so the next bind on this reused
     * holder can cancel that request before starting its own.
     */
    private SimpleTarget<Bitmap> bibleImgTarget;

    public DiscoverBookHolder(ViewGroup root) {
        super(LayoutInflater.from(root.getContext()).inflate(R.layout.item_discover_bible, root, false));
    }

    @Override
    public void bind(DiscoverModel<BibleCard> bibleCardDiscoverModel, int position) {
        BibleCard bibleCard = bibleCardDiscoverModel.getT();
        // When the model carries no card, the views keep whatever the previous bind left in them.
        if (bibleCard == null) {
            return;
        }
        proImg.setVisibility(bibleCard.isProVersion() ? View.VISIBLE : View.GONE);
        // Passing 0 removes the background; it comes back only when the real image arrives, so the
        // text sits without that background while the placeholder shows.
        txtv_BibleDesc.setBackgroundResource(0);
        imgv_BibleImg.setImageResource(RandomUtils.getRandomBgRes(position));
        // Clearing the earlier request keeps a slow load for a previously bound card from landing
        // on this row after it has been reused.
        if (bibleImgTarget != null) {
            Glide.clear(bibleImgTarget);
        }
        bibleImgTarget = Glide.with(imgv_BibleImg.getContext())
                .load(AbsManager.getImgResourceUrl(bibleCard.getOriginal()))
                .asBitmap()
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The description background and the image change together, and only when
                        // Glide delivers the center-cropped bitmap.
                        txtv_BibleDesc.setBackgroundResource(R.drawable.bg_discover_bible);
                        imgv_BibleImg.setImageBitmap(resource);
                    }
                });
        txtv_BibleDesc.setText(TextUtil.isEmpty(bibleCard.getPlanName()) ? "" : bibleCard.getPlanName());
        cardView.setOnClickListener(view -> {
            BookIntroductionActivity.open(cardView.getContext(), bibleCard, "bible_study_pro");
            // The event label is "book_" plus the lower-cased summary: a summary of "Genesis"
            // gives "book_genesis".
            Analyze.trackUI("discover_study_detail_show", "book", "book_" + bibleCard.getSummary().toLowerCase());
        });
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) linel_BibleRoot.getLayoutParams();
        // Only the first item in the row gets a 10dp leading margin; the else branch sets 0
        // because a recycled view may still carry the 10dp it had at position 0.
        if (position == 0) {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 10);
        } else {
            layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 0);
        }
        linel_BibleRoot.setLayoutParams(layoutParams);

        if (startedPlan != null) {
            // Completion is checked before start, so a plan that is both done and started shows
            // "completed"; when it is neither, the badge is hidden. The whole block is skipped
            // when startedPlan is null.
            if (BookManager.getInstance().isStudyHasDone(bibleCard.getPlanId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.completed));
            } else if (BookManager.getInstance().isStudyHasStart(bibleCard.getPlanId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.on_going));
            } else {
                startedPlan.setVisibility(View.GONE);
            }
        }
    }
}
