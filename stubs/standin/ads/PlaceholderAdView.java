/*
 * Stand-in support for the banner views of the ad-network stand-ins (see PlaceholderAds): loads by
 * the rule there, then shows the placeholder at the ad's size, counts one impression once it is on
 * screen and a click for each tap.
 */
package standin.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class PlaceholderAdView extends FrameLayout {
    private boolean mLoaded;
    private boolean mImpressed;
    private boolean mDestroyed;

    protected PlaceholderAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (mLoaded) {
                onClicked();
            }
        });
    }

    /** Sizes in dp; a width below 0 is the full width. */
    protected void load(String adUnitId, final int widthDp, final int heightDp) {
        final boolean fills = PlaceholderAds.fills(adUnitId);
        PlaceholderAds.answer(() -> {
            if (mDestroyed) {
                return;
            }
            if (!fills) {
                onFailed();
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(PlaceholderAds.view(getContext()), new LayoutParams(
                    widthDp < 0 ? LayoutParams.MATCH_PARENT : (int) (widthDp * density), (int) (heightDp * density)));
            mLoaded = true;
            mImpressed = false;
            onLoaded();
            impression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (mLoaded && !mImpressed && isAttachedToWindow()) {
            mImpressed = true;
            onImpression();
        }
    }

    public void destroy() {
        mDestroyed = true;
        mLoaded = false;
        removeAllViews();
    }

    protected abstract void onLoaded();

    protected abstract void onFailed();

    protected abstract void onImpression();

    protected abstract void onClicked();
}
