package com.daltenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.activity.ClassifyPlacesActivity;
import com.daltenex.android.activity.LocationActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.PlacesActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.location.LocationTrackerService;
import com.daltenex.android.myreceiver.BootReceiver;
import com.daltenex.android.rest.ApiClient;
import com.flowace.android.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class PlacesTest {

    private static final String ACME = "Acme Tower, 1 Main Street, Springfield";
    private static final String GLOBEX = "Globex Corporation HQ, 55 Harbour Drive, Springfield";
    private final AppHost host;
    private final Application app = RuntimeEnvironment.getApplication();
    private final SimpleDateFormat day = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    private final TimeZone zone = TimeZone.getDefault();

    public PlacesTest() throws Exception {
        host = new AppHost();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ---- helpers

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return texts;
    }

    /** Each row's address in the places list. */
    private static List<String> addresses(Activity a, int listId) {
        List<String> found = new ArrayList<>();
        RecyclerView list = list(a.getWindow().getDecorView(), listId);
        if (list.getVisibility() != View.VISIBLE) return found;
        for (int i = 0; i < list.getChildCount(); i++) found.add(((TextView) list.getChildAt(i).findViewById(R.id.places_address)).getText().toString());
        return found;
    }

    private String token() {
        return app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("token", "");
    }

    private JSONArray get(String collection, String where) throws Exception {
        String url = ApiClient.BASE_URL + collection + "?filter=" + URLEncoder.encode("{\"where\":" + where + "}", "UTF-8") + "&access_token=" + token();
        return new JSONArray(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string());
    }

    private MainActivity loggedIn(String user, String password) {
        MainActivity main = host.login(host.launch(), "acme", user, password);
        AppHost.waitFor(() -> MainActivity.GETLOCATIONSTATE);
        return main;
    }

    /** Drawer row 2, in a fresh process: the screen's user list starts empty. */
    private PlacesActivity places(MainActivity main) {
        PlacesActivity.employees = null;
        main.itemClicked(null, 2, "");
        PlacesActivity places = next(main, PlacesActivity.class).get();
        AppHost.waitFor(() -> PlacesActivity.employees != null);
        return places;
    }

    /** Taps a view of the places screen and waits for the day fetch it starts to be answered. */
    private static void tap(PlacesActivity places, int id) {
        places.findViewById(id).performClick();
        settle();
    }

    private static void settle() {
        AppHost.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.ProgressDialog && d.isShowing()) return false;
            }
            return true;
        });
    }

    /** The next start of the given service the app asked for; the others are passed over. */
    private Intent started(Class<?> service) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        }
        return null;
    }

    // ---- job 1: tracking

    @Test
    public void trackingFromTheProfileRecordsFixesSendsThemListsThemAndTurnsOffTillTomorrow() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        MainActivity main = loggedIn("admin", "admin123");
        MainActivity.bottomBar.setCurrentItem(4);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        View profile = AppHost.shown(main).requireView();
        Switch toggle = profile.findViewById(R.id.location_switch);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("true", prefs.getString("locationFlag", ""));
        assertEquals("RUNNING", ((TextView) profile.findViewById(R.id.location_status_text1)).getText().toString());
        Intent start = started(LocationTrackerService.class);
        assertNotNull("tracking not started", start);
        ServiceController<LocationTrackerService> service = Robolectric.buildService(LocationTrackerService.class, start).create().startCommand(0, 1);

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long now = System.currentTimeMillis();
        CallHistorySqlite db = CallHistorySqlite.getInstance(app);
        AppHost.locationFix(39.7817, -89.6501, now - 2 * 3600000L);
        AppHost.waitFor(() -> db.getAllUserLocation().size() == 1 && db.getAllUserLocationToSync().isEmpty());
        AppHost.locationFix(39.7990, -89.6440, now - 3600000L);
        AppHost.waitFor(() -> db.getAllUserLocation().size() == 2 && db.getAllUserLocationToSync().isEmpty());

        JSONArray sent = get("UserLocations", "{\"userId\":1}");
        assertEquals(2, sent.length());
        assertEquals(ACME, sent.getJSONObject(0).getString("address"));
        assertEquals(GLOBEX, sent.getJSONObject(1).getString("address"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.format(new Date(now - 3600000L)), sent.getJSONObject(1).getString("locTime"));

        profile.findViewById(R.id.locationtrack_ll).performClick();
        LocationActivity locations = next(main, LocationActivity.class).get();
        List<String> rows = texts(list(locations.getWindow().getDecorView(), R.id.locationdata_recylerview));
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        assertEquals(Arrays.asList(GLOBEX, "39.799, -89.644", shown.format(new Date(now - 3600000L)),
                ACME, "39.7817, -89.6501", shown.format(new Date(now - 2 * 3600000L))), rows);

        toggle.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals("false", prefs.getString("locationFlag", ""));
        assertFalse(prefs.getString("offTimedate", "").isEmpty());
        assertEquals("OFF", ((TextView) profile.findViewById(R.id.location_status_text1)).getText().toString());
        Intent stop = shadowOf(app).getNextStoppedService();
        assertNotNull("tracking not stopped", stop);
        assertEquals(LocationTrackerService.class.getName(), stop.getComponent().getClassName());
        service.destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        app.sendBroadcast(new Intent(app, BootReceiver.class));
        ShadowLooper.idleMainLooper();
        assertNull("started again before the off period ends", started(LocationTrackerService.class));
    }

    // ---- job 2: the places screen

    @Test
    public void placesShowTheDaysPlacesChangeDayNotPastTodayAndAManagerPicksAUser() throws Exception {
        MainActivity main = loggedIn("manager", "manager123");
        PlacesActivity places = places(main);
        TextView date = places.findViewById(R.id.Datetime);
        assertEquals(day.format(new Date()), date.getText().toString());
        assertEquals("Mark Manager", ((TextView) places.findViewById(R.id.spinner_user)).getText().toString());
        assertEquals("No Records To Show", ((TextView) places.findViewById(R.id.noDataTVAll)).getText().toString());

        places.findViewById(R.id.spinner_user).performClick();
        AppHost.waitFor(() -> places.getSupportFragmentManager().findFragmentByTag("User") != null);
        DialogFragment users = (DialogFragment) places.getSupportFragmentManager().findFragmentByTag("User");
        RecyclerView userList = list(users.requireView(), R.id.group_recyclerview);
        assertEquals(Arrays.asList("Ann Associate", "Mark Manager"), texts(userList));
        userList.getChildAt(0).performClick();
        settle();
        assertEquals("Ann Associate", ((TextView) places.findViewById(R.id.spinner_user)).getText().toString());
        assertEquals(Arrays.asList(ACME, GLOBEX, ACME), addresses(places, R.id.places_recyclerview));

        tap(places, R.id.decreasedate);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(day.format(yesterday.getTime()), date.getText().toString());
        assertEquals("No Records To Show", ((TextView) places.findViewById(R.id.noDataTVAll)).getText().toString());

        assertTrue(addresses(places, R.id.places_recyclerview).isEmpty());

        tap(places, R.id.increaseDate);
        assertEquals(day.format(new Date()), date.getText().toString());
        assertEquals(3, addresses(places, R.id.places_recyclerview).size());
        tap(places, R.id.increaseDate);
        assertEquals(day.format(new Date()), date.getText().toString());

        places.findViewById(R.id.Datetime).performClick();
        CompactCalendarView calendar = places.findViewById(R.id.compactcalendar_view);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // It fills its background with the dark blue colour itself, not with the colour's resource id.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888));
        calendar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 1080, 800);
        calendar.draw(canvas);
        assertEquals(places.getResources().getColor(R.color.dark_blue), shadowOf(canvas).getDrawnRect(0).paint.getColor());
        calendar.scrollLeft();
        settle();
        Calendar monthStart = Calendar.getInstance();
        monthStart.add(Calendar.MONTH, -1);
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(day.format(monthStart.getTime()), date.getText().toString());
        assertTrue(addresses(places, R.id.places_recyclerview).isEmpty());
        calendar.scrollRight();
        settle();
        calendar.scrollRight();
        settle();
        assertEquals(3, addresses(places, R.id.places_recyclerview).size());
        assertEquals(day.format(new Date()), date.getText().toString());
    }

    // ---- job 3: classify places

    private ClassifyPlacesActivity classify(PlacesActivity places, int... rows) {
        RecyclerView list = list(places.getWindow().getDecorView(), R.id.places_recyclerview);
        for (int row : rows) list.getChildAt(row).findViewById(R.id.checkPlace).performClick();
        assertEquals(View.VISIBLE, places.findViewById(R.id.floatingActionButton).getVisibility());
        places.findViewById(R.id.floatingActionButton).performClick();
        return next(places, ClassifyPlacesActivity.class).get();
    }

    private void pickMatter(ClassifyPlacesActivity c, String matter) {
        c.findViewById(R.id.tv_matter_name).performClick();
        Intent request = shadowOf(c).peekNextStartedActivityForResult().intent;
        MatterActivity m = next(c, MatterActivity.class).get();
        AppHost.waitFor(() -> ((RecyclerView) m.findViewById(R.id.matter_recyclerview)).getAdapter() != null
                && ((RecyclerView) m.findViewById(R.id.matter_recyclerview)).getAdapter().getItemCount() > 0);
        RecyclerView list = list(m.getWindow().getDecorView(), R.id.matter_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(matter)) list.getChildAt(i).findViewById(R.id.matter_ll).performClick();
        }
        assertTrue(m.isFinishing());
        shadowOf(c).receiveResult(request, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(matter, ((TextView) c.findViewById(R.id.tv_matter_name)).getText().toString());
    }

    @Test
    public void classifyingPlacesSendsPlaceEventsAndTheirEntriesAndShowsThemClassified() throws Exception {
        PlacesActivity places = places(loggedIn("associate", "associate123"));
        AppHost.waitFor(() -> addresses(places, R.id.places_recyclerview).size() == 3);
        ClassifyPlacesActivity c = classify(places, 0, 1);
        assertEquals(Arrays.asList(ACME, GLOBEX), addresses(c, R.id.places_to_classify));
        ((EditText) c.findViewById(R.id.tv_text)).setText("Client visits");
        pickMatter(c, "Globex Merger");
        c.findViewById(R.id.confirm_white).performClick();
        AppHost.waitFor(c::isFinishing);
        assertTrue(c.isFinishing());

        JSONArray events = get("PlaceEvents", "{\"userId\":3}");
        assertEquals(2, events.length());
        List<JSONObject> entries = new ArrayList<>();
        JSONArray all = get("Timesheets", "{\"userId\":3}");
        for (int i = 0; i < all.length(); i++) if (!all.getJSONObject(i).isNull("placeEventId")) entries.add(all.getJSONObject(i));
        assertEquals(2, entries.size());
        List<Integer> eventIds = new ArrayList<>(), entryEvents = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            assertEquals(1, events.getJSONObject(i).getInt("matterId"));
            eventIds.add(events.getJSONObject(i).getInt("id"));
            assertEquals(1, entries.get(i).getInt("matterId"));
            assertEquals("MEETING", entries.get(i).getString("type"));
            entryEvents.add(entries.get(i).getInt("placeEventId"));
        }
        assertTrue(entryEvents.containsAll(eventIds));

        PlacesActivity again = next(c, PlacesActivity.class).get();
        AppHost.waitFor(() -> addresses(again, R.id.places_recyclerview).size() == 3);
        RecyclerView list = list(again.getWindow().getDecorView(), R.id.places_recyclerview);
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.places_classified).getVisibility());
            assertEquals("Globex Merger / Globex Corp / Corporate", ((TextView) row.findViewById(R.id.matter_name)).getText().toString());
        }
        assertEquals(View.VISIBLE, ((CheckBox) list.getChildAt(2).findViewById(R.id.checkPlace)).getVisibility());
    }

    @Test
    public void aMatterInvoicedPastThePlacesIsRefusedWithTheInvoiceMessage() throws Exception {
        MainActivity main = loggedIn("associate", "associate123");
        long threeDaysAgo = System.currentTimeMillis() - 3 * 86400000L;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // the user's phone sent these fixes three days ago
        String fixes = "[{\"userId\":3,\"macAddress\":\"02:00:00:00:00:00\",\"address\":\"" + ACME + "\",\"location\":{\"lat\":39.7817,\"lng\":-89.6501},\"locTime\":\"" + iso.format(new Date(threeDaysAgo)) + "\"},"
                + "{\"userId\":3,\"macAddress\":\"02:00:00:00:00:00\",\"address\":\"" + GLOBEX + "\",\"location\":{\"lat\":39.799,\"lng\":-89.644},\"locTime\":\"" + iso.format(new Date(threeDaysAgo + 3600000L)) + "\"}]";
        new OkHttpClient().newCall(new Request.Builder().url(ApiClient.BASE_URL + "UserLocations?access_token=" + token())
                .post(RequestBody.create(MediaType.parse("application/json"), fixes)).build()).execute().close();

        PlacesActivity places = places(main);
        for (int i = 0; i < 3; i++) tap(places, R.id.decreasedate);
        assertEquals(Arrays.asList(ACME, GLOBEX), addresses(places, R.id.places_recyclerview));
        ClassifyPlacesActivity c = classify(places, 0);
        ((EditText) c.findViewById(R.id.tv_text)).setText("Court visit");
        pickMatter(c, "Umbrella v. State");
        AppHost.waitFor(() -> MainActivity.lastInvoiceTime != -1);
        int requests = host.server.requestCount();
        c.findViewById(R.id.confirm_white).performClick();
        assertEquals("There is already an invoice generated for this duration. Please contact administrator", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(requests, host.server.requestCount());
        assertFalse(c.isFinishing());
        assertEquals(0, get("PlaceEvents", "{\"userId\":3}").length());
    }
}
