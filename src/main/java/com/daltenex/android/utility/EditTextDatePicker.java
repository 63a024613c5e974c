/*
 * Lets the user pick a date for an EditText, limited to today through one year ahead, and writes
 * it as yyyy-MM-dd followed by a space. With the first constructor, each click also clears the
 * linked start and end time fields before the dialog opens. The second constructor links no time
 * fields and shows a given date right away.
 */
package com.daltenex.android.utility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.TimeZone;

public class EditTextDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Context ctx;
    EditText editText, startTime, endTime;
    private int meetingYear;
    private int meetingMonth;
    private int meetingDay;
    String fullDate;

    public EditTextDatePicker(final Context _ctx, EditText date, EditText startTime, EditText endTime) {
        // The cast throws ClassCastException unless the Context is an Activity; the result is not
        // kept.
        Activity activity = (Activity) _ctx;
        editText = date;
        editText.setOnClickListener(this);
        ctx = _ctx;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public EditTextDatePicker(final Context _ctx, EditText date, String fullDate) {
        Activity activity = (Activity) _ctx;
        editText = date;
        editText.setOnClickListener(this);
        ctx = _ctx;
        this.fullDate = fullDate;
        updateTempDisplay();
    }

    @Override
    public void onClick(final View v) {
        // Only fields that exist and hold text are cleared; with the second constructor both are
        // null and skipped.
        if (startTime != null && startTime.getText().toString() != null && startTime.getText().toString().length() > 0) {
            startTime.setText(null);
        }

        if (endTime != null && endTime.getText().toString() != null && endTime.getText().toString().length() > 0) {
            endTime.setText(null);
        }
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        final Calendar c1 = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog _date = new DatePickerDialog(ctx, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // c seeds the dialog with today, while c1 is moved a year ahead for the maximum.
        _date.getDatePicker().setMinDate(System.currentTimeMillis());
        c1.add(Calendar.YEAR, 1);
        _date.getDatePicker().setMaxDate(c1.getTimeInMillis());
        _date.show();
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        meetingYear = year;
        meetingMonth = monthOfYear;
        meetingDay = dayOfMonth;
        updateDisplay();
    }

    private void updateDisplay() {
        String month_ = "" + (meetingMonth + 1);
        String day_ = "" + meetingDay;
        month_ = meetingMonth < 9 ? "0" + (meetingMonth + 1) : month_;
        day_ = meetingDay < 10 ? "0" + meetingDay : day_;
        StringBuilder sb = new StringBuilder().append(meetingYear).append("-").append(month_).append("-").append(day_)
                .append(" ");
        // Month 0 and day 7 from the picker give "-01-07 " after the year, trailing space
        // included.
        editText.setText(sb);
    }

    private void updateTempDisplay() {

        // Needs fullDate to begin with yyyy-MM-dd; shorter or non-numeric input throws.
        meetingYear = Integer.parseInt(fullDate.substring(0, 4));
        // Stored as zero-based, like the month from the picker
        meetingMonth = Integer.parseInt(fullDate.substring(5, 7)) - 1;
        meetingDay = Integer.parseInt(fullDate.substring(8, 10));
        String month_ = "" + (meetingMonth + 1);
        String day_ = "" + meetingDay;
        month_ = meetingMonth < 9 ? "0" + (meetingMonth + 1) : month_;
        day_ = meetingDay < 10 ? "0" + meetingDay : day_;
        StringBuilder sb = new StringBuilder().append(meetingYear).append("-").append(month_).append("-").append(day_)
                .append(" ");
        editText.setText(sb);
    }

}
