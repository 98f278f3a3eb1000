/*
 * Displays a carousel of recommended items that turns pages automatically. Construction inflates
 * the layout into this view, finds the pager and its dot indicator, and sets how both behave.
 * setListData supplies the items and links the indicator to the pager. Auto-scrolling is tied to
 * the window lifecycle: it starts when the view is attached and stops when it is detached.
 */
package kjv.bible.study.discover.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.minovex.library.base.V;

import java.util.ArrayList;

import kjv.bible.study.discover.model.DiscoverModel;
import kjv.bible.study.discover.view.adapter.DiscoverTopRecommendAdapter;

import me.relex.circleindicator.CircleIndicator;

public class DiscoverRecommendView extends RelativeLayout {

    /**
     * Pager that shows one recommendation per page. It is replaced with a new adapter on each
     * setListData call.
     */
    private AutoScrollViewPager mRecommendContent;
    /**
     * Dot row that mirrors the pager's current page. It is bound again after every adapter change.
     */
    private CircleIndicator mCircleIndicator;

    public DiscoverRecommendView(Context context) {
        super(context);
        init();
    }

    public DiscoverRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscoverRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the fields are non-null before any lifecycle callback.
     * Passing this as the parent attaches the inflated layout directly.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_discover_recommend, this);

        mRecommendContent = V.get(view, R.id.vp_RecommendContent);
        // Pages advance every 3000 ms (three seconds) while auto-scroll is running.
        mRecommendContent.setInterval(3000);
        mCircleIndicator = V.get(view, R.id.versionIndicator);
        // One dimension resource fills all three size arguments. Each value is read in pixels and
        // truncated to int. The two trailing drawables are the indicator's alternate dot images.
        mCircleIndicator.configureIndicator(
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                (int) getResources().getDimension(com.minovex.library.ads.R.dimen.version_pager_dot),
                R.animator.anim_bible_indicator,0, R.drawable.ic_weekly_surprise_select, R.drawable.ic_weekly_surprise);
        mCircleIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * Auto-scroll runs only while attached, so it can start before setListData has supplied any
     * pages.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRecommendContent.startAutoScroll();
    }

    /**
     * Stopping here keeps the pager from scrolling while the view is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mRecommendContent.stopAutoScroll();
    }

    /**
     * The indicator is bound after setAdapter so that it reads the new adapter's page count.
     */
    public void setListData(ArrayList<DiscoverModel> listRecommend) {
        DiscoverTopRecommendAdapter adapter = new DiscoverTopRecommendAdapter(getContext(), listRecommend);
        mRecommendContent.setAdapter(adapter);
        mCircleIndicator.setViewPager(mRecommendContent);
    }
}
