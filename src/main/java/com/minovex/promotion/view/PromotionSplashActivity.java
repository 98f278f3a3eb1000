/*
 * Shows one AppModel as a full-screen splash ad. The model arrives in the "app_model" intent
 * extra, and the listener comes from Promoter.getSplashListener. init reads the extras and views
 * and show wires the handlers, so init must run first. The int "clickable_area" extra picks which
 * of six buttons react to taps, or all of them. The close image appears only after Glide has
 * loaded the background. A failed load reports onLoadFailed and closes the screen. Every exit path
 * (close, tap, back, load failure) ends by finishing, and onDestroy then calls
 * destroySplashListener on Promoter.
 */
package com.minovex.promotion.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.library.base.ServerSetting;
import com.minovex.promotion.Promoter;
import com.minovex.promotion.R;
import com.minovex.promotion.Utils;
import com.minovex.promotion.bean.AppModel;
import com.socks.library.KLog;

// 开屏 启动页

public class PromotionSplashActivity extends AppCompatActivity {

    /**
     * May be null. Every use checks it first, and back navigation clears it.
     */
    private Promoter.AdListener mAdListener;
    private ImageView mBgImage;
    private ImageView mCloseImg;
    private ProgressBar mProgressBar;
    private Button mActionBtn0;
    private Button mActionBtn1;
    private Button mActionBtn2;
    private Button mActionBtn3;
    private Button mActionBtn4;
    private Button mActionBtn5;
    private AppModel mAppModel;
    /**
     * Set from the extra, defaulting to 5 when the extra is absent, which makes actionBtn5 the
     * only tappable area.
     */
    private int clickableArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_promotion_splash);
        init();
        show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Promoter.getInstance().destroySplashListener();
    }

    private void init() {
        Intent intent = getIntent();
        mAppModel = (AppModel) intent.getSerializableExtra("app_model");
        clickableArea = intent.getIntExtra("clickable_area", 5);
        mAdListener = Promoter.getInstance().getSplashListener();
        mBgImage = (ImageView) findViewById(R.id.bgImage);
        mCloseImg = (ImageView) findViewById(R.id.closeImg);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mActionBtn0 = (Button) findViewById(R.id.actionBtn0);
        mActionBtn1 = (Button) findViewById(R.id.actionBtn1);
        mActionBtn2 = (Button) findViewById(R.id.actionBtn2);
        mActionBtn3 = (Button) findViewById(R.id.actionBtn3);
        mActionBtn4 = (Button) findViewById(R.id.actionBtn4);
        mActionBtn5 = (Button) findViewById(R.id.actionBtn5);

        mBgImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mBgImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    private void show() {
        // Without a model the method returns before anything is wired. The close image and buttons
        // get no handlers and no image is requested.
        if (mAppModel == null) {
            KLog.e("Promoter", "mAppModel is null !");
            return;
        }
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onClose();
                }
                finish();
            }
        });
        // Values 0 to 5 wire only the matching button, and 2017 wires all six. Any other value
        // falls back to actionBtn5, so an extra of 9 behaves like 5.
        switch (clickableArea){
            case 0:
                setClickListener(mActionBtn0);
                break;
            case 1:
                setClickListener(mActionBtn1);
                break;
            case 2:
                setClickListener(mActionBtn2);
                break;
            case 3:
                setClickListener(mActionBtn3);
                break;
            case 4:
                setClickListener(mActionBtn4);
                break;
            case 5:
                setClickListener(mActionBtn5);
                break;
            case 2017:
                setClickListener(mActionBtn0);
                setClickListener(mActionBtn1);
                setClickListener(mActionBtn2);
                setClickListener(mActionBtn3);
                setClickListener(mActionBtn4);
                setClickListener(mActionBtn5);
                break;
            default:
                setClickListener(mActionBtn5);
                break;
        }
        Glide.with(PromotionSplashActivity.this)
                .load(ServerSetting.resolve(mAppModel.image))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On failure the progress bar is hidden, onLoadFailed is reported and the
                        // screen closes. Returning false leaves Glide's own failure handling in
                        // place.
                        mProgressBar.setVisibility(View.GONE);
                        if (mAdListener != null) {
                            mAdListener.onLoadFailed(new Throwable("image load failed"));
                        }
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        // The close image stays hidden until this point, so the user cannot
                        // dismiss the ad before its image is shown.
                        mCloseImg.setVisibility(View.VISIBLE);
                        if (mAdListener != null) {
                            mAdListener.onDisplay(mAppModel);
                        }
                        // Records a "splash" display with the model's url and image, only after
                        // the image is ready.
                        Promoter.getInstance().getPlacementRecorder().show("splash",
                                mAppModel.url, mAppModel.image);
                        return false;
                    }
                })
                .centerCrop()
                .into(mBgImage);
    }

    private void setClickListener(Button actionBtn) {
        // A button missing from the layout is skipped.
        if (actionBtn != null) {
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told about the tap before Utils.handleOnClick acts on the
                    // model, and the screen then closes.
                    if (mAdListener != null) {
                        mAdListener.onClick(mAppModel);
                    }
                    Utils.handleOnClick(PromotionSplashActivity.this, mAppModel);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. The listener then receives onClose and is cleared, so no
        // later callback in this activity reports to it.
        super.onBackPressed();
        if (mAdListener != null) {
            mAdListener.onClose();
            mAdListener = null;
        }
    }
}
