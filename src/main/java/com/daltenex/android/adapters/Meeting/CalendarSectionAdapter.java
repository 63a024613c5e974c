/*
 * Supplies one section of a sectioned RecyclerView listing meetings under a header, using the
 * meeting card layout or, when a type string is given, the birthday and holiday layout. Much state
 * is static: the context, the list, the listener and the details of the chosen event.
 * goToAddMeeting copies the meeting at a position into those static fields, removes it from the
 * list and replaces the main frame with GCMFragment; other screens can read the copied fields
 * afterwards. A constructor that takes a context and list must run before goToAddMeeting, which
 * reads both static fields.
 */
package com.daltenex.android.adapters.Meeting;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.ClassifiedOrPersonalAdapter;
import com.daltenex.android.fragment.GCMFragment;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.realm.PersonalMeetingsDB;
import com.daltenex.android.utility.AppContantMethod;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CalendarSectionAdapter extends StatelessSection implements ClassifiedOrPersonalAdapter.MyCommunicator {

    /**
     * Calendar id of the last meeting passed to goToAddMeeting, kept as a string.
     */
    public static String calendarId;
    public static final String Fragment_TAG = CalendarSectionAdapter.class.getSimpleName();
    /**
     * Set true by goToAddMeeting; nothing in this class resets it.
     */
    public static boolean fromCalendarSectionAdapter = false;
    /**
     * Parsed with Integer.parseInt, so a non-numeric event id throws NumberFormatException.
     */
    public static int eventID;
    /**
     * Static, so the most recently built section's list replaces it for every instance.
     */
    private static List<Meetings> list;
    private List<Meetings> sectionList;
    private static Context context;
    /**
     * -1 until goToAddMeeting fills them.
     */
    public static long endTimeU = -1, startTimeU = -1;
    Realm realm;
    public static long meetingEndTime;
    public static String eventDescriptionC="", eventLocationC="", eventNameC="", meetingNameC="";
    public static List<MeetingMember> meetingMembers;
    private String title;
    public static AlertDialog alertDialog;
    private AppContantMethod appContantMethod;
    private String type;
    /**
     * Static, so only the last section built with a listener receives update() calls.
     */
    public static myCalendarSectionAdapter myCalendarSectionAdapter;


    public interface myCalendarSectionAdapter {
        public void setOnClickListener();
    }

    /**
     * Leaves context, sectionList and realm unset.
     */
    public CalendarSectionAdapter() {
        super(new SectionParameters.Builder(R.layout.meetings_card_layout)
                .headerResourceId(R.layout.section_header_all)
                .build());
    }

    /**
     * Uses the meeting card layout and stores the listener in the static field.
     */
    public CalendarSectionAdapter(Context context, List<Meetings> list, String title, myCalendarSectionAdapter listener) {
        super(new SectionParameters.Builder(R.layout.meetings_card_layout)
                .headerResourceId(R.layout.section_header_all)
                .build());

        this.context = context;
        this.list = list;
        this.sectionList = list;
        this.title = title;
        appContantMethod = new AppContantMethod(context);
        this.myCalendarSectionAdapter = listener;
        realm = Realm.getDefaultInstance();
    }

    /**
     * Uses the birthday and holiday layout; a non-null type makes ItemViewHolder look up that
     * layout's views. appContantMethod and the listener stay unset.
     */
    public CalendarSectionAdapter(Context context, List<Meetings> list, String title, String type) {
        super(new SectionParameters.Builder(R.layout.birthday_and_holiday_view)
                .headerResourceId(R.layout.section_header_all)
                .build());

        this.context = context;
        this.list = list;
        this.sectionList = list;
        this.title = title;
        this.type = type;
        realm = Realm.getDefaultInstance();
    }


    @Override
    public int getContentItemsTotal() {
        // With the no-argument constructor sectionList is null, so the count falls back to the
        // static list of the last section built; if that is also null, size() throws
        // NullPointerException.
        return (sectionList != null ? sectionList : list).size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Called back from ClassifiedOrPersonalAdapter when a classification is chosen. alertDialog
     * must already be assigned, or the isShowing check throws NullPointerException.
     */
    @Override
    public void setOnClickListener(int position, String classification, int section) {
        if (alertDialog.isShowing())

            alertDialog.dismiss();

        if (!classification.equalsIgnoreCase("Personal")) {

            classification.equalsIgnoreCase("Classify Meeting");

        }
    }

    /**
     * The meetings argument supplies only the bundle and the calendar id; the other details come
     * from list at position, so position must index the same meeting. context must be an
     * AppCompatActivity.
     */
    public static void goToAddMeeting(Meetings meetings, int position) {
        Fragment createfragement = new GCMFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("calendartab", meetings);
        createfragement.setArguments(bundle);
        // Concatenating with "" turns the id into a string, e.g. 5 becomes "5".
        calendarId = "" + meetings.getCalendarId();
        FragmentTransaction transaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
        fromCalendarSectionAdapter = true;
        eventID = Integer.parseInt(list.get(position).getEventId());
        eventNameC = list.get(position).getTitle();
        eventDescriptionC = list.get(position).getNote();
        meetingNameC = list.get(position).getTitle();
        eventLocationC = list.get(position).getLocationName();
        startTimeU = list.get(position).getStartTimemilles();
        // Long.parseLong throws on a null or non-numeric end timestamp.
        endTimeU = Long.parseLong(list.get(position).getTimestampEnd());
        // If fetching attendees fails, the error is only logged and meetingMembers is left
        // empty.
        try {
            meetingMembers = AppContantMethod.FatchAttendee((list.get(position).getEventId()), context);
        } catch (Exception ex) {
            ex.printStackTrace();
            meetingMembers = new ArrayList<>();
        }

        // The removal comes after every read; removing first would shift the next meeting into
        // position and copy the wrong event.
        list.remove(position);
        CreateMeetingFragment.isfromCreateMeeting = true;
        // Hides the main activity's bottom bar while the create screen is shown.
        MainActivity.bottomBar.setVisibility(View.GONE);
        if (eventLocationC == null || eventLocationC.equalsIgnoreCase(null))
            eventLocationC = "";

        if (eventDescriptionC == null || eventDescriptionC.equalsIgnoreCase(null))
            eventDescriptionC = "";

        transaction.replace(R.id.frame, createfragement, GCMFragment.class.getSimpleName());
        // Adding to the back stack under Fragment_TAG lets Back return to the previous fragment.
        transaction.addToBackStack(Fragment_TAG).commit();
    }

    /**
     * Any exception from the listener, including NullPointerException when none is set, is printed
     * and swallowed.
     */
    public static void update() {
        try {
            myCalendarSectionAdapter.setOnClickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the event id in a new PersonalMeetingsDB row inside a Realm transaction; Realm.init
     * runs first so getDefaultInstance works even if Realm was not yet initialised.
     */
    private static void Save_Locally(Context context, String id) {

        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            PersonalMeetingsDB personalMeetingsDB = realm.createObject(PersonalMeetingsDB.class);
            personalMeetingsDB.setCalendarEventId(id);
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Rewrites an event's description through the calendar content provider and returns the number
     * of rows updated, 0 if no event matched. Writing calendar events needs the calendar write
     * permission, or the resolver throws SecurityException.
     */
    private static int updateCalendarEntry(long eventId, String calendarEventID) {

        Uri updateUri = null;
        // Below API level 7 the older calendar provider authority is used.
        if (Build.VERSION.SDK_INT < 7) {
            updateUri = Uri.parse("content://calendar/events");
        } else {
            updateUri = Uri.parse("content://com.android.calendar/events");
        }

        ContentValues values = new ContentValues();
        // The description becomes the personal prefix, a blank line, then the static
        // eventDescriptionC set by goToAddMeeting.
        values.put(CalendarContract.Events.DESCRIPTION, "(Classified As: Personal)" + " \n\n" + eventDescriptionC);

        Uri eventUri = ContentUris.withAppendedId(updateUri, eventId);

        int rows = context.getContentResolver().update(eventUri, values, null, null);

        return rows;
    }

    /**
     * Inner class so it can read the section's type: non-null binds the birthday and holiday
     * views, otherwise the meeting card views; the other group of fields stays null.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView title_txt, description_txt, dateOfEventTxt;
        RelativeLayout sublistRl;
        public TextView tv_groupClientName;
        public TextView tv_matterName;
        public TextView tv_time;
        public TextView tv_status;
        View viewStatus;
        public TextView tv_locationName;
        LinearLayout locationContainerll;

        ItemViewHolder(View itemView) {
            super(itemView);

            if (type != null) {

                dateOfEventTxt = itemView.findViewById(R.id.date_txt);
                title_txt = itemView.findViewById(R.id.title_name);
                description_txt = itemView.findViewById(R.id.descr_id);
            } else {

                sublistRl = itemView.findViewById(R.id.card_view);
                tv_groupClientName = (TextView) itemView.findViewById(R.id.tv_client_group_name);
                tv_matterName = (TextView) itemView.findViewById(R.id.tv_matter_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_meeting_time);
                viewStatus = itemView.findViewById(R.id.statusdivider);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_locationName = (TextView) itemView.findViewById(R.id.tv_location_name);
                locationContainerll = (LinearLayout) itemView.findViewById(R.id.location_container_ll);
            }
        }
    }

    /**
     * Binds the title view of the section_header_all header; onBindHeaderViewHolder sets no text
     * on it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
