/*
 * Fills the header of a devotion's detail list with its title, its description and a cover image
 * loaded with Glide. The description is shown only while the study has not started. A shade over
 * the image is cleared on each bind and set again once the bitmap is ready.
 */
package kjv.bible.study.devotion.view.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.minovex.library.base.V;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import kjv.bible.study.devotion.DevotionManager;
import kjv.bible.study.devotion.model.DevotionInfo;
import kjv.bible.study.devotion.model.DevotionModel;
import kjv.bible.study.manager.AbsManager;
import kjv.bible.study.utils.RandomUtils;

public class DevotionDetailHeaderHolder extends BaseViewHolder<DevotionModel<DevotionInfo>> {
    private ImageView devotionImg; //show bg of devotionInfo
    private TextView devotionTitle; //title
    private TextView descContent; //desc
    private View devotionDesc;
    private View view_ImgShade;

    public DevotionDetailHeaderHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_devotion_detail_header, parent, false));
        devotionImg = V.get(itemView, R.id.devotionImg);
        devotionTitle = V.get(itemView, R.id.devotionTitle);
        descContent = V.get(itemView, R.id.descContent);
        devotionDesc = V.get(itemView, R.id.devotionDesc);
        // The random background is set once per holder in the constructor, not per bind, so a
        // recycled header keeps the same background under each new image.
        devotionImg.setBackgroundResource(RandomUtils.getRandomBgRes());
        view_ImgShade = V.get(itemView,R.id.view_ImgShade);
    }

    @Override
    public void bind(DevotionModel<DevotionInfo> item, int position) {
        DevotionInfo devotionInfo = item.getT();
        // isStudyHasStart is checked on every bind, so the description disappears on the next bind
        // after the study starts.
        boolean isStart = DevotionManager.getInstance().isStudyHasStart(devotionInfo.getDevotionId(), devotionInfo.getPlanId());
        if (isStart) {
            devotionDesc.setVisibility(View.GONE);
        } else {
            devotionDesc.setVisibility(View.VISIBLE);
            descContent.setText(devotionInfo.getDescription());
        }
        devotionTitle.setText(devotionInfo.getTitle());
        // The shade is cleared first so it appears only with a loaded image. If the load fails it
        // stays cleared over the background.
        view_ImgShade.setBackgroundResource(0);
        // The anonymous target is not kept in a field. A new bind starts a new load but does not
        // clear this one.
        Glide.with(devotionDesc.getContext())
                .load(AbsManager.getImgResourceUrl(devotionInfo.getOriginal()))
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide pass the bitmap to the
                        // target below, which sets it on devotionImg.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        view_ImgShade.setBackgroundResource(R.color.discover_alpha_shadow_color2);
                        return false;
                    }
                })
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        devotionImg.setImageBitmap(resource);
                    }
                });
    }
}
