/*
 * Wraps a Banner inside a FrameLayout and fills it with the images of the app models Promoter
 * returns for a placement. setView inflates the chosen layout, finds the banner and registers a
 * receiver for the "NewConfig" action. initData uses mBannerView, which only setView assigns, so
 * setView must run first. Each "NewConfig" broadcast calls initData again with the stored
 * placement, and a banner tap maps its position back to the same model list.
 */
package com.minovex.promotion.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.minovex.promotion.EventProvider;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.R;
import com.minovex.promotion.Utils;
import com.minovex.promotion.bean.AppModel;
import com.socks.library.KLog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class PromoterView extends FrameLayout implements OnBannerListener {

    private Banner mBannerView;
    private PromotionItemClick mOnclickListener;
    private ImageLoader mImageLoader;
    /**
     * Index-aligned with the image list given to the banner, so a banner position is also an index
     * here.
     */
    private ArrayList<AppModel> mAppModel;
    private String mPlacement;
    private NewConfigReceiver mReceiver;

    /**
     * This three-argument constructor is the only one declared.
     */
    public PromoterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置PromoterView的样式
     */
    public void setView(int layout) {
        // Repeated calls replace the previous layout. The receiver is registered only once
        // until the view is detached, however often this runs.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        addView(view);
        mBannerView = findViewById(R.id.promotion_view_banner);
        if(null == mReceiver) {
            mReceiver = new NewConfigReceiver();
            IntentFilter intentFilter = new IntentFilter("NewConfig");
            EventProvider.getInstance(getContext()).regeister(mReceiver, intentFilter);
        }
    }

    /**
     * 设置图片加载器
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /**
     * 初始化数据 展示规则校验
     */
    public void initData(String placement) {
        if(TextUtils.isEmpty(placement)) {
            KLog.d("Promoter","Placement is null !");
            return;
        }
        // Stored before the context and data checks, so a later "NewConfig" broadcast retries this
        // placement even if this load found nothing.
        mPlacement = placement;
        Context context = getContext();
        if(null == context) {
            return;
        }
        ArrayList<AppModel> appModels = Promoter.getInstance().getAllAppModelsWithFilter(context, placement);
        // With no models the method returns early: the banner keeps any earlier images and
        // mAppModel keeps its earlier list.
        if(null == appModels || appModels.size() == 0) {
            return;
        }
        mAppModel = appModels;
        ArrayList<String> imageUrls = new ArrayList<>();
        for (AppModel app : mAppModel) {
            imageUrls.add(app.image);
        }
        mBannerView.setImages(imageUrls);
        mBannerView.setOnBannerListener(this);
        // A loader set through setImageLoader wins; otherwise a new GlideImageLoader is used on
        // each load.
        if (mImageLoader != null) {
            mBannerView.setImageLoader(mImageLoader);
        } else {
            mBannerView.setImageLoader(new GlideImageLoader());
        }
        mBannerView.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistered with the view's end, so a later setView registers a new receiver.
        if (mReceiver != null) {
            EventProvider.getInstance(getContext()).unregister(mReceiver);
            mReceiver = null;
        }
    }

    public void setPromotionClickListener(PromotionItemClick listener) {
        mOnclickListener = listener;
    }

    public Banner getBanner() {
        return mBannerView;
    }

    @Override
    public void OnBannerClick(int position) {
        // The position comes from the banner built from mAppModel in list order, so it selects the
        // model whose image was tapped.
        AppModel appModel = mAppModel.get(position);
        Utils.handleOnClick(getContext(), appModel);
        if (mOnclickListener != null) {
            mOnclickListener.onClick(appModel);
        }
    }

    private class NewConfigReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the last placement. If initData was never given one, mPlacement is null
            // and initData just logs and returns.
            PromoterView.this.initData(mPlacement);
        }
    }
}
