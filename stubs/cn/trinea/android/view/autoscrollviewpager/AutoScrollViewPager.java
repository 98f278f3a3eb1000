/*
 * Stand-in for android-auto-scroll-view-pager (cn.trinea), which no registry serves: a ViewPager
 * that turns to the next page every interval, back to the first after the last, and pauses while
 * a finger is on it.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < count ? next : 0, next < count);
            }
            handler.postDelayed(this, interval);
        }
    };
    private long interval = 1500;
    private boolean autoScroll;
    private boolean pausedByTouch;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    /** Starts turning pages; the first turn comes after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        autoScroll = true;
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scroll);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            pausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
