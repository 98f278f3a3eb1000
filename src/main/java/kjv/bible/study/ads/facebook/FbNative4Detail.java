/*
 * Configures one native ad variant through FbNativeBase hooks: the ad_fb_native_result layout, its
 * adChoice slot, an accent action button background and full-width, content-height layout params.
 * Each override stands alone and keeps no state.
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

public class FbNative4Detail extends FbNativeBase {
    @Override
    protected ViewGroup getRootView(Context mContext, ViewGroup root) {
        // Inflated with attachToRoot false, so root only supplies layout params and the tree is
        // not added to it here.
        return V.get(LayoutInflater.from(mContext).inflate(R.layout.ad_fb_native_result, root, false), R.id.adRootView);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View ad) {
        return V.get(ad, R.id.adChoice);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context mContext) {
        return mContext.getResources().getDrawable(R.drawable.bg_ad_action_button_accent);
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultViewGroup() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
