package com.minovex.library.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.library.common.refresh.view.adapter.RecyclerListAdapter;
import com.minovex.library.common.refresh.view.holder.BaseViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerFragmentTest {

    static class TextHolder extends BaseViewHolder<String> {
        TextHolder(ViewGroup parent) {
            super(new TextView(parent.getContext()));
        }

        @Override
        public void bind(String text, int idx) {
            ((TextView) itemView).setText(text);
        }
    }

    public static class ListFragment extends BaseRecyclerFragment<String> {
        int requests;

        @Override
        protected RecyclerListAdapter<String, ?> createAdapter() {
            return new RecyclerListAdapter<String, BaseViewHolder<String>>() {
                {
                    addViewType(0, TextHolder::new);
                }

                @Override
                public int getItemViewType(String model) {
                    return 0;
                }
            };
        }

        @Override
        protected void requestRefresh() {
            requests++;
        }
    }

    private AppCompatActivity activity;
    private ListFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private boolean shows(int stringRes) {
        ArrayList<View> found = new ArrayList<>();
        fragment.getView().findViewsWithText(found, activity.getString(stringRes), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsLoadingTipThenTheLoadedItems() {
        assertEquals(1, fragment.requests);
        assertTrue(shows(R.string.tips_loading));

        fragment.onRefreshSuccess(Arrays.asList("Genesis", "Exodus"));
        RecyclerView list = fragment.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertFalse(shows(R.string.tips_loading));
        assertEquals(2, list.getChildCount());
        assertEquals("Exodus", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void showsFailedTipWhenNothingLoadedAndEmptyTipForNoItems() {
        fragment.onRefreshFailed(new RuntimeException("offline"));
        assertTrue(shows(R.string.tips_loading_failed));

        fragment.refresh();
        assertEquals(2, fragment.requests);
        assertTrue(shows(R.string.tips_loading));

        fragment.onRefreshSuccess(new ArrayList<>());
        assertTrue(shows(R.string.tips_empty));
        assertFalse(shows(R.string.tips_loading_failed));
    }
}
