/*
 * Shows a list of meetings as editable rows and writes the user's date and time edits back to
 * MatterClassificationData.meetingclassificationlist. onBindViewHolder fills each row from a
 * Meetings entry and wires four click handlers: the time fields open setTimeDilog and the date
 * fields open DatePickerFragment. Those pickers rebuild a timestamp through getUpdatedTime, store
 * it at the row's index, and check the row with isValidDate, which marks an end before the start
 * in red. The static context, strTime, enTime, startDateSelected and endDateSelected are shared by
 * every instance and by the fragment, and the click handlers must set them before a picker reads
 * them.
 */
package com.daltenex.android.adapters.Meeting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MeetingClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Meetings> meetingsList;
    /**
     * Static so the nested DatePickerFragment and isValidDate can reach resources, toasts and the
     * fragment manager; it holds the context of the most recently constructed adapter and must be
     * a FragmentActivity for the pickers to show.
     */
    public static Context context;
    /**
     * 24-hour start and end times of the row whose date field was last tapped;
     * DatePickerFragment.onDateSet reads them to rebuild a full timestamp.
     */
    public static String strTime, enTime;
    /**
     * Date text of the row last tapped, in dd MMMM yyyy form; the time picker combines it with the
     * chosen time and compares it with today to cap the selectable time.
     */
    static String startDateSelected = "", endDateSelected = "";

    /**
     * Display format for dates, shared statically with DatePickerFragment; its output is also the
     * form that isValidDate and getUpdatedTime expect to read back from the TextViews.
     */
    static SimpleDateFormat simpleDateFormatUser = new SimpleDateFormat("dd MMMM yyyy");
    /**
     * Parses the meeting timestamps; the quoted 'Z' matches a literal character, so the text is
     * read in the device's default time zone.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    SimpleDateFormat simpleTimeformate = new SimpleDateFormat("hh:mm a");

    public MeetingClassificationAdapter(Context mcontext, List<Meetings> meetings) {
        this.meetingsList = meetings;
        this.context = mcontext;
    }

    /**
     * Joins the date and time with a space, so a dd MMMM yyyy date and "14:30" give that date
     * followed by " 14:30". DateTimeParser turns that string into milliseconds and then formats
     * them into the meeting timestamp form.
     */
    public static String getUpdatedTime(String selectedDate, String selectedTime) {
        String formatestring = selectedDate + " " + selectedTime;
        long date = DateTimeParser.getTimeInMillisWithNewFormat(formatestring);
        String convertedDate = DateTimeParser.convertIntoMeetingFormat(date);
        return convertedDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_classification_layout, parent, false);
        MeetingViewHolder meetingViewHolder = new MeetingViewHolder(view);
        return meetingViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MeetingViewHolder itemHolder = (MeetingViewHolder) holder;
        final Meetings meetings = meetingsList.get(position);
        itemHolder.meeting_title.setText(meetings.getTitle());
        String location = meetings.getLocationName();

        // The literal text "null" and an empty string are treated like a missing location.
        if (location != null && !location.equals("null") && !location.equalsIgnoreCase("")) {
            itemHolder.meeting_location.setText(meetings.getLocationName());
        } else {
            itemHolder.meeting_location.setText("No Location");
        }

        Date date = null;
        String startDateString = null;
        String endTimeString = "";
        String startTimeString = "";
        String endDateString = null;

        // Start and end are parsed in one block: if the start fails, every display string keeps
        // its default and null dates show as empty. If only the end fails, the start fields are
        // still filled.
        try {
            date = simpleDateFormat.parse(meetings.getTimeStampStart());

            String startDate = simpleDateFormatUser.format(date);
            startDateString = startDate;

            startTimeString = simpleTimeformate.format(date);

            Date date1 = simpleDateFormat.parse(meetings.getTimestampEnd());
            String endDate = simpleDateFormatUser.format(date1);
            endDateString = endDate;
            endTimeString = simpleTimeformate.format(date1);

        } catch (ParseException e) {

            e.printStackTrace();

        }

        itemHolder.meeting_startTime.setText(startTimeString);
        itemHolder.meeting_endTime.setText(endTimeString);

        itemHolder.meeting_startdate.setText(startDateString);
        itemHolder.meeting_endDate.setText(endDateString);

        itemHolder.meeting_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records the row's date before opening the picker, because setTimeDilog uses it
                // to cap the time at now when the date is today, and its listener uses it to
                // rebuild the stored timestamp.
                startDateSelected = itemHolder.meeting_startdate.getText().toString();
                // The 12-hour text, such as "02:30 PM", is converted to 24-hour form and split on
                // ':' so the picker opens at the row's current hour and minute; seconds always
                // start at 0.
                String s = DateTimeParser.Change12To24Formate(itemHolder.meeting_startTime.getText().toString());
                String[] time12 = s.split("\\:");
                setTimeDilog(Integer.parseInt(time12[0]), Integer.parseInt(time12[1]), 0, true, itemHolder.meeting_startdate, itemHolder.meeting_endDate, itemHolder.meeting_startTime, itemHolder.meeting_endTime, position);
            }
        });


        itemHolder.meeting_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDateSelected = itemHolder.meeting_endDate.getText().toString();
                String s = DateTimeParser.Change12To24Formate(itemHolder.meeting_endTime.getText().toString());
                String[] time12 = s.split("\\:");
                setTimeDilog(Integer.parseInt(time12[0]), Integer.parseInt(time12[1]), 0, false, itemHolder.meeting_startdate, itemHolder.meeting_endDate, itemHolder.meeting_startTime, itemHolder.meeting_endTime, position);
            }
        });

        itemHolder.meeting_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times are stored statically in 24-hour form before the dialog opens, since
                // onDateSet needs the existing time to rebuild the timestamp for the new date.
                strTime = DateTimeParser.Change12To24Formate(itemHolder.meeting_startTime.getText().toString());
                enTime = DateTimeParser.Change12To24Formate(itemHolder.meeting_endTime.getText().toString());
                startDateSelected = itemHolder.meeting_startdate.getText().toString();

                // The fragment keeps references to this row's four TextViews and its position;
                // true marks the start date as the one being edited.
                DialogFragment newFragment = new DatePickerFragment(itemHolder.meeting_startdate, itemHolder.meeting_endDate, itemHolder.meeting_startTime, itemHolder.meeting_endTime, position, true);
                newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");


            }
        });

        itemHolder.meeting_endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strTime = DateTimeParser.Change12To24Formate(itemHolder.meeting_startTime.getText().toString());
                enTime = DateTimeParser.Change12To24Formate(itemHolder.meeting_endTime.getText().toString());
                endDateSelected = itemHolder.meeting_endDate.getText().toString();

                DialogFragment newFragment = new DatePickerFragment(itemHolder.meeting_startdate, itemHolder.meeting_endDate, itemHolder.meeting_startTime, itemHolder.meeting_endTime, position, false);
                newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "datePicker");
            }
        });

        try {
            String persons = "";
            // Emails are joined with ", " and the trailing separator is cut off, so members a and
            // b give "a, b, " and then "a, b". An empty list leaves the string empty and shows "No
            // attendee", while a null list leaves the text unchanged.
            if (meetings.getMeetingMember() != null) {
                List<MeetingMember> members = meetings.getMeetingMember();
                for (MeetingMember meetingMember : members) {
                    persons += meetingMember.getEmail() + ", ";
                }
                if (persons.length() > 0) {
                    persons = persons.substring(0, persons.length() - 2);
                    itemHolder.meeting_person.setText(persons);
                } else {
                    itemHolder.meeting_person.setText("No attendee");
                }
            }

        } catch (Exception e) {
            itemHolder.meeting_person.setText("No attendee");
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return meetingsList.size();
    }

    /**
     * Date picker for one row's start or end date; it edits the TextViews given to its constructor
     * and the shared meeting list entry at index.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        TextView txtstartdate, txtstartTime, txtEndDate, txtEndTime;
        boolean isStartdate = true;
        int index;

        /**
         * Used when the system recreates the fragment; the views stay null then, and onDateSet
         * checks for that before doing anything.
         */
        public DatePickerFragment() {
        }

        public DatePickerFragment(TextView txtstartdate, TextView txtEndDate, TextView startTime, TextView txtEndTime, int index, boolean isStartdate) {
            this.txtstartdate = txtstartdate;
            this.txtEndDate = txtEndDate;
            this.txtstartTime = startTime;
            this.txtEndTime = txtEndTime;
            this.index = index;
            this.isStartdate = isStartdate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance(TimeZone.getDefault());
            // Opens on the date currently shown in the chosen field; if that text does not parse,
            // the calendar keeps the current date.
            try {
                if (isStartdate) {
                    c.setTime(simpleDateFormatUser.parse(txtstartdate.getText().toString()));
                } else
                    c.setTime(simpleDateFormatUser.parse(txtEndDate.getText().toString()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            c.add(Calendar.YEAR, 1);

            // Dates after the current moment cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (txtstartdate == null) {
                return;
            }
            // DatePicker months are zero-based, so day 5 with month 2 becomes "5/3/" followed by
            // the year. DateTimeParser.formatDate reads this day/month/year string, and the result
            // is reformatted as dd MMMM yyyy.
            String dateinNewFormate = day + "/" + (month + 1) + "/" + year;
            Date date = DateTimeParser.formatDate(dateinNewFormate);

            Calendar cal1 = Calendar.getInstance();
            cal1.add(Calendar.MONTH, 1);

            cal1.setTime(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
            String convertedDate = sdf.format(date);

            if (isStartdate) {
                // The new date is combined with the start time saved in strTime when the field was
                // tapped. It is stored before validation, so an invalid range is still written to
                // the list.
                String startTimeStamp = MeetingClassificationAdapter.getUpdatedTime(convertedDate, strTime);
                MatterClassificationData.meetingclassificationlist.get(index).setTimeStampStart(startTimeStamp);
                startDateSelected = convertedDate;
                txtstartdate.setText(convertedDate);
                // isValidDate reads the TextViews, so the new text must be set first; on failure
                // only the edited field turns red, and on success all four are reset.
                if (!MeetingClassificationAdapter.isValidDate(txtstartdate, txtEndDate, txtstartTime, txtEndTime)) {
                    txtstartdate.setTextColor(context.getResources().getColor(R.color.red));
                    Toast.makeText(context, "please enter valid meeting Date", Toast.LENGTH_LONG).show();
                }
            } else {
                // Mirrors the start branch, using the end time saved in enTime and writing the end
                // timestamp.
                String timeString = MeetingClassificationAdapter.getUpdatedTime(convertedDate, enTime);
                MatterClassificationData.meetingclassificationlist.get(index).setTimestampEnd(timeString);
                endDateSelected = convertedDate;
                txtEndDate.setText(convertedDate);

                if (!MeetingClassificationAdapter.isValidDate(txtstartdate, txtEndDate, txtstartTime, txtEndTime)) {
                    txtEndDate.setTextColor(context.getResources().getColor(R.color.red));
                    Toast.makeText(context, "please enter valid meeting Date", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows a 12-hour time picker for the row's start or end time, opening at hour, min and sec; i
     * is the row index in the shared meeting list. The chosen time is shown in the row, checked
     * against the other end of the range and stored as a full timestamp.
     */
    public void setTimeDilog(final int hour, final int min, final int sec, final boolean isStartTime, final TextView startDate, final TextView endDate, final TextView txtStart, final TextView txtEnd, final int i) {
        Calendar currentTime = Calendar.getInstance();

        int hourOfDay = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                if (isStartTime) {
                    // Minutes are not zero-padded, so 9:05 is passed as "9:5"; the parsed time is
                    // shown in hh:mm a form.
                    String time = hourOfDay + ":" + minute;
                    Date date = DateTimeParser.getTimeFrom24hrfromate(time);
                    String convertedDate = simpleTimeformate.format(date);
                    txtStart.setText(convertedDate);

                    // Validation runs after the new text is set because isValidDate reads it from
                    // the TextViews.
                    boolean is_vlid = MeetingClassificationAdapter.isValidDate(startDate, endDate, txtStart, txtEnd);
                    if (!is_vlid) {
                        txtStart.setTextColor(context.getResources().getColor(R.color.red));
                        Toast.makeText(context, "please enter valid time", Toast.LENGTH_LONG).show();

                    }
                    time = hourOfDay + ":" + minute;
                    // The timestamp is built from the date saved when the field was tapped, and it
                    // is stored even when validation failed.
                    String timeString = MeetingClassificationAdapter.getUpdatedTime(startDateSelected, time);
                    MatterClassificationData.meetingclassificationlist.get(i).setTimeStampStart(timeString);
                } else {
                    String time = hourOfDay + ":" + minute;
                    Date date = DateTimeParser.getTimeFrom24hrfromate(time);
                    String convertedDate = simpleTimeformate.format(date);
                    txtEnd.setText(convertedDate);
                    boolean is_vlid = MeetingClassificationAdapter.isValidDate(startDate, endDate, txtStart, txtEnd);
                    if (!is_vlid) {
                        txtEnd.setTextColor(context.getResources().getColor(R.color.red));
                        Toast.makeText(context, "please enter valid time", Toast.LENGTH_LONG).show();
                    }
                    time = hourOfDay + ":" + minute;
                    String timeString = MeetingClassificationAdapter.getUpdatedTime(endDateSelected, time);
                    MatterClassificationData.meetingclassificationlist.get(i).setTimestampEnd(timeString);
                }

            }

        }, hourOfDay, minute, false);

        // When the row's date is today, times later than now are blocked; on other dates any time
        // can be picked.
        String TodaysDate = simpleDateFormatUser.format(new Date());
        if ((isStartTime && TodaysDate.equalsIgnoreCase(startDateSelected)) || (!isStartTime && TodaysDate.equalsIgnoreCase(endDateSelected))) {
            Calendar calendar = Calendar.getInstance();
            timePickerDialog.setMaxTime(new Timepoint(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)));
        }
        // Replaces the current-time starting point passed to newInstance with the row's own time.
        timePickerDialog.setStartTime(hour, min, sec);

        timePickerDialog.show(((FragmentActivity) context).getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Compares start and end as milliseconds, each built from a date field plus its time field; an
     * equal start and end counts as valid. On success all four fields return to the normal text
     * color, while on failure the caller sets the colors.
     */
    public static boolean isValidDate(TextView startDate, TextView endDate, TextView startTime, TextView endTime) {
        boolean isTrue = true;
        String start_dateandtime = startDate.getText().toString() + " " + startTime.getText().toString();
        String end_dateandtime = endDate.getText().toString() + " " + endTime.getText().toString();
        long start_time = DateTimeParser.getTimeInMillisWithNewFormat(start_dateandtime);
        long end_time = DateTimeParser.getTimeInMillisWithNewFormat(end_dateandtime);
        if (start_time > end_time) {
            isTrue = false;
        }

        if (isTrue) {
            startDate.setTextColor(context.getResources().getColor(R.color.textColor));
            endDate.setTextColor(context.getResources().getColor(R.color.textColor));
            startTime.setTextColor(context.getResources().getColor(R.color.textColor));
            endTime.setTextColor(context.getResources().getColor(R.color.textColor));
        }

        return isTrue;
    }

    /**
     * Holds the seven TextViews of one row; the adapter binds them and attaches the click
     * handlers.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder {
        TextView meeting_title, meeting_location, meeting_person, meeting_startdate, meeting_startTime, meeting_endTime, meeting_endDate;

        public MeetingViewHolder(View itemView) {
            super(itemView);
            meeting_title = (TextView) itemView.findViewById(R.id.meeting_title);
            meeting_startdate = (TextView) itemView.findViewById(R.id.meeting_date_start);
            meeting_endDate = (TextView) itemView.findViewById(R.id.meeting_date_end);
            meeting_endTime = (TextView) itemView.findViewById(R.id.meeting_time_end);
            meeting_startTime = (TextView) itemView.findViewById(R.id.meeting_time_start);
            meeting_location = (TextView) itemView.findViewById(R.id.meeting_location);
            meeting_person = (TextView) itemView.findViewById(R.id.meeting_attendees);
        }
    }
}
