/*
 * Lets the user pick a matter from a searchable list and then opens the confirmation screen.
 * onCreateView shows a loading animation and calls setDataFromWebService_formater, which starts a
 * RequestGCM task when online or shows the offline state. The public Storedata starts PrepairData,
 * which builds the rows off the main thread from MainActivity.matterlist_fordisplay or the local
 * database and puts recent matters first. PrepairData then swaps the rows into matterList and
 * calls LoadData. matterList is the same list object the adapter holds, so it is refilled in
 * place. Static fields expose the live instance and the progress label to other code.
 */
package com.daltenex.android.fragment.Calls;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.MatterAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.StoreMatters;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.GetInvoiceTime;
import com.daltenex.android.rest.RequestGCM;
import com.daltenex.android.utility.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.RvJoiner;

public class ChooseMatterFragment extends Fragment implements MatterAdapter.MatterItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to the newest instance in onCreate, so other code can reach the fragment that is on
     * screen.
     */
    public static ChooseMatterFragment chooseMatterFragment;
    LottieAnimationView animation_view_load;
    TextView header, noDataMatters;
    public static String clientName, groupName, matterName;
    public static int matterIdCH;
    /**
     * Static so that the static updateProgress can write to the label. It is null until
     * onCreateView has run.
     */
    public static TextView progress, matter_count;
    /**
     * The number of recent matters found by the last PrepairData run.
     */
    public static int recentmattercount;
    private ProgressDialog mProgressDialog;
    RequestGCM requestGCM;
    private RecyclerView matterrecyclerview;
    private MatterAdapter matterAdapter;
    private CallHistorySqlite matter_db_forYou;
    /**
     * Handed to MatterAdapter by reference, so it is cleared and refilled in place, never
     * replaced. That lets notifyDataSetChanged show the new rows.
     */
    private List<MatterModel> matterList = new ArrayList<>();
    public LinearLayout ll_lottie;
    private MatterAdapter recentMatterAdapter;
    private List<MatterModel> topThreeLocationAl = new ArrayList<>();
    /**
     * Wraps matterAdapter so that the RecyclerView gets the joined adapter, not MatterAdapter
     * directly.
     */
    private RvJoiner rvJoiner = new RvJoiner(true);
    private RvJoiner rvJoiner1 = new RvJoiner(true);
    private Config config;
    StoreMatters storeMatters;
    private MaterialSearchView searchView;
    public SwipeRefreshLayout swipeRefreshLayout;
    private EditText searchitem;
    private RelativeLayout emptyview;

    public ChooseMatterFragment() {
        config = new Config();
    }

    public static ChooseMatterFragment newInstance() {
        return new ChooseMatterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records which screen is current in MainActivity's static field each time the fragment is
        // created.
        chooseMatterFragment = this;
        MainActivity.FRAGMENT_NAME = "ChooseMatter";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_choose_matter, container, false);

        ImageView backButton = (ImageView) v.findViewById(R.id.backTocalls);

        searchitem = (EditText) v.findViewById(R.id.serch_view);
        progress = (TextView) v.findViewById(R.id.progress);
        header = (TextView) v.findViewById(R.id.toolbar_chooseMatter);
        // The header and search hint use ConfigurationService.config3 as the display word for
        // matters.
        header.setText("CHOOSE " + ConfigurationService.config3.toUpperCase());
        searchitem.setHint("Search " + ConfigurationService.config3);

        matterrecyclerview = (RecyclerView) v.findViewById(R.id.recyclerView_matters);

        matter_db_forYou = CallHistorySqlite.getInstance(getActivity());

        emptyview = (RelativeLayout) v.findViewById(R.id.emptyMattersView);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh_matter);
        swipeRefreshLayout.setOnRefreshListener(this);
        animation_view_load = (LottieAnimationView) v.findViewById(R.id.animation_view_load);
        ll_lottie = (LinearLayout) v.findViewById(R.id.lottieanmiantion_ll);
        matter_count = (TextView) v.findViewById(R.id.matter_counts);
        // Start state: the counter, empty view and list container are hidden, and the Lottie
        // loader is shown until data or an offline result arrives.
        matter_count.setVisibility(View.GONE);
        emptyview.setVisibility(View.GONE);
        noDataMatters = (TextView) v.findViewById(R.id.noDataMatters);
        noDataMatters.setText("No " + ConfigurationService.config3 + " to select");
        swipeRefreshLayout.setVisibility(View.GONE);
        ll_lottie.setVisibility(View.VISIBLE);

        setDataFromWebService_formater(false);

        searchitem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches filter. A non-empty query also shows matter_count. Until LoadData
                // creates matterAdapter, the call throws and the catch swallows it, so typing does
                // nothing.
                String text = s.toString();
                try {
                    if (!text.equalsIgnoreCase("")) {
                        matter_count.setVisibility(View.VISIBLE);
                        matterAdapter.getFilter().filter(text);
                    } else {
                        matter_count.setVisibility(View.GONE);
                        matterAdapter.getFilter().filter(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                GoBack();

            }
        });

        return v;
    }

    public static void updateProgress(int int_variable) {

        // -1 selects the "Fetching" wording. Any other value selects "Loading".
        if (int_variable == -1) {
            progress.setText("Fetching " + ConfigurationService.config3.toLowerCase());
        } else {
            progress.setText("Loading " + ConfigurationService.config3.toLowerCase());
        }
    }

    private void GoBack() {
        MainActivity.hideKeyboard(getActivity());

        if (requestGCM != null) {
            requestGCM.cancel(true);
        }
        if (storeMatters != null) {
            storeMatters.cancel(true);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, instead of throwing.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onItemClickRecentPlace(View view, Object object) {
        MainActivity.hideKeyboard(getActivity());
        MatterModel click_new = (MatterModel) object;
        // The chosen matter goes into static fields of MatterClassificationData. It is not passed
        // to ConfirmationFragment as an argument.
        MatterClassificationData.matter_name = click_new.getMatterName();
        MatterClassificationData.client_name = click_new.getClientName();
        MatterClassificationData.group_name = click_new.getGroupName();
        MatterClassificationData.matterID = click_new.getMatterId();

        // Runs before the running tasks are cancelled and the screen is replaced, both of which
        // follow below.
        new GetInvoiceTime(getActivity()).execute();
        matter_db_forYou.addTopThreeMatters();

        if (requestGCM != null) {
            requestGCM.cancel(true);
        }
        if (storeMatters != null) {
            storeMatters.cancel(true);
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        ConfirmationFragment confirmationFragment = new ConfirmationFragment();
        // ConfirmationFragment is added under CallsFragment's tag, so it takes the same tag slot
        // in the frame.
        ft.replace(R.id.frame, confirmationFragment, CallsFragment.Fragment_TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRefresh() {
        // setDataFromWebService_formater only starts a task or shows the offline state, so the
        // spinner is turned off at once. It does not wait for the request.
        swipeRefreshLayout.setRefreshing(true);
        setDataFromWebService_formater(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    public class PrepairData extends AsyncTask<Void, Void, Integer> {
        /**
         * Passed as true by Storedata. It makes an empty result still return 1, so LoadData runs
         * and shows the empty view.
         */
        boolean done = false;
        // Built off the main thread, then handed to matterList on it, so the shown list never
        // changes under a layout pass.
        private final List<MatterModel> rows = new ArrayList<>();

        public PrepairData(boolean is) {
            super();
            done = is;
        }

        @Override
        protected void onPostExecute(Integer checkdata) {
            super.onPostExecute(checkdata);
            // Runs on the main thread, so the list is swapped in one step before LoadData notifies
            // the adapter.
            matterList.clear();
            matterList.addAll(rows);

            // 0 comes back only when no rows were found and done is false. In that case matterList
            // is left empty and the view is not updated.
            if (checkdata == 1) {
                LoadData();
            }

        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (MainActivity.matterlist_fordisplay != null && MainActivity.matterlist_fordisplay.size() > 0) {

                for (int i = 0; i < MainActivity.matterlist_fordisplay.size(); i++) {

                    // Rows from the display list are marked type 2. Rows from getAllGCM keep
                    // whatever type the database gave them.
                    MainActivity.matterlist_fordisplay.get(i).setType(2);
                    rows.add(MainActivity.matterlist_fordisplay.get(i));
                }
            } else {

                rows.addAll(matter_db_forYou.getAllGCM());
            }
            // Counted before any header or recent rows are added, so it is only the number of
            // matters.
            MainActivity.mattercount = rows.size();

            topThreeLocationAl = matter_db_forYou.getTOPThreeMatter();

            recentmattercount = topThreeLocationAl.size();

            // Example with matters B, A, C and recent R1, R2: sorting gives A, B, C. The type 1
            // header goes in front. The recents and then a type 0 header are put ahead of it,
            // giving [h0, R1, R2, h1, A, B, C], seven rows, while mattercount stays 3.
            if (rows.size() > 0) {

                try {

                    // Sorted by matter name with String.compareTo, which is case-sensitive, so
                    // uppercase names come before lowercase ones. Any exception during the sort is
                    // caught and printed, and the rows are still used.
                    Collections.sort(rows, new Comparator<MatterModel>() {

                        @Override
                        public int compare(MatterModel matterModel, MatterModel t1) {

                            return (matterModel.getMatterName().compareTo(t1.getMatterName()));


                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                MatterModel header = new MatterModel();
                header.setType(1);
                rows.add(0, header);

                // The type 0 header and the recent section are added only when the database
                // returns recent matters. Otherwise the list starts at the type 1 header.
                if (topThreeLocationAl != null && topThreeLocationAl.size() > 0) {

                    rows.addAll(0, topThreeLocationAl);


                    MatterModel header1 = new MatterModel();

                    header1.setType(0);

                    rows.add(0, header1);
                }
                return 1;

            } else {

                if (done) {
                    return 1;
                } else {
                    return 0;
                }

            }


        }
    }

    public void setDataFromWebService_formater(boolean isrefresh) {

        // Offline, no task starts. The rest of this branch sets the views directly and shows the
        // no-connection toast.
        if (config.isNetworkAvailable(getActivity(), false)) {
            requestGCM = new RequestGCM(getActivity(), 1);
            requestGCM.execute();
        } else {
            // On a refresh that has rows already shown, the old list stays visible. Otherwise the
            // list is hidden in favour of the empty view.
            if (isrefresh && matterList != null && matterList.size() > 0) {

                emptyview.setVisibility(View.GONE);
            } else {

                matterrecyclerview.setVisibility(View.GONE);
                emptyview.setVisibility(View.VISIBLE);
            }
            // The swipe layout is made visible in both offline cases, so the user can pull down to
            // retry.
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ll_lottie.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.nic), Toast.LENGTH_SHORT).show();

        }
    }

    public void Storedata() {

        // PrepairData starts only when the display list has items. Otherwise the search box and
        // list are hidden and the empty view is shown.
        if (MainActivity.matterlist_fordisplay != null && MainActivity.matterlist_fordisplay.size() > 0) {
            emptyview.setVisibility(View.GONE);
            new PrepairData(true).execute();

        } else {

            searchitem.setVisibility(View.GONE);
            ll_lottie.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void LoadData() {

        if (matterList != null && matterList.size() > 0) {

            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // An offline start hid the list; data loaded later shows it again.
            matterrecyclerview.setVisibility(View.VISIBLE);

            // The adapter and layout manager are created only on the first load. Later loads only
            // notify, because matterList was refilled in place.
            if (matterAdapter != null) {

                matterAdapter.notifyDataSetChanged();

            } else {

                matterrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
                matterAdapter = new MatterAdapter(getActivity(), matterList, this, "GCMFrag");
                rvJoiner.add(new JoinableAdapter(matterAdapter));
                matterrecyclerview.setAdapter(rvJoiner.getAdapter());
            }

        } else {

            emptyview.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }

        // Runs on both paths, so the loader is hidden whether rows or the empty view end up on
        // screen.
        ll_lottie.setVisibility(View.GONE);
    }
}
