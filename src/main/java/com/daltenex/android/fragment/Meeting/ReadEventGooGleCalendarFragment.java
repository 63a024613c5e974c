/*
 * Shows the device's calendar accounts in a list so the user can pick one, and lets them reload
 * today's calendar meetings. onCreateView checks the WRITE_CALENDAR permission, works out which
 * row starts selected, and passes AppContantMethod.listOfCalendar to a ReadEventGoogleAdapter. The
 * adapter reports a pick back through setOnClickListener, which saves the account name in static
 * fields, through AppContantMethod.Update_AccountName and in the "CalendarLogin" preferences. The
 * submit button clears stored calendar meetings from SQLite and then reads the calendar again for
 * the current day. State is shared with MainActivity through its static acc, FRAGMENT_NAME and
 * bottomBar fields.
 */
package com.daltenex.android.fragment.Meeting;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract.Calendars;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Meeting.ReadEventGoogleAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.utility.AppContantMethod;

import java.util.Date;

public class ReadEventGooGleCalendarFragment extends DialogFragment implements ReadEventGoogleAdapter.ReadCalendarInterface {


    public static final String Fragment_TAG = ReadEventGooGleCalendarFragment.class.getSimpleName();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private RecyclerView recyclerView;
    View view;
    private TextView noDataTxt;
    /**
     * Set to "y" by setOnClickListener once any account is picked; this class never clears it
     * again.
     */
    public static String Movetonext = "";
    public static String profileSelected = "";
    /**
     * Static, so it outlives the view; it is only replaced when onCreateView finds a non-empty
     * calendar list.
     */
    private static ReadEventGoogleAdapter readEventGoogleAdapter;
    public static ProgressDialog pdialog, progressDialog;
    public static SharedPreferences.Editor editor;
    /**
     * Each column's position in this array is the index used to read that column from a cursor
     * built with this projection.
     */
    public static final String[] EVENT_PROJECTION = new String[]{
            Calendars._ID,                           // 0
            Calendars.ACCOUNT_NAME,                  // 1
            Calendars.CALENDAR_DISPLAY_NAME,         // 2
            Calendars.OWNER_ACCOUNT                  // 3
    };
    private Button btn_submit;
    private Toolbar toolbar;

    public ReadEventGooGleCalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.readevent_from_googlecalendar, container, false);

        // requestPermissions returns at once and the user answers later, so the rest of this
        // method runs on whatever listOfCalendar holds right now. readAccountName is only called
        // when the permission is already granted.
        int PermissionWriteCalendar = ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_CALENDAR);
        if (PermissionWriteCalendar != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_ID_MULTIPLE_PERMISSIONS);
            Toast.makeText(getActivity(), "Go to settings and " + "enable permissions", Toast.LENGTH_SHORT).show();
        } else {
            AppContantMethod.readAccountName(getActivity());

        }

        // Must run before the adapter is attached, because it assigns recyclerView and gives it
        // its layout manager.
        findAllId();

        // On the first run the last calendar starts selected: with 3 calendars, acc = 3 - 1 = 2.
        // With an empty list acc becomes -1, but then no adapter is built below.
        if (isFirstTime()) {
            MainActivity.acc = AppContantMethod.listOfCalendar.size() - 1;
        } else {
            // Later runs use the stored account index; a stored -1 falls back to the first row
            // (0).
            MainActivity.acc = AppContantMethod.get_AccountNo(getActivity());
            if (MainActivity.acc == -1) {
                MainActivity.acc = 0;
            }
        }

        // The adapter is only created when there is at least one calendar; otherwise the
        // RecyclerView keeps no adapter.
        if (AppContantMethod.listOfCalendar != null && AppContantMethod.listOfCalendar.size() > 0) {
            readEventGoogleAdapter = new ReadEventGoogleAdapter(getActivity(), AppContantMethod.listOfCalendar, this, MainActivity.acc);
            recyclerView.setAdapter(readEventGoogleAdapter);
        }

        MainActivity.FRAGMENT_NAME = "GCalAcc";

        return view;
    }

    /**
     * Returns true exactly once, until the activity's preferences are cleared. getPreferences is
     * scoped to the host activity, so any other use of the "RanBefore" key in that activity shares
     * this flag. commit writes synchronously, so the next call already sees true.
     */
    private boolean isFirstTime() {
        SharedPreferences preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore) {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * Looks up the views, installs the toolbar as the activity's action bar without a title, hides
     * MainActivity's bottom bar, and then wires the submit button.
     */
    private void findAllId() {
        recyclerView = (RecyclerView) view.findViewById(R.id.calendar_meeting_recylerview);
        noDataTxt = (TextView) view.findViewById(R.id.noDataTxt);
        btn_submit = (Button) view.findViewById(R.id.submit_btn);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_icon);  //navigation icon
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        MainActivity.bottomBar.setVisibility(View.GONE);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        clickEvent();

    }

    private void clickEvent() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored calendar meetings are deleted before the read starts, so the rows that
                // readCalendar produces replace them rather than being added beside them.
                CallHistorySqlite.getInstance(getActivity()).deleteCalenderMeetings();

                Toast.makeText(getActivity(), getResources().getString(R.string.loadDwait), Toast.LENGTH_LONG).show();
                // The read window runs from the 12am start to the 12am end of today, as computed
                // by DateTimeParser.
                AppContantMethod.readCalendar(getActivity(), DateTimeParser.get12amStartDateTime(new Date()), DateTimeParser.get12amEndDateTime(new Date()));

            }
        });

    }


    /**
     * Called by the adapter when a row is chosen. The account name goes to profileSelected and
     * AppContantMethod.account_selected, to Update_AccountName together with addWhichCal, and to
     * the "CalendarLogin" preferences.
     */
    @Override
    public void setOnClickListener(int itemPosition, String accountName, int addWhichCal) {

        profileSelected = accountName;
        AppContantMethod.account_selected = accountName;
        Movetonext = "y";
        AppContantMethod.Update_AccountName(getActivity(), AppContantMethod.account_selected, addWhichCal);

        // Reuses the static editor field; the value is stored under key "acc".
        editor = getActivity().getSharedPreferences("CalendarLogin", Context.MODE_PRIVATE).edit();
        editor.putString("acc", accountName);
        editor.commit();


    }

    /**
     * Builds an indeterminate dialog that a touch outside cannot close. It is kept in the static
     * pdialog field so code holding no reference to it can still reach it later.
     */
    public static void getPDialog(Context aCtx, String message) {
        pdialog = new ProgressDialog(aCtx);
        pdialog.setIndeterminate(true);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setMessage(message);
        pdialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the same marker that onCreateView sets.
        MainActivity.FRAGMENT_NAME = "GCalAcc";
    }


}
