/*
 * Runs a screen that collects a meeting's name, notes, location, matter, attendees, and start and
 * end date and time. It checks the times, writes the meeting to the device calendar and posts it
 * to the server. Fields are pre-filled from static state held by the calendar adapter, the main
 * activity and the location screen. Typed values are written back to that state before each move
 * to another screen, so they survive the round trip. Two nested date-picker dialogs and a time
 * picker recompute the shared startTime and endTime millis, color the end fields and show or hide
 * the save button. Saving builds a Meetings object, inserts or updates the calendar event, sends
 * one request, logs the exchange to a local history table and returns to the meetings list.
 */
package com.daltenex.android.fragment.Meeting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.AssociateOtherAdapter;
import com.daltenex.android.adapters.Meeting.CalendarSectionAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.GCMFragment;
import com.daltenex.android.location.LocationTwoFragment;
import com.daltenex.android.location.SetLatLong;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.AppContantMethod;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import okhttp3.ResponseBody;

import okio.Buffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its views and its time range in static fields so that the static nested dialog classes and
 * the static setLocationtext can reach them without a fragment reference. The fragment itself
 * receives every registered view click through onClick.
 */
public class CreateMeetingFragment extends Fragment implements View.OnClickListener {
    /**
     * Takes the simple name of AttendeeFragment, not of this class. It serves as the back stack
     * name in fragmentSwitching and as the tag when returning to the meetings list.
     */
    public static final String Fragment_TAG = AttendeeFragment.class.getSimpleName();
    public static final String TAG = CreateMeetingFragment.class.getSimpleName();
    /**
     * Static so the date-picker dialogs and setLocationtext can read and write these labels. They
     * point at the views of the most recently created instance of this fragment.
     */
    private static TextView meeting_start_day, txt_start_time, meeting_end_day, txt_end_time, invite_txt_label, metting_location_txt, matterName;
    /**
     * Public and static so that code outside an instance can toggle the save button and swap the
     * location icon for the animation.
     */
    public static ImageView save_btn,current_location_img;
    String locationname;
    private EditText et_notes, et_meeting_name;
    private RecyclerView attendeeRecylr;
    private Meetings meetingObj;
    ProgressDialog mProgressDialog;
    String matterNameJ;
    private ImageView backButton;
    JSONObject newMeeting;
    View view;
    private RelativeLayout attendee_rl;
    public static LottieAnimationView lottie_location_current;
    private Handler handler;
    /**
     * -1 means no time has been picked yet. setInitialValue then falls back to other sources, so
     * the back button, addMeeting and onDetach all reset both values to -1.
     */
    public static long startTime = -1;
    public static long endTime = -1;
    String StartDate, EndTime;
    DateTime Startdate, Enddate;
    int MEventID;
    /**
     * Set true when the screen opens and again before the attendee screen is shown, so other
     * screens can tell they were reached from here.
     */
    public static boolean isfromCreateMeeting;
    public static boolean fromEditMeetingFrag;
    private TextView toolbar_title;
    private AppContantMethod appContantMethod;
    /**
     * Written by the start and end pickers as day/month/year without zero padding.
     * ToDatePickerFragment uses fromDateString to open on the chosen start day.
     */
    private static String fromDateString, toDateString;
    /**
     * Request headers built once in onActivityCreated and passed with the create-meeting call.
     */
    HashMap header;
    Realm realm;
    /**
     * The bundle is ignored; both factories return a bare instance, and every input arrives
     * through static state instead.
     */
    public static CreateMeetingFragment newInstance(Bundle arg) {
        return new CreateMeetingFragment();
    }

    public static CreateMeetingFragment newInstance() {
        return new CreateMeetingFragment();
    }

