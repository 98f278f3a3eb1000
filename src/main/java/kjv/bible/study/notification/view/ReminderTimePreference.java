package kjv.bible.study.notification.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.preference.Preference;
import android.text.format.DateFormat;

import bible.study.fiftyday.challenge.king.james.bible.christian.religion.R;

import kjv.bible.study.notification.manager.DevotionalReminderManager;
import kjv.bible.study.notification.manager.StudyMorningReminderManager;
import kjv.bible.study.notification.manager.StudyNightReminderManager;
import kjv.bible.study.notification.manager.StudyPlanReminderManager;

/**
 * Picks a reminder's time and saves it through its reminder manager, which sets the alarm again.
 * A click (performClick) picks the morning (type 1) or evening (type 2) study reminder, or turns
 * it off; the onClick overloads pick a plan's reminder (plan type 0 verse, 1 book, 2 devotion).
 */
public class ReminderTimePreference extends Preference {

    public interface ReminderChangeListener {
        void onChange();
    }

    private int mType = 1;
    private ReminderChangeListener mChangeListener;

    /**
     * A context that is a ReminderChangeListener hears about the changes until another listener
     * is set.
     */
    public ReminderTimePreference(Context context) {
        super(context);
        if (context instanceof ReminderChangeListener) {
            mChangeListener = (ReminderChangeListener) context;
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setChangeListener(ReminderChangeListener listener) {
        mChangeListener = listener;
    }

    @Override
    protected void onClick() {
        if (mType == 2) {
            StudyNightReminderManager manager = StudyNightReminderManager.getInstance();
            showPicker(manager.getHour(), manager.getMinute(), (hour, minute) -> {
                manager.updateReminderTime(hour, minute);
                manager.addReminder(getContext(), null);
            }, () -> manager.removeReminder(getContext(), null));
        } else {
            StudyMorningReminderManager manager = StudyMorningReminderManager.getInstance();
            showPicker(manager.getHour(), manager.getMinute(), (hour, minute) -> {
                manager.updateReminderTime(hour, minute);
                manager.addReminder(getContext(), null);
            }, () -> manager.removeReminder(getContext(), null));
        }
    }

    public void onClick(int type, int planId) {
        StudyPlanReminderManager manager = StudyPlanReminderManager.getInstance();
        showPicker(manager.getHour(type, planId), manager.getMinute(type, planId), (hour, minute) -> {
            manager.updateReminderTime(hour, minute, type, planId);
            manager.addReminderByPlanType(getContext(), type, planId);
        }, null);
    }

    public void onClick(int type, int planId, int devotionPlanId) {
        DevotionalReminderManager manager = DevotionalReminderManager.getInstance();
        showPicker(manager.getHour(type, planId, devotionPlanId), manager.getMinute(type, planId, devotionPlanId), (hour, minute) -> {
            manager.updateReminderTime(hour, minute, type, planId, devotionPlanId);
            manager.addReminderByPlanType(getContext(), type, planId, devotionPlanId);
        }, null);
    }

    private interface OnTimeSaved {
        void save(int hour, int minute);
    }

    /**
     * onOff, when given, is offered as the dialog's "Off" button.
     */
    private void showPicker(int hour, int minute, OnTimeSaved onTimeSaved, Runnable onOff) {
        TimePickerDialog dialog = new TimePickerDialog(getContext(), (view, pickedHour, pickedMinute) -> {
            onTimeSaved.save(pickedHour, pickedMinute);
            notifyChange();
        }, hour, minute, DateFormat.is24HourFormat(getContext()));
        if (onOff != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getContext().getString(R.string.off), (d, which) -> {
                onOff.run();
                notifyChange();
            });
        }
        dialog.show();
    }

    private void notifyChange() {
        if (mChangeListener != null) {
            mChangeListener.onChange();
        }
    }
}
