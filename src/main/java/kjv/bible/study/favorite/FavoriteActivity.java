/*
 * Shows the user's favorites in three tabs (verse, chapter, devotional) inside a ViewPager under a
 * SlidingTabLayout. The screen is started through open, which stores a dot type in the intent.
 * onCreate sets the layout, then initView creates the adapter and lets setUpViewPager fill it with
 * fragments and attach it to the pager. After that, initView binds the tab bar and may mark one
 * tab with a white message dot. Selecting or reselecting a tab hides that tab's dot.
 */
package kjv.bible.study.favorite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.minovex.library.base.V;

import kjv.bible.study.base.BaseActivity;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.kjvread.adapter.PageAdapter;
import kjv.bible.study.favorite.fragment.FavoriteBookFragment;
import kjv.bible.study.favorite.fragment.FavoriteDevotionFragment;
import kjv.bible.study.favorite.fragment.FavoriteVerseFragment;

public class FavoriteActivity extends BaseActivity {
    private PageAdapter mAdapter;
    private FavoriteBookFragment mFavoriteBookFragment;
    private FavoriteVerseFragment mFavoriteVerseFragment;
    private FavoriteDevotionFragment mFavoriteDevotionFragment;
    private SlidingTabLayout slidingTabLayout;
    private int mDotType;   //需要显示圆点的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        setToolBarTitle(R.string.favorite);
        // Defaults to -1 when the extra is missing, which leaves every tab without a dot.
        mDotType = getIntent().getIntExtra("dot_type", -1);

        ViewPager mViewPager = V.get(this, R.id.favoritePager);
        slidingTabLayout = V.get(this, R.id.slidingTab);

        mAdapter = new PageAdapter(getSupportFragmentManager());
        // The adapter must exist before this call, because setUpViewPager adds the fragments to it
        // and sets it on the pager.
        setUpViewPager(mViewPager, savedInstanceState);
        slidingTabLayout.setTabSpaceEqual(false);
        int count = slidingTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView titleView = slidingTabLayout.getTitleView(i);
            titleView.setTextSize(18);
            titleView.setTypeface(FontUtils.sanfranciscodisplayMediumWebfont());
        }
        slidingTabLayout.setViewPager(mViewPager);
        // Hiding the message on both select and reselect clears a tab's dot as soon as the user
        // visits it.
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                slidingTabLayout.hideMsg(position);
            }

            @Override
            public void onTabReselect(int position) {
                slidingTabLayout.hideMsg(position);
            }
        });

        // mDotType is used directly as a tab index. With the fixed order verse 0, chapter 1,
        // devotional 2, the only handled value, 1, puts the dot on the chapter tab, offset by 24
        // and 0 and coloured white.
        if (mDotType != -1) {
            if (mDotType == 1) {
                slidingTabLayout.showDot(mDotType);
                slidingTabLayout.setMsgMargin(mDotType, 24, 0);
                MsgView msgView = slidingTabLayout.getMsgView(mDotType);
                msgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    private void setUpViewPager(ViewPager viewPager, Bundle savedInstanceState) {
        // On recreation, fragments stored in the saved state under each class's simple name are
        // fetched back instead of being built again.
        if (savedInstanceState != null) {
            mFavoriteBookFragment = (FavoriteBookFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, FavoriteBookFragment.class.getSimpleName());

            mFavoriteVerseFragment = (FavoriteVerseFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, FavoriteVerseFragment.class.getSimpleName());

            mFavoriteDevotionFragment = (FavoriteDevotionFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, FavoriteDevotionFragment.class.getSimpleName());

        }

        // Any fragment not found in the saved state, or every fragment on a fresh start, is
        // created new here.
        if (mFavoriteBookFragment == null) {
            mFavoriteBookFragment = new FavoriteBookFragment();
        }

        if (mFavoriteVerseFragment == null) {
            mFavoriteVerseFragment = new FavoriteVerseFragment();
        }

        if (mFavoriteDevotionFragment == null) {
            mFavoriteDevotionFragment = new FavoriteDevotionFragment();
        }

        // The order of these calls fixes the tab positions that mDotType indexes into. Each title
        // is shown in upper case.
        mAdapter.addFragment(mFavoriteVerseFragment, getString(R.string.verse).toUpperCase());
        mAdapter.addFragment(mFavoriteBookFragment, getString(R.string.chapter).toUpperCase());

        mAdapter.addFragment(mFavoriteDevotionFragment, getString(R.string.devotional).toUpperCase());

        viewPager.setAdapter(mAdapter);
    }

    /**
     * Pass -1 for no dot or 1 to mark the chapter tab; any other value shows no dot.
     */
    public static void open(Context context, int dotType) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        intent.putExtra("dot_type", dotType);
        context.startActivity(intent);
    }
}
