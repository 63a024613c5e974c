package com.daltenex.android;

import static com.daltenex.android.AppHost.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.location.SetLatLong;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.GCMFragment;
import com.daltenex.android.fragment.Meeting.AttendeeFragment;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Meeting.ClassifyMeetingFragment;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.fragment.Meeting.ReadEventGooGleCalendarFragment;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.location.LocationTwoFragment;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.model.StatusChangeModel;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.UpdateMeetingToServer;
import com.daltenex.android.utility.AppContantMethod;
import com.flowace.android.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class MeetingsTest {

    private final AppHost host;

    public MeetingsTest() throws Exception {
        host = new AppHost();
        AppHost.seedCalendar();
        freshProcess();
    }

    /** Earlier tests in this JVM leave the app's statics behind; a started app has none of them. */
    private static void freshProcess() throws Exception {
        for (Object[] f : new Object[][]{{CallHistorySqlite.class, "mInstance"}, {AppContantMethod.class, "calendarIds"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        io.realm.Realm.getDefaultInstance().where(com.daltenex.android.realm.UsersAccountSelect.class).findAll().deleteAllFromRealm();
        AppContantMethod.account_selected = null;
        MainActivity.activeday = 3;
        CreateMeetingFragment.isfromCreateMeeting = false;
        SetLatLong.locationAddress = null;
    }

    private MainActivity home(String user) {
        MainActivity main = host.login(host.launch(), "acme", user, user + "123");
        shows(main, "Team lunch");
        return main;
    }

    private List<String> shows(MainActivity main, String wanted) {
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains(wanted));
        return AppHost.visibleTexts(main);
    }

    /** Taps what a user sees with this text: the nearest view that takes the tap. */
    private void tap(MainActivity main, String text) {
        AppHost.waitFor(() -> find(main.getWindow().getDecorView(), text) != null);
        View v = find(main.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private void longPress(MainActivity main, String text) {
        View v = find(main.getWindow().getDecorView(), text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        settle();
    }

    private void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /** Lets the 100 ms hand-offs between screens run, then the server's answers. */
    private static void settle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppHost.waitFor(() -> true);
    }

    private static void waitShort(java.util.function.BooleanSupplier cond) {
        AppHost.waitFor(cond);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(c.getTime());
    }

    private JSONArray serverMeetings(MainActivity main) throws Exception {
        String token = main.getSharedPreferences("MyPrefs", 0).getString("token", "");
        String userId = main.getSharedPreferences("MyPrefs", 0).getString("userId", "");
        Request get = new Request.Builder().url(ApiClient.BASE_URL + "Meetings/meeting?userId=" + userId + "&access_token=" + token).build();
        return new JSONArray(new OkHttpClient().newCall(get).execute().body().string());
    }

    private static JSONObject titled(JSONArray meetings, String title) throws Exception {
        for (int i = 0; i < meetings.length(); i++) {
            if (meetings.getJSONObject(i).getString("title").equals(title)) return meetings.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void theTabListsTheDaysMeetingsAndTheStripArrowsCalendarAndRefreshChangeThem() {
        MainActivity main = home("associate");
        List<String> today = shows(main, "Audit review");
        assertTrue(today.toString(), today.containsAll(java.util.Arrays.asList("Merger kickoff", "Audit review", "Court hearing prep", "Team lunch")));
        assertFalse(today.contains("Client call"));

        click(main, R.id.ll_onedayprevious);
        List<String> yesterday = shows(main, "Client call");
        assertTrue(yesterday.contains("Site visit"));
        assertFalse(yesterday.contains("Merger kickoff"));

        click(main, R.id.decreasedate);
        shows(main, "Filing review");
        assertEquals(day(-2), ((TextView) main.findViewById(R.id.Datetime)).getText().toString());
        click(main, R.id.increaseDate);
        click(main, R.id.increaseDate);
        click(main, R.id.increaseDate);
        shows(main, "Board prep");
        assertEquals(day(1), ((TextView) main.findViewById(R.id.Datetime)).getText().toString());

        click(main, R.id.calendar_select_img);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_calendarview).getVisibility());
        ((CompactCalendarView) main.findViewById(R.id.compactcalendar_view_meeting)).scrollRight();
        settle();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(first.getTime()),
                ((TextView) main.findViewById(R.id.Datetime)).getText().toString());

        click(main, R.id.ll_today);
        shows(main, "Team lunch");
        ContentValues late = new ContentValues();
        late.put(CalendarContract.Events.CALENDAR_ID, 1);
        late.put(CalendarContract.Events.TITLE, "Late call");
        late.put(CalendarContract.Events.DTSTART, System.currentTimeMillis());
        late.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + 600000);
        main.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, late);
        assertFalse(AppHost.visibleTexts(main).contains("Late call"));
        CalenderMeetingsFragment.getInstance().onRefresh();
        assertTrue(shows(main, "Late call").contains("Late call"));
    }

    private void setTime(MainActivity main, int field, int hour, int minute) {
        click(main, field);
        TimePickerDialog picker = (TimePickerDialog) main.getFragmentManager().findFragmentByTag("TimePickerDialog");
        ((RadialPickerLayout) picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        settle();
    }

    private void setDay(MainActivity main, int field, int offset) {
        click(main, field);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void type(MainActivity main, String text) {
        View screen = AppHost.shown(main).requireView();
        ((MaterialSearchView) screen.findViewById(R.id.search_view)).setQuery(text, false);
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.use_location)).getText().toString().contains(text));
        settle();
    }

    /** Home as associate, then the add button's create-meeting screen. */
    private MainActivity createMeeting() {
        MainActivity main = home("associate");
        for (int i = 0; i < ((ViewGroup) main.findViewById(R.id.fab_menu)).getChildCount(); i++) {
            View child = ((ViewGroup) main.findViewById(R.id.fab_menu)).getChildAt(i);
            if (child instanceof FloatingActionButton) child.performClick();
        }
        settle();
        assertTrue(AppHost.shown(main) instanceof CreateMeetingFragment);
        return main;
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void theCurrentLocationButtonFillsThePlaceFromTheDevicesFix() {
        MainActivity main = createMeeting();
        TextView place = main.findViewById(R.id.metting_location_txt);
        AppHost.locationFix(39.8010, -89.6440, System.currentTimeMillis());
        click(main, R.id.current_location_img);
        AppHost.waitFor(() -> place.getText().toString().startsWith("Springfield District Court"));
        assertTrue(place.getText().toString().startsWith("Springfield District Court, 200 Court Road"));
        // After the device moves, one tap shows the new fix's address once it arrives.
        AppHost.locationFix(39.7990, -89.6440, System.currentTimeMillis() + 60000);
        click(main, R.id.current_location_img);
        AppHost.waitFor(() -> place.getText().toString().startsWith("Globex"));
        assertTrue(place.getText().toString().startsWith("Globex Corporation HQ, 55 Harbour Drive"));
    }

    @Test
    public void aMatterRefreshRefusedAfterTheScreenTurnsIsToldToTheUser() {
        MainActivity main = createMeeting();
        click(main, R.id.matter_name);
        // The session has lapsed on the server when the user pulls to refresh, then turns the phone.
        String token = main.getSharedPreferences("MyPrefs", 0).getString("token", "");
        main.getSharedPreferences("MyPrefs", 0).edit().putString("token", "lapsed").commit();
        ((GCMFragment) AppHost.shown(main)).onRefresh();
        main.getSharedPreferences("MyPrefs", 0).edit().putString("token", token).commit();
        ShadowToast.reset();
        host.mainController.recreate();
        AppHost.settle();
        assertEquals(main.getString(R.string.unauth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createAMeetingWithMatterPlaceTimesAndInviteesThenItShowsOnItsDay() throws Exception {
        MainActivity main = createMeeting();

        ShadowToast.reset();
        click(main, R.id.save_btn);
        assertEquals(main.getString(R.string.plzselevaldmeetName), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.et_meeting_name)).setText("Strategy session");
        ((EditText) main.findViewById(R.id.et_notes)).setText("Agenda first");

        click(main, R.id.matter_name);
        assertTrue(AppHost.shown(main) instanceof GCMFragment);
        tap(main, "Initech Audit");
        waitShort(() -> AppHost.shown(main) instanceof CreateMeetingFragment);
        assertEquals("Initech Audit", ((TextView) main.findViewById(R.id.matter_name)).getText().toString());
        assertEquals("Strategy session", ((TextView) main.findViewById(R.id.et_meeting_name)).getText().toString());

        click(main, R.id.metting_location_txt);
        assertTrue(AppHost.shown(main) instanceof LocationTwoFragment);
        type(main, "court");
        tap(main, "Springfield District Court, 200 Court Road, Springfield");
        waitShort(() -> AppHost.shown(main) instanceof CreateMeetingFragment);
        assertEquals("Springfield District Court, 200 Court Road, Springfield", ((TextView) main.findViewById(R.id.metting_location_txt)).getText().toString());

        // The recent place is listed before anything is typed, and tapping it picks it.
        click(main, R.id.metting_location_txt);
        assertTrue(shows(main, "Springfield District Court, 200 Court Road, Springfield").size() > 0);
        tap(main, "Springfield District Court, 200 Court Road, Springfield");
        waitShort(() -> AppHost.shown(main) instanceof CreateMeetingFragment);
        assertEquals("Springfield District Court, 200 Court Road, Springfield", ((TextView) main.findViewById(R.id.metting_location_txt)).getText().toString());

        click(main, R.id.metting_location_txt);
        type(main, "Room 4");
        assertEquals("Use \" Room 4 \"", ((TextView) main.findViewById(R.id.use_location)).getText().toString());
        click(main, R.id.use_location);
        waitShort(() -> AppHost.shown(main) instanceof CreateMeetingFragment);
        assertEquals("Room 4", ((TextView) main.findViewById(R.id.metting_location_txt)).getText().toString());

        setDay(main, R.id.meeting_start_day, 1);
        setDay(main, R.id.meeting_end_day, 1);
        setTime(main, R.id.txt_start_time, 15, 0);
        ShadowToast.reset();
        setTime(main, R.id.txt_end_time, 14, 0);
        assertEquals(main.getString(R.string.plzselevaldttime), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.save_btn).getVisibility());
        setTime(main, R.id.txt_end_time, 16, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.save_btn).getVisibility());

        click(main, R.id.attendee_rl);
        assertTrue(AppHost.shown(main) instanceof AttendeeFragment);
        tap(main, "Mark Manager");
        type(main, "guest@outside.example");
        click(main, R.id.use_location);
        waitShort(() -> AppHost.shown(main) instanceof CreateMeetingFragment);
        List<String> form = AppHost.visibleTexts(main);
        assertTrue(form.toString(), form.contains("guest@outside.example"));

        ShadowToast.reset();
        click(main, R.id.save_btn);
        waitShort(() -> AppHost.shown(main) instanceof CalenderMeetingsFragment);
        assertEquals("Meeting Created Successfully", ShadowToast.getTextOfLatestToast());

        JSONObject saved = titled(serverMeetings(main), "Strategy session");
        assertEquals("Room 4", saved.getString("locationName"));
        assertEquals("Initech Audit", saved.getJSONObject("matter").getString("matterName"));
        assertEquals(2, saved.getJSONArray("meetingMembers").length());
        android.database.Cursor event = main.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION}, null, null, null);
        boolean inCalendar = false;
        while (event.moveToNext()) inCalendar |= "Strategy session".equals(event.getString(0));
        assertTrue(inCalendar);

        click(main, R.id.ll_onedaynext);
        List<String> tomorrow = shows(main, "Strategy session");
        assertTrue(tomorrow.contains("Board prep"));
        assertTrue(tomorrow.contains("Strategy session"));
    }

    @Test
    public void classifyPastMeetingsWithAMatterAndAnInvoicedPeriodShowsTheInvoiceMessage() throws Exception {
        MainActivity main = home("associate");
        click(main, R.id.ll_onedayprevious);
        shows(main, "Site visit");
        longPress(main, "Client call");
        tap(main, "Site visit");
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_countofcalllogslist)).getText().toString());
        click(main, R.id.iv_multiClassify);
        assertTrue(AppHost.shown(main) instanceof ClassifyMeetingFragment);
        click(main, R.id.tv_matter_name);
        tap(main, "Globex Merger");
        waitShort(() -> AppHost.shown(main) instanceof ClassifyMeetingFragment);
        click(main, R.id.confirm_white);
        waitShort(() -> AppHost.shown(main) instanceof CalenderMeetingsFragment);
        List<String> classified = shows(main, "Globex Merger/Globex Corp/Corporate");
        assertTrue(classified.contains("Client call"));
        assertEquals(1, titled(serverMeetings(main), "Client call").getJSONObject("matter").getInt("matterId"));
        assertEquals(1, titled(serverMeetings(main), "Site visit").getJSONObject("matter").getInt("matterId"));

        click(main, R.id.decreasedate);
        ShadowToast.reset();
        tap(main, "Filing review");
        assertTrue(AppHost.shown(main) instanceof ClassifyMeetingFragment);
        click(main, R.id.tv_matter_name);
        tap(main, "Umbrella v. State");
        waitShort(() -> AppHost.shown(main) instanceof ClassifyMeetingFragment);
        click(main, R.id.confirm_white);
        waitShort(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is already an invoice generated for this duration. Please contact administrator", ShadowToast.getTextOfLatestToast());
    }

    private static View radio(View row) {
        if (row instanceof android.widget.RadioButton) return row;
        if (!(row instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View hit = radio(((ViewGroup) row).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    @Test
    public void chooseTheCalendarAccountFromTheProfileAndTheMeetingsFollowIt() {
        MainActivity main = home("associate");
        assertFalse(AppHost.visibleTexts(main).contains("School play"));
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        click(main, R.id.cv_ChangeAcc);
        assertTrue(AppHost.shown(main) instanceof ReadEventGooGleCalendarFragment);
        List<String> accounts = shows(main, "family@gmail.example");
        assertTrue(accounts.contains("office@gmail.example"));
        View family = find(main.getWindow().getDecorView(), "family@gmail.example");
        while (!(family.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) family = (View) family.getParent();
        radio(family).performClick();
        click(main, R.id.submit_btn);
        waitShort(() -> AppHost.shown(main) instanceof CalenderMeetingsFragment);
        List<String> today = shows(main, "School play");
        assertFalse(today.contains("Team lunch"));
        assertEquals("family@gmail.example", AppContantMethod.get_AccountName(main));
        assertEquals("family@gmail.example", main.getSharedPreferences("CalendarLogin", 0).getString("acc", ""));
    }

    @Test
    public void aMembersStatusChangeReachesTheServerAndIsKeptLocally() throws Exception {
        MainActivity main = home("associate");
        shows(main, "Merger kickoff");
        CallHistorySqlite db = CallHistorySqlite.getInstance(main);
        Meetings kickoff = null;
        for (Meetings m : db.getmeetings("0", "9")) if ("Merger kickoff".equals(m.getTitle())) kickoff = m;
        MeetingMember me = null;
        for (MeetingMember m : kickoff.getMeetingMember()) if (Integer.valueOf(3).equals(m.getUserId())) me = m;
        assertEquals("0", me.getStatusOfEachMember());

        new UpdateMeetingToServer(main, new StatusChangeModel(kickoff.getMeetingId(), 2, kickoff.getTimeStampStart(), kickoff.getTimestampEnd(),
                "1", 3, "Android App", null), me.getMeetingMemberId(), 0, 1, kickoff.getTimeStampStart()).SyncMeetingData();
        final Meetings[] stored = new Meetings[1];
        AppHost.waitFor(() -> {
            for (Meetings m : db.getmeetings("0", "9")) if ("Merger kickoff".equals(m.getTitle())) stored[0] = m;
            for (MeetingMember m : stored[0].getMeetingMember()) if (Integer.valueOf(3).equals(m.getUserId())) return "1".equals(m.getStatusOfEachMember());
            return false;
        });
        for (MeetingMember m : stored[0].getMeetingMember()) if (Integer.valueOf(3).equals(m.getUserId())) assertEquals("1", m.getStatusOfEachMember());
        JSONArray members = titled(serverMeetings(main), "Merger kickoff").getJSONArray("meetingMembers");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getInt("userId") == 3) assertEquals("1", members.getJSONObject(i).getString("status"));
        }
    }
}
