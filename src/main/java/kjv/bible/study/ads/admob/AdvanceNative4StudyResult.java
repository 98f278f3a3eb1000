/*
 * Admob native ad view for the study result unit; once the view is inflated, it sets the ad
 * image's height from its width.
 */
package kjv.bible.study.ads.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;
import com.minovex.library.base.V;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

public class AdvanceNative4StudyResult extends BaseAdvanceNative {
    @Override
    protected int getNativeLayoutAdView() {
        return R.layout.ad_admob_advanced_native_study_result_content;
    }

    @Override
    protected boolean isNeedMargin() {
        return false;
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

    /**
     * Supplies no default layout params, unlike AdvanceNative4Detail.
     */
    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParam(Context context) {
        return null;
    }

    @Override
    protected void onInflateComplete(Context context, View view) {
        super.onInflateComplete(context, view);

        ImageView nativeAdImage = V.get(view, R.id.nativeAdImage);
        if (nativeAdImage != null) {
            ViewGroup.LayoutParams layoutParams = nativeAdImage.getLayoutParams();
            // The width must exceed 100 px, which also skips MATCH_PARENT (-1) and WRAP_CONTENT
            // (-2). A width of 400 gives a height of 300, and 401 gives 1203 / 4 = 300 by integer
            // division.
            if (layoutParams != null && layoutParams.width > 100) {

                // keep the image at a 4:3 aspect ratio
                layoutParams.height = layoutParams.width * 3 / 4;

                // Setting the params again makes the view lay out anew with the new height.
                nativeAdImage.setLayoutParams(layoutParams);

            }
        }
    }
}
