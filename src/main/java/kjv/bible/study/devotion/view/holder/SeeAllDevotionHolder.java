/*
 * Fills one row of a devotion list from a DevotionCard: its title, a pro badge, a placeholder
 * background chosen by position, a cover image loaded with Glide and a status label read from
 * DevotionManager. The constructor inflates the layout and looks up the child views once, and bind
 * runs each time the row is reused for another card. Because rows are reused, bind first resets
 * every piece of visual state, then cancels the row's previous image request before it starts a
 * new one. Tapping the row opens DevotionCategoryActivity for the bound card.
 */
package kjv.bible.study.devotion.view.holder;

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
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionCard;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.utils.RandomUtils;

public class SeeAllDevotionHolder extends BaseViewHolder<DevotionModel<DevotionCard>> {

    private View linel_SeeAllRoot;

    private RoundedImageView imgv_VerseImg;

    private ProgressBar loadingIndicator;

    private ImageView proImg;

    private TextView txtv_SeeAllTitle;

    private TextView startedPlan;

    private View linel_SeeAllTitle;

    private TextView txtv_SeeAllDesc;

    /**
     * Glide target of the last image request started by bind, kept so the next bind on this holder
     * can cancel it.
     */
    private SimpleTarget<Bitmap> imageTarget;

    public SeeAllDevotionHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the list attaches
        // the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_bible, parent, false));

        linel_SeeAllRoot = V.get(itemView, R.id.linel_SeeAllRoot);
        imgv_VerseImg = V.get(itemView, R.id.imgv_VerseImg);
        loadingIndicator = V.get(itemView, R.id.loadingIndicator);
        proImg = V.get(itemView, R.id.proImg);
        txtv_SeeAllTitle = V.get(itemView, R.id.txtv_SeeAllTitle);
        // bind checks startedPlan for null before it uses it.
        startedPlan = V.get(itemView, R.id.startedPlan);
        linel_SeeAllTitle = V.get(itemView, R.id.linel_SeeAllTitle);
        txtv_SeeAllDesc = V.get(itemView, R.id.txtv_SeeAllDesc);
    }

    @Override
    public void bind(DevotionModel<DevotionCard> item, int position) {
        final DevotionCard devotionCard = item.getT();

        // The spinner stays visible until the Glide listener below reports either success or
        // failure.
        loadingIndicator.setVisibility(View.VISIBLE);
        // A placeholder chosen from the row position shows while the remote image loads, or for
        // good if the load fails.
        imgv_VerseImg.setImageResource(RandomUtils.getRandomBgRes(position));

        //title
        txtv_SeeAllTitle.setText(devotionCard.getDevotionTitle());
        txtv_SeeAllTitle.setVisibility(View.VISIBLE);
        // Removes any title shadow left from a previous card. Only onResourceReady adds it back,
        // so the shadow appears only over a loaded image.
        linel_SeeAllTitle.setBackgroundResource(0);

        //desc
        txtv_SeeAllDesc.setVisibility(View.GONE);

        //img
        proImg.setVisibility(devotionCard.isProVersion() ? View.VISIBLE : View.GONE);
        //image
        if (imageTarget != null) {
            // Cancels the previous request so that a late bitmap for the old card cannot replace
            // the image of the card now bound.
            Glide.clear(imageTarget);
        }
        // Loads the URL that AbsManager builds from the card's original value, as a Bitmap,
        // center-cropped.
        imageTarget = Glide.with(linel_SeeAllRoot.getContext())
                .load(AbsManager.getImgResourceUrl(devotionCard.getOriginal()))
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        loadingIndicator.setVisibility(View.GONE);
                        // Returning false leaves failure handling to Glide. The row keeps its
                        // placeholder and the spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Darkens the title strip only once a real image sits behind it.
                        linel_SeeAllTitle.setBackgroundResource(R.color.discover_alpha_shadow_color);
                        loadingIndicator.setVisibility(View.GONE);

                        // Must return false so that Glide still delivers the bitmap to the
                        // SimpleTarget below.
                        return false;
                    }
                })
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Replaces the position-based placeholder with the downloaded image.
                        imgv_VerseImg.setImageBitmap(resource);
                    }
                });

        linel_SeeAllRoot.setOnClickListener(view -> {
            DevotionCategoryActivity.open(linel_SeeAllRoot.getContext(), devotionCard, "devotional");
        });

        if (startedPlan != null) {
            // Completed is checked before started, so a study that is both done and started shows
            // completed. A study that is neither hides the label.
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
