/*
 * Shows one devotion as an image card with its title, a pro badge and a progress label, and opens
 * the devotion's introduction when tapped. bind first resets every view to a loading state and
 * shows a placeholder chosen by position. It then starts a Glide bitmap load whose listener hides
 * the spinner and, on success, adds a shade behind the title. The last Glide target is kept in a
 * field so a recycled holder can cancel its old request before starting a new one.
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
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.base.App;
import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.devotion.view.activity.DevotionCategoryActivity;
import kjv.bible.study.devotion.view.activity.DevotionIntroductionActivity;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.utils.RandomUtils;

public class DevotionCategoryHolder extends BaseViewHolder<DevotionModel<DevotionInfo>> {
    private View linel_SeeAllRoot;
    private RoundedImageView imgv_VerseImg;
    private ProgressBar loadingIndicator;
    private ImageView proImg;
    private TextView txtv_SeeAllTitle;
    private TextView startedPlan;
    private View linel_SeeAllTitle;
    private TextView txtv_SeeAllDesc;
    /**
     * Glide target of the most recent load. It is cleared on the next bind so a late bitmap for
     * the previous item is not drawn on the new one.
     */
    private SimpleTarget<Bitmap> imageTarget;

    public DevotionCategoryHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_see_all_bible, parent, false));
        linel_SeeAllRoot = V.get(itemView, R.id.linel_SeeAllRoot);
        imgv_VerseImg = V.get(itemView, R.id.imgv_VerseImg);
        loadingIndicator = V.get(itemView, R.id.loadingIndicator);
        proImg = V.get(itemView, R.id.proImg);
        txtv_SeeAllTitle = V.get(itemView, R.id.txtv_SeeAllTitle);
        startedPlan = V.get(itemView, R.id.startedPlan);
        linel_SeeAllTitle = V.get(itemView, R.id.linel_SeeAllTitle);
        txtv_SeeAllDesc = V.get(itemView, R.id.txtv_SeeAllDesc);
    }

    @Override
    public void bind(DevotionModel<DevotionInfo> item, int position) {
        DevotionInfo devotionInfo = item.getT();
        // These resets come before the load because holders are reused. Without them, a shade,
        // spinner state or description from the previous item would stay until the new image
        // arrives.
        loadingIndicator.setVisibility(View.VISIBLE);
        // The placeholder depends on the position passed to RandomUtils, so it stays under the
        // image if the load fails.
        imgv_VerseImg.setImageResource(RandomUtils.getRandomBgRes(position));
        txtv_SeeAllTitle.setText(devotionInfo.getTitle());
        txtv_SeeAllTitle.setVisibility(View.VISIBLE);
        linel_SeeAllTitle.setBackgroundResource(0);
        txtv_SeeAllDesc.setVisibility(View.GONE);
        proImg.setVisibility(DevotionManager.getInstance().isProVersion(devotionInfo.getDevotionId()) ? View.VISIBLE : View.GONE);

        if (imageTarget != null) {
            Glide.clear(imageTarget);
        }
        // Both listener callbacks return false, so Glide still hands the bitmap to the
        // SimpleTarget below. The listener only updates the spinner and the title shade.
        Glide.with(linel_SeeAllRoot.getContext())
                .load(AbsManager.getImgResourceUrl(devotionInfo.getOriginal()))
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure only the spinner is hidden. The placeholder image stays, and
                        // the title keeps no shade background.
                        loadingIndicator.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        // The shade is added only once a real image is ready, so the title stays
                        // readable over it.
                        linel_SeeAllTitle.setBackgroundResource(R.color.discover_alpha_shadow_color);
                        loadingIndicator.setVisibility(View.GONE);
                        return false;
                    }
                })
                .centerCrop()
                .into(imageTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imgv_VerseImg.setImageBitmap(resource);
                    }
                });
        // The tap sends an analytics event with the devotion card's title and this plan's title.
        linel_SeeAllRoot.setOnClickListener((v) -> {
            String from = null;
            Analyze.trackUI("discover_devotional_click", DevotionManager.getInstance().getDevotionCardById(devotionInfo.getDevotionId()).getDevotionTitle(), devotionInfo.getTitle());
            // The key_show_pro_from extra is only forwarded when the card sits inside
            // DevotionCategoryActivity. In any other host, from stays null.
            if (itemView.getContext() instanceof DevotionCategoryActivity) {
                from = ((DevotionCategoryActivity) itemView.getContext()).getIntent().getStringExtra("key_show_pro_from");
            }
            DevotionIntroductionActivity.open(linel_SeeAllRoot.getContext(), devotionInfo, true, from);
        });

        // The label is skipped when startedPlan was not found in the inflated layout.
        if (startedPlan != null) {
            // A completed plan shows the completed label even if it is also marked started. Only
            // started plans show the on-going label, and all others hide it.
            if (DevotionManager.getInstance().isStudyHasDone(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.completed));
            } else if (DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId())) {
                startedPlan.setVisibility(View.VISIBLE);
                startedPlan.setText(App.mContext.getString(R.string.on_going));
            } else {
                startedPlan.setVisibility(View.GONE);
            }
        }
    }
}
