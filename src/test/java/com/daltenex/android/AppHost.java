package com.daltenex.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.SplashActivity;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.stubs.host.CalendarProvider;
import com.daltenex.stubs.host.CallLogProvider;
import com.daltenex.stubs.host.ContactsProvider;
import com.daltenex.stubs.server.BackendServer;
import com.flowace.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the start command and the tests: the server stand-in on loopback, the
 * app started from its launcher activity, and what the screen shows.
 */
public class AppHost {

    public final BackendServer server = new BackendServer();
    /** The last launched MainActivity's lifecycle, e.g. stopped and restarted around another app's screen. */
    public org.robolectric.android.controller.ActivityController<MainActivity> mainController;

    public AppHost() throws Exception {
        ApiClient.BASE_URL = server.start();
        com.daltenex.android.location.LocationTwoFragment.PLACES_AUTOCOMPLETE_URL = ApiClient.BASE_URL + "maps/api/place/autocomplete/json";
        com.daltenex.android.mydropbox.DropboxClientFactory.HOST_URL = ApiClient.BASE_URL;
        com.daltenex.android.model.UploadImageToAWS.STORAGE_URL = ApiClient.BASE_URL + "storage/";
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Each test is a fresh process: drop the view-model factory that still holds the previous test's Application.
        java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // ... and the database helper that still points at the previous test's files.
        java.lang.reflect.Field db = com.daltenex.android.database.CallHistorySqlite.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * The device calendar: two accounts, office@gmail.example (calendar 1, listed last, so the app
     * picks it first) and family@gmail.example (calendar 2), and their events around today.
     */
    public static void seedCalendar() {
        android.content.ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (String[] cal : new String[][]{{"2", "family@gmail.example"}, {"1", "office@gmail.example"}}) {
            android.content.ContentValues c = new android.content.ContentValues();
            c.put(CalendarContract.Calendars._ID, Long.parseLong(cal[0]));
            c.put(CalendarContract.Calendars.ACCOUNT_NAME, cal[1]);
            c.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, cal[1]);
            c.put(CalendarContract.Calendars.OWNER_ACCOUNT, cal[1]);
            cr.insert(CalendarContract.Calendars.CONTENT_URI, c);
        }
        Object[][] events = {{1, "Client call", -1, 9, 30, "gary@globex.example"}, {1, "Site visit", -1, 15, 60, null}, {1, "Filing review", -2, 9, 60, null},
                {1, "Team lunch", 0, 12, 60, null}, {2, "School play", 0, 18, 60, null}, {1, "Board prep", 1, 11, 60, null}};
        for (Object[] e : events) {
            java.util.Calendar start = java.util.Calendar.getInstance();
            start.add(java.util.Calendar.DAY_OF_YEAR, (Integer) e[2]);
            start.set(java.util.Calendar.HOUR_OF_DAY, (Integer) e[3]);
            start.set(java.util.Calendar.MINUTE, 0);
            start.set(java.util.Calendar.SECOND, 0);
            start.set(java.util.Calendar.MILLISECOND, 0);
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(CalendarContract.Events.CALENDAR_ID, (Integer) e[0]);
            v.put(CalendarContract.Events.TITLE, (String) e[1]);
            v.put(CalendarContract.Events.DESCRIPTION, "");
            v.put(CalendarContract.Events.EVENT_LOCATION, "Acme Tower, 1 Main Street, Springfield");
            v.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
            v.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + (Integer) e[4] * 60000L);
            v.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
            android.net.Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, v);
            if (e[5] == null) continue;
            android.content.ContentValues a = new android.content.ContentValues();
            a.put(CalendarContract.Attendees.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            a.put(CalendarContract.Attendees.ATTENDEE_EMAIL, (String) e[5]);
            a.put(CalendarContract.Attendees.ATTENDEE_NAME, "Gary Globex");
            a.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
            cr.insert(CalendarContract.Attendees.CONTENT_URI, a);
        }
    }

    /**
     * The phone's call log: a seeded contact's incoming call 2 h ago, an outgoing one 26 h ago, a
     * missed call from an unknown number 3 h ago and an incoming call 72 h ago.
     */
    public static void seedCallLog() {
        long now = System.currentTimeMillis(), hour = 3600000L;
        Object[][] calls = {{"+15550123001", CallLog.Calls.INCOMING_TYPE, 2, 125}, {"+15550123010", CallLog.Calls.OUTGOING_TYPE, 26, 300},
                {"+15559876543", CallLog.Calls.MISSED_TYPE, 3, 0}, {"+15550123020", CallLog.Calls.INCOMING_TYPE, 72, 60}};
        for (Object[] c : calls) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(CallLog.Calls.NUMBER, (String) c[0]);
            v.put(CallLog.Calls.TYPE, (Integer) c[1]);
            v.put(CallLog.Calls.DATE, now - (Integer) c[2] * hour);
            v.put(CallLog.Calls.DURATION, (Integer) c[3]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
        }
    }

    /** The phone's contacts: Gary Globex (already on the server), Nina Neighbour and Paul Plumber. */
    public static void seedContacts() {
        String[][] contacts = {{"Gary Globex", "+15550123001"}, {"Nina Neighbour", "+15550177001"}, {"Paul Plumber", "+15550177002"}};
        for (String[] c : contacts) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, c[0]);
            v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, c[1]);
            v.put(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, c[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    /** The splash, its 3 s, then the MainActivity it starts. */
    public MainActivity launch() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mainController.get();
    }

    /** Logs in through the login screen and waits for the server's answer. */
    public MainActivity login(MainActivity main, String company, String user, String password) {
        View form = main.findViewById(R.id.frame);
        ((TextView) form.findViewById(R.id.teamName)).setText(company);
        ((TextView) form.findViewById(R.id.input_username)).setText(user);
        ((TextView) form.findViewById(R.id.input_password)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
        waitFor(() -> !(shown(main) instanceof LoginFragment));
        return main;
    }

    /** The phone's usage records: one foreground session of the app with this package and label. */
    public static void seedAppUsage(String packageName, String label, long from, long to) {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        android.app.usage.UsageStatsManager usage = (android.app.usage.UsageStatsManager) app.getSystemService(android.content.Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, from, android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(packageName, to, android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    /** The user's answer in the usage access settings. */
    public static void usageAccess(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_IGNORED);
    }

    /** A GPS fix taken at the given time, delivered to whoever listens for location updates. */
    public static void locationFix(double lat, double lng, long time) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(12f);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Runs the main looper until the condition holds, letting background calls finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits, as a user waits for a screen to settle, until the server calls it made, the
     * background reads they start and the calls those start in turn have all finished.
     */
    public static void settle() {
        OkHttpClient http = (OkHttpClient) ApiClient.getClient().callFactory();
        for (int i = 0; i < 3; i++) {
            waitFor(() -> http.dispatcher().runningCallsCount() == 0 && http.dispatcher().queuedCallsCount() == 0);
            CountDownLatch read = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
            waitFor(() -> read.getCount() == 0);
        }
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static View find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Waits until the screen shows this text; returns the texts it then shows. */
    public static List<String> shows(Activity activity, String wanted) {
        waitFor(() -> visibleTexts(activity).contains(wanted));
        return visibleTexts(activity);
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The texts a user can see, in screen order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!value.isEmpty()) texts.add(value);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static String describe(FragmentActivity activity) {
        Fragment fragment = shown(activity);
        return "activity: " + activity.getClass().getSimpleName()
                + "\nfragment: " + (fragment == null ? "-" : fragment.getClass().getSimpleName())
                + "\ntexts: " + String.join(" | ", visibleTexts(activity));
    }
}
