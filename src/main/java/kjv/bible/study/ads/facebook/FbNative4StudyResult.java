/*
 * Configures the study-result native ad variant through FbNativeBase hooks: the
 * ad_fb_native_study_result layout, its adChoice slot, no custom action button background and
 * full-width, content-height params. After inflation it resizes the media view to a 4:3 box when
 * its layout width is a fixed size.
 */
package kjv.bible.study.ads.facebook;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.facebook.ads.MediaView;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.V;

public class FbNative4StudyResult extends FbNativeBase {
    @Override
    protected ViewGroup getRootView(Context mContext, ViewGroup root) {
        return V.get(LayoutInflater.from(mContext).inflate(R.layout.ad_fb_native_study_result, root, false), R.id.adRootView);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View ad) {
        return V.get(ad, R.id.adChoice);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context mContext) {
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultViewGroup() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onInflateComplete(final Context mContext, ViewGroup adView) {
       // The base work runs first, then the media view is resized. Example: width 400 gives height
       // 400 * 3 / 4 = 300, and width 401 also gives 300 because of integer division. MATCH_PARENT
       // (-1), WRAP_CONTENT (-2) or any width up to 100 fails the check, which leaves the layout's
       // own height.
       super.onInflateComplete(mContext, adView);
       MediaView mediaView=V.get(adView, R.id.adMediaView);
       if(mediaView!=null){
           ViewGroup.LayoutParams params=mediaView.getLayoutParams();
           // keep a 4:3 aspect ratio once a real width is known
           if( params != null && params.width > 100) {
               params.height = params.width * 3 / 4;
               mediaView.setLayoutParams(params);
           }
       }
    }
}
