package com.daltenex.android;

import static com.daltenex.android.AppHost.find;

import static com.daltenex.android.AppHost.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.fragment.Calls.ChooseMatterFragment;
import com.daltenex.android.fragment.Calls.ConfirmationFragment;
import com.daltenex.android.rest.ApiClient;
import com.flowace.android.R;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class CallsTest {

    private static final String GARY = "Gary Globex", IRENE = "Irene Initech", OSCAR = "Oscar Opposing", UNKNOWN = "5559876543";
    private static final String REFUSED = "There is already an invoice generated for this duration. Please contact administrator";

    private final AppHost host;

    public CallsTest() throws Exception {
        host = new AppHost();
        AppHost.seedCallLog();
        java.lang.reflect.Field db = CallHistorySqlite.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        io.realm.Realm.getDefaultInstance().where(com.daltenex.android.model.ClientContact.class).findAll().deleteAllFromRealm();
        io.realm.Realm.getDefaultInstance().where(com.daltenex.android.realm.ClientContactListDB.class).findAll().deleteAllFromRealm();
        MainActivity.allContact.clear();
        MainActivity.callmodel_hash = null;
        MainActivity.matterlist_fordisplay = new ArrayList<>();
    }

    /** Logs in as admin and opens the calls tab, waiting for the device's calls. */
    private MainActivity calls() {
        MainActivity main = host.login(host.launch(), "acme", "admin", "admin123");
        MainActivity.bottomBar.setCurrentItem(1);
        shows(main, OSCAR);
        AppHost.settle();
        return main;
    }

    private static View parentWithId(View view, int id) {
        while (view.getId() != id) view = (View) view.getParent();
        return view;
    }

    /** The call row showing this name or number. */
    private static View row(MainActivity main, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        shows(main, text);
        return parentWithId(find(main.findViewById(R.id.rcyl_call_history_new), text), R.id.fullview);
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void menu(MainActivity main, int id) {
        ((Toolbar) main.findViewById(R.id.toolbar_calls)).getMenu().performIdentifierAction(id, 0);
        AppHost.waitFor(() -> true);
    }

    /** Taps a matter in the matter chooser. */
    private static void pickMatter(MainActivity main, String matter) {
        shows(main, matter);
        parentWithId(find(main.findViewById(R.id.recyclerView_matters), matter), R.id.matter_ll).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ConfirmationFragment);
    }

    /** Confirms the classification and waits for the call list and its toast. */
    private static String confirm(MainActivity main) {
        ShadowToast.reset();
        main.findViewById(R.id.confirm_white).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CallsFragment && ShadowToast.getLatestToast() != null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppHost.waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String token(MainActivity main) {
        return main.getSharedPreferences("MyPrefs", 0).getString("token", "");
    }

    private static String server(MainActivity main, String method, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(ApiClient.BASE_URL + path + (path.contains("?") ? "&" : "?") + "access_token=" + token(main));
        if (json != null) request.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    /** The server's calls of this user, by number. */
    private static JSONObject serverCall(MainActivity main, String number) throws Exception {
        JSONArray calls = new JSONArray(server(main, "GET", "Calls", null));
        for (int i = 0; i < calls.length(); i++) {
            if (calls.getJSONObject(i).optString("calleeNumber").equals(number)) return calls.getJSONObject(i);
        }
        return null;
    }

    private static String header(int hoursAgo) {
        Calendar day = Calendar.getInstance(), today = Calendar.getInstance();
        day.add(Calendar.HOUR_OF_DAY, -hoursAgo);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) return "TODAY";
        if (day.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR) && day.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)) return "YESTERDAY";
        return new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(day.getTime());
    }

    private static List<String> trimmed(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) out.add(t.trim());
        return out;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Swipes the row to the right until its buttons stay open, then taps PERSONAL / PUBLIC (100-280 px). */
    private static void swipeAndTapPersonal(MainActivity main, String text) {
        RecyclerView list = main.findViewById(R.id.rcyl_call_history_new);
        View row = row(main, text);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 10, y);
        for (float x = 40; x <= 440; x += 40) {
            touch(list, MotionEvent.ACTION_MOVE, x, y);
            draw(list);
        }
        touch(list, MotionEvent.ACTION_UP, 440, y);
        draw(list);
        touch(list, MotionEvent.ACTION_DOWN, 190, y);
        touch(list, MotionEvent.ACTION_UP, 190, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.waitFor(() -> true);
    }

    @Test
    public void theCallsTabListsDeviceCallsUnderDateHeadersWithContactNamesAndFiltersAndSearches() {
        MainActivity main = calls();
        List<String> texts = trimmed(AppHost.visibleTexts(main));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "CALLS"));
        for (String name : new String[]{GARY, IRENE, OSCAR, UNKNOWN}) assertTrue(texts.toString(), texts.contains(name));
        assertTrue(texts.toString(), texts.indexOf(header(2)) < texts.indexOf(GARY));
        assertTrue(texts.toString(), texts.indexOf(header(26)) < texts.indexOf(IRENE));
        assertTrue(texts.toString(), texts.indexOf(header(26)) > texts.indexOf(UNKNOWN));
        assertTrue(texts.toString(), texts.indexOf(header(72)) < texts.indexOf(OSCAR) && texts.indexOf(header(72)) > texts.indexOf(IRENE));
        assertTrue(texts.contains("5550123001"));

        menu(main, R.id.action_classified);
        assertFalse(AppHost.visibleTexts(main).contains(GARY));
        menu(main, R.id.action_unclassified);
        assertTrue(AppHost.visibleTexts(main).containsAll(java.util.Arrays.asList(GARY, IRENE, OSCAR, UNKNOWN)));
        menu(main, R.id.action_personal);
        assertFalse(AppHost.visibleTexts(main).contains(GARY));
        menu(main, R.id.action_allCalls);
        assertTrue(AppHost.visibleTexts(main).contains(GARY));

        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                ((Toolbar) main.findViewById(R.id.toolbar_calls)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("opp", false);
        AppHost.waitFor(() -> true);
        texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(OSCAR) && !texts.contains(GARY) && !texts.contains(IRENE));
        search.setQuery("555987", false);
        AppHost.waitFor(() -> true);
        texts = AppHost.visibleTexts(main);
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, UNKNOWN));
        assertFalse(texts.contains(GARY));
    }

    @Test
    public void classifyingCallsToAMatterReachesTheServerAndAnInvoicedCallIsRefused() throws Exception {
        MainActivity main = calls();
        row(main, GARY).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ChooseMatterFragment);
        pickMatter(main, "Globex Merger");
        assertTrue(AppHost.visibleTexts(main).contains("Classify 1 call records with"));
        assertEquals("Successfully classified", confirm(main));
        View gary = row(main, GARY);
        assertTrue(shown(gary, R.id.timesheet_created));
        assertEquals("Corporate > Globex Corp > Globex Merger", ((TextView) gary.findViewById(R.id.gcm_tv)).getText().toString());
        JSONObject call = serverCall(main, "5550123001");
        assertEquals(1, call.getInt("matterId"));
        assertTrue(server(main, "GET", "Timesheets", null).contains("\"callId\":" + call.getInt("callId")));

        // Several at once: long-press one, tap another, then the tick. The older call lies before Umbrella's last invoice.
        row(main, OSCAR).performLongClick();
        row(main, UNKNOWN).performClick();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_countofcalllogslist)).getText().toString());
        main.findViewById(R.id.iv_multiClassify).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ChooseMatterFragment);
        List<String> texts = shows(main, "Globex Merger");
        assertEquals(texts.toString(), "Recent", texts.get(texts.indexOf("Globex Merger") - 1));
        ((EditText) main.findViewById(R.id.serch_view)).setText("umb");
        AppHost.waitFor(() -> !AppHost.visibleTexts(main).contains("Globex Merger"));
        pickMatter(main, "Umbrella v. State");
        AppHost.waitFor(() -> MainActivity.lastInvoiceTime != -1L);
        assertEquals(REFUSED, confirm(main));
        assertFalse(shown(row(main, OSCAR), R.id.timesheet_created));
        assertFalse(shown(row(main, UNKNOWN), R.id.timesheet_created));
        assertFalse(server(main, "GET", "Calls", null).contains("\"matterId\":3"));

        row(main, IRENE).performLongClick();
        row(main, UNKNOWN).performClick();
        main.findViewById(R.id.iv_multiClassify).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ChooseMatterFragment);
        pickMatter(main, "Globex Merger");
        assertTrue(AppHost.visibleTexts(main).contains("Classify 2 call records with"));
        assertEquals("Successfully classified", confirm(main));
        assertEquals(1, serverCall(main, "5550123010").getInt("matterId"));
        assertEquals(1, serverCall(main, UNKNOWN).getInt("matterId"));
        menu(main, R.id.action_classified);
        texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(GARY) && texts.contains(IRENE) && texts.contains(UNKNOWN) && !texts.contains(OSCAR));
    }

    @Test
    public void theMatterChooserOpenedOfflineShowsTheMattersAfterARefreshOnline() {
        MainActivity main = calls();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        row(main, GARY).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ChooseMatterFragment);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        ((ChooseMatterFragment) AppHost.shown(main)).onRefresh();
        pickMatter(main, "Globex Merger");
    }

    @Test
    public void namingAnUnknownNumberWhenClassifyingSendsTheNameToTheServer() throws Exception {
        MainActivity main = calls();
        row(main, UNKNOWN).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText title = (EditText) ((ViewGroup) dialog.getWindow().getDecorView()).findFocus();
        if (title == null) title = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
        title.setText("Pizza Place");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ChooseMatterFragment);
        pickMatter(main, "Globex Merger");
        assertTrue(AppHost.visibleTexts(main).contains("Pizza Place"));
        assertEquals("Successfully classified", confirm(main));
        AppHost.waitFor(() -> shown(row(main, "Pizza Place"), R.id.timesheet_created));
        assertTrue(shown(row(main, "Pizza Place"), R.id.timesheet_created));
        assertEquals("Pizza Place", serverCall(main, UNKNOWN).getString("calleeName"));
    }

    @Test
    public void swipingACallMarksItsNumberPersonalAndBackToPublic() throws Exception {
        MainActivity main = calls();
        swipeAndTapPersonal(main, IRENE);
        AppHost.waitFor(() -> {
            try {
                return server(main, "GET", "PersonalNumbers", null).contains("5550123010");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(server(main, "GET", "PersonalNumbers", null).contains("\"contact\":\"5550123010\""));
        assertTrue(shown(row(main, IRENE), R.id.private_contcat));
        menu(main, R.id.action_personal);
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains(IRENE) && !texts.contains(GARY) && !texts.contains(OSCAR));

        menu(main, R.id.action_allCalls);
        AppHost.waitFor(() -> CallHistorySqlite.getInstance(main).getprivateConatactid("5550123010") != 0);
        swipeAndTapPersonal(main, IRENE);
        AppHost.waitFor(() -> {
            try {
                return !server(main, "GET", "PersonalNumbers", null).contains("5550123010");
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("[]", server(main, "GET", "PersonalNumbers", null));
        assertFalse(shown(row(main, IRENE), R.id.private_contcat));
        menu(main, R.id.action_personal);
        assertFalse(AppHost.visibleTexts(main).contains(IRENE));
    }

    @Test
    public void syncAndPullToRefreshBringTheServersClassificationsBack() throws Exception {
        MainActivity main = calls();
        AppHost.waitFor(() -> {
            try {
                return serverCall(main, "5550123020") != null && serverCall(main, "5550123010") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Classified elsewhere (the web app): the server's calls get matters.
        server(main, "PATCH", "Calls/" + serverCall(main, "5550123010").getInt("callId"), "{\"matterId\":2}");
        menu(main, R.id.action_sync_contact);
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("Corporate > Initech > Initech Audit"));
        assertTrue(shown(row(main, IRENE), R.id.timesheet_created));

        server(main, "PATCH", "Calls/" + serverCall(main, "5550123020").getInt("callId"), "{\"matterId\":1}");
        // Pull to refresh: what the layout calls when the list is pulled down.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swiperefresh))).onRefresh();
        AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("Corporate > Globex Corp > Globex Merger"));
        assertTrue(shown(row(main, OSCAR), R.id.timesheet_created));
        assertEquals("Corporate > Globex Corp > Globex Merger", ((TextView) row(main, OSCAR).findViewById(R.id.gcm_tv)).getText().toString());
    }
}
