/*
 * Hosts three search fragments (QUICK LOCATE, OVERVIEW, DIRECT JUMP) in a ViewPager with sliding
 * tabs, all built from the same intent extras. On recreation it takes the existing fragments back
 * from the FragmentManager through saved-state keys, and creates new ones only for those it cannot
 * find. The index of the selected page is shared state: it is loaded from Preferences, updated by
 * the page listener, re-applied 500 ms after setup, and written back in onDestroy. Leaving the
 * DIRECT JUMP page hides the soft keyboard for that fragment's reference view.
 */
package com.minovex.kjvread.read.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.minovex.kjvread.base.BaseActivity;
import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.adapter.PageAdapter;
import com.minovex.kjvread.read.view.fragment.DirectJumpFragment;
import com.minovex.kjvread.read.view.fragment.OverViewFragment;
import com.minovex.kjvread.read.view.fragment.QuickLockFragment;
import kjv.bible.study.charge.utils.FontUtils;
import com.minovex.library.base.KeyBoardUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Preferences;
import com.minovex.library.base.V;

public class ReadSearchActivity extends BaseActivity {
    private ViewPager mViewPager;
    private SlidingTabLayout slidingTabLayout;
    private OverViewFragment mOverViewFragment;
    private QuickLockFragment mQuickLockFragment;
    private DirectJumpFragment mDirectJumpFragment;
    /**
     * Selected page index. It is seeded from Preferences, changed in onPageSelected and persisted
     * in onDestroy.
     */
    private int mPosition;
    private ReadBook read;
    private boolean isStudyMainActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_search);
        setToolBarTitle("Books");
        getIntentData();
        initView(savedInstanceState);
    }

    private void getIntentData() {
        read = (ReadBook) getIntent().getSerializableExtra("search_information_read");
        isStudyMainActivity = getIntent().getBooleanExtra("isFormStudyMainActivity", false);
        // Defaults to page 0, QUICK LOCATE, when nothing has been saved.
        mPosition = Preferences.getInt("key_last_search_position", 0);
    }

    private void initView(Bundle savedInstanceState) {
        mViewPager = V.get(this, R.id.searchPager);
        // A limit of 3 keeps the views of all three pages alive, so switching tabs never destroys
        // a page.
        mViewPager.setOffscreenPageLimit(3);
        // The adapter must be set before setViewPager, since the tab layout builds its titles from
        // the pager's adapter.
        setupViewPager(savedInstanceState);
        slidingTabLayout = V.get(this, R.id.searchTable);
        slidingTabLayout.setTabSpaceEqual(false);
        slidingTabLayout.setViewPager(mViewPager);
        slidingTabLayout.setCurrentTab(0);

        //自定义 tab 的字体
        Typeface typeface = FontUtils.sanfranciscodisplayMediumWebfont();
        for (int i = 0; i < slidingTabLayout.getTabCount(); i++) {
            TextView title = slidingTabLayout.getTitleView(i);
            title.setTypeface(typeface);
        }
        // Only the first title gets an explicit size here; the others are sized in onPageSelected.
        slidingTabLayout.getTitleView(0).setTextSize(16);
    }

    public void setupViewPager(Bundle savedInstanceState) {

        PageAdapter adapter = new PageAdapter(getSupportFragmentManager());

        // The keys are the simple class names used by onSaveInstanceState. Reusing these fragments
        // avoids adding fresh copies next to the ones the manager restored.
        if (savedInstanceState != null) {
            mOverViewFragment = (OverViewFragment) getSupportFragmentManager().getFragment(savedInstanceState, OverViewFragment.class.getSimpleName());
            mQuickLockFragment = (QuickLockFragment) getSupportFragmentManager().getFragment(savedInstanceState, QuickLockFragment.class.getSimpleName());
            mDirectJumpFragment = (DirectJumpFragment) getSupportFragmentManager().getFragment(savedInstanceState, DirectJumpFragment.class.getSimpleName());
        }

        // The isStudyMainActivity flag is assigned only to fragments created here, not to restored
        // ones.
        if (mOverViewFragment == null) {
            mOverViewFragment = OverViewFragment.newInstance(read);
            mOverViewFragment.isStudyMainActivity = isStudyMainActivity;
        }

        if (mDirectJumpFragment == null) {
            mDirectJumpFragment = DirectJumpFragment.newInstance(read);
            mDirectJumpFragment.isStudyMainActivity = isStudyMainActivity;
        }

        if (mQuickLockFragment == null) {
            mQuickLockFragment = QuickLockFragment.newInstance(read);
            mQuickLockFragment.isStudyMainActivity = isStudyMainActivity;
        }

        // Insertion order fixes the page indices: 0 QUICK LOCATE, 1 OVERVIEW, 2 DIRECT JUMP. The
        // check against 2 in onPageSelected and the saved mPosition both rely on this order.
        adapter.addFragment(mQuickLockFragment, "QUICK LOCATE");
        adapter.addFragment(mOverViewFragment, "OVERVIEW");
        adapter.addFragment(mDirectJumpFragment, "DIRECT JUMP");
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Both branches set 16, so every title ends up at the same size whichever page is
                // selected.
                for (int i = 0; i < slidingTabLayout.getTabCount(); i++) {
                    if (position == i) {
                        slidingTabLayout.getTitleView(i).setTextSize(16);
                    } else {
                        slidingTabLayout.getTitleView(i).setTextSize(16);
                    }
                }
                // On any page other than DIRECT JUMP (index 2), the keyboard is hidden using that
                // fragment's mDirectReference view.
                if (position != 2) {
                    KeyBoardUtil.hide(ReadSearchActivity.this, mDirectJumpFragment.mDirectReference);
                }
            }
        });

        // Restores the remembered page after a 500 ms delay. The isFinishing check skips the jump
        // if the activity is already closing.
        MainHandler.postDelay(() -> {
            if (!isFinishing()) {
                mViewPager.setCurrentItem(mPosition);

            }
        }, 500);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each fragment is saved under the key that setupViewPager looks up, and only when it is
        // non-null.
        if (mOverViewFragment != null) {
            getSupportFragmentManager().putFragment(outState, OverViewFragment.class.getSimpleName(), mOverViewFragment);
        }
        if (mDirectJumpFragment != null) {
            getSupportFragmentManager().putFragment(outState, DirectJumpFragment.class.getSimpleName(), mDirectJumpFragment);
        }
        if (mQuickLockFragment != null) {
            getSupportFragmentManager().putFragment(outState, QuickLockFragment.class.getSimpleName(), mQuickLockFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving at destroy means the next open starts on the page that was last selected.
        Preferences.setInt("key_last_search_position", mPosition);
    }

    public static void open(Context context, ReadBook read, boolean isStudyMainActivity) {
        Intent intent = new Intent(context, ReadSearchActivity.class);
        // The extra keys must match the ones read in getIntentData.
        intent.putExtra("isFormStudyMainActivity", isStudyMainActivity);
        intent.putExtra("search_information_read", read);
        context.startActivity(intent);
    }
}
