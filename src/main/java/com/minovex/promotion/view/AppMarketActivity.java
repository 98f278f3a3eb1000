/*
 * Shows the "market" app models from Promoter as a vertical list of banner cards. onCreate sets
 * the layout, wires the toolbar and list in initView, then loads and sorts the data in initData;
 * initView must run first because initData writes to mRecyclerView and mEmptyTv. The inner adapter
 * binds each model to an AppViewHolder. It loads the card image with Glide, marks installed apps,
 * and on click hands the model to Utils.handleOnClick and Promoter.doMarketAdClick. onResume
 * rebinds the list so the installed badge follows changes made while the user was away.
 */
package com.minovex.promotion.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppMarketActivity extends AppCompatActivity {

    /**
     * Public and not final, so other code can swap the layout setContentView uses, as long as it
     * does so before the activity is created.
     */
    public static int layout_2 = R.layout.activity_app_market;
    private AppMarketsAdapter adapter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout_2);
        // Kept as a field because the adapter's install check reads it.
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // The navigation icon closes the screen instead of relying on the default up navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra("title");
        // A missing or empty "title" extra falls back to the more_apps string resource.
        if (TextUtils.isEmpty(title))
            title = getString(R.string.more_apps);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(title);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmptyTv = (TextView) findViewById(R.id.emptyTv);
    }

    private void initData() {
        ArrayList<AppModel> appModels = Promoter.getInstance().getAllAppModelsWithoutFilter("market");
        // When Utils.isEmpty reports no models, the empty text is shown and no adapter is set, so
        // adapter stays null.
        if (Utils.isEmpty(appModels)) {
            mEmptyTv.setVisibility(View.VISIBLE);
        } else {
            // Sorts by descending priority: for priorities 3 and 7, compare(3, 7) returns 7 − 3 =
            // 4, so the item with 7 comes first. A null entry compares equal to anything.
            Collections.sort(appModels, new Comparator<AppModel>() {
                @Override
                public int compare(AppModel o1, AppModel o2) {
                    if (o1 != null && o2 != null)
                        return o2.priority - o1.priority;
                    return 0;
                }
            });
            adapter = new AppMarketsAdapter(appModels);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding runs Utils.isAppInstalled again for each visible item, so an app installed or
        // removed while this screen was paused gets the right badge.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Holds the sorted list by reference. Each bind recomputes the image, badge and click state
     * from the model at that position.
     */
    private class AppMarketsAdapter extends RecyclerView.Adapter<AppViewHolder> {

        private ArrayList<AppModel> appModels;

        public AppMarketsAdapter(ArrayList<AppModel> appModels) {
            this.appModels = appModels;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_app_market, parent, false));
        }

        @Override
        public void onBindViewHolder(final AppViewHolder holder, int position) {
            final AppModel appModel = appModels.get(position);
            // Only the first card carries the description image. Other positions clear it with
            // resource 0 because holders are recycled, and a holder first bound at position 0
            // would otherwise keep the image.
            if (position == 0) {
                holder.marketDescImg.setVisibility(View.VISIBLE);
                holder.marketDescImg.setImageResource(R.drawable.img_app_market_desc);
            } else {
                holder.marketDescImg.setVisibility(View.GONE);
                holder.marketDescImg.setImageResource(0);
            }
            // Both listener methods return false, so Glide still handles the result itself (the
            // placeholder until ready, then the drawable). The listeners only hide the progress
            // bar of the holder they captured.
            Glide.with(AppMarketActivity.this)
                    .load(ServerSetting.resolve(appModel.image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (holder.progressBar != null) {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (holder.progressBar != null) {
                                holder.progressBar.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .placeholder(R.drawable.img_app_market_default)
                    .into(holder.iconImg);
            // The install state is captured at bind time and reused on click, so the value passed
            // to doMarketAdClick is the one shown when the card was bound.
            final boolean isAppInstall = Utils.isAppInstalled(mContext, appModel.packageName);
            if (isAppInstall) {
                holder.hasInstallImg.setVisibility(View.VISIBLE);
            } else {
                holder.hasInstallImg.setVisibility(View.GONE);
            }
            holder.viewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.handleOnClick(AppMarketActivity.this, appModel);
                    Promoter.getInstance().doMarketAdClick(appModel, isAppInstall);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 whenever Utils.isEmpty reports the list empty, so a null list is never
            // dereferenced here.
            return Utils.isEmpty(appModels) ? 0 : appModels.size();
        }
    }

    /**
     * Sizes the two images from the screen width when they sit in a RelativeLayout; otherwise the
     * sizes from the item layout are kept.
     */
    private static class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImg;
        private ImageView marketDescImg;
        private ImageView hasInstallImg;
        private View viewContainer;
        private ProgressBar progressBar;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.iconImg);
            if (iconImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImg.getLayoutParams();
                // Card width is the screen width minus 24dp, and height is 0.579 of that. On a
                // 1080px screen at density 3: 1080 − 72 = 1008 wide, and (int) 583.632 = 583 high.
                params.width = Utils.getScreenWidth(iconImg.getContext()) - Utils.dpToPx(iconImg.getContext(), 24);
                params.height = (int) (params.width * 0.579);
                iconImg.setLayoutParams(params);
            }
            marketDescImg = itemView.findViewById(R.id.imgv_MarketDesc);
            if (marketDescImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marketDescImg.getLayoutParams();
                params.width = Utils.getScreenWidth(marketDescImg.getContext());
                // The description image spans the full screen width at 0.389 of it, so 1080px
                // gives (int) 420.12 = 420px.
                params.height = (int) (params.width * 0.389);
                marketDescImg.setLayoutParams(params);
            }
            hasInstallImg = itemView.findViewById(R.id.imgv_HasInstall);
            viewContainer = itemView.findViewById(R.id.viewContainer);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
