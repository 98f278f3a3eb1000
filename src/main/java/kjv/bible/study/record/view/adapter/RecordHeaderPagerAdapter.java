package kjv.bible.study.record.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import kjv.bible.study.record.view.widget.RecordCalendarView;
import kjv.bible.study.record.view.widget.RecordWeekView;

/**
 * The two pages of the study record header: page 0 the week chart, page 1 the month calendar.
 */
public class RecordHeaderPagerAdapter extends PagerAdapter {
    private final Context mContext;

    public RecordHeaderPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = position == 0 ? new RecordWeekView(mContext) : new RecordCalendarView(mContext);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
