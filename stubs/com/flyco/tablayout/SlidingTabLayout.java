/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a scrolling row of
 * tabs, one per page of the ViewPager with the page's title, that follows the pager, turns it on a
 * tap (reporting select or reselect), underlines the current tab and can show a dot on a tab.
 * Titles are dark on the layout's own background; the current one is darker.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int TITLE_ID = 1;
    private static final int MSG_ID = 2;
    private static final int SELECTED_COLOR = Color.rgb(0x22, 0x22, 0x22);
    private static final int UNSELECTED_COLOR = Color.rgb(0x88, 0x88, 0x88);

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private boolean tabSpaceEqual;
    private float tabPaddingDp = 20;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        viewPager = vp;
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        currentTab = vp.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        Context context = getContext();
        RelativeLayout tab = new RelativeLayout(context);
        TextView titleView = new TextView(context);
        titleView.setId(TITLE_ID);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(titleView, titleParams);
        MsgView msgView = new MsgView(context);
        msgView.setId(MSG_ID);
        msgView.setVisibility(GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(dp(8), dp(8));
        msgParams.addRule(RelativeLayout.RIGHT_OF, TITLE_ID);
        msgParams.addRule(RelativeLayout.ALIGN_TOP, TITLE_ID);
        tab.addView(msgView, msgParams);
        tab.setOnClickListener(v -> {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            } else if (listener != null) {
                listener.onTabReselect(position);
            }
        });
        tabsContainer.addView(tab);
    }

    private void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setLayoutParams(tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int padding = dp(tabPaddingDp);
            tab.setPadding(padding, 0, padding, 0);
            getTitleView(i).setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    public void setTabPadding(float tabPaddingDp) {
        this.tabPaddingDp = tabPaddingDp;
        updateTabStyles();
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab).findViewById(TITLE_ID);
    }

    public MsgView getMsgView(int position) {
        return (MsgView) tabsContainer.getChildAt(position).findViewById(MSG_ID);
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
    }

    public void showDot(int position) {
        getMsgView(position).setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        getMsgView(position).setVisibility(GONE);
    }

    /** Places the dot leftPadding dp past the end of the title and bottomPadding dp above its top. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msgView = getMsgView(position);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        params.leftMargin = dp(leftPadding);
        params.topMargin = -dp(bottomPadding);
        msgView.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            int height = getHeight();
            canvas.drawRect(tab.getLeft(), height - dp(2), tab.getRight(), height, indicatorPaint);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
