/*
 * Configures the call-phone native ad variant through FbNativeBase hooks: the
 * ad_fb_native_call_phone layout, its adChoice slot and the call-phone action button background.
 * It drops the icon URL and makes the no-parent inflation path also run the regular post-inflation
 * step.
 */
package kjv.bible.study.ads.facebook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.V;

public class FbNativeInter4CallPhone extends FbNativeBase {
    @Override
    protected ViewGroup getRootView(Context mContext, ViewGroup root) {
        return V.get(LayoutInflater.from(mContext).inflate(R.layout.ad_fb_native_call_phone, root, false), R.id.adRootView);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View ad) {
        return V.get(ad, R.id.adChoice);
    }

    /**
     * Empty body, so the icon URL passed in is ignored by this variant.
     */
    @Override
    protected void fetchIconUrl(String iconUrl) {

    }

    @Override
    protected void onInflateComplete(Context mContext, ViewGroup adView) {
        super.onInflateComplete(mContext,adView);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context mContext, final ViewGroup adView) {
        super.onInflateCompleteWithOutParent(mContext, adView);
        // Runs the parented hook after the base no-parent handling, so both complete for an ad
        // inflated without a parent.
        onInflateComplete(mContext, adView);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context mContext) {
        return mContext.getResources().getDrawable(R.drawable.bg_ad_action_button_call_phone);
    }
}
