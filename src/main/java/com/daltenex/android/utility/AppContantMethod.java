/*
 * Static helpers that read the device calendar through CalendarContract, sort events into
 * birthday, holiday and personal lists, and store them in the local call-history database. They
 * also filter, deduplicate and sort meeting lists, format dates, manage the host-list dialog, and
 * keep small single-row settings in Realm. Calls depend on shared static state. readAccountName or
 * ReadAccountName sets account_selected, which getCalenderIds and fetchdetails then use to pick
 * calendars and events. readCalendar caches calendarIds and creates birthDayList, personalList and
 * holidayList before fetchdetails appends to them, so getCalenderEvents can reuse that cache on
 * later calls.
 */
package com.daltenex.android.utility;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flowace.android.R;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Meeting.CalendarSectionAdapter;
import com.daltenex.android.adapters.Meeting.ReadEventGoogleAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Meeting.ReadEventGooGleCalendarFragment;
import com.daltenex.android.model.CalendarModel;
import com.daltenex.android.model.CustomEventModel;
import com.daltenex.android.model.EventModel;
import com.daltenex.android.model.InstaDateTimeDB;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.realm.InstantMeetDB;
import com.daltenex.android.realm.IsHostDB;
import com.daltenex.android.realm.PersonalMeetingsDB;
import com.daltenex.android.realm.ServerConfigCountDB;
import com.daltenex.android.realm.UsersAccountSelect;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class AppContantMethod {
    /**
     * Calendar ids of the selected account, as decimal strings. readCalendar fills this from
     * getCalenderIds, and getCalenderEvents reuses it so the Calendars table is queried only while
     * it is null or empty.
     */
    private static HashSet<String> calendarIds;

    public static final String Fragment_TAG = AppContantMethod.class.getSimpleName();
    /**
     * Scratch model reused by the account and calendar-id readers. Each pass replaces it before
     * adding it to listOfCalendar.
     */
    private static CalendarModel calendarModel;
    private static EventModel eventModel;
    private static String calendar_id;
    /**
     * Replaced, not appended to, by readAccountName, ReadAccountName and getCalenderIds, so it
     * holds whatever the most recent of those calls produced.
     */
    public static List<CalendarModel> listOfCalendar;
    /**
     * Account name whose calendars and events are loaded. getCalenderIds and fetchdetails compare
     * it ignoring case, and ReadAccountName persists it through Update_AccountName.
     */
    public static String account_selected;
    /**
     * Receives events from the "Contacts" calendar in fetchdetails. It must be non-null before
     * fetchdetails runs, and readCalendar creates a fresh list before each fetch round.
     */
    public static List<CustomEventModel> birthDayList;
    public static List<CustomEventModel> holidayList;
    public static List<CustomEventModel> personalList;
    public static String beforeEnable;
    public static TapTargetSequence tb;
    /**
     * Type value set by sortingAlreadyClassifiedEvents on an event whose stored note carries the
     * classified tag.
     */
    public static String CONSTANT_MEET_TYPE = "meetUC";
    /**
     * The three lists ending in 2 are cleared at the start of each fetchdetails call,
     * deduplicated, and written to CallHistorySqlite. After a round they hold only the last
     * calendar's batch.
     */
    public static List<Meetings> birthDayList2 = new ArrayList<>();
    public static List<Meetings> holidayList2 = new ArrayList<>();
    public static List<Meetings> personalList2 = new ArrayList<>();
    /**
     * Set by the constructor and by readCalendar. readCalendar casts it to FragmentActivity when
     * it opens the meetings fragment.
     */
    private static Context contextThis;
    private static List<EventModel> listOfEventId;
    /**
     * Column order is relied on by index: 0 calendar id, 1 account name, 2 display name, 3 owner.
     * getCalenderIds and the account readers read columns 0 and 1 by position.
     */
    public final static String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,//0
            CalendarContract.Calendars.ACCOUNT_NAME,//1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,//2
            CalendarContract.Calendars.OWNER_ACCOUNT//3
    };
    /**
     * Prefix looked for in notes to mark an event as already classified. CONSTANT_PERSONAL_TEXT is
     * the full tag that makes the filters drop an event.
     */
    public static String CONSTANT_CLASSIFIED_TEXT = "(Classified As:";
    public static String CONSTANT_PERSONAL_TEXT = "(Classified As: Personal)";
    public static AlertDialog ad_hostlist;
    private static ListView lv_hostavialable;
    private static ImageView iv_closehostlistDig;
    public static List<String> calendarids = new ArrayList<>();
    /**
     * Dialogs registered elsewhere for bulk dismissal by closeDialogs. Entries are never removed
     * here, so the vector keeps every dialog added to it.
     */
    public static Vector<AlertDialog> dialogs = new Vector<>();

    /**
     * Constructing an instance only stores the context in the static contextThis field,
     * overwriting any earlier value.
     */
    public AppContantMethod(Context contextThis)
    {
        AppContantMethod.contextThis = contextThis;

    }

    /**
     * Builds the non-cancelable host-list dialog into ad_hostlist. The list uses MainActivity's
     * insta_adapter, so context must be a MainActivity or the casts throw ClassCastException.
     * Showing the dialog is left to the caller.
     */
    public static void dialogListofHost(Context context, String namefor_pause, String msg, byte[]
            Hostimage_1, String hostName)
    {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View layout1 = inflater.inflate(R.layout.dig_listview, null);
        alertDialog2.setView(layout1);
        alertDialog2.setCancelable(false);
        ad_hostlist = alertDialog2.create();
        ad_hostlist.setCanceledOnTouchOutside(false);
        // Layout is set on the window before it is shown, making the dialog full width and as tall
        // as its content.
        ad_hostlist.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        lv_hostavialable = (ListView) layout1.findViewById(R.id.lv_hostavialable);
        iv_closehostlistDig = (ImageView) layout1.findViewById(R.id.iv_closehostlistDig);
        lv_hostavialable.setAdapter(((MainActivity) context).insta_adapter);
        lv_hostavialable.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows of alldataofClientList line up by position with the adapter items, so the
                // same index reads both.
                String itemselected = ((MainActivity) context).alldataofClientList.get(position);
                String[] mc_data = itemselected.split(";");
                String name = ((MainActivity) context).insta_adapter.getItem(position);
                ((MainActivity) context).insta_adapter.clear();
                closeDialogs();
                ((MainActivity) context).alldataofClientList.clear();
                ad_hostlist.dismiss();
            }
        });

        // The close button clears the same lists as a selection, plus ListofHost.
        iv_closehostlistDig.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity) context).insta_adapter.clear();
                closeDialogs();
                ((MainActivity) context).ListofHost.clear();
                ((MainActivity) context).alldataofClientList.clear();
                ad_hostlist.dismiss();
            }
        });
    }

    /**
     * Dismisses each tracked dialog that is still showing. Any exception, such as a dialog whose
     * window is gone, is printed and stops the loop for the remaining dialogs.
     */
    public static void closeDialogs() {
        try {
            for (AlertDialog dialog1 : dialogs)
            {
                if(dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true only on the first call for this activity's private preferences file. The flag
     * is written with commit, which is synchronous, so an immediate second call already returns
     * false.
     */
    public static boolean isFirstTime(FragmentActivity activity)
    {
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        boolean ranBefore = preferences.getBoolean("RanBefore", false);
        if (!ranBefore)
        {
            // first time
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("RanBefore", true);
            editor.commit();
        }
        return !ranBefore;
    }

    /**
     * Formats as day, full month name and year in the default locale and time zone, e.g. "05 March
     * 2024".
     */
    public static String getDateTitle(Date myDate)
    {

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);

        final SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMMM yyyy");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }

    /**
     * Builds a Joda DateTime for the epoch millis in the device's default zone, and returns that
     * value.
     */
    public static DateTime JodaDate(long dateTemp)
    {
        DateTimeZone TIMEZONE_LOCAL = DateTimeZone.forID("Asia/Kolkata");
        DateTime now = new DateTime(dateTemp).withZone(DateTimeZone.getDefault());
        now.withZone(TIMEZONE_LOCAL);

        return now;
    }

    /**
     * Gives the day key, e.g. "2024-03-05". SortListofData compares this against the selected date
     * string.
     */
    public static String getFormatdateForMeeting(Date myDate) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }

    /**
     * The quoted 'Z' is literal text, so the clock time is in the device's default zone, not
     * converted to UTC. sortingWithinThreeMonthDate parses with the same pattern, so values
     * round-trip consistently.
     */
    public static String getFormatdateForCalendar(Date myDate) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }

    public static long GetCurrenTimemillis() {
        java.util.Calendar mycal = java.util.Calendar.getInstance();
        return mycal.getTimeInMillis();
    }

    /**
     * Filters sortList in place to meetings starting on selectedDatte1 (yyyy-MM-dd), drops
     * repeated title and start-time pairs, and drops notes tagged personal. The caller's list is
     * cleared and refilled, and the same reference is returned.
     */
    public static List<Meetings> SortListofData(Context context, List<Meetings> sortList, String selectedDatte1) {
        List<Meetings> Listtemp = new ArrayList<>();
        for (int i = 0; i < sortList.size(); i++)
        {
            // The start instant is viewed in the Asia/Kolkata zone before toDate, which keeps the
            // same instant. The day string is then produced by SimpleDateFormat in the default
            // zone.
            DateTime dateTime = new DateTime(sortList.get(i).getStartTimemilles()).withZone(DateTimeZone.forID("Asia/Kolkata"));
            Date myDate = dateTime.toDate();
            // Creating the helper here only sets the static contextThis as a side effect; the
            // format method is static.
            AppContantMethod appContantMethod = new AppContantMethod(context);
            String dateForcompare = appContantMethod.getFormatdateForMeeting(myDate);
            if (selectedDatte1.equalsIgnoreCase(dateForcompare))
            {
                Listtemp.add(sortList.get(i));
            }
        }

        sortList.clear();

        // Listtemp1 is a fixed snapshot indexed by k, while matches are removed from Listtemp.
        // Each snapshot entry is compared with the later entries still present in the shrinking
        // list.
        List<Meetings> Listtemp1 = new ArrayList<>(Listtemp);

        for (int k = 0; k < Listtemp1.size(); k++)
        {
            for (int j = k + 1; j < Listtemp.size(); j++)
            {
                String item1 = Listtemp1.get(k).getTitle();
                String item2 = Listtemp.get(j).getTitle();
                long st_milll1 = Listtemp1.get(k).getStartTimemilles();
                long st_milll2 = Listtemp.get(j).getStartTimemilles();
                if (item1.equalsIgnoreCase(item2) && st_milll1 == st_milll2)
                {
                    // Stepping j back after removal re-examines the element that shifted into slot
                    // j.
                    Listtemp.remove(j);
                    j--;
                }
            }
        }
        List<Meetings> Listtemp2 = new ArrayList<>();
        for (int l = 0; l < Listtemp.size(); l++)
        {

            String note = Listtemp.get(l).getNote();

            // A null note, or the literal text "null", counts as no note and the meeting is kept.
            // Otherwise only notes without the personal tag are kept.
            if (note != null && !note.equalsIgnoreCase("null"))
            {
                boolean wordPersonal = note.contains(CONSTANT_PERSONAL_TEXT);
                if (!wordPersonal)
                {
                    Listtemp2.add(Listtemp.get(l));
                }
            }
            else
            {
                Listtemp2.add(Listtemp.get(l));
            }

        }

        sortList.addAll(Listtemp2);
        return sortList;
    }

    /**
     * Merges locally stored data into calendar events. For each event in allEventsListNew with a
     * usable id, it finds the entry in eventListNew with the same id (ignoring case), then copies
     * its type, formatted start and end, location and note. The remaining eventListNew entries are
     * reduced and returned in the same list object.
     */
    public static List<Meetings> sortingAlreadyClassifiedEvents(Context contextThis, List<Meetings> eventListNew, List<Meetings> allEventsListNew)
    {
        for (int i = 0; i < allEventsListNew.size(); i++)
        {

            for (int k = 0; k < eventListNew.size(); k++)
            {
                try
                {
                    // Empty ids and the literal text "null" are skipped, so such events never
                    // match.
                    String eventIDnew = allEventsListNew.get(i).getEventId();

                    if (!"".equals(eventIDnew) && !"null".equals(eventIDnew))
                    {
                        String eventid_data = eventListNew.get(k).getEventId();

                        if (eventid_data.equalsIgnoreCase(eventIDnew))
                        {
                            String note1 = eventListNew.get(k).getNote();
                            // Only the prefix is checked, so a note classified as anything,
                            // personal included, marks the event with CONSTANT_MEET_TYPE.
                            if (note1.contains(CONSTANT_CLASSIFIED_TEXT))
                            {
                                allEventsListNew.get(i).setType(CONSTANT_MEET_TYPE);
                            }
                            Date startTimeMillis = new Date(eventListNew.get(k).getStartTimemilles());
                            // The stored end is a string of epoch millis. A non-numeric value
                            // throws NumberFormatException, which the surrounding catch prints
                            // before the pair is skipped.
                            Date endTimeMillis = new Date(Long.parseLong(eventListNew.get(k).getTimestampEnd()));
                            String startdate = getFormatdateForCalendar(startTimeMillis);
                            String eneddate = getFormatdateForCalendar(endTimeMillis);

                            allEventsListNew.get(i).setTimeStampStart(startdate);
                            allEventsListNew.get(i).setTimestampEnd(eneddate);

                            String location1 = eventListNew.get(k).getLocationName();
                            // A location is copied only when it carries text other than "null", so
                            // an empty stored location never blanks out the calendar's value.
                            if (location1 != null && !location1.equalsIgnoreCase("null") && !location1.equalsIgnoreCase(""))
                            {
                                allEventsListNew.get(i).setLocationName(eventListNew.get(k).getLocationName());
                            }
                            allEventsListNew.get(i).setNote(eventListNew.get(k).getNote());
                            // Removing the matched entry keeps it out of the leftover list built
                            // below.
                            eventListNew.remove(k);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Event ids already saved as personal meetings in Realm. Leftover events with those ids
        // are removed.
        List<String> calendarids = new ArrayList<>(getCalendarID(contextThis));

        // The removal runs only when some ids exist and there are at least as many leftover events
        // as ids. For example, 3 stored ids against 2 leftover events skips this step entirely.
        if (calendarids.size() > 0 && eventListNew.size() >= calendarids.size())
        {
            for (int i = 0; i < eventListNew.size(); i++)
            {
                for (int j = 0; j < calendarids.size(); j++)
                {
                    String ttl = eventListNew.get(i).getEventId();
                    if (ttl.equalsIgnoreCase(calendarids.get(j)))
                    {
                        // Decrementing i and breaking re-checks the element that moved into slot i
                        // against every id.
                        eventListNew.remove(i);
                        i--;
                        break;
                    }
                }
            }
        }


        // Same personal-tag filter as SortListofData: a null or "null" note keeps the event.
        List<Meetings> Listtemp3 = new ArrayList<>();

        for (int l = 0; l < eventListNew.size(); l++)
        {

            String note = eventListNew.get(l).getNote();

            if (note != null && !note.equalsIgnoreCase("null"))
            {
                boolean wordPersonal = note.contains(CONSTANT_PERSONAL_TEXT);
                if (!wordPersonal)
                {
                    Listtemp3.add(eventListNew.get(l));
                }
            }
            else
            {
                Listtemp3.add(eventListNew.get(l));
            }

        }

        eventListNew.clear();

        eventListNew.addAll(Listtemp3);

        return eventListNew;
    }


    /**
     * Works directly on the list passed as eventListNew, since meetingsListNew is the same
     * reference. Events whose title equals any task's matter name (ignoring case) are removed,
     * then those whose note holds the personal tag. Every remaining note is expected to be
     * non-null here.
     */
    public static List<Meetings> sortOnCalEvents(List<Meetings> eventListNew, List<Meetings> taskListNew)
    {
        List<Meetings> meetingsListNew;
        meetingsListNew = eventListNew;

        for (int i = 0; i < taskListNew.size(); i++)
        {
            for (int j = 0; j < meetingsListNew.size(); j++)
            {
                String matter1 = taskListNew.get(i).getMatterName();
                String title1 = meetingsListNew.get(j).getTitle();
                if (matter1.equalsIgnoreCase(title1))
                {
                    // Removal is by object, which drops the first equal element. The j-- revisits
                    // the index that the shift refilled.
                    meetingsListNew.remove(meetingsListNew.get(j));
                    j--;
                }
            }
        }

        for (int l = 0; l < meetingsListNew.size(); l++)
        {
            String note = meetingsListNew.get(l).getNote();
            boolean wordPersonal = note.contains(CONSTANT_PERSONAL_TEXT);
            if (wordPersonal)
            {
                meetingsListNew.remove(meetingsListNew.get(l));
                l--;
            }
        }

        return meetingsListNew;
    }


    /**
     * Removes, in place, later meetings with the same title (ignoring case) and the same start
     * millis as an earlier one, keeping the first. For example, [A@10, a@10, A@20] becomes [A@10,
     * A@20]. The outer bound is the original size, but the inner loop stops at the current size,
     * so indices past the shrunk end do nothing.
     */
    public static List<Meetings> clearDuplicateList(List<Meetings> listData)
    {
        List<Meetings> temp1 = new ArrayList<>(listData);
        for (int i = 0; i < temp1.size(); i++)
        {
            for (int j = i + 1; j < listData.size(); j++)
            {
                String item1 = listData.get(i).getTitle();
                String item2 = listData.get(j).getTitle();
                long st_milll1 = listData.get(i).getStartTimemilles();
                long st_milll2 = listData.get(j).getStartTimemilles();
                if (item1.equalsIgnoreCase(item2) && st_milll1 == st_milll2)
                {
                    listData.remove(j);
                    j--;
                }
            }
        }
        return listData;

    }

    /**
     * Same in-place pass keyed only on email ignoring case. The first member for each address
     * survives and its status and id are kept.
     */
    public static List<MeetingMember> clearDuplicateEmailList(List<MeetingMember> listData)
    {
        List<MeetingMember> temp1 = new ArrayList<>(listData);
        for (int i = 0; i < temp1.size(); i++)
        {
            for (int j = i + 1; j < listData.size(); j++)
            {
                String item1 = listData.get(i).getEmail();
                String item2 = listData.get(j).getEmail();
                if (item1.equalsIgnoreCase(item2))
                {
                    listData.remove(j);
                    j--;
                }
            }
        }
        return listData;

    }

    /**
     * Parses each meeting's TimeStampStart and returns a new list. With checkType 0, it keeps
     * starts between millisfinish and millisStart inclusive, so millisStart is the upper bound.
     * With any other value, it keeps starts at or after millisfinish. Entries whose timestamp does
     * not parse are printed and left out.
     */
    public static List<Meetings> sortingWithinThreeMonthDate(List<Meetings> listData, long millisStart, long millisfinish, int checkType)
    {
        SimpleDateFormat UTCformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long millis_startdate = 0;
        List<Meetings> temp_list = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++)
        {
            try
            {
                Date dObj1 = UTCformat.parse(listData.get(i).getTimeStampStart());
                millis_startdate = dObj1.getTime();
                if (checkType == 0)
                {

                    if (millis_startdate <= millisStart && millis_startdate >= millisfinish)
                    {
                        temp_list.add(listData.get(i));
                    }
                }
                else
                {
                    if (millis_startdate >= millisfinish)
                    {
                        temp_list.add(listData.get(i));
                    }
                }


            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }
        return temp_list;

    }

    /**
     * Sorts in place by TimeStampStart as strings. For the fixed-width pattern from
     * getFormatdateForCalendar, text order matches time order. A null on either side compares as
     * equal, so those entries are not ordered relative to others.
     */
    public static List<Meetings> sortByDateMeetings(List<Meetings> meetingsList)
    {
        Collections.sort(meetingsList, new Comparator<Meetings>()
        {
            @Override
            public int compare(Meetings o1, Meetings o2)
            {
                if (o1.getTimeStampStart() != null && o2.getTimeStampStart() != null)
                {

                    return o1.getTimeStampStart().compareTo(o2.getTimeStampStart());
                }
                return 0;
            }
        });

        return meetingsList;
    }

    /****
     * In this method we have get all the user account selected and this is the
     * parent account on that account all the other account dependent.
     ****/

    public static String readAccountName(Context context)
    {

        // The signed-in user's email is the starting choice. Any calendar account that differs
        // from the current choice replaces it, so the last such distinct account wins. For
        // example, rows x, y, y, z with email x end at z, with y and z added to listOfCalendar.
        String preselectAccount = MainActivity.shared_userEmail;
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.android.calendar/calendars");

        Cursor cursor = cr.query(uri, new String[]{
                EVENT_PROJECTION[0],
                EVENT_PROJECTION[1],
                EVENT_PROJECTION[2],
                EVENT_PROJECTION[3]}, null, null, null);
        try
        {
            // Only the row count of stored account selections is needed. It decides whether an
            // account equal to the current choice also sets account_selected.
            Realm realm = Realm.getDefaultInstance();
            long realmCountAccount = realm.where(UsersAccountSelect.class).count();
            realm.close();
            // Each account name is handled once, however many calendars it owns.
            Map<String, Integer> duplicateManager = new HashMap<String, Integer>();
            if (cursor.getCount() > 0)
            {
                listOfCalendar = new ArrayList<>();

                while (cursor.moveToNext())
                {
                    // Get the field values
                    String selectedAccount_1 = cursor.getString(1);
                    if (!(duplicateManager.containsKey(selectedAccount_1)))
                    {
                        duplicateManager.put(selectedAccount_1, 1);
                        if (realmCountAccount == 0)
                        {
                            if (!preselectAccount.equalsIgnoreCase(selectedAccount_1))
                            {
                                calendarModel = new CalendarModel(selectedAccount_1);
                                calendarModel.setAccountName(selectedAccount_1);
                                listOfCalendar.add(calendarModel);
                                account_selected = selectedAccount_1;
                                preselectAccount = selectedAccount_1;
                            }
                            else
                            {
                                // With nothing stored in Realm, a calendar owned by the user's own
                                // email sets account_selected to that email without adding a
                                // model.
                                account_selected = preselectAccount;
                            }
                        }
                        else
                        {
                            if (!preselectAccount.equalsIgnoreCase(selectedAccount_1))
                            {
                                calendarModel = new CalendarModel(selectedAccount_1);
                                calendarModel.setAccountName(selectedAccount_1);
                                listOfCalendar.add(calendarModel);
                                account_selected = selectedAccount_1;
                                preselectAccount = selectedAccount_1;
                            }
                        }
                    }
                }
            }
        } catch (AssertionError e) {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The cursor is closed here even if the loop throws. A null cursor from the query
            // leads to an exception at getCount that the catch prints, and the method then returns
            // the email unchanged.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return preselectAccount;
    }

    /**
     * Turns a Calendars cursor, in EVENT_PROJECTION order, into the set of calendar ids owned by
     * account_selected. It also rebuilds listOfCalendar. The cursor is advanced but not closed, so
     * the caller must close it.
     */
    public static HashSet<String> getCalenderIds(Cursor cursor)
    {
        HashSet<String> calendarIdsMain = new HashSet<>();
        try
        {
            if (cursor.getCount() > 0)
            {
                listOfCalendar = new ArrayList<>();
                // Seed that no real account is expected to equal. A model is made only when the
                // account differs from the previous row, so consecutive rows of one account keep
                // only the first calendar's id. For example, rows (1,a), (2,a), (3,b) give a→[1]
                // and b→[3].
                String account = "s";
                while (cursor.moveToNext())
                {
                    final String _id = cursor.getString(0);
                    String accountName = cursor.getString(1);
                    if (!account.equalsIgnoreCase(accountName))
                    {
                        calendarModel = new CalendarModel(accountName);
                        listOfEventId = new ArrayList<>();
                        eventModel = new EventModel();
                        eventModel.setEventId(Integer.parseInt(_id));
                        listOfEventId.add(eventModel);
                        calendarModel.setCalendarIdList(listOfEventId);

                        listOfCalendar.add(calendarModel);
                        account = accountName;
                    }
                }
                // Remove duplicate calendar models
                Set<CalendarModel> myIdSet = new HashSet<CalendarModel>();
                myIdSet.addAll(listOfCalendar);
                listOfCalendar = new ArrayList<>();
                listOfCalendar.addAll(myIdSet);


                if (listOfCalendar != null && listOfCalendar.size() > 0)
                {
                    for (int i = 0; i < listOfCalendar.size(); i++)
                    {
                        String accountSeleceted = listOfCalendar.get(i).getAccountName();
                        if (accountSeleceted.equalsIgnoreCase(account_selected))
                        {
                            if (listOfCalendar.get(i).getCalendarIdList() != null && listOfCalendar.get(i).getCalendarIdList().size() > 0)
                            {
                                for (int id = 0; id < listOfCalendar.get(i).getCalendarIdList().size(); id++)
                                {
                                    // Ids are stored as decimal strings. fetchdetails later parses
                                    // them back with Integer.parseInt.
                                    calendarIdsMain.add(listOfCalendar.get(i).getCalendarIdList().get(id).getEventId() + "");
                                }
                            }
                        }
                    }
                }   //till Here we Fetch the Calendar ids.
            }
        }
        catch (AssertionError e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return calendarIdsMain;
    }

    /**
     * Uses the cached calendarIds when present and fetches events for each id in [min, max]. With
     * no cache, it goes through readCalendar, which loads the ids, resets the three event lists
     * and then fetches.
     */
    public static void getCalenderEvents(Context context, Date min, Date max)
    {

        if (calendarIds != null && calendarIds.size() > 0)
        {

            Iterator<String> idsIterator = calendarIds.iterator();
            while (idsIterator.hasNext())
            {
                String storyId = idsIterator.next();
                calendar_id = storyId;
                fetchdetails(calendar_id, context, min, max);

            }
        }
        else
        {
            readCalendar(context, min, max);

        }
    }

    /**
     * Queries event instances overlapping [min, max] and sorts them into birthday, holiday and
     * personal buckets by calendar display name. It then deduplicates and stores them in
     * CallHistorySqlite. birthDayList, holidayList and personalList must already exist, because
     * this method only appends to them.
     */
    public static void fetchdetails(String idCalenderr, Context context, Date min, Date max)
    {
         /*In this method we are fetching calendar events.
         * with start and enddate.
         * */
        ContentResolver contentResolver = context.getContentResolver();

// Construct the query with the desired date range.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();

        // The builder returned here is not kept, so this statement has no effect on the query.
        CalendarContract.Attendees.CONTENT_URI.buildUpon();

        long min1 = min.getTime();
        long max1 = max.getTime();
        // The lists ending in 2 are reset per call, so each call persists only its own batch.
        birthDayList2.clear();
        personalList2.clear();
        holidayList2.clear();
// Set up the query.
        long startmin = min.getTime();
        long maxvalue = max.getTime();

        // Instances URIs take begin and end millis as two path segments, in that order. Omitting
        // either one makes the provider reject the query.
        ContentUris.appendId(builder, startmin);
        ContentUris.appendId(builder, maxvalue);

// Submit the query
        Cursor cursor = contentResolver.query(builder.build(),
                new String[]{
                        CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
                        CalendarContract.Instances.END,
                        CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Instances.EVENT_LOCATION,
                        CalendarContract.Instances.EVENT_ID,
                        CalendarContract.Instances.ORGANIZER,
                        CalendarContract.Instances.HAS_ATTENDEE_DATA,
                },
                null,
                null, null);
        CallHistorySqlite callHistorySqlite = CallHistorySqlite.getInstance(context);
        if (cursor.moveToFirst())
        {
            do
            {

                String titleCal = cursor.getString(0);
                Date startDates = new Date(cursor.getLong(1));
                Date endDates = new Date(cursor.getLong(2));
                String desc = cursor.getString(3);
                String namefor_cursor = cursor.getString(4);
                String locationName = cursor.getString(5);
                String eventId = cursor.getString(6);
                String organizer = cursor.getString(7);
                int hasAttendee = cursor.getInt(8);
                final java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime(startDates);
                long st_timemilles = calendar.getTimeInMillis();
                java.util.Calendar calendar2 = java.util.Calendar.getInstance();
                calendar2.setTime(endDates);
                long endTimeMillis = calendar2.getTimeInMillis();
                DateTime dateTime = new DateTime(st_timemilles).withZone(DateTimeZone.forID("Asia/Kolkata"));
                Date myDate = dateTime.toDate();

                // The three checks are independent ifs, so a calendar whose display name matches
                // more than one label lands in each matching bucket.
                if (namefor_cursor.equalsIgnoreCase("Contacts"))
                {

                    CustomEventModel customEventModel = new CustomEventModel(namefor_cursor, desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId));
                    birthDayList.add(customEventModel);

                    Meetings meetings = new Meetings(namefor_cursor, desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId));

                    birthDayList2.add(meetings);
                }


                if (namefor_cursor.equalsIgnoreCase("Holidays in India"))
                {

                    CustomEventModel customEventModel = new CustomEventModel(namefor_cursor, desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId));
                    holidayList.add(customEventModel);

                    Meetings meetings = new Meetings(namefor_cursor, desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId));
                    holidayList2.add(meetings);
                }

                if (namefor_cursor.equalsIgnoreCase(account_selected))
                {
                    // Personal events use a different constructor that also records the display
                    // name and the "Umeet" label. Only these carry the event id string and
                    // attendees.
                    CustomEventModel customEventModel = new CustomEventModel(desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId), namefor_cursor, "Umeet");
                    personalList.add(customEventModel);

                    Meetings meetings = new Meetings(desc, titleCal, st_timemilles, myDate, endTimeMillis, locationName, -1,
                            Integer.parseInt(idCalenderr), Integer.parseInt(eventId), namefor_cursor, "Umeet");
                    meetings.setEventId(eventId);
                    try
                    {
                        // Attendee lookup failures are printed and leave the meeting without
                        // members, so one bad event does not stop the fetch.
                        List<MeetingMember> attendeeModelList = FatchAttendee(eventId, context);
                        meetings.setMeetingMember(attendeeModelList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    personalList2.add(meetings);
                }

            } while (cursor.moveToNext());


        } //till here we have events details.
        cursor.close();

        // Deduplication is by title and start time within each bucket, done before the rows reach
        // the database.
        holidayList2 = clearDuplicateList(holidayList2);
        personalList2 = clearDuplicateList(personalList2);
        birthDayList2 = clearDuplicateList(birthDayList2);
        callHistorySqlite.addCalendarMeetings(holidayList2);
        callHistorySqlite.addCalendarMeetings(personalList2);
        callHistorySqlite.addCalendarMeetings(birthDayList2);


    }

    /**
     * Returns the attendees of one event, excluding the signed-in user's email, with each member's
     * status and attendee row id as user id. It returns null, not an empty list, when
     * READ_CALENDAR is not granted, after asking MainActivity to request permissions.
     */
    public static ArrayList<MeetingMember> FatchAttendee(String eventIdd, Context context)
    {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        ArrayList<MeetingMember> attendees = new ArrayList<>();
        try
        {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PermissionChecker.PERMISSION_GRANTED)
            {
                MainActivity.checkPermissions(context, MainActivity.permissions);
                return null;
            }
            cursor = cr.query(CalendarContract.Attendees.CONTENT_URI, new String[]{CalendarContract.Attendees._ID, CalendarContract.Attendees.ATTENDEE_EMAIL, CalendarContract.Attendees.ATTENDEE_NAME
                            , CalendarContract.Attendees.ATTENDEE_STATUS}, "event_id = ?",
                    new String[]{eventIdd}, null);

            // A row with a null email throws at the comparison below. The catch prints it and the
            // attendees gathered so far are still returned.
            while (cursor.moveToNext())
            {
                int idAttend = cursor.getInt(0);
                String emailAttendee = cursor.getString(1);
                String statusOfEachMember = cursor.getString(3);
                MeetingMember attendeeModel = new MeetingMember();
                attendeeModel.setEmail(emailAttendee);
                attendeeModel.setStatusOfEachMember(statusOfEachMember);

                if (!emailAttendee.equalsIgnoreCase(MainActivity.shared_userEmail))
                {
                    attendeeModel.setUserId(idAttend);
                    attendees.add(attendeeModel);
                }
            }

            // Closing here and again in finally is harmless, since Cursor.close may be called more
            // than once.
            if (cursor != null)
            {
                cursor.close();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return attendees;
    }


    /**
     * Loads the calendar ids of account_selected, creates fresh event lists, and fetches every
     * calendar's events in [min, max]. Then, when ReadEventGooGleCalendarFragment.Movetonext is
     * "y", it switches to the meetings fragment. Any exception, such as a missing calendar
     * permission, is printed and the rest is skipped.
     */
    public static void readCalendar(Context context, Date min, Date max)
    {
        try
        {
            contextThis = context;

            ContentResolver cr = context.getContentResolver();
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            Cursor calendarCursor = cr.query(uri, new String[]{
                            AppContantMethod.EVENT_PROJECTION[0],
                            AppContantMethod.EVENT_PROJECTION[1],
                            AppContantMethod.EVENT_PROJECTION[2],
                            AppContantMethod.EVENT_PROJECTION[3]}
                    , null,
                    null,
                    null);


            // Also replaces the cached set that getCalenderEvents reuses on later calls.
            calendarIds=getCalenderIds(calendarCursor);
            if (calendarCursor != null)
            {
                calendarCursor.close();
            }

            // New lists on every call, so events from an earlier read are not carried over into
            // this round.
            birthDayList = new ArrayList<>();
            personalList = new ArrayList<>();
            holidayList = new ArrayList<>();
            Iterator<String> idsIterator = calendarIds.iterator();
            while (idsIterator.hasNext())
            {
                String storyId = idsIterator.next();
                calendar_id = storyId;
                fetchdetails(calendar_id, context, min, max);

            }
            // Movetonext acts as a one-shot flag: it is reset to "n" before the transaction, so a
            // repeat call does not navigate again.
            if (!ReadEventGooGleCalendarFragment.Movetonext.equalsIgnoreCase("") && ReadEventGooGleCalendarFragment.Movetonext.equalsIgnoreCase("y")) {
                ReadEventGooGleCalendarFragment.Movetonext="n";
                CalendarSectionAdapter.fromCalendarSectionAdapter=true;
                Toast.makeText(context, "Calendar acc. : "+account_selected, Toast.LENGTH_LONG).show();
                // contextThis was set to the same context at the top of this method. It must be a
                // FragmentActivity whose layout contains R.id.frame.
                FragmentActivity myActivity = (FragmentActivity) contextThis;
                FragmentManager fragmentManager = myActivity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CalenderMeetingsFragment createMeetsFrag = new CalenderMeetingsFragment();
                fragmentTransaction.replace(R.id.frame, createMeetsFrag, CalenderMeetingsFragment.Fragment_TAG);
                // The back-stack entry is named after the calendar-read fragment, so pressing back
                // returns to it.
                fragmentTransaction.addToBackStack(ReadEventGooGleCalendarFragment.Fragment_TAG);
                fragmentTransaction.commit();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Despite the name, this returns the current time moved back one calendar month.
     */
    private static Date yesterday()
    {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.MONTH, -1);
        return cal.getTime();
    }

    /**
     * Current time moved forward one calendar year, with day overflow handled by Calendar.
     */
    private static Date oneYearLater()
    {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.YEAR, 1);
        return cal.getTime();
    }

    /**
     * Keeps at most one account selection: every stored row is deleted and committed, then a
     * single new row is created in a second transaction. If the second step fails, the table is
     * left empty, an open transaction is cancelled, and a toast is shown.
     */
    public static void Update_AccountName(Context context, String accountName, int position)
    {
        // Realm.init must precede getDefaultInstance. Each Realm helper here calls it, so none of
        // them depends on the call order.
        Realm.init(context);
        Realm realm;
        realm = Realm.getDefaultInstance();
        try
        {
            realm.beginTransaction();
            RealmResults<UsersAccountSelect> accountResult = realm.where(UsersAccountSelect.class).findAll();
            accountResult.deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            UsersAccountSelect usersAccountSelect = realm.createObject(UsersAccountSelect.class);
            usersAccountSelect.setAccount_no(position);
            usersAccountSelect.setAccount_Selected(accountName);
            realm.commitTransaction();
        }
        catch (Exception e)
        {
            if (realm.isInTransaction())
            {
                realm.cancelTransaction();
            }
            Toast.makeText(context, context.getResources().getString(R.string.ErrRealm), Toast.LENGTH_SHORT).show();
        }
        finally
        {
            realm.close();
        }
    }

    /**
     * Returns the account of the last stored row, or null when none is stored. After
     * Update_AccountName there is at most one row.
     */
    public static String get_AccountName(Context context)
    {
        Realm.init(context);
        String accountName = null;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UsersAccountSelect> loggedInUserQuery = realm.where(UsersAccountSelect.class);
        RealmResults<UsersAccountSelect> results2 = loggedInUserQuery.findAll();

        for (UsersAccountSelect user : results2)
        {
            accountName = user.getAccount_Selected();
        }
        realm.close();
        return accountName;
    }

    /**
     * Returns 0 when no selection is stored, which cannot be told apart from a stored position of
     * 0.
     */
    public static int get_AccountNo(Context context)
    {
        Realm.init(context);
        int accountNo = 0;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UsersAccountSelect> loggedInUserQuery = realm.where(UsersAccountSelect.class);
        RealmResults<UsersAccountSelect> results2 = loggedInUserQuery.findAll();

        for (UsersAccountSelect user : results2)
        {
            accountNo = user.getAccount_no();
        }
        realm.close();
        return accountNo;
    }

    /**
     * Collects every calendar event id saved with a personal meeting in Realm, duplicates and
     * nulls included. The strings are copied out before the Realm closes.
     */
    private static List<String> getCalendarID(Context context)
    {
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        List<PersonalMeetingsDB> usersdbList = realm.where(PersonalMeetingsDB.class).findAll();
        List<String> calendarids = new ArrayList<>();
        for (PersonalMeetingsDB userAuth : usersdbList)
        {
            String listofID = userAuth.getCalendarEventId();
            calendarids.add(listofID);
        }

        realm.close();
        return calendarids;
    }

    /**
     * Background version of readAccountName for use with execute(context). Without the duplicate
     * map, an account is skipped only when it equals the current choice. It then always persists
     * account_selected with ReadEventGoogleAdapter.lastCheckedPosition, even when permission was
     * missing and nothing was read.
     */
    public static class ReadAccountName extends AsyncTask<Context, Void, Void>
    {

        @Override
        protected Void doInBackground(Context... params)
        {
            String preselectAccount = MainActivity.shared_userEmail;
            try
            {
                ContentResolver cr = params[0].getContentResolver();
                int permissionCheck = ContextCompat.checkSelfPermission(params[0],
                        Manifest.permission.READ_CALENDAR);
                int writePermissionCheck = ContextCompat.checkSelfPermission(params[0],
                        Manifest.permission.READ_CALENDAR);
                if (permissionCheck == PermissionChecker.PERMISSION_GRANTED && writePermissionCheck == PermissionChecker.PERMISSION_GRANTED)
                {
                    Uri uri = CalendarContract.Calendars.CONTENT_URI;
                    Cursor cursor =
                            cr.query(uri, new String[]{
                                            AppContantMethod.EVENT_PROJECTION[0],
                                            AppContantMethod.EVENT_PROJECTION[1],
                                            AppContantMethod.EVENT_PROJECTION[2],
                                            AppContantMethod.EVENT_PROJECTION[3]}
                                    , null,
                                    null,
                                    null);

                    Realm realm = Realm.getDefaultInstance();
                    long realmCountAccount = realm.where(UsersAccountSelect.class).count();
                    realm.close();
                    if (cursor.getCount() > 0)
                    {
                        listOfCalendar = new ArrayList<>();
                        while (cursor.moveToNext())
                        {
                            // Get the field values
                            String selectedAccount = cursor.getString(1);
                            // Same rule as readAccountName: when Realm has no stored selection, a
                            // row owned by the user's own email still sets account_selected.
                            if (realmCountAccount == 0)
                            {
                                if (!preselectAccount.equalsIgnoreCase(selectedAccount))
                                {
                                    calendarModel = new CalendarModel(selectedAccount);
                                    calendarModel.setAccountName(selectedAccount);
                                    listOfCalendar.add(calendarModel);
                                    AppContantMethod.account_selected = selectedAccount;
                                    preselectAccount = selectedAccount;
                                }
                                else
                                {
                                    AppContantMethod.account_selected = preselectAccount;
                                }


                            }
                            else
                            {
                                if (!preselectAccount.equalsIgnoreCase(selectedAccount))
                                {
                                    calendarModel = new CalendarModel(selectedAccount);
                                    calendarModel.setAccountName(selectedAccount);
                                    listOfCalendar.add(calendarModel);
                                    AppContantMethod.account_selected = selectedAccount;
                                    preselectAccount = selectedAccount;
                                }
                            }
                        }
                    }
                    cursor.close();
                }else {
                    // Without permission, the request is delegated to MainActivity, and any
                    // failure there is printed so the account can still be persisted.
                    try {
                        MainActivity.checkPermissions(params[0], MainActivity.permissions);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                AppContantMethod.Update_AccountName(params[0],
                        AppContantMethod.account_selected, ReadEventGoogleAdapter.lastCheckedPosition);


            }
            catch (AssertionError e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    /**
     * Keeps one instant-meeting state row, replacing any earlier rows with the on flag, the
     * meeting data string and the timer count. A failure shows a toast with R.string.ErrRealm.
     */
    public static void Update_InstantMeetStatus(Context context, boolean meetingsON, String meetingObj, int timerCount)
    {
        Realm.init(context);
        Realm realm;
        realm = Realm.getDefaultInstance();
        try
        {
            realm.beginTransaction();
            RealmResults<InstantMeetDB> instantMeetResult = realm.where(InstantMeetDB.class).findAll();
            instantMeetResult.deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            InstantMeetDB instantMeetDB = realm.createObject(InstantMeetDB.class);
            instantMeetDB.setMeetingOn(meetingsON);
            instantMeetDB.setMeetingObj(meetingObj);
            instantMeetDB.setTimerCount(timerCount);
            realm.commitTransaction();
        }
        catch (Exception e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.ErrRealm), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False when nothing is stored; otherwise the flag from the last row returned.
     */
    public static boolean get_InstantMeetStatus(Context context)
    {
        Realm.init(context);
        boolean meetsOnStatus = false;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<InstantMeetDB> loggedInUserQuery = realm.where(InstantMeetDB.class);
        RealmResults<InstantMeetDB> results2 = loggedInUserQuery.findAll();

        for (InstantMeetDB user : results2)
        {
            meetsOnStatus = user.isMeetingOn();
        }
        realm.close();
        return meetsOnStatus;
    }

    /**
     * Null when nothing is stored, so callers must handle a missing meeting string.
     */
    public static String get_InstantMeetData(Context context)
    {
        Realm.init(context);
        String meetObj = null;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<InstantMeetDB> loggedInUserQuery = realm.where(InstantMeetDB.class);
        RealmResults<InstantMeetDB> results2 = loggedInUserQuery.findAll();

        for (InstantMeetDB user : results2)
        {
            meetObj = user.getMeetingObj();
        }
        realm.close();
        return meetObj;
    }


    /**
     * Defaults to 0 when no instant-meeting row exists.
     */
    public static int get_InstantMeetTimerCount(Context context)
    {
        Realm.init(context);
        int meetTimerCout = 0;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<InstantMeetDB> loggedInUserQuery = realm.where(InstantMeetDB.class);
        RealmResults<InstantMeetDB> results2 = loggedInUserQuery.findAll();

        for (InstantMeetDB user : results2)
        {
            meetTimerCout = user.getTimerCount();
        }
        realm.close();
        return meetTimerCout;
    }

    /**
     * Adds a new row on each call without deleting earlier ones. The reader below returns the
     * value from the last row in result order.
     */
    public static void Update_InstantMeetStartTimeDate(Context context, String startTimeDate)
    {
        Realm.init(context);
        Realm realm;
        realm = Realm.getDefaultInstance();
        try
        {
            realm.beginTransaction();
            InstaDateTimeDB instaDateTimeDBObj = realm.createObject(InstaDateTimeDB.class);
            instaDateTimeDBObj.setInstaStartDateTime(startTimeDate);
            realm.commitTransaction();
        }
        catch (Exception e)
        {
            Toast.makeText(context, context.getResources().getString(R.string.ErrRealm), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the empty string, not null, when no start time has been stored.
     */
    public static String get_InstantMeetTimerStartDateTime(Context context)
    {
        Realm.init(context);
        String instaTimerStartDateTime = "";
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<InstaDateTimeDB> loggedInUserQuery = realm.where(InstaDateTimeDB.class);
        RealmResults<InstaDateTimeDB> results2 = loggedInUserQuery.findAll();

        for (InstaDateTimeDB user : results2)
        {
            instaTimerStartDateTime = user.getInstaStartDateTime();
        }
        realm.close();
        return instaTimerStartDateTime;
    }


    /**
     * Reads the count from the last stored server-config row, or 0 if none exists.
     */
    public static int getServerConfigCount(Context context)
    {
        Realm.init(context);
        int serverCount = 0;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ServerConfigCountDB> loggedInUserQuery = realm.where(ServerConfigCountDB.class);
        RealmResults<ServerConfigCountDB> results2 = loggedInUserQuery.findAll();

        for (ServerConfigCountDB user : results2)
        {
            serverCount = user.getServercount();
        }
        realm.close();
        return serverCount;
    }

    /**
     * Falls back to "Matter" when no server-config row exists. A stored row replaces it even if
     * that row's name is null.
     */
    public static String getServerConfigL3(Context context)
    {
        Realm.init(context);
        String l3Name = "Matter";
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ServerConfigCountDB> loggedInUserQuery = realm.where(ServerConfigCountDB.class);
        RealmResults<ServerConfigCountDB> results2 = loggedInUserQuery.findAll();

        for (ServerConfigCountDB user : results2)
        {
            l3Name = user.getL3Name();
        }
        realm.close();
        return l3Name;
    }

    /**
     * Same delete-then-create pattern as the other updaters, so only one host flag row remains
     * after success.
     */
    public static void Update_IsHost(Context context, final boolean isHostTrue)
    {
        Realm.init(context);
        Realm realm;
        realm = Realm.getDefaultInstance();
        try
        {
            realm.beginTransaction();
            RealmResults<IsHostDB> hostResult = realm.where(IsHostDB.class).findAll();
            hostResult.deleteAllFromRealm();
            realm.commitTransaction();
            realm.beginTransaction();
            IsHostDB isHostDB = realm.createObject(IsHostDB.class);
            isHostDB.setHost(isHostTrue);
            realm.commitTransaction();
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.ErrRealm), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * False when no host flag is stored, otherwise the flag of the last row returned.
     */
    public static boolean getIsHostorNot(Context context)
    {
        Realm.init(context);
        boolean isHost = false;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<IsHostDB> loggedInUserQuery = realm.where(IsHostDB.class);
        RealmResults<IsHostDB> results2 = loggedInUserQuery.findAll();

        for (IsHostDB user : results2)
        {
            isHost = user.isHost();
        }
        realm.close();
        return isHost;
    }


    /**
     * Instance method with the same output as getFormatdateForCalendar: the literal 'Z' follows a
     * default-zone time.
     */
    public String getFormatDate(Date myDate)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }

    /**
     * 24-hour clock in the default zone, e.g. 14:05.
     */
    public String getHourAndMinute(Date myDate)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }


    /**
     * 12-hour clock with the zone name and AM/PM marker in the default locale, e.g. "Mar 05, 2024
     * 02:05:09 IST PM".
     */
    public String getFormatDateForCallHistory(Date myDate)
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        String datetorFetch = sdf1.format(myDate);
        return datetorFetch;
    }

}
