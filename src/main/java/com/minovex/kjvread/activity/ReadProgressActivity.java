/*
 * Shows reading progress as three swipeable tabs: all, old, and new. The three progress fragments
 * are either restored from saved state under their class names or created through getInstance.
 * They are then added to one PageAdapter with spaced titles, in that order, which gives pages 0, 1
 * and 2. A ViewPager shows them, and a SlidingTabLayout that is linked to the pager provides the
 * tab strip. The tab padding depends on the screen width.
 */
package com.minovex.kjvread.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.minovex.kjvread.adapter.PageAdapter;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.fragment.AllProgressFragment;
import com.minovex.kjvread.fragment.NewProgressFragment;
import com.minovex.kjvread.fragment.OldProgressFragment;
import com.minovex.library.base.DevicesUtil;
import com.minovex.library.base.V;

public class ReadProgressActivity extends BaseActivity {

    private AllProgressFragment mAllProgressFragment;
    private OldProgressFragment mOldProgressFragment;
    private NewProgressFragment mNewProgressFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_progress);
        initView(savedInstanceState);
        setToolBarTitle("Bible Progress");
    }

    private void initView(Bundle savedInstanceState ) {
        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());
        // On recreation, each fragment is looked up by its class name; any that is missing is
        // created below, so all three fields are non-null before they are added.
        if(savedInstanceState != null){
            mAllProgressFragment = (AllProgressFragment) getSupportFragmentManager().getFragment(savedInstanceState, AllProgressFragment.class.getName());
            mOldProgressFragment = (OldProgressFragment) getSupportFragmentManager().getFragment(savedInstanceState, OldProgressFragment.class.getName());
            mNewProgressFragment = (NewProgressFragment) getSupportFragmentManager().getFragment(savedInstanceState, NewProgressFragment.class.getName());
        }
        if(mAllProgressFragment == null)
            mAllProgressFragment = AllProgressFragment.getInstance();
        if(mOldProgressFragment == null)
            mOldProgressFragment = OldProgressFragment.getInstance();
        if(mNewProgressFragment == null)
            mNewProgressFragment = NewProgressFragment.getInstance();
        // The order of these calls sets the tab order: all is page 0, old is page 1, new is page
        // 2.
        adapter.addFragment(mAllProgressFragment, " " + getString(R.string.read_all_progress) + " ");
        adapter.addFragment(mOldProgressFragment, " " + getString(R.string.read_old_progress) + " ");
        adapter.addFragment(mNewProgressFragment, " " + getString(R.string.read_new_progress) + " ");
        ViewPager mViewPager = V.get(this, R.id.main_viewpager_content);
        // With three pages, a limit of 3 keeps every page's fragment alive while swiping, so no
        // tab is rebuilt when it comes back into view.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

            }
        });
        SlidingTabLayout mTabLayout = V.get(this, R.id.main_viewpager_tabs);
        int width = DevicesUtil.getScreenWidth(this);
        mTabLayout.setTabSpaceEqual(true);
        // The padding is picked by pixel width: a 1440-wide screen gets 4, while 1080 or less gets
        // 16, because the test is strictly greater than 1080.
        mTabLayout.setTabPadding(width > 1080 ? 4 : 16);
        // Called after setAdapter, since the tab layout builds its tabs from the pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }


    public static void open(Context context){
        Intent intent = new Intent(context, ReadProgressActivity.class);
        context.startActivity(intent);
    }


}
