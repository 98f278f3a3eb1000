package kjv.bible.study.study.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kjv.bible.study.study.calendar.domain.Event;

/**
 * A month grid: a row of weekday names over the days of the month, a dot under each day that has
 * events, today ringed. It shows one month at a time and moves by a month on showNextMonth /
 * showPreviousMonth, or on a sideways swipe while month scrolling is on.
 */
public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTodayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The events of each day, by day key (year * 1000 + day of year). */
    private final Map<Integer, Events> mEvents = new HashMap<>();
    private final Calendar mMonth = Calendar.getInstance();
    private final GestureDetector mGestureDetector;

    private int mFirstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    private boolean mThreeLetterAbbreviation;
    private boolean mScrollMonth = true;
    private CompactCalendarViewListener mListener;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mTodayPaint.setStyle(Paint.Style.STROKE);
        mTodayPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mTodayPaint.setColor(Color.GRAY);
        setFirstDayOfMonth(mMonth);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mScrollMonth;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mScrollMonth || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    showNextMonth();
                } else {
                    showPreviousMonth();
                }
                return true;
            }
        });
    }

    private static void setFirstDayOfMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int dayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * One of Calendar.SUNDAY .. Calendar.SATURDAY.
     */
    public void setFirstDayOfWeek(int dayOfWeek) {
        mFirstDayOfWeek = dayOfWeek;
        invalidate();
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        mThreeLetterAbbreviation = useThreeLetterAbbreviation;
        invalidate();
    }

    /**
     * Whether a sideways swipe moves to the next or previous month.
     */
    public void shouldScrollMonth(boolean scrollMonth) {
        mScrollMonth = scrollMonth;
    }

    public void setListener(CompactCalendarViewListener listener) {
        mListener = listener;
    }

    public Date getFirstDayOfCurrentMonth() {
        return mMonth.getTime();
    }

    public void showNextMonth() {
        moveMonth(1);
    }

    public void showPreviousMonth() {
        moveMonth(-1);
    }

    private void moveMonth(int months) {
        mMonth.add(Calendar.MONTH, months);
        invalidate();
        if (mListener != null) {
            mListener.onMonthScroll(mMonth.getTime());
        }
    }

    public void addEvents(List<Event> events) {
        Calendar day = Calendar.getInstance();
        for (Event event : events) {
            day.setTimeInMillis(event.getTimeInMillis());
            int key = dayKey(day);
            Events old = mEvents.get(key);
            List<Event> list = old == null ? new ArrayList<>() : new ArrayList<>(old.getEvents());
            list.add(event);
            mEvents.put(key, new Events(event.getTimeInMillis(), list));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Square cells: a header row and up to six rows of days, seven cells wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        float textOffset = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;

        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (mFirstDayOfWeek - 1 + i) % 7 + 1;
            String name = names[dayOfWeek];
            if (!mThreeLetterAbbreviation && name.length() > 0) {
                name = name.substring(0, 1);
            }
            canvas.drawText(name, cellWidth * (i + 0.5f), cellHeight / 2 + textOffset, mTextPaint);
        }

        Calendar day = (Calendar) mMonth.clone();
        int column = (day.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
        int todayKey = dayKey(Calendar.getInstance());
        int month = day.get(Calendar.MONTH);
        int row = 1;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        while (day.get(Calendar.MONTH) == month) {
            float cx = cellWidth * (column + 0.5f);
            float cy = cellHeight * (row + 0.5f);
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, mTextPaint);
            int key = dayKey(day);
            if (key == todayKey) {
                canvas.drawCircle(cx, cy, radius, mTodayPaint);
            }
            Events events = mEvents.get(key);
            if (events != null && !events.getEvents().isEmpty()) {
                mDotPaint.setColor(events.getEvents().get(0).getColor());
                canvas.drawCircle(cx, cy + radius * 0.75f, radius / 8, mDotPaint);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (++column == 7) {
                column = 0;
                row++;
            }
        }
    }
}
