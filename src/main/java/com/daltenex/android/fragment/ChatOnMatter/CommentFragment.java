/*
 * Fetches the user's matters from the server, merges them into the local SQLite store, and shows
 * the stored rows in a searchable, refreshable list; picking a row opens TaskFragment.
 * GetMatterData shows the loader and calls requestMatter. The Retrofit callback writes active
 * matters, removes deleted ones, and then always calls DisplayData. DisplayData reads every stored
 * row and, if any exist, runs PrepairData in the background to build the display list. LoadData
 * then binds or refreshes the adapter and switches the visible view. State is shared through
 * static fields on MainActivity, MatterClassificationData and this class.
 */
package com.daltenex.android.fragment.ChatOnMatter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.MatterAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.appinterface.DrawerLocker;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MatterFetchData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import su.j2e.rvjoiner.RvJoiner;

/**
 * Registers itself as the adapter's click listener (passed as `this` when the adapter is built)
 * and as the swipe-to-refresh listener.
 */
public class CommentFragment extends Fragment implements MatterAdapter.MatterItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String Fragment_TAG = "CommentFragment";
    View view;
    Toolbar toolbar_comment;
    private MatterAdapter matterAdapter = null;
    /**
     * The adapter is given this exact list, so it is cleared and refilled in place and never
     * reassigned; notifyDataSetChanged in LoadData only works because the reference stays the
     * same.
     */
    private List<MatterModel> matterList = new ArrayList<>();
    /**
     * Static count of recent matters, set in PrepairData to the size of the top-three list from
     * the database.
     */
    public static int recentmattercount = 0;
    private List<MatterModel> topthreeMatter = new ArrayList<>();
    private CallHistorySqlite callHistorySqlite;
    RecyclerView recyclerView;
    private RelativeLayout emptyview;
    SwipeRefreshLayout swipeRefreshLayout;
    public static TextView matter_count;
    MenuItem search;
    public LinearLayout ll_lottie;
    TextView txtNomatter;
    private RvJoiner rvJoiner = new RvJoiner(true);
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        MainActivity.FRAGMENT_NAME = Fragment_TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_comment, container, false);

        // When the activity was opened from a notification, this fragment is replaced straight
        // away by TaskFragment. commitAllowingStateLoss lets the commit go ahead even after state
        // has been saved. The rest of onCreateView still runs and returns this view.
        if(MainActivity.fromNotification){
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.frame, new TaskFragment(), Fragment_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }

        MainActivity.hideKeyboard(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipetorefresh_matter_comment);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_matter_comment);
        emptyview = (RelativeLayout) view.findViewById(R.id.emptyMattersView);
        // Cleared so that LoadData builds a fresh adapter for the newly inflated RecyclerView
        // instead of notifying one bound to an earlier view.
        matterAdapter = null;

        ll_lottie = (LinearLayout) view.findViewById(R.id.lottieanmiantion_ll);

        txtNomatter = (TextView) view.findViewById(R.id.noDataMatters);
        txtNomatter.setText("No " + ConfigurationService.config3.toLowerCase() + " to select");

        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        MainActivity.FRAGMENT_NAME = "Comment";
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((DrawerLocker) getActivity()).setDrawerEnabled(true);

        // The database handle must exist before GetMatterData, because the network callback and
        // DisplayData both use it.
        callHistorySqlite = CallHistorySqlite.getInstance(getActivity());

        // Runs before the toolbar and menu are set up, so `search` may still be null here;
        // GetMatterData and LoadData check for that.
        GetMatterData();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fragment's own toolbar becomes the action bar. The built-in title is turned off, and
        // the title is set on the toolbar directly.
        toolbar_comment = (Toolbar) view.findViewById(R.id.toolbar_comment_matter);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_comment);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_comment.setTitle("COMMENT");
        toolbar_comment.setTitleTextColor(Color.BLACK);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_navigation_icon);
        // Tinting is applied only on API 21 and above; older devices show the icon in its original
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(getResources().getColor(R.color.gray));
        }
        toolbar_comment.setNavigationIcon(drawable);

        setHasOptionsMenu(true);

        // Forces onCreateOptionsMenu to run again so the menu is inflated into the newly set
        // toolbar.
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.chat_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);

            search = menu.findItem(R.id.action_search_chat);
            search.setVisible(false);

            searchView = (SearchView) MenuItemCompat.getActionView(search);
            // The hint is made from the first letter of config3, config2 and config1, in that
            // order and upper-cased: for values "task", "client", "group" it reads "Search by
            // TCG". An empty config string makes substring throw, and the catch below then skips
            // the rest of the menu setup.
            searchView.setQueryHint("Search by " + ConfigurationService.config3.substring(0, 1).toUpperCase() +
                    ConfigurationService.config2.substring(0, 1).toUpperCase() +
                    ConfigurationService.config1.substring(0, 1).toUpperCase());
            Search(searchView);
            if (matterAdapter != null) search.setVisible(true);

            search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GetMatterData(){
        // Shows the loader and hides search before the request, so the user cannot filter a list
        // that is about to be rebuilt.
        LodingData();

        if (search != null) search.setVisible(false);
        requestMatter();
    }

    /**
     * LodingData, EmptyDate and ShowData each leave exactly one of the three views visible: the
     * loading animation, the list, or the empty message.
     */
    public void LodingData() {
        ll_lottie.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyview.setVisibility(View.GONE);
    }

    public void EmptyDate() {
        ll_lottie.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        emptyview.setVisibility(View.VISIBLE);
    }

    public void ShowData() {
        ll_lottie.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.GONE);
    }

    public void Search(final SearchView searchView){
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent ev) {
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String query) {
                // Each keystroke schedules its own filter call 100 ms later on a Handler for the
                // current thread, using that keystroke's query. Calls are not merged, so the last
                // one to run decides the result. The adapter null check is made when the call
                // runs, not when it is posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (matterAdapter != null) {
                            matterAdapter.getFilter().filter(query);
                        }
                    }
                }, 100);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clears the text without submitting and keeps the view expanded. Returning false
                // lets SearchView still apply its default close handling.
                searchView.setQuery("", false);
                searchView.setIconified(false);
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh skips the loading state and goes straight to the request. The spinner is stopped
        // in DisplayData with setRefreshing(false).
        requestMatter();
    }

    @Override
    public void onItemClickRecentPlace(View v, Object object) {

        MainActivity.hideKeyboard(getActivity());

        MatterModel obj = (MatterModel) object;
        // The chosen matter is kept in static fields of MatterClassificationData and not passed to
        // TaskFragment, which is created with no arguments. These fields are set before
        // addTopThreeMatters is called.
        MatterClassificationData.matter_name = obj.getMatterName();
        MatterClassificationData.client_name = obj.getClientName();
        MatterClassificationData.group_name = obj.getGroupName();
        MatterClassificationData.matterID = obj.getMatterId();

        callHistorySqlite.addTopThreeMatters();

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        fragmentTransaction.replace(R.id.frame, new TaskFragment(), Fragment_TAG);
        fragmentTransaction.commitAllowingStateLoss();

    }

    public void DisplayData(){
        // Reads every stored matter whether or not the request succeeded, so the list shows cached
        // data after a failed or rejected request.
        MainActivity.matterlist_fordisplay = callHistorySqlite.getAllGCM();
        swipeRefreshLayout.setRefreshing(false);

        if (MainActivity.matterlist_fordisplay != null && MainActivity.matterlist_fordisplay.size() > 0) {
            // A new task is created on each call; an AsyncTask instance can run only once.
            new PrepairData().execute();
        }
        else{
            EmptyDate();
        }
    }


    /**
     * Builds the display rows off the UI thread with type markers. A type 0 row comes first if
     * recent matters exist, then the recent matters, then a type 1 row, then all matters sorted by
     * name with type 2. For example, 5 stored matters and 2 recent ones give 9 rows: [type0, r1,
     * r2, type1, m1..m5].
     */
    public class PrepairData extends AsyncTask<Void, Void, Integer> {

        private List<MatterModel> rows = new ArrayList<>();

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The rows are built in a separate list and copied into matterList on the UI thread.
            matterList.clear();
            if (rows != null) matterList.addAll(rows);
            LoadData();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {

            if (MainActivity.matterlist_fordisplay != null && MainActivity.matterlist_fordisplay.size() > 0) {
                for (int i = 0; i < MainActivity.matterlist_fordisplay.size(); i++) {
                    // setType(2) changes the objects held in the static MainActivity list itself,
                    // not copies.
                    MainActivity.matterlist_fordisplay.get(i).setType(2);
                    rows.add(MainActivity.matterlist_fordisplay.get(i));
                }
            } else rows = callHistorySqlite.getAllGCM();

            // Counts only real matters, because the header rows are added after this line.
            MainActivity.mattercount = rows.size();

            // The field is assigned from the background thread; the UI thread only sees the result
            // through matterList after onPostExecute.
            topthreeMatter = callHistorySqlite.getTOPThreeMatter();
            recentmattercount = topthreeMatter.size();

            if (rows != null && rows.size() > 0) {

                try {
                    // Sorting uses case-sensitive String.compareTo, so capital letters come first:
                    // "Zeta" sorts before "alpha". If a name is null, the exception is caught and
                    // the header rows are still added.
                    Collections.sort(rows, new Comparator<MatterModel>() {
                        @Override
                        public int compare(MatterModel groupModel1, MatterModel groupModel2) {
                            return groupModel1.getMatterName().compareTo(groupModel2.getMatterName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MatterModel header = new MatterModel();
                header.setType(1);
                // The type 1 header goes in first at index 0. The recent matters and then the type
                // 0 row are inserted in front of it, which gives the final order described above.
                rows.add(0, header);

                if (topthreeMatter != null && topthreeMatter.size() > 0) {
                    rows.addAll(0, topthreeMatter);
                    MatterModel threeMatter = new MatterModel();
                    threeMatter.setType(0);
                    rows.add(0, threeMatter);
                }
            }

            // The returned value is not used by onPostExecute.
            return 1;
        }
    }


    public void LoadData(){
        try {
            // An empty matterList shows the empty view. When it is not empty it always holds at
            // least one matter plus the type 1 header.
            if (matterList != null && matterList.size() > 0) {

                // The existing adapter is reused because it holds the same matterList object that
                // PrepairData refilled.
                if (matterAdapter != null) {
                    matterAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    matterAdapter = new MatterAdapter(getActivity(), matterList, this, "GCMFrag");
                    recyclerView.setAdapter(matterAdapter);
                }
                if (search != null) search.setVisible(true);
                ShowData();

            } else {
                EmptyDate();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void requestMatter() {
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The stored sync time is sent together with the user's email and access token. The reply
        // is merged into the local table rather than replacing it.
        String logestDate = MainActivity.getMatterSyncTime(getActivity());
        Call<MatterFetchData> call = apiService.getMatter(MainActivity.shared_userEmail, logestDate, MainActivity.shared_accessToken, header);

        call.enqueue(new Callback<MatterFetchData>() {
            @Override
            public void onResponse(Call<MatterFetchData> call, Response<MatterFetchData> response) {
                if (response.isSuccessful()) {

                    try {
                        MatterFetchData tomObj = response.body();

                        if (tomObj != null) {
                            List<MatterFetchData.MatterData> activeMatters = tomObj.getMatters();
                            List<MatterFetchData.MatterDelete> deleteMatters = tomObj.getDeletedMatters();

                            // Active matters are written first, then deletions are applied. If
                            // anything in this block throws, for example a null deleted list,
                            // setMatterSyncTime is skipped and the next request sends the old time
                            // again.
                            callHistorySqlite.addGCM(activeMatters);
                            for (int i = 0; i < deleteMatters.size(); i++) {

                                try {
                                    MatterFetchData.MatterDelete matterDelete = deleteMatters.get(i);
                                    // Only entries whose action matches MATTER_DELETION, ignoring
                                    // case, remove a row. Each entry has its own try, so one bad
                                    // entry does not stop the rest.
                                    if (matterDelete.getAction().equalsIgnoreCase("MATTER_DELETION")) {
                                        int matterId = matterDelete.getMatterId();
                                        callHistorySqlite.deleteMatter(matterId);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            MainActivity.setMatterSyncTime();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the body was null, so the list always reflects the current
                    // database.
                    DisplayData();

                } else if (response.code() == 401) {
                    // The 401, 5xx and other error branches all do the same thing. They show
                    // cached data, log the failed call (endpoint, sync time, error body, request,
                    // timestamp, user id), call refreshData, and show a toast.
                    DisplayData();

                    try {
                        // A user id that does not parse as an int, or a missing error body, throws
                        // here; the catch skips the logging but not the toast.
                        callHistorySqlite.addRequest("Matters/assigned?flatten=true", logestDate, response.errorBody().string(), call.request().toString(), (DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())) + "", Integer.parseInt(MainActivity.shared_userId));
                        callHistorySqlite.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The toast is shown only if the fragment is still attached, since the reply
                    // can arrive after it has been detached.
                    if (getActivity() != null) Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                } else if (response.code() >= 500) {

                    DisplayData();

                    try {
                        callHistorySqlite.addRequest("Matters/assigned?flatten=true", logestDate, response.errorBody().string(), call.request().toString(), (DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())) + "", Integer.parseInt(MainActivity.shared_userId));
                        callHistorySqlite.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getActivity() != null) Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                } else {
                    DisplayData();

                    try {
                        callHistorySqlite.addRequest("Matters/assigned?flatten=true", logestDate, response.errorBody().string(), call.request().toString(), (DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())) + "", Integer.parseInt(MainActivity.shared_userId));
                        callHistorySqlite.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (getActivity() != null) Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                }
            }

            // request fail
            @Override
            public void onFailure(Call<MatterFetchData> call, Throwable t) {
                try {
                    // A network-level failure has no response body, so the throwable's message is
                    // logged in its place. The outer try covers the toast, which is shown without
                    // an attached check.
                    DisplayData();

                    try {
                        callHistorySqlite.addRequest("Matters/assigned?flatten=true", logestDate, t.getMessage(), call.request().toString(), (DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())) + "", Integer.parseInt(MainActivity.shared_userId));
                        callHistorySqlite.refreshData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
