/*
 * Admob native ad view for the read, devotion and morning-night units, with the large-image
 * layout, no action button drawable, a plain sans-serif button font and no margin.
 */
package kjv.bible.study.ads.admob;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

public class AdvanceNative4ReadDetail extends BaseAdvanceNative {
    @Override
    protected int getNativeLayoutAdView() {
        return R.layout.ad_admob_advanced_native_large_image_detail_content;
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

    @Override
    protected Typeface getActionBtnTypeface() {
        // Normal weight, neither bold nor italic.
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    @Override
    protected boolean isNeedMargin() {
        return false;
    }

}
