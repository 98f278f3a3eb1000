/*
 * Shows a month calendar of study activity with that month's study minutes above it. The previous
 * and next arrows shift a month offset, fetch that month's minutes from UserRecordManager and tell
 * CompactCalendarView to change month. The calendar then reports the new first day through its
 * listener, which sets the title. Days on which the app was entered are marked as colored events
 * once, during construction.
 */
package kjv.bible.study.record.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.DateUtil;
import com.minovex.library.base.V;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.study.calendar.CompactCalendarView;
import kjv.bible.study.study.calendar.domain.Event;

public class RecordCalendarView extends RelativeLayout {
    private CompactCalendarView mStudyCalendar;
    private TextView txtv_WeekMins;
    private TextView mCalendarTitle;
    private ImageView mCalendarPre;
    private ImageView mCalendarNext;
    /**
     * First day of the month now shown; init replaces it with the calendar's current month, and
     * each onMonthScroll replaces it again.
     */
    private Date mScrollDate;
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    /**
     * Months away from the current month: 0 is the current month and negative values are earlier
     * months. For example, two Pre clicks from the start give -2, which is passed to
     * getMonthStudyMins.
     */
    private int monthsScrolledSoFar;

    public RecordCalendarView(Context context) {
        super(context);
        mScrollDate = new Date();
        init();
    }

    public RecordCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScrollDate = new Date();
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_record_calendar, this);
        mStudyCalendar = V.get(view, R.id.ccv_StudyCalendar);
        mStudyCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        mStudyCalendar.setUseThreeLetterAbbreviation(true);
        // Month changes come through the arrow buttons below, which keep monthsScrolledSoFar in
        // step with the calendar.
        mStudyCalendar.shouldScrollMonth(false);
        Date currentDate = mStudyCalendar.getFirstDayOfCurrentMonth();
        mScrollDate = currentDate;
        String scrollString = dateFormatForMonth.format(currentDate);


        mCalendarTitle = V.get(view, R.id.txt_CalendarTitle);
        // The title is set here once; after that only onMonthScroll updates it.
        mCalendarTitle.setText(dateFormatForMonth.format(currentDate).toUpperCase());
        txtv_WeekMins = V.get(view, R.id.txtv_WeekMins);
        long monthMins = UserRecordManager.getInstance().getMonthStudyMins(monthsScrolledSoFar);
        // Only values above 1 take the plural, so 0 shows "0 MIN/MONTH" and 45 shows "45
        // MINS/MONTH".
        txtv_WeekMins.setText(monthMins + (monthMins > 1 ? " MINS/MONTH" : " MIN/MONTH"));

        mCalendarPre = V.get(view, R.id.imgv_CalendarPre);
        mCalendarNext = V.get(view, R.id.imgv_CalendarNext);
        mCalendarPre.setOnClickListener(v -> {
            // The offset changes before the minutes are fetched, so the text matches the month
            // about to be shown.
            monthsScrolledSoFar--;
            long mins = UserRecordManager.getInstance().getMonthStudyMins(monthsScrolledSoFar);
            txtv_WeekMins.setText(mins + (mins > 1 ? " MINS/MONTH" : " MIN/MONTH"));
            mStudyCalendar.showPreviousMonth();
            Analyze.trackUI("home_personal_date_action","month_click","previous");

        });
        mCalendarNext.setOnClickListener(v -> {
            monthsScrolledSoFar++;
            long mins = UserRecordManager.getInstance().getMonthStudyMins(monthsScrolledSoFar);
            txtv_WeekMins.setText(mins + (mins > 1 ? " MINS/MONTH" : " MIN/MONTH"));
            mStudyCalendar.showNextMonth();
            Analyze.trackUI("home_personal_date_action","month_click","next");

        });
        mStudyCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Receives the first day of the month now shown and uses its upper-cased month and
                // year as the title.
                String title = dateFormatForMonth.format(firstDayOfNewMonth);
                mCalendarTitle.setText(title.toUpperCase());
                if (mScrollDate.after(firstDayOfNewMonth)) {
                }

                mScrollDate = firstDayOfNewMonth;
            }
        });

        addEvents();
        mStudyCalendar.requestLayout();

    }

    /**
     * Turns each day string on which the app was entered into a Calendar through DateUtil and adds
     * one event at that time, colored with nav_bottom_text_color. A null or empty set adds
     * nothing. Because this runs only from init, days entered later are not marked by this view.
     */
    private void addEvents() {
        HashSet<String> hashSet = UserRecordManager.getInstance().getAllEnterAppDays();
        if (hashSet == null || hashSet.isEmpty()) {
            return;
        }
        for (String aHashSet : hashSet) {
            Calendar ca = DateUtil.getDefaultFormatCalendar(aHashSet);
            mStudyCalendar.addEvents(Arrays.asList(new Event(getResources().getColor(R.color.nav_bottom_text_color), ca.getTimeInMillis())));
        }

    }
}
