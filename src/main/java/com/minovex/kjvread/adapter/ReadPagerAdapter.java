package com.minovex.kjvread.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.minovex.kjvread.bean.ReadBook;
import com.minovex.kjvread.fragment.ReadFragment;

import java.util.List;

/**
 * One ReadFragment page per chapter in the list; the list is the caller's, read on every call.
 */
public class ReadPagerAdapter extends FragmentStatePagerAdapter {
    private final List<ReadBook> reads;
    private final boolean isStudyMainActivity;
    private boolean shouldShowRelated;

    public ReadPagerAdapter(FragmentManager fm, List<ReadBook> reads, boolean isStudyMainActivity) {
        super(fm);
        this.reads = reads;
        this.isStudyMainActivity = isStudyMainActivity;
    }

    public void setIsShouldShowRelated(boolean shouldShowRelated) {
        this.shouldShowRelated = shouldShowRelated;
    }

    @Override
    public Fragment getItem(int position) {
        ReadFragment fragment = ReadFragment.newInstance(reads.get(position));
        fragment.isStudyMainActivity = isStudyMainActivity;
        fragment.shouldShowRelated = shouldShowRelated;
        return fragment;
    }

    @Override
    public int getCount() {
        return reads.size();
    }
}