    String meetId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in a field because findAllId looks up every child view through
        // it after the activity is created.
        view = inflater.inflate(R.layout.add_meeting, container, false);
        MainActivity.FRAGMENT_NAME = "CreateMeet";
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters here. findAllId must run before readBundle because readBundle writes
        // into matterName, the end-time labels, the save button and the attendee list. The handler
        // is created first because click handlers post delayed work on it.
        handler = new Handler();
        appContantMethod = new AppContantMethod(getActivity());
        realm= Realm.getDefaultInstance();
        findAllId();
        // Cleared on every entry so that a flag left over from an edit screen does not affect this
        // one.
        fromEditMeetingFrag = false;
        readBundle();
        // Passes false to SetLatLong before the header is built; its effect on locationAddress is
        // what setInitialValue may show.
        SetLatLong.setLatitude(getActivity(), false);
        header = ApiClient.getHeader(getActivity());
        isfromCreateMeeting = true;
    }

    private void findAllId() {
        // Hides any open keyboard and the activity's bottom bar as soon as the screen is set up.
        hideKeyboard();
        MainActivity.bottomBar.setVisibility(View.GONE);
        matterName = view.findViewById(R.id.matter_name);
        metting_location_txt = view.findViewById(R.id.metting_location_txt);
        meeting_start_day = view.findViewById(R.id.meeting_start_day);
        txt_start_time = view.findViewById(R.id.txt_start_time);
        meeting_end_day = view.findViewById(R.id.meeting_end_day);
        txt_end_time = view.findViewById(R.id.txt_end_time);
        invite_txt_label = view.findViewById(R.id.invite_txt_label);
        attendeeRecylr = view.findViewById(R.id.rcyler_inivited_member);
        save_btn = view.findViewById(R.id.save_btn);
        et_notes = view.findViewById(R.id.et_notes);
        et_meeting_name = view.findViewById(R.id.et_meeting_name);
        backButton = view.findViewById(R.id.backToMeetings);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        backButton.setOnClickListener(this);
        // The toolbar title is set in code to mark this screen as create mode.
        toolbar_title.setText("CREATE");
        attendee_rl = view.findViewById(R.id.attendee_rl);
        current_location_img = view.findViewById(R.id.current_location_img);
        lottie_location_current =  view.findViewById(R.id.current_location);
        current_location_img.setVisibility(View.VISIBLE);
        lottie_location_current.setVisibility(View.GONE);

        // When the screen opens from a calendar event, location, dates, times and the invite label
        // are disabled, leaving only name, notes and matter editable. The event's members,
        // description and name are copied in when present.
        if (CalendarSectionAdapter.fromCalendarSectionAdapter) {

            metting_location_txt.setEnabled(false);
            meeting_start_day.setEnabled(false);
            txt_start_time.setEnabled(false);
            meeting_end_day.setEnabled(false);
            txt_end_time.setEnabled(false);
            invite_txt_label.setEnabled(false);
            if (CalendarSectionAdapter.meetingMembers != null && CalendarSectionAdapter.meetingMembers.size() > 0) {
                // Shares the adapter's list instance with the activity; readBundle then builds the
                // invited list from it.
                MainActivity.meetingMembers = CalendarSectionAdapter.meetingMembers;
            }
            if (CalendarSectionAdapter.eventDescriptionC != null && CalendarSectionAdapter.eventDescriptionC.length() > 0) {

                et_notes.setText(CalendarSectionAdapter.eventDescriptionC);
            }
            if (CalendarSectionAdapter.meetingNameC != null && CalendarSectionAdapter.meetingNameC.length() > 0) {
                et_meeting_name.setText(CalendarSectionAdapter.meetingNameC);
            } else {
                et_meeting_name.setHint("Add meeting name");
            }
        } else {
            // Outside calendar mode, notes kept in MainActivity.notesString are restored. The
            // TextWatcher below keeps that field in step with every edit.
            if (MainActivity.notesString != null && MainActivity.notesString.length() > 0) {
                et_notes.setText(MainActivity.notesString);
            } else {
                et_notes.setHint(getResources().getString(R.string.notes));
            }
            if (CalendarSectionAdapter.meetingNameC != null && CalendarSectionAdapter.meetingNameC.length() > 0) {
                et_meeting_name.setText(CalendarSectionAdapter.meetingNameC);
            } else {
                et_meeting_name.setHint("Add meeting name");
            }
        }
        // Dark gray hints stay visible when these fields are empty.
        et_meeting_name.setHintTextColor(getResources().getColor(R.color.dark_gray));
        matterName.setHintTextColor(getResources().getColor(R.color.dark_gray));
        metting_location_txt.setHintTextColor(getResources().getColor(R.color.dark_gray));
        // Must run after all views are bound, because it writes the location and the four date and
        // time labels.
        setInitialValue();

        // While the location is being fetched the icon is swapped for the animation.
        // setLocationtext() swaps it back and writes SetLatLong.locationAddress once it arrives.
        current_location_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static icon and animation fields let setLocationtext undo this swap once the
                // activity reports a location.
                current_location_img.setVisibility(View.GONE);
                lottie_location_current.setVisibility(View.VISIBLE);
                MainActivity.mainActivity.locationDialog(false);
            }
        });

        // Registers this fragment as the click listener for the remaining tappable views.
        onClickEvent();
        et_notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Every edit is mirrored into MainActivity.notesString, so notes survive
                    // leaving and re-entering the screen.
                    MainActivity.notesString = s + "";
                } catch (Exception e) {

                }
            }
        });
        // While a finger is on the notes field, the parent is told not to intercept touches, so
        // the field can scroll its own text. The block is lifted on ACTION_UP. Returning false
        // lets the EditText still handle the event normally.
        et_notes.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_notes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Static so it can be called when no fragment reference is at hand. Each view is null-checked
     * because the screen may not have been created yet.
     */
    public static void setLocationtext() {
        if (lottie_location_current != null) {
            lottie_location_current.setVisibility(View.GONE);
        }
        if (current_location_img != null) {
            current_location_img.setVisibility(View.VISIBLE);
        }
        if (metting_location_txt != null) {
            metting_location_txt.setText(SetLatLong.locationAddress);
        }
    }

    /**
     * Fills location, start and end labels in a fixed order of preference. Location comes first
     * from the location screen's temporary name, then the calendar event's location, then the
     * current address. Times come first from picked startTime and endTime, then the calendar
     * event's times, then the selected day or the current time. Any exception stops the fill and
     * is only printed.
     */
    public  void setInitialValue() {
        try {
            // A name chosen on the location screen wins over both the calendar event location and
            // the current address.
            if (LocationTwoFragment.templocationName != null && LocationTwoFragment.templocationName.length() > 0) {
                metting_location_txt.setText(LocationTwoFragment.templocationName);
            } else {
                // An empty or single-space event location counts as none, so the current address
                // is shown, with a hint for when that is empty as well.
                if (CalendarSectionAdapter.eventLocationC.equalsIgnoreCase("") || CalendarSectionAdapter.eventLocationC.equalsIgnoreCase(" ")) {
                  metting_location_txt.setHint(getResources().getString(R.string.loc));
                  // Without an event location, the current address from SetLatLong is shown.
                  metting_location_txt.setText(SetLatLong.locationAddress); // Current Location
                }

                else{
                    metting_location_txt.setText(CalendarSectionAdapter.eventLocationC); //event selected from Google Calendar location

                }
            }

            // Uses a 24-hour pattern, so a 14:05 start shows as "14:05". Later code splits on the
            // colon and parses both halves as integers.
            DateFormat parseFormatter = new SimpleDateFormat("HH:mm");
            if (CalendarSectionAdapter.fromCalendarSectionAdapter) {
                // Calendar mode: an already picked start time wins. Otherwise the event's start is
                // used, or now if the event gave none.
                if (startTime == -1) {
                    Date d1 = null;
                    // Both 0 and -1 are treated as no event time and fall back to the current
                    // time.
                    if (CalendarSectionAdapter.startTimeU != -1 && CalendarSectionAdapter.startTimeU != 0) {
                        d1 = new Date(CalendarSectionAdapter.startTimeU);
                    } else {
                        d1 = new Date(AppContantMethod.GetCurrenTimemillis());
                    }
                    meeting_start_day.setText(AppContantMethod.getDateTitle(d1));
                    String startTimeText = parseFormatter.format(d1);
                    txt_start_time.setText(startTimeText);

                } else {
                    Date d1 = new Date(startTime); //Date selected from date picker
                    meeting_start_day.setText(AppContantMethod.getDateTitle(d1));
                    txt_start_time.setText(appContantMethod.getHourAndMinute(d1));
                }
                // End time follows the same precedence as the start. Here the end equals the event
                // end or now, with no offset added.
                if (endTime == -1) {
                    Date d1 = null;
                    if (CalendarSectionAdapter.endTimeU != -1 && CalendarSectionAdapter.endTimeU != 0) {
                        d1 = new Date(CalendarSectionAdapter.endTimeU);
                    } else {
                        d1 = new Date(AppContantMethod.GetCurrenTimemillis());
                    }
                    meeting_end_day.setText(AppContantMethod.getDateTitle(d1));
                    Calendar c = Calendar.getInstance();
                    c.setTime(d1);
                    txt_end_time.setText(appContantMethod.getHourAndMinute(c.getTime()));
                } else {
                    Date d1 = new Date(endTime);
                    meeting_end_day.setText(AppContantMethod.getDateTitle(d1));
                    Calendar c = Calendar.getInstance();
                    c.setTime(d1);
                    txt_end_time.setText(appContantMethod.getHourAndMinute(c.getTime()));
                }
            } else {
                // Outside calendar mode, the day selected on the meetings calendar seeds both
                // labels.
                long selectedTime = MainActivity.meetingSelectedDate.getTime();
                if (startTime == -1) {
                    Date d1 = new Date(selectedTime);
                    meeting_start_day.setText(AppContantMethod.getDateTitle(d1));
                    String startTimeText = parseFormatter.format(d1);
                    txt_start_time.setText(startTimeText);

                } else {
                    Date d1 = new Date(startTime);
                    meeting_start_day.setText(AppContantMethod.getDateTitle(d1));
                    txt_start_time.setText(appContantMethod.getHourAndMinute(d1));
                }
                if (endTime == -1) {
                    Date d1 = new Date(selectedTime);
                    meeting_end_day.setText(AppContantMethod.getDateTitle(d1));
                    Calendar c = Calendar.getInstance();
                    c.setTime(d1);
                    // The default end is fifteen minutes after the selected time. A 09:50
                    // selection gives a 09:50 start and a 10:05 end; a 23:50 selection gives a
                    // 00:05 end, although the end-day label still shows the selected day.
                    c.add(Calendar.MINUTE, 15);
                    txt_end_time.setText(appContantMethod.getHourAndMinute(c.getTime()));
                } else {
                    Date d1 = new Date(endTime);
                    meeting_end_day.setText(AppContantMethod.getDateTitle(d1));
                    Calendar c = Calendar.getInstance();
                    c.setTime(d1);
                    txt_end_time.setText(appContantMethod.getHourAndMinute(c.getTime()));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The notes field is not registered here, so clicks on it do not reach onClick.
     */
    private void onClickEvent() {
        metting_location_txt.setOnClickListener(this);
        matterName.setOnClickListener(this);
        meeting_start_day.setOnClickListener(this);
        meeting_end_day.setOnClickListener(this);
        txt_start_time.setOnClickListener(this);
        txt_end_time.setOnClickListener(this);
        save_btn.setOnClickListener(this);
        attendee_rl.setOnClickListener(this);
    }

    /**
     * Waits 100 ms, then replaces the main frame with the target, using a 100 ms slide from the
     * right. A ChangeBounds shared-element transition is attached as well. The entry is added to
     * the back stack under Fragment_TAG, so back returns to this screen.
     */
    private void fragmentSwitching(final Fragment fragment) {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Slide slideTransition = new Slide(Gravity.RIGHT);
                slideTransition.setDuration(100);
                fragment.setEnterTransition(slideTransition);
                ChangeBounds changeBoundsTransition = new ChangeBounds();
                changeBoundsTransition.setDuration(100);
                fragment.setEnterTransition(slideTransition);
                fragment.setAllowEnterTransitionOverlap(true);
                fragment.setAllowReturnTransitionOverlap(true);
                fragment.setSharedElementEnterTransition(changeBoundsTransition);

                getFragmentManager().beginTransaction()
                        .replace(R.id.frame, fragment)
                        .addToBackStack(Fragment_TAG)
                        .commit();
            }
        }, 100);
    }


    /**
     * Before moving away, most branches copy the notes and meeting name into
     * CalendarSectionAdapter statics. findAllId reads those back when this screen is shown again.
     */
    @Override
    public void onClick(View vId) {
        switch (vId.getId()) {
            case R.id.attendee_rl:
                try {
                    // Notes are trimmed here but not in the other branches.
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString().trim();
                    CalendarSectionAdapter. meetingNameC = et_meeting_name.getText().toString().trim();
                    isfromCreateMeeting = true;
                    fragmentSwitching(AttendeeFragment.newInstance(null));}
                    catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.backToMeetings:
                // Leaving discards the picked times, the event location and the typed name. The
                // meetings list then replaces this screen without a back stack entry, and
                // commitAllowingStateLoss lets that run even after state has been saved.
                startTime = -1;
                endTime = -1;
                CalendarSectionAdapter.eventLocationC = "";
                et_meeting_name.setText("");
                CalendarSectionAdapter. meetingNameC = "";
                FragmentTransaction backStackEntry = getActivity().getSupportFragmentManager().beginTransaction();
                backStackEntry.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                backStackEntry.replace(R.id.frame, new CalenderMeetingsFragment(), Fragment_TAG);
                backStackEntry.commitAllowingStateLoss();
                break;

            // Makes the notes field editable, puts the cursor at the end of its text and opens the
            // keyboard.
            case R.id.et_notes:
                et_notes.setFocusable(true);
                et_notes.setFocusableInTouchMode(true);
                et_notes.setClickable(true);
                et_notes.setCursorVisible(true);
                et_notes.setSelection(et_notes.getText().length());
                openKeyBoard();
                break;

            // Opens the matter picker. Its choice comes back through MainActivity.tempGCMModel,
            // which readBundle shows.
            case R.id.matter_name:
                try {
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString(); //store string in variable Because of Back pressed
                    CalendarSectionAdapter. meetingNameC = et_meeting_name.getText().toString().trim();
                    fragmentSwitching(GCMFragment.newInstance(null));
                    }
                    catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            // Opens the location screen, whose chosen name comes back through
            // LocationTwoFragment.templocationName in setInitialValue and onResume.
            case R.id.metting_location_txt:
                    try {
                        CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString();
                        CalendarSectionAdapter.meetingNameC = et_meeting_name.getText().toString().trim();
                        fragmentSwitching(LocationTwoFragment.newInstance(null));
                    }
                    catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            // The start picker opens after a 100 ms delay. The end picker below opens at once.
            case R.id.meeting_start_day:
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString();
                    CalendarSectionAdapter.meetingNameC = et_meeting_name.getText().toString().trim();
                    handler.postDelayed(new Runnable() { 
                    @Override
                    public void run() {
                        showFromDatePickerDialog();
                    }
                }, 100);
                break;

            case R.id.meeting_end_day:
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString();
                    CalendarSectionAdapter. meetingNameC = et_meeting_name.getText().toString().trim();
                    showToDatePickerDialog();
                break;

            case R.id.txt_end_time:
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString();
                    CalendarSectionAdapter. meetingNameC = et_meeting_name.getText().toString().trim();
                    // Splits the shown end time on the colon, so "14:30" yields hour 14 and minute
                    // 30 to pre-set the picker.
                    String[] temp_meeting_end_time = txt_end_time.getText().toString().split("\\:");
                    DateTime start_meeting_data_time = null;
                    try {
                        // The start day and time must parse before the end-time picker opens. On a
                        // ParseException the trace is printed and no dialog appears.
                        Date dateC = new SimpleDateFormat("dd MMMM yyyy").parse(meeting_start_day.getText().toString());
                        Date dateT = new SimpleDateFormat("hh:mm").parse(txt_start_time.getText().toString());

                        start_meeting_data_time = dateAndTimeToDateTime(dateC, new Time(dateT.getTime()));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (start_meeting_data_time != null) {
                        setTimeDilog(Integer.parseInt(temp_meeting_end_time[0]), Integer.parseInt(temp_meeting_end_time[1]), 0, "endTime");
                    }
                break;

            // Reads the current start label inside the delayed task, so the picker opens on
            // whatever time is shown after 100 ms.
            case R.id.txt_start_time:
                    CalendarSectionAdapter.eventDescriptionC = et_notes.getText().toString();
                    CalendarSectionAdapter. meetingNameC = et_meeting_name.getText().toString().trim();
                    handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String[] temp_meeting_start_time = txt_start_time.getText().toString().split("\\:");
                        setTimeDilog(Integer.parseInt(temp_meeting_start_time[0]), Integer.parseInt(temp_meeting_start_time[1]), 0, "startTime");

                    }
                }, 100);
                break;

            case R.id.save_btn:
                    try {
                        // Disabled at once to block a second tap. Every branch that does not
                        // submit re-enables it, and submission re-enables it from the response
                        // handlers or the local save step.
                        save_btn.setEnabled(false);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh Meetings object is built on each save attempt and kept
                                // in the field, so addMeeting and the calendar helpers can read
                                // it.
                                meetingObj = new Meetings();
                                ArrayList<MeetingMember> inivitedMem = new ArrayList<>();
                                try {
                                    // Only the email and user id of each invited member are copied
                                    // into the request. A null invited list leaves the member list
                                    // empty.
                                    if (MainActivity.invitedMemberArr != null) {
                                        for (int i = 0; i < MainActivity.invitedMemberArr.size(); i++) {
                                            MeetingMember member = new MeetingMember();
                                            member.setEmail(MainActivity.invitedMemberArr.get(i).getEmail());
                                            member.setUserId(MainActivity.invitedMemberArr.get(i).getUserId());
                                            inivitedMem.add(member);
                                        }
                                    }
                                    meetingObj.setMeetingMember(inivitedMem);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Submission continues only when neither the end-day text color
                                // nor the end-time hint color equals the color value in this
                                // condition. Otherwise a toast asks for a valid date and time.
                                if (meeting_end_day.getCurrentTextColor() != 0xfff22d24 && txt_end_time.getCurrentHintTextColor() != 0xfff22d24) {
                                    String startTime_C = meeting_start_day.getText().toString() + " " + txt_start_time.getText().toString();
                                    String end_time_C = meeting_end_day.getText().toString() + " " + txt_end_time.getText().toString();
                                    // Each label pair is joined as day text, a space and time
                                    // text, the same shape used by every picker in this class,
                                    // then converted to millis and formatted.
                                    startTime = DateTimeParser.getTimeInMillisWithNewFormat(startTime_C);
                                    String timestampStart = CreateMeetingFragment.convertIntoMeetingFormat(startTime);
                                    meetingObj.setTimeStampStart(timestampStart);
                                    endTime = DateTimeParser.getTimeInMillisWithNewFormat(end_time_C);
                                    String timestampEnd = CreateMeetingFragment.convertIntoMeetingFormat(endTime);
                                    meetingObj.setTimestampEnd(timestampEnd);

                                    if (!et_meeting_name.getText().toString().isEmpty()) {
                                        // Durations are compared in whole seconds. Under 86400 is
                                        // allowed, under 14400 (four hours) is submitted at once,
                                        // and anything in between asks first. For a 10:00 to 15:30
                                        // meeting the difference is 19800 seconds, so the alert is
                                        // shown. For 10:00 to 11:00 it is 3600 and addMeeting runs
                                        // directly.
                                        if (((endTime - startTime) / 1000) < 86400) { //86400 Sec. = 24 hr

                                            if (((endTime - startTime) / 1000) < 14400) {
                                                addMeeting();
                                            } else {
                                                // The long is turned into text and parsed to an
                                                // Integer. This branch only sees values below 86400,
                                                // so the result fits in an int.
                                                Integer secDiff = Integer.parseInt((endTime - startTime) / 1000 + "");
                                                save_btn.setEnabled(true);
                                                String timeDiff = DateTimeParser.convertdurationToText(secDiff);
                                                showAlert(timeDiff);
                                            }

                                        }
                                        else
                                            {
                                            save_btn.setEnabled(true);
                                            Toast.makeText(getActivity(), "Meetings longer than a day can not be created. Please select a shorter duration.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    else
                                        {
                                        save_btn.setEnabled(true);
                                        Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldmeetName), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                else {

                                    save_btn.setEnabled(true);
                                    Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 100);

                    }
                    catch (Exception e)
                    {
                        save_btn.setEnabled(true);
                        e.printStackTrace();
                    }

                break;

            default:
                break;
        }
    }

    /**
     * Asks whether to create a meeting four hours or longer. Yes disables save and submits. No
     * only re-enables the button so the user can change the times.
     */
    public void showAlert(String timeDiff) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Planora");
        builder.setMessage("The meeting is " + timeDiff + " long. Do you wish to create a long-duration meeting?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save_btn.setEnabled(false);
                addMeeting();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save_btn.setEnabled(true);
            }
        });
        builder.show();
    }

    /**
     * Posted to the handler so the keyboard is toggled after the current event finishes. Focus
     * then moves to the notes field.
     */
    public void openKeyBoard() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(et_notes.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                et_notes.requestFocus();
            }
        });
    }

    /**
     * Uses the focused view's window token, or a new unattached View when nothing has focus. That
     * keeps the call from needing a null check on the token.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getCurrentFocus();
        if (v == null)
            v = new View(getActivity());

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The dialog is given the start-day label so it can write the chosen day into it.
     */
    public void showFromDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment(meeting_start_day);
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Both labels are passed, but only the end-day label is written when a day is picked.
     */
    public void showToDatePickerDialog() {
        DialogFragment ToNewFragment = new ToDatePickerFragment(meeting_start_day, meeting_end_day);
        ToNewFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Joins the two values as text and parses them with a day-month-year and 24-hour pattern. If
     * parsing fails, the exception is printed and the DateTime falls back to the moment the method
     * was called.
     */
    public static DateTime dateAndTimeToDateTime(Date dateC, Time timeT) {
        final String dateTime = dateC + " " + timeT;
        final SimpleDateFormat dtFormatter = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        Date javaDate = new Date();
        try {
            javaDate = dtFormatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new DateTime(javaDate);
    }

    /**
     * Zero-pads both parts, so hour 9 and minute 5 give "09:05". It rebuilds both endpoints with
     * the new time on the chosen side and stores them in the shared startTime and endTime. It then
     * marks the end fields and hides save when the end equals or precedes the start, and finally
     * writes the time into the given label.
     */
    public void getIntTime(int hourOfDay, int minuteOfHour, TextView txt, String startTimeorendTime) {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minuteOfHour < 10 ? "0" + minuteOfHour : "" + minuteOfHour;
        String time = hourString + ":" + minuteString;

        String start_time, end_time;
        if (startTimeorendTime.equalsIgnoreCase("startTime")) {
            start_time = meeting_start_day.getText().toString() + " " + time;
            end_time = meeting_end_day.getText().toString() + " " + txt_end_time.getText().toString();
        } else {
            start_time = meeting_start_day.getText().toString() + " " + txt_start_time.getText().toString();
            end_time = meeting_end_day.getText().toString() + " " + time;
        }
        startTime = DateTimeParser.getTimeInMillisWithNewFormat(start_time);
        endTime = DateTimeParser.getTimeInMillisWithNewFormat(end_time);

        boolean check_time_fill = CreateMeetingFragment.checkEndTimeGrtrDnStart(startTime, endTime);
        // Equal times are rejected the same way as an end before the start, so a zero-length
        // meeting cannot be saved from here.
        if (startTime == endTime) {
            meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
            txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
            save_btn.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
        }else if(check_time_fill) {
            meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
            txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
            save_btn.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();

        }
        else {
            meeting_end_day.setTextColor(getResources().getColor(R.color.textColor));
            txt_end_time.setTextColor(getResources().getColor(R.color.textColor));
            save_btn.setVisibility(View.VISIBLE);
        }

        txt.setText(time);
    }

    /**
     * The picker is created with the current time, then setStartTime moves it to the given hour
     * and minute. The false flag selects 12-hour display. The tag decides which label and which
     * side of the comparison the chosen time updates.
     */
    public void setTimeDilog(final int Hour, final int minute, final int seconds, final String startTimeorendTime) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int secondOfMinute) {
                        if (startTimeorendTime.equalsIgnoreCase("startTime")) {
                            getIntTime(hourOfDay, minuteOfHour, txt_start_time, "startTime");
                        } else {
                            getIntTime(hourOfDay, minuteOfHour, txt_end_time, "endTime");

                        }
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );
        tpd.setStartTime(Hour, minute, seconds);
        // This library's picker is shown through the activity's platform fragment manager, not the
        // support one used by the date dialogs.
        tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Returns true when the start is after the end, so a true result marks the range invalid.
     * Equal times return false and are checked separately by the callers.
     */
    private static boolean checkEndTimeGrtrDnStart(long startTime, long endTime) {
        return startTime > endTime;
    }

    /**
     * Start-day picker. It needs the label passed to its constructor, and reads the other views
     * through the outer class's static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        TextView fromDate;

        public DatePickerFragment(TextView fromDate) {
            this.fromDate = fromDate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on the day selected on the meetings calendar, not on the day
            // currently shown in the label.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.setTime(MainActivity.meetingSelectedDate);
            DatePickerDialog tripsDatePickerDialog = new DatePickerDialog(getActivity(), this,
                    c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));
            c.add(Calendar.YEAR, 1);
            // The dialog is shown here and also returned to the DialogFragment.
            tripsDatePickerDialog.show();
            return tripsDatePickerDialog;

        }

        /**
         * Month arrives zero-based, so day 5 of the third month becomes "5/3/" followed by the
         * year. That text is parsed back into a Date, formatted as a day title, and combined with
         * the shown start time to recompute startTime.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            fromDateString = day + "/" + (month + 1) + "/" + year;
            Date date = DateTimeParser.formatDate(fromDateString);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 1);
            c.setTime(date);
            SimpleDateFormat parseFormatter = new SimpleDateFormat("dd MMMM yyyy");
            String dateTitle = parseFormatter.format(date);
            startTime = DateTimeParser.getTimeInMillisWithNewFormat(dateTitle + " " + txt_start_time.getText().toString());
            // The end is rebuilt from the labels as they stand, so picking a later start day can
            // move the start past an unchanged end.
            endTime = DateTimeParser.getTimeInMillisWithNewFormat(meeting_end_day.getText().toString() + " " + txt_end_time.getText().toString());
            if (startTime == endTime) {
                meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
                txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
                save_btn.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
            } else {
                meeting_end_day.setTextColor(getResources().getColor(R.color.textColor));
                txt_end_time.setTextColor(getResources().getColor(R.color.textColor));
                save_btn.setVisibility(View.VISIBLE);
            }

            // This second check runs after the equality check. Its result decides the final colors
            // and save visibility, except that equal times stay marked invalid.
            boolean check_time_fill = checkEndTimeGrtrDnStart(startTime, endTime);
            if (check_time_fill) {
                meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
                txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
                save_btn.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
            } else if (startTime != endTime) {
                meeting_end_day.setTextColor(getResources().getColor(R.color.textColor));
                txt_end_time.setTextColor(getResources().getColor(R.color.textColor));
                save_btn.setVisibility(View.VISIBLE);
            }

            // The label is updated whatever the validity result, so an invalid start day still
            // shows.
            fromDate.setText(dateTitle);
        }
    }

    /**
     * End-day picker. It keeps both labels but writes only the end label, and it opens on the
     * start day so the end defaults to the same day.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        TextView fromDate, toDate;
        public ToDatePickerFragment(TextView fromDate, TextView toDate) {
            this.fromDate = fromDate;
            this.toDate = toDate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Prefers the day last picked in the start dialog. Otherwise the start label is parsed
            // back to millis and formatted with a padded day/month/year pattern, for example
            // "05/03/" followed by the year.
            String calenderDates = "";
            if (fromDateString != null && fromDateString.length() > 0) {
                calenderDates = fromDateString;
            } else {
                long s_time = DateTimeParser.getTimeInMillisWithNewFormat(meeting_start_day.getText().toString() + " " + txt_start_time.getText().toString());
                Date dd = new Date(s_time);
                calenderDates = new SimpleDateFormat("dd/MM/yyyy").format(dd).trim();
            }
            // Both sources use slash-separated day, month and year. The month is shifted back to
            // zero-based for the dialog.
            String date2[] = calenderDates.split("/");
            int year = Integer.parseInt(date2[2]);
            int month = Integer.parseInt(date2[1]) - 1;
            int day = Integer.parseInt(date2[0]);

            // Create a new instance of DatePickerDialog and return it
            final Calendar c;
            c = Calendar.getInstance();
            c.set(year, month, day);
            DatePickerDialog tripsDatePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            return tripsDatePickerDialog;
        }

        /**
         * Builds the end from the chosen day and the shown end time, and the start from the
         * labels. An end before the start marks the end fields and hides save; an end equal to or
         * after the start clears the marking.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            toDateString = day + "/" + (month + 1) + "/" + year;
            Date date = DateTimeParser.formatDate(toDateString);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            SimpleDateFormat parseFormatter = new SimpleDateFormat("dd MMMM yyyy");
            String dateTitle = parseFormatter.format(date);
            startTime = DateTimeParser.getTimeInMillisWithNewFormat(meeting_start_day.getText().toString() + " " + txt_start_time.getText().toString());
            endTime = DateTimeParser.getTimeInMillisWithNewFormat(dateTitle + " " + txt_end_time.getText().toString());

            boolean check_time_fill = checkEndTimeGrtrDnStart(startTime, endTime);
            if (check_time_fill) {
                meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
                txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
                save_btn.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
            } else {
                meeting_end_day.setTextColor(getResources().getColor(R.color.textColor));
                txt_end_time.setTextColor(getResources().getColor(R.color.textColor));
                save_btn.setVisibility(View.VISIBLE);
            }
            toDate.setText(dateTitle);

        }
    }

    /**
     * Formats in the device's default time zone, and the trailing Z is a literal character in the
     * pattern. addMeeting later converts the result to UTC.
     */
    public static String convertIntoMeetingFormat(long endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return sdf.format(new Date(endTime));
    }

    /**
     * Same pattern as convertIntoMeetingFormat, but the formatter is set to UTC, so the digits are
     * UTC time.
     */
    public static String convertIntoUTCFormate(long millisec) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millisec));
    }

    private List<Object> removeDuplicates(List<MeetingMember> temp) {
        Set<MeetingMember> lhs = new TreeSet<>(new Comparator<MeetingMember>() {
            @Override
            public int compare(MeetingMember itemCount, MeetingMember t1) {

                return 0;
            }

        });
        lhs.addAll(temp);
        return Arrays.asList(lhs.toArray());
    }

    /**
     * Shows the chosen matter name or a hint built from the configured label. It marks the end
     * fields if the shared times are already out of order, and rebuilds the invited list and its
     * RecyclerView from MainActivity.meetingMembers.
     */
    private void readBundle() {

        if (MainActivity.tempGCMModel != null && MainActivity.tempGCMModel.getMatterName().length() > 0) {
            matterName.setText(MainActivity.tempGCMModel.getMatterName());
        } else {
            matterName.setHint("Add " + ConfigurationService.config3);
        }
        // Both times are -1 on a fresh entry, so the check passes and save is shown until a picker
        // says otherwise.
        boolean check_time_fill = CreateMeetingFragment.checkEndTimeGrtrDnStart(startTime, endTime);
        if (check_time_fill) {
            meeting_end_day.setTextColor(getResources().getColor(R.color.permission_denied));
            txt_end_time.setTextColor(getResources().getColor(R.color.permission_denied));
            save_btn.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
        } else {
            save_btn.setVisibility(View.VISIBLE);
        }

        // Each member is copied with user id, email and status, so later edits to the invited list
        // do not touch the source objects.
        if (MainActivity.meetingMembers != null && MainActivity.meetingMembers.size() > 0) {
            MainActivity.invitedMemberArr = new ArrayList<>();
            for (int i = 0; i < MainActivity.meetingMembers.size(); i++) {
                MeetingMember misc = new MeetingMember();
                misc.setUserId(MainActivity.meetingMembers.get(i).getUserId());
                misc.setEmail(MainActivity.meetingMembers.get(i).getEmail());
                misc.setStatusOfEachMember(MainActivity.meetingMembers.get(i).getStatusOfEachMember());

                MainActivity.invitedMemberArr.add(misc);
            }
            // Duplicates are removed by email, keeping the first occurrence in order. Members with
            // emails A, B, A become A, B.
            List<MeetingMember> finalInvitedArr = new ArrayList<>();
            Set<String> existingUid = new HashSet<>();
            for (MeetingMember item : MainActivity.invitedMemberArr) {
                if (existingUid.add(item.getEmail())) {
                    finalInvitedArr.add(item);
                }
            }
            MainActivity.invitedMemberArr.clear();
            MainActivity.invitedMemberArr = finalInvitedArr;

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            attendeeRecylr.setLayoutManager(layoutManager);
            // The adapter gets the deduplicated list and the "createMeeting" mode string.
            AssociateOtherAdapter adapter = new AssociateOtherAdapter((ArrayList) MainActivity.invitedMemberArr, getActivity(),"createMeeting");

            attendeeRecylr.setAdapter(adapter);

        }
    }

    /**
     * Shows a progress dialog and fills the rest of meetingObj from the screen and activity state.
     * It then writes the device calendar: the chosen event is updated or a new one is inserted.
     * Finally it posts the single meeting and, on the main thread, handles success, 401, 422,
     * other codes and failure.
     */
    public void addMeeting() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();

        // The timestamps set in onClick are parsed back to millis and rewritten by JodaDate as ISO
        // text in UTC.
        meetingObj.setTimeStampStart(JodaDate(DateTimeParser.getTimeInMillisWith(meetingObj.getTimeStampStart())));
        meetingObj.setTimestampEnd(JodaDate(DateTimeParser.getTimeInMillisWith(meetingObj.getTimestampEnd())));
        meetingObj.setTitle(et_meeting_name.getText().toString().trim());
        // An empty or single-space location is replaced in the view by "Location" before it is
        // read into the request.
        if (metting_location_txt.getText().toString().equals("") || metting_location_txt.getText().toString().equals(" ")) {
            metting_location_txt.setText("Location");
        }
        meetingObj.setLocationName(metting_location_txt.getText().toString());
        meetingObj.setCreatorUserId(MainActivity.shared_userId);
        // The point is sent as longitude first, then latitude, separated by a comma.
        meetingObj.setLocationPoint(MainActivity.LONGITUDE + "," + MainActivity.LATTITUDE);
        meetingObj.setType("schedule");
        meetingObj.setDeviceId(DeviceDetails.getMacAddr());
        meetingObj.setSource("AndroidApp");
        if (MainActivity.tempGCMModel != null) meetingObj.setMatterId(MainActivity.tempGCMModel.getMatterId());

        // In calendar mode the note is trimmed and gets a leading space. Otherwise it is sent
        // exactly as typed.
        if (CalendarSectionAdapter.fromCalendarSectionAdapter) {
            meetingObj.setNote(" " + et_notes.getText().toString().trim());
        } else {
            meetingObj.setNote(et_notes.getText().toString());
        }
        if (meetingObj.getMeetingMember() == null) {
            meetingObj.setMeetingMember(new ArrayList<>());
        }
        // The picked times are cleared before the request is sent, so a later visit starts from
        // defaults even if the request fails.
        startTime = -1;
        endTime = -1;

        // Google Calendar: update the selected event or insert a new one
        if (CalendarSectionAdapter.fromCalendarSectionAdapter) {
            // The flag is cleared before the event is updated, so later screens treat the next
            // visit as a normal creation.
            CalendarSectionAdapter.fromCalendarSectionAdapter = false;
            UpdateGoogleEvent(CalendarSectionAdapter.eventID);
            meetingObj.setEventId(String.valueOf(CalendarSectionAdapter.eventID));
        } else {

            matterNameJ = matterName.getText().toString().trim();
            locationname = metting_location_txt.getText().toString().trim();
            // The calendar insert reads these fields and locationname, so they must be set before
            // saveOnGoogleCalendar runs.
            Startdate = DateTime.parse(meetingObj.getTimeStampStart());
            Enddate = DateTime.parse(meetingObj.getTimestampEnd());
            saveOnGoogleCalendar();
            // If the calendar insert returned early or failed, MEventID keeps its previous value,
            // which is 0 for a new fragment.
            meetingObj.setEventId(String.valueOf(MEventID));
        }

        // The endpoint takes a list, so the one meeting is wrapped in a single-element list.
        final List<Meetings> meetingArray = new ArrayList<>();
        meetingArray.add(meetingObj);
        final CallHistorySqlite callHistorySqlite= CallHistorySqlite.getInstance(getActivity());

        // Sends the access token, the headers from onActivityCreated and the list. Retrofit runs
        // the callback on the main thread, so the views can be touched inside it.
        ApiClient.getClient().create(ApiInterface.class).addMeeting(MainActivity.shared_accessToken, header, meetingArray).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read once as text and parsed as a JSON array of created
                        // meetings.
                        String responseJ = response.body().string();
                        try {
                            JSONArray responseJArr = new JSONArray(responseJ);
                            for (int i = 0; i < responseJArr.length(); i++) {
                                JSONObject jobject = responseJArr.getJSONObject(i);
                                newMeeting=jobject;
                                meetId = jobject.getString("meetingId");
                                locationname = jobject.getString("locationName");
                                StartDate = jobject.getString("timestampStart");
                                EndTime = jobject.getString("timestampEnd");
                                Startdate = DateTime.parse(StartDate);
                                Enddate = DateTime.parse(EndTime);
                                CalendarSectionAdapter.eventLocationC = "Location";
                                // For each returned meeting, the stored fields are refreshed and
                                // the calendar event is updated with the note. That call then
                                // starts the local-save step that closes the screen.
                                UpdateGoogleEventAddMeetingLink(meetingObj.getEventId(), meetId);
                            }

                        } catch (JSONException e) {
                            // A response that is not a JSON array still runs the local-save step,
                            // so the screen closes with its usual message.
                            save_btn.setEnabled(true);
                            new SAveDataLocally().execute();
                            e.printStackTrace();
                        }

                        // After a successful response, the shared matter, notes, member and time
                        // state is reset so the next creation starts empty.
                        LocationTwoFragment.templocationName = "Location";
                        MainActivity.tempGCMModel = null;
                        MainActivity.notes_txt = null;
                        MainActivity.meetingMembers = new ArrayList<>();
                        MainActivity.invitedMemberArr = new ArrayList<>();
                        startTime = -1;
                        endTime = -1;
                    }

                    // The status checks run after the success block. A successful response
                    // therefore reaches the final else branch as well, which records it and
                    // dismisses the dialog.
                    if (response.code() == 401 && mProgressDialog.isShowing()) {
                        try {

                            // The request body is copied into an okio Buffer so it can be stored
                            // as UTF-8 text in the call history with the response, the request
                            // line, a timestamp and the user id.
                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(),
                                    response.body().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                            callHistorySqlite.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.dismiss();
                        save_btn.setEnabled(true);
                        Toast.makeText(getActivity(), getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();

                    } else if (response.code() == 422 && mProgressDialog.isShowing()) {
                        // Same history entry as the 401 case. The toast here shows the HTTP reason
                        // phrase from the response.
                        try {

                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(),
                                    response.body().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                            callHistorySqlite.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.dismiss();
                        save_btn.setEnabled(true);
                        Toast.makeText(getActivity(), response.message().toString(), Toast.LENGTH_SHORT).show();

                    } else {
                        // Any other status, success included, is logged to history and the dialog
                        // is dismissed with no toast.
                        try {

                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(),
                                    response.body().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                            callHistorySqlite.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.dismiss();
                        save_btn.setEnabled(true);
                    }
                } catch (Exception e) {
                    // Any exception while handling the response still runs the local-save step,
                    // which closes the screen and shows its message.
                    save_btn.setEnabled(true);
                    new SAveDataLocally().execute();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // On a network failure the message from the Throwable replaces the response body
                // in the history entry, and a generic error toast is shown.
                save_btn.setEnabled(true);
                try {
                    Buffer buffer = new Buffer();
                    call.request().body().writeTo(buffer);

                    callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(),
                            t.getMessage(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                    callHistorySqlite.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Notes and the shown location are saved on pause. onResume restores the location from
        // MainActivity.locationSelect when the location screen set no name.
        MainActivity.notesString = et_notes.getText().toString();
        MainActivity.locationSelect = metting_location_txt.getText().toString();
    }

    /**
     * Updates only the description of the given event id to the meeting's note. The URI base
     * depends on the SDK level; the newer form applies on every level from 7 up.
     */
    public void UpdateGoogleEvent(int eventNumber) {

        String calendarUriBase = null;

        if (Build.VERSION.SDK_INT < 7) {
            calendarUriBase = "content://calendar/events";
        } else {
            calendarUriBase = "content://com.android.calendar/events";
        }

        Uri calendarEvents = Uri.parse(calendarUriBase);
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.DESCRIPTION, meetingObj.getNote());

        Uri updateUri = ContentUris.withAppendedId(calendarEvents, eventNumber);
        getActivity().getContentResolver().update(updateUri, values, null, null);

    }

    /**
     * Inserts a private event with the meeting's title, location, start, end, default time zone,
     * organizer email and note. It then stores the new row id from the returned URI in MEventID.
     * Without the calendar write permission it returns before inserting.
     */
    public void saveOnGoogleCalendar() {

        ContentValues event = new ContentValues();
        // Calendar id 3 is used on SDK levels 25 and 26, and id 1 on every other level.
        if (Build.VERSION.SDK_INT > 24 && Build.VERSION.SDK_INT <= 26) {
            event.put(CalendarContract.Events.CALENDAR_ID, 3);
        } else {
            event.put(CalendarContract.Events.CALENDAR_ID, 1);
        }
        event.put(CalendarContract.Events.TITLE, et_meeting_name.getText().toString().trim());
        event.put(CalendarContract.Events.EVENT_LOCATION, locationname);

        // Both times come from the Joda values set in addMeeting and are stored as epoch millis.
        event.put(CalendarContract.Events.DTSTART, Startdate.toDate().getTime());
        event.put(CalendarContract.Events.DTEND, Enddate.toDate().getTime());

        TimeZone timeZone = TimeZone.getDefault();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());

        event.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        event.put(CalendarContract.Events.ORGANIZER, MainActivity.shared_userEmail);
        event.put(CalendarContract.Events.DESCRIPTION, meetingObj.getNote());

        try {
            String calendarUriBase = null;

            if (Build.VERSION.SDK_INT >= 8) {
                calendarUriBase = "content://com.android.calendar/events";
            } else {
                calendarUriBase = "content://calendar/events";
            }

            Uri calendarEvents = Uri.parse(calendarUriBase);
            Uri eventss = null;
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            eventss = getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // The last path segment of the inserted URI is the event row id. A null URI or a
            // non-numeric segment is caught and leaves MEventID unchanged.
            String calendarEventID = eventss.getLastPathSegment();
            MEventID = Integer.parseInt(calendarEventID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the event's description with the note, then always starts the local-save step. If
     * either id is not a number, the update is skipped by the catch, but the save step still runs.
     */
    public void UpdateGoogleEventAddMeetingLink(String eventNumber, String meetingid) {
        String calendarUriBase = null;
        if (Build.VERSION.SDK_INT < 7) {
            calendarUriBase = "content://calendar/events";
        } else {
            calendarUriBase = "content://com.android.calendar/events";
        }
        try {
            int id = Integer.parseInt(meetingid);
            int numerwithevntid = Integer.parseInt(eventNumber);
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DESCRIPTION, meetingObj.getNote());
            Uri updateUri = ContentUris.withAppendedId(Uri.parse(calendarUriBase), numerwithevntid);
            getActivity().getContentResolver().update(updateUri, values, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        new SAveDataLocally().execute();
    }

    /**
     * The background step only returns a string. All the work happens in onPostExecute on the main
     * thread: it re-enables save, dismisses the dialog, clears the shared name, notes and
     * location, shows the success toast and replaces the screen with the meetings list.
     */
    private class SAveDataLocally extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            save_btn.setEnabled(true);
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            MainActivity.notesString = "";
            et_meeting_name.setText("");
            CalendarSectionAdapter.meetingNameC="";
            CalendarSectionAdapter.eventLocationC = "";
            Toast.makeText(getActivity(), "Meeting Created Successfully", Toast.LENGTH_SHORT).show();
            // Sets the calendar-mode flag back to true after a creation.
            CalendarSectionAdapter.fromCalendarSectionAdapter = true;
            FragmentTransaction backStackEntry = getActivity().getSupportFragmentManager().beginTransaction();
            backStackEntry.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            backStackEntry.replace(R.id.frame, new CalenderMeetingsFragment(), CalenderMeetingsFragment.Fragment_TAG);
            // A plain commit is used here, unlike the back button's commitAllowingStateLoss.
            backStackEntry.commit();
        }
    }

    /**
     * Joda's text form of a UTC DateTime is ISO 8601 with a Z offset. addMeeting relies on this
     * for both timestamps.
     */
    public String JodaDate(long dateTime) {
        return "" + new DateTime(dateTime, DateTimeZone.UTC);
    }

    /**
     * Deletes the event with the given id through the same URI choice as the other helpers. It
     * returns the deleted row count, or 0 when the delete throws.
     */
    private int DeleteCalendarEntry(int entryID) {
        int iNumRowsDeleted = 0;
        Uri eventUri = null;

        if (Build.VERSION.SDK_INT >= 8) {
            eventUri = Uri.parse("content://com.android.calendar/events");
        } else {
            eventUri = Uri.parse("content://calendar/events");
        }
        try {
            Uri eventsUri = ContentUris.withAppendedId(eventUri, entryID);
            iNumRowsDeleted = getActivity().getContentResolver().delete(eventsUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iNumRowsDeleted;
    }

    /**
     * Flattens a returned meeting. Matter, client and group names are pulled from the nested
     * objects, the "matter" key is removed, and fixed fields are added. A missing level stops the
     * lookups early and leaves the remaining names null.
     */
    private JSONObject PrepareObjectToAdd(JSONObject newMeeting)
    {
        String matterName = null;
        String clientName = null;
        String groupName = null;

        try {
            JSONObject mattJ=newMeeting.getJSONObject("matter");
            matterName=mattJ.getString("matterName");
            JSONObject client=mattJ.getJSONObject("client");
            clientName=client.getString("clientName");
            JSONObject group=client.getJSONObject("group");
            groupName=group.getString("groupName");
        }catch (Exception e)
        {
            e.printStackTrace();

        }
        // The nested object is removed even when its names could not be read, so the result
        // carries nulls for those fields.
        newMeeting.remove("matter");
        try {
            // The start is stored under "dateTime" and the end under "timestampEnd", both taken
            // from the last successful response.
            newMeeting.put("dateTime",StartDate);
            newMeeting.put("timestampEnd",EndTime);
            newMeeting.put("matterName",matterName);
            newMeeting.put("clientName",clientName);
            newMeeting.put("groupName",groupName);
            newMeeting.put("status",1);
            newMeeting.put("userId",MainActivity.shared_userId);
            newMeeting.put("type",AppContantMethod.CONSTANT_MEET_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newMeeting;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // On detach, the picked times, event location and typed name are cleared again, so a new
        // instance does not inherit them through the static fields.
        startTime = -1;
        endTime = -1;
        CalendarSectionAdapter.eventLocationC = "";
        et_meeting_name.setText("");
        CalendarSectionAdapter. meetingNameC = "";
        MainActivity.FRAGMENT_NAME = "CreateMeet";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Realm opened in onActivityCreated is closed with the view, and only if it is still
        // open.
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // On return from another screen, a name from the location screen wins. Otherwise the
        // location saved in onPause is shown again.
        if (LocationTwoFragment.templocationName != null && LocationTwoFragment.templocationName.length() > 0) {
            metting_location_txt.setText(LocationTwoFragment.templocationName);
        } else if (MainActivity.locationSelect.length() > 0) {
            metting_location_txt.setText(MainActivity.locationSelect);
        }
    }
}
