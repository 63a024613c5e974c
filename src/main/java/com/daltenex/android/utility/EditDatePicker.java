/*
 * Shows dates in one or two text views and lets the user replace them through a date picker
 * limited to today through one year ahead. The two-view constructor only wires clicks; the
 * EditText constructor also parses an initial date and shows it at once. Picker results and the
 * initial date are both rebuilt into a padded year-month-day string, parsed back to a Date and
 * written out through AppContantMethod.getDateTitle. checkDates compares two date strings under a
 * caller's format.
 */
package com.daltenex.android.utility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.flowace.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Opens a date picker on click and shows the chosen date, formatted by
 * AppContantMethod.getDateTitle, in the view that was clicked.
 */
public class EditDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private Context ctx;
    /**
     * eventEndDay stays null with the second constructor, and formatDate checks for that before
     * choosing the target.
     */
    TextView eventStartDay, eventEndDay;
    private int meetingYear;
    private int meetingMonth;
    private int meetingDay;
    String fullDate;
    /**
     * Set on each click so formatDate knows which view to fill; null until the first click.
     */
    private View pickedView;
    AppContantMethod appContantMethod;

    public EditDatePicker(Context _ctx, TextView startDay, TextView endDay) {

        appContantMethod = new AppContantMethod(_ctx);
        eventStartDay = startDay;
        eventEndDay = endDay;
        eventStartDay.setOnClickListener(this);
        eventEndDay.setOnClickListener(this);
        ctx = _ctx;

    }

    public EditDatePicker(final Context _ctx, EditText meeting_start_day, String date) {

        eventStartDay = meeting_start_day;
        eventStartDay.setOnClickListener(this);

        ctx = _ctx;
        fullDate = date;

        updateTempDisplay();
    }

    @Override
    public void onClick(final View v) {
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        DatePickerDialog _date;
        pickedView = v;
        switch (v.getId()) {
            // Clicks on views with other ids open no dialog, though pickedView is already set.
            case R.id.meeting_start_day:
                _date = new DatePickerDialog(ctx, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // The minimum is the current instant, so today stays selectable. The maximum is
                // one year from now, computed by moving c after its fields have seeded the dialog.
                _date.getDatePicker().setMinDate(System.currentTimeMillis());
                c.add(Calendar.YEAR, 1);
                _date.getDatePicker().setMaxDate(c.getTimeInMillis());
                _date.show();
                break;

            // Same range as the start day. formatDate writes only to the view that was clicked.
            case R.id.meeting_end_day:
                _date = new DatePickerDialog(ctx, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                _date.getDatePicker().setMinDate(System.currentTimeMillis());
                c.add(Calendar.YEAR, 1);
                _date.getDatePicker().setMaxDate(c.getTimeInMillis());
                _date.show();

                break;
        }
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
        // meetingMonth is zero-based: 0 becomes "01" and 9 becomes "10". Days below 10 get a
        // leading zero, so 5 becomes "05".
        month_ = meetingMonth < 9 ? "0" + (meetingMonth + 1) : month_;
        day_ = meetingDay < 10 ? "0" + meetingDay : day_;
        StringBuilder sb = new StringBuilder().append(meetingYear).append("-").append(month_).append("-").append(day_)
                .append(" ");
        formatDate(sb);


    }

    private void updateTempDisplay() {

        // fullDate must start with yyyy-MM-dd: year at indices 0-3, month at 5-6, day at 8-9. A
        // shorter string or non-digits throw during construction.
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
        formatDate(sb);


    }

    private void formatDate(StringBuilder sb) {
        Date date2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String inputString2 = sb.toString();

        try {
            // parse reads the leading date and ignores the trailing space. On failure date2 stays
            // null and is still passed to getDateTitle.
            date2 = sdf.parse(inputString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only a click on the end view targets it; a null pickedView, as after the EditText
        // constructor, writes to the start view.
        if (eventEndDay != null && pickedView == eventEndDay) {
            eventEndDay.setText(AppContantMethod.getDateTitle(date2));
        } else {
            eventStartDay.setText(AppContantMethod.getDateTitle(date2));
        }
    }

    public static boolean checkDates(String d1, String d2, SimpleDateFormat sdf) {
        boolean b = false;
        try {
            // Unparseable input in either string leaves the result false instead of throwing.
            if (sdf.parse(d1).before(sdf.parse(d2)) || sdf.parse(d1).equals(sdf.parse(d2))) {
                b = true;//If start date is on or before end date

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return b;

    }


}
