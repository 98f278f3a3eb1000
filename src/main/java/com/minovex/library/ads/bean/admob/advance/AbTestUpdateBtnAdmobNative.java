/*
 * Recolors and adjusts the call-to-action button of an inflated native ad from an A/B test config
 * that each subclass supplies. Both inflation hooks let the base class finish first, then look up
 * the adActionBtn view and pass it to setBtnStyle.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.minovex.library.ads.R;
import com.minovex.library.ads.abtest.ABTestUpdateBtnConfig;
import com.minovex.library.ads.widget.SlideShineButton;
import com.minovex.library.base.V;

public abstract class AbTestUpdateBtnAdmobNative extends BaseAdvanceNative {
    @Override
    protected void onInflateComplete(Context context, View adView) {
        super.onInflateComplete(context, adView);
        Button button = V.get(adView, R.id.adActionBtn);
        setBtnStyle(button);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context context, View adContainer) {
        super.onInflateCompleteWithOutParent(context, adContainer);
        Button button = V.get(adContainer, R.id.adActionBtn);
        setBtnStyle(button);
    }

    /**
     * Does nothing when the button or the config is null. The trimmed color string is parsed; an
     * invalid one throws inside the try, leaving the background as it was while the shine setting
     * is still applied.
     */
    protected void setBtnStyle(Button button) {
        if (button != null) {
            ABTestUpdateBtnConfig config = getAbTestConfig();

            if (config != null) {
                String btnColor = config.getButtonColor();
                if (!TextUtils.isEmpty(btnColor)) {
                    try {
                        String sColor = btnColor.trim();
                        int color = Color.parseColor(sColor);
                        Drawable drawable = button.getBackground();
                        // A GradientDrawable background is recolored in place so its shape is
                        // kept; any other background is replaced by a flat color.
                        if (drawable instanceof GradientDrawable) {
                            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                            gradientDrawable.setColor(color);
                        } else {
                            button.setBackgroundColor(color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // Shine is only ever stopped here, when the config turns it off; an enabled
                // setting leaves the button as it is.
                if (button instanceof SlideShineButton) {
                    boolean btnShine = config.isButtonShine();
                    SlideShineButton shineButton = (SlideShineButton) button;
                    if (!btnShine) {
                        shineButton.stopShine();
                    }
                }
            }
        }
    }

    /**
     * The generic return type lets a subclass return its own config type without a cast; null
     * turns off all styling.
     */
    public abstract <T extends ABTestUpdateBtnConfig> T getAbTestConfig();
}
