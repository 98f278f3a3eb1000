/*
 * Binds one purchase card row from the FunctionCard inside a PurchaseModel. It sets the title and
 * text and puts a position-based placeholder image in the card at once. It then starts a Glide
 * load for the card's figure that replaces the image when the load finishes. Whether the
 * description shows, and which background sits behind the content, depend on whether the card's
 * action is the study-verse action. The first row gets a 10dp left margin and every other row gets
 * none.
 */
package kjv.bible.study.purchase.view.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.minovex.library.base.V;
import com.minovex.library.base.ViewUtil;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.purchase.model.PurchaseModel;
import kjv.bible.study.study.model.FunctionCard;
import kjv.bible.study.utils.RandomUtils;

public class PurchaseCardHolder extends BaseViewHolder<PurchaseModel<FunctionCard>> {

    private RelativeLayout linel_BibleRoot = V.get(itemView, R.id.linel_BibleRoot);
    private TextView txtv_BibleTitle       = V.get(itemView, R.id.txtv_BibleTitle);
    private TextView txtv_BibleDesc        = V.get(itemView, R.id.txtv_BibleDesc);
    private RoundedImageView imgv_BibleImg = V.get(itemView, R.id.imgv_BibleImg);
    private CardView cardView              = V.get(itemView, R.id.cardHowToReadBible);
    private LinearLayout linel_PurchaseContent = V.get(itemView, R.id.linel_PurchaseContent);
    /**
     * Glide target of the most recent image request, kept so that a recycled holder can cancel the
     * load it started for its previous item.
     */
    private SimpleTarget<GlideDrawable> imgTarget;

    public PurchaseCardHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_card, parent, false));
    }

    @Override
    public void bind(final PurchaseModel<FunctionCard> item, final int position) {
        final FunctionCard functionCard = item.getT();

        // A null card returns without touching any view, so the row keeps whatever the previous
        // bind left in it.
        if (functionCard != null) {
            // Only the study-verse action shows its description; every other card hides it and
            // gives up its space (GONE).
            if ("action_open_study_verse".equals(functionCard.action)) {
                txtv_BibleDesc.setVisibility(View.VISIBLE);
            } else {
                txtv_BibleDesc.setVisibility(View.GONE);
            }

            //text set bg
            txtv_BibleDesc.setBackgroundResource(0);
            // A placeholder chosen from the position fills the image at once, so a reused row does
            // not show the previous item's picture while the figure loads.
            imgv_BibleImg.setImageResource(RandomUtils.getRandomBgRes(position));
            // The content background is cleared here and set again only in onResourceReady, so the
            // drawable appears together with the loaded image.
            linel_PurchaseContent.setBackgroundResource(0);

            // Clearing the old request keeps a late callback for the previous item from
            // overwriting this row's image and background.
            if (imgTarget != null) {
                Glide.clear(imgTarget);
            }
            imgTarget = Glide.with(imgv_BibleImg.getContext())
                    .load(AbsManager.getImgResourceUrl(functionCard.figure))
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Uses the same action test as the description visibility above.
                            // Study-verse cards keep no background, and other cards get the
                            // discover drawable.
                            if ("action_open_study_verse".equals(functionCard.action)) {
                                linel_PurchaseContent.setBackgroundResource(0);
                            } else {
                                linel_PurchaseContent.setBackgroundResource(R.drawable.bg_discover_bible);
                            }
                            imgv_BibleImg.setImageDrawable(resource);
                        }
                    });

            txtv_BibleTitle.setText(functionCard.title);
            txtv_BibleDesc.setText(functionCard.content);

            // The cast assumes linel_BibleRoot is the view attached directly to the RecyclerView,
            // since only those views carry RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) linel_BibleRoot.getLayoutParams();

            // Both branches set the margin because holders are reused. A holder that once bound
            // position 0 would otherwise keep the 10dp inset at any later position.
            if (position == 0) {
                layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 10);
            } else {
                layoutParams.leftMargin = ViewUtil.dpToPx(linel_BibleRoot.getContext(), 0);
            }

            // Setting the params again makes the view lay itself out with the changed margin.
            linel_BibleRoot.setLayoutParams(layoutParams);
        }
    }


}
