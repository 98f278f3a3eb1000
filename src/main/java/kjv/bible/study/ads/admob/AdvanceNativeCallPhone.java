/*
 * Admob native ad view for the call-phone unit, with its own layout and button background and no
 * margin.
 */
package kjv.bible.study.ads.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

public class AdvanceNativeCallPhone extends BaseAdvanceNative {
    @Override
    protected int getNativeLayoutAdView() {
        return R.layout.ad_admob_advanced_native_call_phone;
    }

    @Override
    protected boolean isNeedMargin() {
        return false;
    }


    @Override
    protected void onInflateComplete(Context context, View view) {
        super.onInflateComplete(context, view);
    }

    /**
     * After the parentless base step it also runs onInflateComplete, so both inflate paths reach
     * the same completion hook.
     */
    @Override
    protected void onInflateCompleteWithOutParent(Context context, View view) {
        super.onInflateCompleteWithOutParent(context, view);
        onInflateComplete(context, view);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.bg_ad_action_button_call_phone);
    }
}
