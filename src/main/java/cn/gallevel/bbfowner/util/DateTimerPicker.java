/*
 * Shows a date dialog and, for type -1, a 24-hour time dialog after it, then reports the chosen
 * moment to the listener as "yyyy-MM-dd HH:mm". Both dialog callbacks share one Calendar, seeded
 * from initDate or from the current time. The date callback writes the day, the time callback
 * writes the hour and minute, and deliver formats the result. If a dialog is cancelled, nothing is
 * reported.
 */
package cn.gallevel.bbfowner.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and then a time with the system pickers and hands back "yyyy-MM-dd HH:mm".
 */
public class DateTimerPicker {

    public interface OnSelectedListener {
        void onSelected(String dateStr);
    }

    private final Activity activity;
    private final String initDate;
    private final long minTime;
    private final int type;
    private final OnSelectedListener listener;

    /**
     * @param initDate "yyyy-MM-dd HH:mm" the pickers open at (now if it cannot be read)
     * @param minTime  earliest date that can be picked, epoch milliseconds
     * @param type     -1 picks date and time; any other value picks only the date (time 00:00)
     */
    public DateTimerPicker(Activity activity, String initDate, long minTime, int type, OnSelectedListener listener) {
        this.activity = activity;
        this.initDate = initDate;
        this.minTime = minTime;
        this.type = type;
        this.listener = listener;
    }

    /** Shows the date picker; the time picker follows once a date is set. */
    public void pick() {
        final Calendar calendar = Calendar.getInstance();
        Date init = DataUtils.getDate(initDate, "yyyy-MM-dd HH:mm");
        if (init != null) {
            calendar.setTime(init);
        }
        DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based like Calendar.MONTH, so they pass through
                // unchanged.
                calendar.set(year, month, dayOfMonth);
                if (type != -1) {
                    // Seconds keep the value from when the calendar was made, but the delivered
                    // text drops them, so a date-only result always ends in "00:00".
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    deliver(calendar);
                    return;
                }
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        deliver(calendar);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only the date is bounded; a time chosen on the minimum day can still be earlier than
        // minTime.
        dateDialog.getDatePicker().setMinDate(minTime);
        dateDialog.show();
    }

    private void deliver(Calendar calendar) {
        // Without a listener the choice is dropped silently.
        if (listener != null) {
            listener.onSelected(DataUtils.getDateStrFormat(calendar.getTime(), "yyyy-MM-dd HH:mm"));
        }
    }
}
