/*
 * Shows one promoted app inside a caller-supplied container and reports load, display and click
 * events to mAdListener. show fetches and caches an AppModel, then attachView fills a
 * subclass-built layout with its title, text, image and button, and wires a click handler that
 * opens the app's market page. destroy empties the container and drops the cached model, so the
 * next show fetches again.
 */
package com.minovex.library.ads.bean.minovex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.base.MarketUtil;
import com.minovex.library.base.ServerSetting;
import com.minovex.library.base.V;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.bean.AppModel;

/**
 * 展示推广应用的广告，处理View的显示和销毁逻辑
 */
public abstract class BaseMinovexPromote extends AbsAd {

    private ViewGroup viewGroup;
    private AppModel appModel;
    /**
     * Set true only once show has an AppModel; destroy resets it.
     */
    boolean isReady = false;

    @Override
    public boolean isReady() {
        return isReady;
    }

    public void show(Context context, ViewGroup viewParent) {
        // 以adUnitId作为推广位获取appModel
        if (appModel == null) {
            appModel = getAppModel(context, adUnitId);
        }
        // A null result from getAppModel counts as a load failure: nothing is attached, no
        // container is stored and isReady is not touched.
        if (appModel == null) {
            mAdListener.onAdLoadFailed(this);
        } else {
            isReady = true;
            // Kept so destroy can clear the same container later.
            this.viewGroup = viewParent;
            mAdListener.onAdLoaded(this);
            attachView(context, viewParent);
        }
    }

    private void attachView(Context context, ViewGroup viewParent) {
        // Each child view is optional and its setup is skipped when the layout lacks that id, but
        // adView itself must not be null because it always receives the click listener.
        View adView = getAdViewGroup(context, viewParent);
        String content = appModel.content;
        String title = appModel.title;
        final String image = appModel.image;
        final String url = appModel.url;
        ImageView viewImg = V.get(adView, R.id.promoteImg);
        TextView title1 = V.get(adView, R.id.promoteTitle);
        TextView content1 = V.get(adView, R.id.promoteContent);
        TextView btBtn = V.get(adView, R.id.promoteButton);
        if (title1 != null) {
            title1.setText(title);
        }
        if (content1 != null) {
            content1.setText(content);
        }
        // The button and the whole ad share this handler: it opens the market entry for url and
        // then reports the click.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketUtil.searchMarket(AdsManager.getContext(), url, true, true);
                mAdListener.onAdClicked(BaseMinovexPromote.this);
            }
        };
        if (btBtn != null) {
            btBtn.setText(getButtonTxt());
            btBtn.setOnClickListener(clickListener);
        }
        adView.setOnClickListener(clickListener);
        loadImage(image, viewImg);

        // With a null parent the view is built but never shown and onAdDisplayed is not fired;
        // otherwise any earlier content of the parent is replaced.
        if (viewParent != null) {
            viewParent.removeAllViews();
            viewParent.addView(adView);
            viewParent.setVisibility(View.VISIBLE);
            mAdListener.onAdDisplayed(this);
        }
    }

    public abstract View getAdViewGroup(Context context, ViewGroup viewParent);

    public void loadImage(String url, ImageView imageView) {
        if (imageView != null) {
            // The stored image path goes through ServerSetting.resolve before Glide loads it with
            // the AdsManager context; a placeholder of 0 means none is set.
            DrawableTypeRequest<String> builder = Glide.with(AdsManager.getContext()).load(ServerSetting.resolve(url));
            if (getImagePlaceholder() != 0) {
                builder.placeholder(getImagePlaceholder());
            }
            builder.into(imageView);
        }
    }

    public int getImagePlaceholder() {
        return 0;
    }

    /**
     * 子类重写, 可获取不同的appModel
     */
    public AppModel getAppModel(Context context, String placement) {
        return Promoter.getInstance().getAppModelByPlacement(context, placement);
    }

    @Override
    public void destroy() {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        isReady = false;
        appModel = null;
        super.destroy();
    }

    /**
     * 子类重写，可设置按钮内容
     */
    public String getButtonTxt() {
        return "";
    }
}
