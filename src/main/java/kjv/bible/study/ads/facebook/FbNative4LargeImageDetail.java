/*
 * Configures the large-image native ad variant through FbNativeBase hooks. It uses the
 * ad_fb_native_large_image_detail layout with a white media area, a plain sans-serif action button
 * with no custom background, and the adChoiceContainer slot.
 */
package kjv.bible.study.ads.facebook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.facebook.ads.MediaView;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.V;

public class FbNative4LargeImageDetail extends FbNativeBase {
    @Override
    protected ViewGroup getRootView(Context mContext, ViewGroup root) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.ad_fb_native_large_image_detail, root, false);
        MediaView mediaView= V.get(view,R.id.adMediaView);
        // Painted white before the container is returned, so any part of the media area the
        // content leaves uncovered shows white.
        mediaView.setBackgroundColor(Color.WHITE);
        return V.get(view,R.id.adRootView);
    }

    @Override
    protected Typeface getActionBtnTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context mContext) {
        return null;
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View ad) {
        // This layout uses the adChoiceContainer id rather than the adChoice id the other variants
        // use.
        return V.get(ad,R.id.adChoiceContainer);
    }
}
