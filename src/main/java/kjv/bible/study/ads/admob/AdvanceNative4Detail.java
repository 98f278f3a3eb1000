/*
 * Admob native ad view for the study detail unit, using the result-content layout, an accent
 * action button and card-sized side margins.
 */
package kjv.bible.study.ads.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

public class AdvanceNative4Detail extends BaseAdvanceNative {
    @Override
    protected int getNativeLayoutAdView() {
        return R.layout.ad_admob_advanced_native_result_content;
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.bg_ad_action_button_accent);
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParam(Context context) {
        // Fills the parent's width and wraps its height; only the left and right margins are set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // getDimension returns pixels as a float, and the cast drops the fraction, so 16.5 becomes
        // 16.
        int margin = (int) context.getResources().getDimension(R.dimen.card_margin);
        layoutParams.setMargins(margin, 0, margin, 0);
        return layoutParams;
    }
}
