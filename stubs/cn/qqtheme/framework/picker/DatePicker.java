/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework), which no registry serves: a
 * dialog at the bottom of the screen with a cancel button, a title and a submit button above
 * three wheels (year, month, day) limited to the range; turning a wheel reports it, submit reports
 * the date as "yyyy", "MM", "dd". The wheels keep the platform's own selection lines.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int textSize = 16;
    private int textColor = Color.BLACK;
    private int textPadding;
    private int topPadding;
    private boolean useWeight;
    private int topLineColor = Color.LTGRAY;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int cancelTextSize = 16;
    private int submitTextSize = 16;
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private int[] start = {1900, 1, 1};
    private int[] end = {2100, 12, 31};
    private int year = 2000;
    private int month = 1;
    private int day = 1;
    private boolean resetWhileWheel = true;
    private boolean canceledOnTouchOutside = true;
    private CharSequence titleText;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private TextView titleView;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** The wheels draw the platform's selection lines, whose colour can't be set. */
    public void setDividerColor(int dividerColor) {
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextSize(int size) {
        cancelTextSize = size;
    }

    public void setSubmitTextSize(int size) {
        submitTextSize = size;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Whether turning the year (or month) wheel sets the wheels after it back to their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(topPadding, topPadding, topPadding, topPadding);
        TextView cancel = text(activity.getText(android.R.string.cancel), cancelTextSize, cancelTextColor);
        cancel.setOnClickListener(v -> dialog.dismiss());
        titleView = text(titleText, textSize, textColor);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = text(activity.getText(android.R.string.ok), submitTextSize, submitTextColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });
        top.addView(cancel);
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearWheel = wheel(wheels);
        monthWheel = wheel(wheels);
        dayWheel = wheel(wheels);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        year = Math.max(start[0], Math.min(end[0], year));
        fillWheels(false);
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            year = start[0] + newVal;
            fillWheels(resetWhileWheel);
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(newVal, getSelectedYear());
            }
        });
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            month = firstMonth() + newVal;
            if (resetWhileWheel) {
                day = firstDay();
            }
            fillWheels(false);
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(newVal, getSelectedMonth());
            }
        });
        dayWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            day = firstDay() + newVal;
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(newVal, getSelectedDay());
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** Puts the values of the range on the wheels and keeps (or resets) the month and day within it. */
    private void fillWheels(boolean reset) {
        int firstMonth = firstMonth();
        int lastMonth = year == end[0] ? end[1] : 12;
        month = reset ? firstMonth : Math.max(firstMonth, Math.min(lastMonth, month));
        int firstDay = firstDay();
        int lastDay = year == end[0] && month == end[1] ? end[2] : daysInMonth();
        day = reset ? firstDay : Math.max(firstDay, Math.min(lastDay, day));
        fill(yearWheel, start[0], end[0], year, false, yearLabel);
        fill(monthWheel, firstMonth, lastMonth, month, true, monthLabel);
        fill(dayWheel, firstDay, lastDay, day, true, dayLabel);
    }

    private int firstMonth() {
        return year == start[0] ? start[1] : 1;
    }

    private int firstDay() {
        return year == start[0] && month == start[1] ? start[2] : 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void fill(NumberPicker wheel, int from, int to, int value, boolean pad, String label) {
        String[] labels = new String[to - from + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (pad ? twoDigits(from + i) : String.valueOf(from + i)) + label;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(value - from);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setPadding(textPadding, 0, textPadding, 0);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        parent.addView(wheel, useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    private TextView text(CharSequence value, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(textPadding, 0, textPadding, 0);
        return view;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
