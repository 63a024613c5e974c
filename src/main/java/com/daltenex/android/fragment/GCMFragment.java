/*
 * Shows a searchable, name-sorted list of assigned matters in a dialog. The list comes from the
 * local SQLite cache when it holds any rows, and otherwise from a network fetch. onCreateView
 * reads the cache; if it is empty, setDataFromWebService checks connectivity and callWebService
 * enqueues a request. Its response stores new matters, removes deleted ones, rereads the cache and
 * rebuilds the adapter. Tapping a row either opens a fresh CreateMeetingFragment, when that
 * screen's static flag is set, or writes the chosen matter into static fields and the classify
 * screen's text view and then pops the back stack.
 */
package com.daltenex.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flowace.android.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.MatterAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.ClassifyMeetingFragment;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterFetchData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.AppConstants;
import com.daltenex.android.utility.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.RvJoiner;

/**
 * Acts as its own adapter item listener, refresh listener and click listener, so the adapter, the
 * swipe layout and the back button all call back into this one instance.
 */
public class GCMFragment extends DialogFragment implements MatterAdapter.MatterItemClickListener
        , SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String Fragment_TAG = "GCMFragment";
    public HashMap<String, String> hashMap;
    /**
     * These are static, so the last matter picked on the classify path outlives this fragment and
     * is readable from anywhere without an instance.
     */
    public static String matterName, clientName, groupName;
    public static int matterIdCH;
    ImageView MatterbackButton;
    private RecyclerView placeRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MatterAdapter gPlaceAdapter;
    private MaterialSearchView searchView;
    View view;
    private Config config;
    private ProgressDialog mProgressDialog;
    private CallHistorySqlite matter_db;
    private List<MatterModel> locationArr;
    /**
     * A single joiner serves the fragment's whole life; each adapter build below adds another
     * JoinableAdapter to it, and the joiner's combined adapter is what the list shows.
     */
    private RvJoiner rvJoiner = new RvJoiner(true);
    Meetings forCreateMeetingObj;
    HashMap header;
    /**
     * Both start empty and are filled from AppConstants on each fetch.
     */
    private String company = "", accessToken = "";

    public GCMFragment() {
    }

    /**
     * The bundle becomes the fragment's arguments, which onItemClickRecentPlace later hands to
     * readBundleFromAssignMatter.
     */
    public static GCMFragment newInstance(Bundle bundle) {
        GCMFragment fragment = new GCMFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.matter_main_layout, container, false);
        placeRv = view.findViewById(R.id.location_recyler_view);
        setHasOptionsMenu(true);

        hashMap = new HashMap<String, String>();
        TextView textView = view.findViewById(R.id.matter_heading);
        // The heading uses the same configured label, ConfigurationService.config3, that the
        // empty-list toast uses.
        textView.setText(ConfigurationService.config3);
        forCreateMeetingObj = new Meetings();
        searchView = view.findViewById(R.id.search_viewmatter);
        searchView.setBackgroundColor(getActivity().getResources().getColor(R.color.searchbarcolor));
        matter_db = CallHistorySqlite.getInstance(getActivity());
        searchView.setVisibility(View.VISIBLE);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        MatterbackButton = view.findViewById(R.id.MatterbackButton);
        MatterbackButton.setOnClickListener(this);
        SearchView();
        config = new Config();
        // Cache first: a non-empty local list avoids the network, while null or empty falls
        // through to a fetch, which relies on the search view and config set up above.
        locationArr = matter_db.getAllGCM();
        if (locationArr != null && locationArr.size() > 0) {
            //sort assign  matters
            Collections.sort(locationArr, new Comparator<MatterModel>() {
                public int compare(MatterModel v1, MatterModel v2) {
                    // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
                    // uppercase letters have lower code points.
                    return v1.getMatterName().compareTo(v2.getMatterName());
                }
            });
            placeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // This fragment is passed as the item click listener, and the "CreatMeet" string goes
            // to MatterAdapter as given.
            gPlaceAdapter = new MatterAdapter(getActivity(), locationArr, GCMFragment.this, "CreatMeet");
            rvJoiner.add(new JoinableAdapter(gPlaceAdapter));
            placeRv.setAdapter(rvJoiner.getAdapter());
        } else {
            setDataFromWebService();
        }
        // Records in MainActivity's static field which screen is now shown.
        MainActivity.FRAGMENT_NAME = "gcm";

        return view;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fm;
        FragmentTransaction fmTransaction;
        switch (view.getId()) {
            case R.id.MatterbackButton:
                // Without the classify flag, back swaps a new CreateMeetingFragment into the main
                // frame; commitAllowingStateLoss lets this run even after the activity has saved
                // its state, though the change is then not kept in that saved state.
                if (ClassifyMeetingFragment.isfromclassifymeeintg == false) {
                    fm = getActivity().getSupportFragmentManager();
                    fmTransaction = fm.beginTransaction();
                    fmTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    fmTransaction.replace(R.id.frame, new CreateMeetingFragment(), CreateMeetingFragment.Fragment_TAG);
                    fmTransaction.commitAllowingStateLoss();
                } else {
                    // When coming from classify meeting, back returns to the previous entry, and
                    // it pops only when an entry exists.
                    FragmentManager fragManager = getFragmentManager();
                    if (fragManager.getBackStackEntryCount() > 0) {
                        fragManager.popBackStack();
                    }
                }
                break;

        }
    }

    private void SearchView() {

        searchView.showSearch(false);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // The adapter exists only after a cache load or a successful fetch; before
                    // that this line throws, the exception is ignored and hideKeyboard is not
                    // reached.
                    gPlaceAdapter.getFilter().filter(query);
                    searchView.hideKeyboard(view);
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // The null check makes typing before any list exists a no-op.
                    if (gPlaceAdapter != null) {

                        gPlaceAdapter.getFilter().filter(newText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                try {

                    // Closing the search bar closes the whole picker: the top back-stack entry is
                    // popped synchronously, then this dialog is dismissed, and any exception is
                    // only logged.
                    getFragmentManager().popBackStackImmediate();
                    GCMFragment.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //------------speech to text------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9999 with RESULT_OK is handled here; any other code or a cancelled
        // result goes to the superclass.
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchView.setVisibility(View.VISIBLE);
            // Only the first recognition result is used, and an empty string leaves the query as
            // it was.
            if (result != null && result.size() > 0) {
                String text = result.get(0);
                if (!TextUtils.isEmpty(text)) {
                    // Passing false puts the text in the box without submitting it.
                    searchView.setQuery(text, false);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the menu's search action to the search view so that the action opens it.
        searchView.setMenuItem(item);
        searchView.performClick();
        searchView.setVisibility(View.VISIBLE);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    //---------on item click----------
    @Override
    public void onItemClickRecentPlace(View view, Object item) {
        try {
            // The CreateMeetingFragment flag is cleared before use, so the next pick takes the
            // classify path unless that screen sets the flag again.
            if (CreateMeetingFragment.isfromCreateMeeting == true) {
                CreateMeetingFragment.isfromCreateMeeting = false;
                CreateMeetingFragment createMeetFrag = CreateMeetingFragment.newInstance();
                // The returned bundle is not used; the call's effect is the fragment replacement
                // it performs.
                readBundleFromAssignMatter(getArguments(), item, createMeetFrag);
            } else {
                if (item instanceof MatterModel) {
                    MainActivity.tempGCMModel = ((MatterModel) item);
                }
                matterName = ((MatterModel) item).getMatterName();
                clientName = ((MatterModel) item).getClientName();
                groupName = ((MatterModel) item).getGroupName();
                matterIdCH = ((MatterModel) item).getMatterId();
                // Writes into the classify screen's static text view, which must already exist;
                // popping the back stack afterwards returns to that screen.
                ClassifyMeetingFragment.mattername.setText(matterName);
                FragmentManager fragManagerr = getFragmentManager();
                if (fragManagerr.getBackStackEntryCount() > 0) {
                    Log.i("MainActivity", "popping backstack");
                    fragManagerr.popBackStackImmediate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once with whatever locationArr holds at call time. The fresh list arrives later
     * in onResponse, which replaces locationArr and the adapter, so after onRefresh clears the
     * list this returns an empty one.
     */
    public ArrayList<MatterModel> callWebService() {
        AppConstants constantApp = new AppConstants();
        // The access token and company are items 0 and 1 of AppConstants.getData; the token goes
        // with the request, and company is not used further here.
        accessToken = (String) constantApp.getData(getActivity()).get(0);
        company = (String) constantApp.getData(getActivity()).get(1);
        header = ApiClient.getHeader(getActivity());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The last sync time goes with the request, and the same value is written to the request
        // log if the call fails or is unauthorized.
        String updatetime = MainActivity.getMatterSyncTime(getActivity());
        Call<MatterFetchData> call = apiService.getMatter(MainActivity.shared_userEmail,
                updatetime, accessToken, header);
        // The answer can come after this screen has left its activity, so it uses the one that
        // asked.
        final Activity activity = getActivity();
        call.enqueue(new Callback<MatterFetchData>() {
            @Override
            public void onResponse(Call<MatterFetchData> call, Response<MatterFetchData> response) {

                if (response.isSuccessful()) {
                    locationArr = new ArrayList<>();
                    // stored becomes true only when the insert and every deletion finish without
                    // an exception, and only then is the sync time advanced. So after a partial
                    // failure, the next fetch sends the old time again.
                    boolean stored = false;
                    try {
                        MatterFetchData res = response.body();
                        List<MatterFetchData.MatterData> matterList = res.getMatters();

                        // All new matters are inserted first; then each id in the deleted list is
                        // removed one at a time.
                        matter_db.addGCM(matterList);


                        List<MatterFetchData.MatterDelete> deleteMatterList = res.getDeletedMatters();
                        for (int i = 0; i < deleteMatterList.size(); i++) {
                            int matterId = deleteMatterList.get(i).getMatterId();
                            matter_db.deleteMatter(matterId);
                        }
                        stored = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shown list is always reread from the database rather than taken from the
                    // response, so it still holds earlier cached rows even when this fetch threw.
                    locationArr = matter_db.getAllGCM();

                    if (locationArr.size() == 0) {
                        Toast.makeText(activity, "No " +
                                ConfigurationService.config3 + " Assigned", Toast.LENGTH_LONG).show();
                    }
                    // date format mean current syncing date,time
                    if (stored) {
                        MainActivity.setMatterSyncTime();
                    }
                    //sort assign  matters
                    Collections.sort(locationArr, new Comparator<MatterModel>() {
                        public int compare(MatterModel v1, MatterModel v2) {
                            return v1.getMatterName().compareTo(v2.getMatterName());
                        }
                    });
                    placeRv.setLayoutManager(new LinearLayoutManager(activity));
                    gPlaceAdapter = new MatterAdapter(activity, locationArr,
                            GCMFragment.this, "CreatMeet");
                    // Adds another section to the shared joiner; sections added by earlier loads
                    // remain in it.
                    rvJoiner.add(new JoinableAdapter(gPlaceAdapter));
                    placeRv.setAdapter(rvJoiner.getAdapter());
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }

                // A 401 is not successful, so it skips the block above. If the spinner is still
                // up, the endpoint, sync time, error body, request, timestamp and user id are
                // logged before the unauthorized toast.
                if (response.code() == 401) {
                    if (mProgressDialog.isShowing()) {

                        try {
                            matter_db.addRequest(
                                    "Matters/assigned?flatten=true"
                                    , updatetime,
                                    response.errorBody().string(),
                                    call.request().toString(),
                                    "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.dismiss();
                        Toast.makeText(activity, activity.getResources().getString(R.string.unauth),
                                Toast.LENGTH_SHORT).show();
                    }


                }
                // This final check also dismisses the spinner for status codes that neither branch
                // above handled.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<MatterFetchData> call, Throwable t) {

                // A network failure logs the throwable's message where a response body would go;
                // Integer.parseInt on the stored user id can throw, and the catch only logs that.
                try {
                    matter_db.addRequest(
                            "Matters/assigned?flatten=true"
                            , updatetime,
                            t.getMessage(),
                            call.request().toString(),
                            "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });

        return (ArrayList<MatterModel>) locationArr;
    }

    /**
     * Acts only on a MatterModel item: it stores the item in MainActivity.tempGCMModel and
     * replaces the main frame with the given fragment, using 100 ms slide and bounds transitions.
     * The new fragment is registered under this class's tag, and the bundle comes back unchanged.
     */
    private Bundle readBundleFromAssignMatter(Bundle bundle, Object item, Fragment currentFragment) {
        if (item instanceof MatterModel) {
            MainActivity.tempGCMModel = ((MatterModel) item);

            Slide slideTransition = new Slide(Gravity.RIGHT);
            slideTransition.setDuration(100);
            currentFragment.setEnterTransition(slideTransition);

            ChangeBounds changeBoundsTransition = new ChangeBounds();
            changeBoundsTransition.setDuration(100);
            currentFragment.setEnterTransition(slideTransition);
            currentFragment.setAllowEnterTransitionOverlap(true);
            currentFragment.setAllowReturnTransitionOverlap(true);
            currentFragment.setSharedElementEnterTransition(changeBoundsTransition);
            getFragmentManager().beginTransaction().replace(R.id.frame,
                    currentFragment, Fragment_TAG)
                    .commit();
        }

        return bundle;
    }

    //--------on refresh-----
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Because the list is cleared first, it stays empty until a response arrives; with no
        // network only a toast shows and the list stays empty.
        locationArr.clear();
        setDataFromWebService();
        swipeRefreshLayout.setRefreshing(false);

    }

    //-------set data from service if network is available--------
    private void setDataFromWebService() {
        if (config.isNetworkAvailable(getActivity(), false)) {
            callWebService();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.nic),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
