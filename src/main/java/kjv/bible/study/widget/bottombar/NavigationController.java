package kjv.bible.study.widget.bottombar;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kjv.bible.study.widget.bottombar.listener.OnTabItemSelectedListener;

/**
 * Drives the tabs PageBottomTabLayout built: selection on tap or by code, message dots, the
 * selection listeners, and keeping the tabs and a ViewPager in step.
 */
public class NavigationController implements ItemController, BottomLayoutController {
    private final List<PageBottomTabLayout.TabItem> mTabs;
    private final List<OnTabItemSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    NavigationController(List<PageBottomTabLayout.TabItem> tabs) {
        mTabs = tabs;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            tabs.get(i).view.setOnClickListener(v -> setSelect(index));
        }
        if (!tabs.isEmpty()) {
            mSelected = 0;
            tabs.get(0).setChecked(true);
        }
    }

    @Override
    public void setupWithViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != mSelected) {
                    setSelect(position);
                }
            }
        });
        addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, false);
                }
            }

            @Override
            public void onRepeat(int index) {
            }
        });
    }

    @Override
    public void setSelect(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        int old = mSelected;
        if (position == old) {
            for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onRepeat(position);
            }
            return;
        }
        if (old >= 0) {
            mTabs.get(old).setChecked(false);
        }
        mTabs.get(position).setChecked(true);
        mSelected = position;
        for (OnTabItemSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onSelected(position, old);
        }
    }

    @Override
    public int getItemCount() {
        return mTabs.size();
    }

    @Override
    public void setHasMessage(int position, boolean hasMessage) {
        if (position >= 0 && position < mTabs.size()) {
            mTabs.get(position).dot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void addTabItemSelectedListener(OnTabItemSelectedListener tabItemSelectedListener) {
        mListeners.add(tabItemSelectedListener);
    }

    @Override
    public int getSelected() {
        return mSelected;
    }
}
