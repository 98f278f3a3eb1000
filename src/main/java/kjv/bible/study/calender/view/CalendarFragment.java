/*
 * Shows a month calendar that marks every day in the user record manager's set of app-entry days,
 * with a month title and previous and next buttons. onViewCreated binds the views, sets the week
 * layout, and titles the current month. It then wires the buttons to the calendar's month paging
 * and sets a listener that retitles on each scroll. Last it adds the events and requests a layout
 * pass. mScrollDate holds the first day of the last month shown.
 */
package kjv.bible.study.calender.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import com.minovex.library.base.DateUtil;
import com.minovex.library.base.V;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import kjv.bible.study.base.BaseFragment;
import kjv.bible.study.charge.utils.FontUtils;
import kjv.bible.study.record.UserRecordManager;
import kjv.bible.study.study.calendar.CompactCalendarView;
import kjv.bible.study.study.calendar.domain.Event;

public class CalendarFragment extends BaseFragment {
    private CompactCalendarView mStudyCalendar;
    private TextView mCalendarTitle;

    private ImageView mCalendarPre;
    private ImageView mCalendarNext;
    /**
     * Pattern gives the short month name and a four-digit year in the device locale; callers
     * uppercase it before display, so a title reads like "MAR" followed by the year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    private Date mScrollDate = new Date();
    private TextView txtv_StudyMin;
    private TextView txtv_StudyTimes;
    /**
     * Factory attaches an empty argument bundle; the fragment reads no arguments.
     */
    public static CalendarFragment getInstance() {
        CalendarFragment instance = new CalendarFragment();

        Bundle bundle = new Bundle();

        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calender, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mStudyCalendar = V.get(view, R.id.ccv_StudyCalendar);
        // Weeks start on Sunday, and weekday headers use three-letter names.
        mStudyCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        mStudyCalendar.setUseThreeLetterAbbreviation(true);
        // The view starts on the first day of the current month, and mScrollDate is seeded from it
        // so later scrolls compare against a real month start.
        Date currentDate =  mStudyCalendar.getFirstDayOfCurrentMonth();
        mScrollDate = currentDate;
        dateFormatForMonth.format(currentDate);

        mCalendarTitle = V.get(view, R.id.txt_CalendarTitle);
        mCalendarTitle.setText(dateFormatForMonth.format(currentDate).toUpperCase());

        txtv_StudyMin = V.get(view,R.id.txtv_StudyMin);
        txtv_StudyTimes = V.get(view,R.id.txtv_StudyTimes);
        txtv_StudyMin.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        txtv_StudyTimes.setTypeface(FontUtils.sanfranciscodisplayLightWebfont());
        mCalendarPre = V.get(view, R.id.imgv_CalendarPre);
        mCalendarNext = V.get(view, R.id.imgv_CalendarNext);

        // The buttons only page the calendar; the title changes only inside onMonthScroll below.
        mCalendarPre.setOnClickListener(v -> {
            mStudyCalendar.showPreviousMonth();
        });
        mCalendarNext.setOnClickListener(v -> {
            mStudyCalendar.showNextMonth();
        });

        mStudyCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

                String title = dateFormatForMonth.format(firstDayOfNewMonth);
                mCalendarTitle.setText(title.toUpperCase());

                if (mScrollDate.after(firstDayOfNewMonth)) {

                }

                // Records the newly shown month so the next scroll can compare against it.
                mScrollDate = firstDayOfNewMonth;
            }
        });

        // Events are added after the listener is set, and requestLayout then asks the calendar to
        // lay out and draw again.
        addEvents();

        mStudyCalendar.requestLayout();
    }

    /**
     * Parses each day string with DateUtil into a Calendar and adds one Event at that moment in
     * milliseconds, coloured with the bottom navigation text colour. A null or empty set adds
     * nothing, and the HashSet holds each day string once.
     */
    private void addEvents() {
        HashSet<String> sets = UserRecordManager.getInstance().getAllEnterAppDays();

        if(sets != null && !sets.isEmpty()) {

            for(String day: sets ) {
                Calendar ca = DateUtil.getDefaultFormatCalendar(day);

                mStudyCalendar.addEvents(Arrays.asList(new Event(getResources().getColor(R.color.nav_bottom_text_color), ca.getTimeInMillis())));
            }
        }
    }
}
