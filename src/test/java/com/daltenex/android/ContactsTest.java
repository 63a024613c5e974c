package com.daltenex.android;

import static com.daltenex.android.AppHost.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daltenex.android.activity.ContactSyncActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fastscrool.FastScroller;
import com.daltenex.android.fragment.Contacts.ContactAllFragment;
import com.flowace.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class ContactsTest {

    private static final String GARY = "Gary Globex", IRENE = "Irene Initech", OSCAR = "Oscar Opposing";

    private final AppHost host;

    public ContactsTest() throws Exception {
        host = new AppHost();
        AppHost.seedContacts();
        io.realm.Realm.getDefaultInstance().where(com.daltenex.android.model.ClientContact.class).findAll().deleteAllFromRealm();
        io.realm.Realm.getDefaultInstance().where(com.daltenex.android.realm.ClientContactListDB.class).findAll().deleteAllFromRealm();
        MainActivity.allContact.clear();
        MainActivity.isfilteractive = false;
        ContactAllFragment.selectedfilter = 0;
    }

    /** Logs in as admin and opens the contacts tab, waiting for the company's contacts. */
    private MainActivity contacts() {
        MainActivity main = host.login(host.launch(), "acme", "admin", "admin123");
        MainActivity.bottomBar.setCurrentItem(2);
        shows(main, GARY);
        return main;
    }

    private static View view(MainActivity main, int id) {
        return AppHost.shown(main).requireView().findViewById(id);
    }

    /** The names listed, top to bottom. */
    private static List<String> names(MainActivity main) {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        RecyclerView list = (RecyclerView) view(main, R.id.recyclerView_contact);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.client_name)).getText().toString());
        }
        return names;
    }

    private static void search(MainActivity main, String query) {
        Toolbar toolbar = (Toolbar) view(main, R.id.toolbarcontacts);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(query, false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in the list");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        RecyclerView list = (RecyclerView) v.getParent();
        long now = android.os.SystemClock.uptimeMillis();
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theTabListsTheContactsAToZWithInitialsIndexAndScrollerAndSearches() {
        MainActivity main = contacts();
        assertEquals(Arrays.asList(GARY, IRENE, OSCAR), names(main));
        RecyclerView list = (RecyclerView) view(main, R.id.recyclerView_contact);
        View gary = list.getChildAt(0);
        assertEquals("G", ((TextView) gary.findViewById(R.id.contact_first_letter)).getText().toString());
        assertTrue(texts(gary).contains("5550123001"));
        assertTrue(view(main, R.id.sticky_index_container).isShown());
        assertTrue(view(main, R.id.fast_scroller) instanceof FastScroller);
        assertTrue(view(main, R.id.fast_scroller).isShown());

        search(main, "iren");
        assertEquals(Arrays.asList(IRENE), names(main));
        search(main, "0123020");
        assertEquals(Arrays.asList(OSCAR), names(main));
        search(main, "");
        assertEquals(3, names(main).size());

        ((Spinner) view(main, R.id.search_category)).setSelection(1);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        search(main, "umbrella");
        assertEquals(Arrays.asList(OSCAR), names(main));
        search(main, "corporate");
        assertEquals(Arrays.asList(GARY, IRENE), names(main));
    }

    @Test
    public void tappingAContactShowsItsDetailsAndTappingANumberCalls() {
        MainActivity main = contacts();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        tap(row((RecyclerView) view(main, R.id.recyclerView_contact), GARY));
        assertEquals(GARY, ((TextView) view(main, R.id.name_contact)).getText().toString());
        assertEquals("gary@globex.example", ((TextView) view(main, R.id.email_contact)).getText().toString());
        RecyclerView numbers = (RecyclerView) view(main, R.id.recyclerview_contact_number);
        assertTrue(texts(numbers).toString(), texts(numbers).containsAll(Arrays.asList("+15550123001", "+15550123002")));

        view(main, R.id.contact_matter).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("Corporate"), nonEmpty(view(main, R.id.contact_detail_group_recyclerview)));
        view(main, R.id.contact_detail_client_ll).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(nonEmpty(view(main, R.id.contact_detail_client_recyclerview)).contains("Globex Corp"));
        view(main, R.id.contact_detail_matter_ll).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        List<String> matters = nonEmpty(view(main, R.id.contact_detail_matter_recyclerview));
        assertTrue(matters.toString(), matters.containsAll(Arrays.asList("Globex Merger", "Globex Trademark")));

        view(main, R.id.contact_number).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        row(numbers, "+15550123002").performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550123002", call.getDataString());
    }

    private static boolean synced(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i).findViewById(R.id.contact_synced).isShown();
        }
        return false;
    }

    private static List<String> nonEmpty(View view) {
        List<String> out = new ArrayList<>();
        for (String t : texts(view)) if (!t.isEmpty()) out.add(t);
        return out;
    }

    private String token(MainActivity main) {
        return main.getSharedPreferences("MyPrefs", 0).getString("token", "");
    }

    private String serverContacts(MainActivity main) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(com.daltenex.android.rest.ApiClient.BASE_URL
                + "Contacts?access_token=" + token(main)).build()).execute().body().string();
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        MainActivity main = contacts();
        String body = "[{\"firstName\":\"Zed\",\"lastName\":\"Zebra\",\"primaryPhone\":\"+15550166001\",\"telephone\":\"[]\"}]";
        new OkHttpClient().newCall(new Request.Builder().url(com.daltenex.android.rest.ApiClient.BASE_URL + "Contacts?access_token=" + token(main))
                .post(RequestBody.create(okhttp3.MediaType.parse("application/json"), body)).build()).execute().close();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(main, R.id.swipe_refresh_contact);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        shows(main, "Zed Zebra");
        assertEquals(Arrays.asList(GARY, IRENE, OSCAR, "Zed Zebra"), names(main));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void syncFromTheMenuListsPhoneContactsAndSendsThePickedOnes() throws Exception {
        MainActivity main = contacts();
        ((Toolbar) view(main, R.id.toolbarcontacts)).getMenu().performIdentifierAction(R.id.action_sync_contact, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactSyncActivity.class.getName(), intent.getComponent().getClassName());
        ContactSyncActivity sync = Robolectric.buildActivity(ContactSyncActivity.class, intent).setup().get();
        RecyclerView list = sync.findViewById(R.id.recyclerView_contact_sync);
        AppHost.waitFor(() -> list.getAdapter() != null || !sync.findViewById(R.id.loading_animation_contact_sync).isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals(3, list.getChildCount());
        assertTrue(row(list, GARY).findViewById(R.id.contact_synced).isShown());
        assertFalse(row(list, "Nina Neighbour").findViewById(R.id.contact_synced).isShown());

        row(list, "Nina Neighbour").performClick();
        Toolbar toolbar = sync.findViewById(R.id.toolbar_contacts_sync);
        toolbar.getMenu().performIdentifierAction(R.id.action_sync, 0);
        AppHost.waitFor(() -> synced(list, "Nina Neighbour"));
        assertTrue(synced(list, "Nina Neighbour"));
        assertTrue(serverContacts(main).contains("+15550177001"));
        assertFalse(serverContacts(main).contains("+15550177002"));

        toolbar.getMenu().performIdentifierAction(R.id.action_check_All_empty, 0);
        toolbar.getMenu().performIdentifierAction(R.id.action_sync, 0);
        AppHost.waitFor(() -> synced(list, "Paul Plumber"));
        assertTrue(synced(list, "Paul Plumber"));
        assertTrue(serverContacts(main).contains("+15550177002"));
        assertEquals(1, serverContacts(main).split("15550177001", -1).length - 1);
    }
}
