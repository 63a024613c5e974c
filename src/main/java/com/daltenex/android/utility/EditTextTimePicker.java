/*
 * Opens a 24-hour time picker at the current time on click and writes the chosen time into
 * editText as zero-padded HH:mm.
 */
package com.daltenex.android.utility;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

public class EditTextTimePicker implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    private Context context;
    private EditText editText;
    private int meetingHour;
    private int meetingMinute;
    String type;

    @Override
    public void onTimeSet(TimePicker view, int hour, int min) {
        meetingHour = hour;
        meetingMinute = min;
        updateDisplay();
    }

    private void updateDisplay() {
        String hour_ = "" + meetingHour;
        String min_ = "" + meetingMinute;
        // Both parts are padded to two digits: hour 9 and minute 5 become "09:05".
        hour_ = meetingHour < 10 ? "0" + meetingHour : hour_;
        min_ = meetingMinute < 10 ? "0" + meetingMinute : min_;

        editText.setText(new StringBuilder().append(hour_).append(":")
                .append(min_));
    }

    @Override
    public void onClick(View v) {

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        // The dialog takes its Context from the clicked view, not from the context field; true
        // selects 24-hour mode.
        mTimePicker = new TimePickerDialog(v.getContext(), this, hour, minute, true);
        mTimePicker.show();
    }
}
