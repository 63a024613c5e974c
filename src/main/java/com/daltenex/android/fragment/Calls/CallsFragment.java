package com.daltenex.android.fragment.Calls;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.DrawerLocker;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.listeners.SwipeControllerActions;
import com.daltenex.android.model.CallHistoryModel;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.model.DateCombine;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.model.GCMModel;
import com.daltenex.android.model.HeaderItemDecoration;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.PrivateContact;
import com.daltenex.android.model.TelephoneModel;
import com.daltenex.android.realm.ClientContactListDB;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.DeletePrivateContact;
import com.daltenex.android.rest.GetCalls;
import com.daltenex.android.rest.PostPrivateContact;
import com.daltenex.android.rest.RequestContact;
import com.daltenex.android.rest.SaveCalls;
import com.daltenex.android.rest.SyncClassifiedCalls;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.AppContantMethod;
import com.daltenex.android.utility.Config;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class CallsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the back-stack tag each time this fragment is replaced by ChooseMatterFragment,
     * except in the multi-select path, which uses the meeting fragment's tag.
     */
    public static final String Fragment_TAG = "CallsFragment";
    public static Toolbar calls_collapsingToolbar;
    AppContantMethod appContantMethod;
    /**
     * Set to the current instance in onCreateView, so it always refers to the most recently
     * created view of this fragment.
     */
    public static CallsFragment callsFragment;
    public static MenuItem allCall, classified, unclassified,personal;
    public static MaterialBetterSpinner mEditSpinnerMatter;
    public List<ClientContact> clientContactList;
    public static RealmResults<ClientContact> CallerMatterList;
    private Realm realm;
    /**
     * Row views currently highlighted in multi-select mode. A long press starts multi-select only
     * while this list is empty, and the close button and clearMutiSelectView empty it again.
     */
    public List<LinearLayout> EachCallLogListPosition;
    int count = 0;
    View view;
    ViewGroup container;
    TextView refreshTxt,tvNocaLLHistory;
    SearchView searchView;
    public static MenuItem search, filterview, syncMenu;
    /**
     * Lower-cased search query, or empty when there is no search. onBindItemViewHolder uses it to
     * bold matches and checkTitleExist uses it to decide which calls are listed.
     */
    public String search_text="";
    RecyclerView recyclerView;
    SectionedRecyclerViewAdapter sectionAdapter;
    public LottieAnimationView loading_animation_view;
    public ImageView iv_multiClassify,iv_close_multiClassify;
    public RelativeLayout rl_multilogslayout;
    LottieAnimationView no_data_match;
    Map<String, String> header;
    /**
     * In-section positions of the selected calls. A click adds a call only while this holds fewer
     * than 30 entries, and the list is handed over as MatterClassificationData.position_list.
     */
    List<Integer> positionlist;
    /**
     * Selected call models, in the order they were tapped. The multi-select button sorts this same
     * list object, because it is assigned directly to MatterClassificationData.callstoclassify.
     */
    List<CallHistoryModel> multiSelectModeList;
    public TextView tv_countofcalllogslist;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * timestampStart strings of the selected calls. Conference legs share a start timestamp, so
     * this set blocks selecting a second call with the same start.
     */
    Set callTime = new HashSet();
    /**
     * True while multi-select mode is on. It switches a row click from opening classification to
     * toggling the row's selection.
     */
    boolean isMultiSelect = false;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    /**
     * Section title to the calls to classify under it, rebuilt before each hand-off to
     * ChooseMatterFragment. Being static, it outlives this fragment instance.
     */
    public static  HashMap<String, List<CallHistoryModel>> callstoDisplay =new HashMap<String, List<CallHistoryModel>>();
    /**
     * Maps each selected call model to the title of the section it was picked from. Entries are
     * added and removed with the same model instances taken from callHistoryList.
     */
    public static  HashMap<CallHistoryModel,String> callsHeaders =new HashMap<CallHistoryModel,String>();
    /**
     * Section titles for callstoDisplay, in the order they were first met after the selection is
     * sorted newest first.
     */
    public static List<String> sortedHeaders=new ArrayList<String>();

    /**
     * Length of the current query. It is updated on both change and submit, but only the change
     * listener reloads the list.
     */
    public static int searchtext_count = 0;
    /**
     * Set true when a long press starts multi-select and false when the close button ends it.
     */
    public static boolean isMultiple = false;
    private String gcmId, gcmName;
    /**
     * Private (personal) numbers from the store, keyed by phone number. It is reread at the start
     * of every loadData and GetCallLogs run.
     */
    private HashMap<String, Integer> privateConatact;

    private RealmList<GCMModel> gcmList;
    private RealmList<TelephoneModel> telephoneList;
    /**
     * One map reused for every call in a single log read. InsertIntoDB overwrites all its keys for
     * each call before passing it to the store.
     */
    public HashMap<String, String> callHistoryHasMap; // call Data
    private LinearLayout close_btn;
    public static boolean isFromCallHistory = false;
    private Config config;
    ServzoSF servzoSF;
    private CallHistorySqlite callHistory_db;
    List<CallHistoryModel> filterList;
    List<DateCombine> dateCombinesAl;
    /**
     * Display and onRefresh keep these three references so they can detach the previous listener,
     * helper or decoration before attaching a new one; without this, repeated calls would stack
     * duplicate handlers and draw passes.
     */
    private RecyclerView.OnScrollListener displayScrollListener;
    private ItemTouchHelper attachedTouchHelper;
    private RecyclerView.ItemDecoration attachedHeaderDecoration, swipeDrawDecoration;


    /**
     * Plain factory with no arguments; all setup happens in the lifecycle methods.
     */
    public static CallsFragment newInstance() {
        return new CallsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout and resets shared state; view lookups wait for
        // onActivityCreated, where findAllId runs against this view.
        view = (View) inflater.inflate(R.layout.fragment_calls_layout,
                container, false);
        MainActivity.hideKeyboard(getActivity());
        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        callsFragment = this;
        close_btn = (LinearLayout) view.findViewById(R.id.close_btn1);

        // Resets MainActivity state on every creation, so the list always opens with filter 0 (all
        // calls), whatever filter was picked last time.
        MainActivity.FRAGMENT_NAME = "Contact";
        MainActivity.callFilterType = 0;// allways start first time
        MainActivity.lastInvoiceTime = -1;


        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // findAllId must run first: it binds every view and creates config, which the offline
        // branch below needs.
        super.onActivityCreated(savedInstanceState);
        ((DrawerLocker) getActivity()).setDrawerEnabled(true);
        findAllId();
        clientContactList = new ArrayList<>();
        EachCallLogListPosition = new ArrayList<>();
        // This Realm instance belongs to the fragment and is closed in onDestroy;
        // SetValuesForCalls opens its own instance on its worker thread.
        realm = Realm.getDefaultInstance();
        resultClient = realm.where(ClientContact.class).findAll();
        callHistory_db = CallHistorySqlite.getInstance(getActivity());
        servzoSF = new ServzoSF(getActivity());
        appContantMethod = new AppContantMethod(getActivity());
        callTime.clear();
        // With no contacts stored in Realm, contacts are fetched from the server when online;
        // offline, the list area shows a "No Internet Connection" message and the no-data
        // animation instead.
        if (resultClient != null && resultClient.size() > 0) {
            // When coming back from classification, the list is redrawn from the store without
            // rereading the device log, and the flag is cleared so the next creation does the full
            // load.
            if (!MainActivity.isfromCallClassify) {
                if (MainActivity.allContact != null && MainActivity.allContact.size() > 0) {
                    // When the contact map is already filled, the server fetch and the device log
                    // read start together; otherwise SetValuesForCalls builds the map first and
                    // starts the server fetch when it finishes.
                    new GetCalls(false, true, getActivity()).execute();
                    new GetCallLogs().execute();
                } else {
                    new SetValuesForCalls().execute();
                }

            } else {
                Display();
                MainActivity.isfromCallClassify = false;
            }
        } else {
            if (config.isNetworkAvailable(getActivity(), false)) {
                new RequestContact(false, getActivity()).execute();
            } else {
                loading_animation_view.setVisibility(View.GONE);
                tvNocaLLHistory.setVisibility(View.VISIBLE);
                no_data_match.setVisibility(View.VISIBLE);
                tvNocaLLHistory.setText("No Internet Connection");
            }
        }

        todayDateinMillis = Calendar.getInstance().getTimeInMillis();
    }

    long todayDateinMillis;

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {


        // Computed once before the switch, so choosing a filter keeps applying the current search
        // text.
        boolean isSearch = search_text != null && search_text.length() > 0;
        switch (item.getItemId()) {
            case R.id.action_search:
                searchView = (SearchView) MenuItemCompat.getActionView(item);

                searchView.setQueryHint("Search Call");
                Search(searchView);

                break;
            // Filter codes stored in MainActivity.callFilterType are matched in loadData: 0 all, 1
            // classified, 2 unclassified, 3 personal. Each filter choice rebuilds the sections at
            // once.
            case R.id.action_allCalls:
                item.setChecked(true);
                MainActivity.callFilterType = 0;
                loadData(isSearch);

                break;
            case R.id.action_unclassified:
                item.setChecked(true);
                MainActivity.callFilterType = 2;
                loadData(isSearch);
                break;
            case R.id.action_classified:
                item.setChecked(true);
                MainActivity.callFilterType = 1;
                loadData(isSearch);
                break;
            case R.id.action_personal:
                item.setChecked(true);
                MainActivity.callFilterType = 3;
                loadData(isSearch);
                break;
            // Only fetches from the server; it does not reread the device call log.
            case R.id.action_sync_contact:
                if(config.isNetworkAvailable(getActivity(),false)){
                    new GetCalls(false, true,getActivity()).execute();
                }else{
                    Toast.makeText(getActivity(),"Please connect to internet and try again!",Toast.LENGTH_SHORT).show();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Any exception while inflating or wiring the menu is printed and swallowed, so the menu
        // can end up only partly set up instead of crashing the screen.
        try {
            inflater.inflate(R.menu.menu, menu);
            menu.setGroupVisible(R.id.filterGroup, true);
            search =  menu.findItem(R.id.action_search);
            searchView = (SearchView) MenuItemCompat.getActionView(search);

            searchView.setQueryHint("Search Call");
            Search(searchView);
            syncMenu = menu.findItem(R.id.action_sync_contact);
            super.onCreateOptionsMenu(menu, inflater);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the query listeners onto a SearchView; called both when the menu is created and when
     * the search item is selected.
     */
    public void Search(SearchView searchView) {
        // Returning false leaves every touch to the SearchView's own handling.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchtext_count = s.length();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Pull-to-refresh is switched off while a query is typed and back on when it is
                // cleared.
                searchtext_count = s.length();
                if (searchtext_count != 0) {
                    swipeRefreshLayout.setEnabled(false);

                } else
                    swipeRefreshLayout.setEnabled(true);
                try {

                    // The text is lower-cased with the default locale, and the list is rebuilt on
                    // every keystroke; returning true below marks the change as handled.
                    search_text=s.toLowerCase(Locale.getDefault());
                    loadData(true);

                } catch (Exception e) {
                    e.printStackTrace();

                }

                return true;
            }
        });

    }

    /**
     * Rebuilds the whole list from the store: it reloads the call history, creates a new adapter,
     * fills it through loadData and reattaches the scroll, swipe and header handlers.
     */
    public void Display() {
        // The shared list read here is what loadData groups into sections, so it must be refreshed
        // before loadData runs.
        MatterClassificationData.callHistoryArrayList = callHistory_db.getAllCallHistory();
        if (MatterClassificationData.callHistoryArrayList == null || MatterClassificationData.callHistoryArrayList.size() == 0) {

            tvNocaLLHistory.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        } else {
            tvNocaLLHistory.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }


        // A new adapter is created on every call, so section objects from earlier builds are
        // dropped.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(sectionAdapter);
        loadData(false);

        if (displayScrollListener != null) recyclerView.removeOnScrollListener(displayScrollListener);
        displayScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll closes a row that was left open by a swipe.
                setItemback(recyclerView);
            }
        };
        recyclerView.addOnScrollListener(displayScrollListener);

        // The touch helper drives right swipes through SwipeController, which refuses swipes on
        // header rows.
        SwipeController swipeController = GetSwipController();
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        if (attachedTouchHelper != null) attachedTouchHelper.attachToRecyclerView(null);
        attachedTouchHelper = itemTouchhelper;
        itemTouchhelper.attachToRecyclerView(recyclerView);

        HeaderItemDecoration headerItemDecoration = new HeaderItemDecoration(recyclerView);
        if (attachedHeaderDecoration != null) recyclerView.removeItemDecoration(attachedHeaderDecoration);
        attachedHeaderDecoration = headerItemDecoration;
        recyclerView.addItemDecoration(headerItemDecoration);

        if (swipeDrawDecoration != null) recyclerView.removeItemDecoration(swipeDrawDecoration);
        // ItemTouchHelper only moves the row, so this decoration asks the same SwipeController to
        // paint the revealed buttons on every list redraw.
        swipeDrawDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        };
        recyclerView.addItemDecoration(swipeDrawDecoration);

    }

    /**
     * One day group of calls: a header with the section title followed by one row per call. The
     * row listeners inside it drive selection and classification.
     */
    private class ContactsSection extends StatelessSection {
        String TAG;
        private String title;
        private List<CallHistoryModel> callHistoryList;
        private String searchText;
        private List<CallHistoryModel> filterList;

        private boolean[] toggledChoices;

        private String filtertext;

        /**
         * Row and header layouts are fixed here; the list passed in is kept as-is and later shown
         * and modified through getCallHistoryList.
         */
        ContactsSection(String title, List<CallHistoryModel> list) {
            super(new SectionParameters.Builder(R.layout.single_row_call_history)
                    .headerResourceId(R.layout.contact_header)
                    .build());

            this.title = title;
            this.callHistoryList = list;
            this.filterList = new ArrayList<CallHistoryModel>(callHistoryList);
            this.toggledChoices = new boolean[this.callHistoryList.size()];
        }

        public List<CallHistoryModel> getCallHistoryList() {
            return this.callHistoryList;
        }

        public String GetTittle() {
            return this.title;
        }

        /**
         * The row count is the size of the list given at construction or via updateList.
         */
        @Override
        public int getContentItemsTotal() {
            return callHistoryList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is the index inside this section's list, not the adapter position, so it
            // indexes callHistoryList directly.
            final CallHistoryModel callHistoryDetails = callHistoryList.get(position);
            final ItemViewHolder contactHolder = (ItemViewHolder) holder;

            // Rows are recycled, so the background is set from the model's isSelected flag on
            // every bind; loadData clears that flag on every rebuild.
            if (callHistoryDetails.isSelected()) {
                contactHolder.wholetab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
                contactHolder.divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
            } else {
                contactHolder.wholetab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                contactHolder.divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_backg_color));
            }

            // isprivate is refreshed from the private-number map in loadData, so this label
            // follows the latest personal marking.
            if (callHistoryDetails.getIsprivate() == 1) {
                contactHolder.private_text.setVisibility(View.VISIBLE);
            } else {
                contactHolder.private_text.setVisibility(View.GONE);
            }

            contactHolder.contactPersonName.setText(callHistoryDetails.getContactPersonName());
            StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);

            // Bolds the query inside the name. If the first hit is not at the start, the bold
            // moves to the first word that starts with the query. Example: name "joanne annabel",
            // query "ann": indexOf gives 2, indexOf(" ann") gives 6, so characters 7 to 10 are
            // bold. An empty query gives a zero-length span.
            try {
                String contactName = callHistoryDetails.getContactPersonName().toLowerCase(Locale.getDefault());
                if (contactName.contains(search_text)) {
                    int cursor = contactName.indexOf(search_text);
                    if (cursor != 0) {
                        cursor = contactName.indexOf(" " + search_text) + 1;
                    }
                    int end = cursor + search_text.length();
                    Spannable Name = Spannable.Factory.getInstance().newSpannable(callHistoryDetails.getContactPersonName());
                    Name.setSpan(b, cursor, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contactHolder.contactPersonName.setText(Name, TextView.BufferType.SPANNABLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The group/client/matter text shows only for calls whose status text marks a
            // timesheet; gcmSize "1" shows the single stored path, and any other value shows
            // "Multiple GCM".
            if (callHistoryDetails.getIsTimeSheetCreatedText().equalsIgnoreCase("Timesheet Created") || callHistoryDetails.getIsTimeSheetCreatedText().equalsIgnoreCase("Already Created")) {
                contactHolder.gcm_tv.setVisibility(View.VISIBLE);
                if (callHistoryDetails.getGcmSize().equalsIgnoreCase("1")) {
                    contactHolder.gcm_tv.setText(callHistoryDetails.getGcmName());
                } else {
                    contactHolder.gcm_tv.setText("Multiple GCM");
                }
            } else {
                contactHolder.gcm_tv.setVisibility(View.GONE);
            }

            String timeInString = DateTimeParser.convertdurationToText(callHistoryDetails.getDuration());
            contactHolder.callduration.setText(timeInString);


            // A null call type gets the incoming icon, an outgoing call with zero duration gets
            // the missed-outgoing icon, and a missed call also has its duration text forced to "0
            // sec".
            if (callHistoryDetails.getCallType() != null && callHistoryDetails.getCallType().equalsIgnoreCase("INCOMING")) {
                contactHolder.callTypeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_received_green_24dp));
            } else if (callHistoryDetails.getCallType() == null) {
                contactHolder.callTypeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_received_green_24dp));
            } else if (callHistoryDetails.getCallType() != null && callHistoryDetails.getCallType().equalsIgnoreCase("OUTGOING")) {
                if (callHistoryDetails.getDuration() == 0) {
                    contactHolder.callTypeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_missed_outgoing_red_24dp));
                } else {
                    contactHolder.callTypeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_made_green_24dp));
                }

            } else if (callHistoryDetails.getCallType() != null && callHistoryDetails.getCallType().equalsIgnoreCase("MISSED CALL")) {
                contactHolder.callTypeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_missed_black_24dp));
                contactHolder.callduration.setText("0 sec");
            }
            // loadData turns the divider on for every row but the last in each section.
            if (callHistoryDetails.isDividerVisiable())
                contactHolder.divider.setVisibility(View.VISIBLE);
            else
                contactHolder.divider.setVisibility(View.INVISIBLE);

            // The checkmark shows for classified calls or status "Already Created". Its visibility
            // later blocks clicks and long presses and picks the CLASSIFIED label in drawButtons.
            if (callHistoryDetails.getIsclassified() == 1) {
                contactHolder.timesheet_created.setVisibility(View.VISIBLE);
            } else if (callHistoryDetails.getIsTimeSheetCreatedText().equalsIgnoreCase("Already Created")) {
                contactHolder.timesheet_created.setVisibility(View.VISIBLE);

            } else {
                contactHolder.timesheet_created.setVisibility(View.GONE);
            }

            // GetCallLogs stores the number as the name when no name is known; in that case the
            // number line is hidden so it is not shown twice.
            if (callHistoryDetails.getPhonenumber().equalsIgnoreCase(callHistoryDetails.getContactPersonName())) {
                contactHolder.mobile_nmbr.setVisibility(View.GONE);
            } else {
                contactHolder.mobile_nmbr.setVisibility(View.VISIBLE);
            }
            contactHolder.mobile_nmbr.setText(callHistoryDetails.getPhonenumber());

            try {
                String phoneno = callHistoryDetails.getPhonenumber();
                // Numbers are bolded only when they start with the query, compared without regard
                // to case.
                if (phoneno.length() >= search_text.length() && phoneno.substring(0, search_text.length()).equalsIgnoreCase(search_text)) {
                    int cursor = phoneno.indexOf(search_text);
                    int end = cursor + search_text.length();
                    Spannable phone = Spannable.Factory.getInstance().newSpannable(callHistoryDetails.getPhonenumber());
                    phone.setSpan(b, cursor, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contactHolder.mobile_nmbr.setText(phone, TextView.BufferType.SPANNABLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String time = DateTimeParser.getTime(callHistoryDetails.getTimestampStart());
            contactHolder.calldatetime.setText(time);

            try {
                // A long press on an unclassified row starts multi-select with that row as the
                // first pick; while a selection exists, a long press does nothing. Returning true
                // keeps the press from also firing the click listener.
                contactHolder.wholetab.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {

                        if (contactHolder.timesheet_created.getVisibility() != View.VISIBLE) {
                            if (EachCallLogListPosition.size() == 0) {

                                // Pull-to-refresh is disabled during multi-select, and the
                                // selection lists are created fresh for this selection.
                                swipeRefreshLayout.setEnabled(false);
                                multiSelectModeList = new ArrayList<>();
                                positionlist = new ArrayList<>();
                                callHistoryList.get(position).setSelected(true);
                                EachCallLogListPosition.add(contactHolder.wholetab);
                                rl_multilogslayout.setVisibility(View.VISIBLE);
                                contactHolder.wholetab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
                                contactHolder.divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
                                String countCalls = String.valueOf(EachCallLogListPosition.size());
                                tv_countofcalllogslist.setText(countCalls);
                                isMultiSelect = true;

                                positionlist.add(position);
                                isMultiple = true;
                                callTime.add(callHistoryList.get(position).getTimestampStart());

                                multiSelectModeList.add(callHistoryList.get(position));
                                // callsHeaders is emptied so it holds only calls picked in this
                                // selection, each with its section title.
                                callsHeaders.clear();
                                /*
                                 * load the hashMap  call Headers,call model
                                 * */
                                callsHeaders.put(callHistoryList.get(position), title);
                                // CheckConfrence only warns with a toast; the row stays selected
                                // either way.
                                CheckConfrence(position);

                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.thisEntallClass), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });

                // Ignored for classified rows. In multi-select mode a click toggles the row;
                // otherwise it opens classification for this single call.
                contactHolder.wholetab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (contactHolder.timesheet_created.getVisibility() != View.VISIBLE) {

                            if (isMultiSelect == true) {

                                try {

                                    // The row's light-gray background is what marks it as selected
                                    // here, so this color must match the one set on selection.
                                    int colorDrawable =
                                            (v.getBackground() instanceof ColorDrawable) ? ((ColorDrawable) v.getBackground()).getColor() : 0;

                                    if (colorDrawable == ContextCompat.getColor(getActivity(), R.color.colorLightGray)) {
                                        EachCallLogListPosition.remove(v);
                                        multiSelectModeList.remove(callHistoryList.get(position));
                                        callsHeaders.remove(callHistoryList.get(position));


                                        // The cast makes List.remove drop the value equal to
                                        // position instead of removing the entry at that index.
                                        positionlist.remove((Object) position);
                                        callTime.remove(callHistoryList.get(position).getTimestampStart());
                                        callHistoryList.get(position).setSelected(false);
                                        contactHolder.wholetab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                                        contactHolder.divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tab_backg_color));
                                    } else {
                                        // At most 30 calls can be selected; with 30 already
                                        // picked, the toast reports 30 as the limit.
                                        if (positionlist.size() < 30) {
                                            // A call whose start timestamp is already selected is
                                            // refused, because conference legs share one start
                                            // time.
                                            if (!callTime.contains(callHistoryList.get(position).getTimestampStart())) {
                                                EachCallLogListPosition.add(contactHolder.wholetab);
                                                multiSelectModeList.add(callHistoryList.get(position));
                                                positionlist.add(position);
                                                callsHeaders.put(callHistoryList.get(position), title);
                                                callHistoryList.get(position).setSelected(true);
                                                callTime.add(callHistoryList.get(position).getTimestampStart());
                                                contactHolder.wholetab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
                                                contactHolder.divider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorLightGray));
                                                CheckConfrence(position);
                                            } else {
                                                Toast.makeText(getActivity(), "you can classify only one entry in conference call", Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "you can't select more than " + positionlist.size() + " call record", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If the stored position no longer fits the list, the thrown
                                    // index message leads to the row being painted as unselected.
                                    if (e.getLocalizedMessage().contains("Index:") && e.getMessage().contains("Size:")) {
                                        v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                                    }
                                }

                                // Deselecting the last call leaves multi-select mode and
                                // re-enables pull-to-refresh.
                                if (multiSelectModeList.size() == 0) {
                                    rl_multilogslayout.setVisibility(View.GONE);
                                    EachCallLogListPosition.clear();
                                    positionlist.clear();
                                    swipeRefreshLayout.setEnabled(true);
                                    isMultiSelect = false;

                                } else {
                                    rl_multilogslayout.setVisibility(View.VISIBLE);
                                    String countCalls = String.valueOf(multiSelectModeList.size());
                                    tv_countofcalllogslist.setText(countCalls);
                                }

                            } else {
                                v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                                // The loading animation is hidden by loadData, so its visibility
                                // shows whether the list has finished loading; before that,
                                // classification is refused.
                                if (loading_animation_view.getVisibility() == View.GONE) {

                                    // Builds a one-call hand-off: the call list, its in-section
                                    // position, and a single section in callstoDisplay and
                                    // sortedHeaders.
                                    MatterClassificationData.callstoclassify = new ArrayList<CallHistoryModel>();
                                    MatterClassificationData.position_list = new ArrayList<Integer>();

                                    MatterClassificationData.callstoclassify.add(callHistoryList.get(position));
                                    List<CallHistoryModel> callHistory_single = new ArrayList<>();
                                    callHistory_single.add(callHistoryList.get(position));
                                    callstoDisplay.clear();
                                    callstoDisplay.put(title, callHistory_single);
                                    sortedHeaders.clear();
                                    sortedHeaders.add(title);
                                    MatterClassificationData.position_list.add(position);
                                    multiSelectModeList = new ArrayList<>();
                                    positionlist = new ArrayList<>();
                                    multiSelectModeList.add(callHistoryList.get(position));
                                    positionlist.add(position);
                                    CheckConfrence(position);
                                    // mobile_nmbr is GONE only when the stored name equals the
                                    // phone number (set during binding), so the title dialog
                                    // appears for calls that carry just a number as their name.
                                    if (contactHolder.mobile_nmbr.getVisibility() == View.GONE) {
                                        // the call has a contact name, so offer to set a title before classifying

                                        final EditText taskEditText = new EditText(getActivity());
                                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                .setTitle("Classify Call")
                                                .setMessage("Please add title (optional) for " + callHistoryList.get(position).getPhonenumber())
                                                .setView(taskEditText)
                                                .setPositiveButton("Classify", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // A non-empty title renames the call both in the
                                                        // store, keyed by its timestampStart, and in the
                                                        // in-memory models; the screen then moves on to
                                                        // ChooseMatterFragment whether or not a title was
                                                        // entered.
                                                        CallHistoryModel thisCall = null;
                                                        String classifiedTitle = String.valueOf(taskEditText.getText());
                                                        if (classifiedTitle != null && classifiedTitle.length() > 0) {
                                                            thisCall = callHistoryList.get(position);
                                                            // InsertIntoDB stores id "0" for new calls, so the
                                                            // name is pushed to the server only for calls that
                                                            // already carry a non-zero id.
                                                            if (thisCall.getId() != 0) {

                                                                CallsModel callsModel = new CallsModel();
                                                                callsModel.setContactPersonName(classifiedTitle);
                                                                callsModel.setCallId(thisCall.getId());
                                                                new SyncClassifiedCalls(getActivity(), callsModel).execute();
                                                            }
                                                            callHistory_db.updateName("" + callHistoryList.get(position).getTimestampStart(), classifiedTitle);
                                                            MatterClassificationData.callstoclassify.get(0).setContactPersonName(classifiedTitle);
                                                            callHistoryList.get(position).setContactPersonName(classifiedTitle);
                                                        }


                                                        FragmentManager fragmentManagernext = getActivity().getSupportFragmentManager();
                                                        FragmentTransaction fragmentTransactionNext = fragmentManagernext.beginTransaction();
                                                        fragmentTransactionNext.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                                                        fragmentTransactionNext.replace(R.id.frame, new ChooseMatterFragment(), Fragment_TAG);
                                                        fragmentTransactionNext.commit();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        // Cancel drops the whole hand-off prepared for this
                                                        // call, so nothing is left over for the next
                                                        // classification.
                                                        MatterClassificationData.callstoclassify = new ArrayList<CallHistoryModel>();
                                                        MatterClassificationData.position_list = new ArrayList<Integer>();
                                                        callstoDisplay.clear();
                                                        sortedHeaders.clear();

                                                        multiSelectModeList = new ArrayList<>();
                                                        positionlist = new ArrayList<>();
                                                    }
                                                })
                                                .create();
                                        dialog.show();
                                    } else {
                                        //sending model to the matter selection screen
                                        FragmentManager fragmentManagernext = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransactionNext = fragmentManagernext.beginTransaction();
                                        fragmentTransactionNext.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                                        fragmentTransactionNext.replace(R.id.frame, new ChooseMatterFragment(), Fragment_TAG);
                                        fragmentTransactionNext.commit();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.pleasew8tilldataloead), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.thisEntallClass), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                // Reassigned on every bind; each assignment performs the same reset. The rebuild
                // through loadData also clears every row's isSelected flag, so highlights vanish.
                iv_close_multiClassify.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        swipeRefreshLayout.setEnabled(true);
                        rl_multilogslayout.setVisibility(View.GONE);
                        isMultiple = false;
                        EachCallLogListPosition.clear();
                        positionlist.clear();
                        callTime.clear();
                        isMultiSelect = false;
                        if (search_text.length() > 0)
                            loadData(true);
                        else
                            loadData(false);

                        setItemback(recyclerView);
                    }
                });
                // Hands the whole selection to ChooseMatterFragment, grouped by section; refused
                // while the list is still loading.
                iv_multiClassify.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (loading_animation_view.getVisibility() == View.GONE) {
                                MatterClassificationData.callstoclassify = multiSelectModeList;

                                // Sorts newest first by parsing timestampStart with the same
                                // pattern used when storing calls; equal times compare as 0.
                                Collections.sort(MatterClassificationData.callstoclassify, new Comparator<CallHistoryModel>() {
                                    SimpleDateFormat f = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");

                                    public int compare(CallHistoryModel m1, CallHistoryModel m2) {
                                        Date date1 = null;
                                        Date date2 = null;
                                        try {
                                            date1 = f.parse(m1.getTimestampStart());
                                            date2 = f.parse(m2.getTimestampStart());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        if (date1.before(date2)) {
                                            return 1;
                                        } else if (date1.after(date2)) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });

                                // Regroups the sorted calls by their section title, so sections
                                // appear in order of their newest selected call. Example: A
                                // (Today, 10:00), C (Today, 08:00), B (Yesterday) gives
                                // sortedHeaders [Today, Yesterday], Today holding [A, C].
                                callstoDisplay.clear();
                                sortedHeaders.clear();
                                for (int i = 0; i < MatterClassificationData.callstoclassify.size(); i++) {
                                    CallHistoryModel thisCall = MatterClassificationData.callstoclassify.get(i);
                                    // Calls missing from callsHeaders are skipped and reach the
                                    // next screen only through callstoclassify.
                                    if (callsHeaders.containsKey(thisCall)) {
                                        String thisHeader = callsHeaders.get(thisCall);
                                        if (callstoDisplay.containsKey(thisHeader)) {
                                            callstoDisplay.get(thisHeader).add(thisCall);
                                        } else {
                                            sortedHeaders.add(thisHeader);
                                            List<CallHistoryModel> callHistory_merged = new ArrayList<>();
                                            callHistory_merged.add(thisCall);
                                            callstoDisplay.put(thisHeader, callHistory_merged);
                                        }

                                    }

                                }

                                // This shares the positionlist object itself; later changes to
                                // positionlist are seen through
                                // MatterClassificationData.position_list.
                                MatterClassificationData.position_list = positionlist;
                                FragmentManager fragmentManagernext = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransactionNext = fragmentManagernext.beginTransaction();
                                fragmentTransactionNext.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                                fragmentTransactionNext.replace(R.id.frame, new ChooseMatterFragment(), CreateMeetingFragment.Fragment_TAG);
                                fragmentTransactionNext.commit();

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.loadDwait), Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
        }

        public void updateList(String title, List<CallHistoryModel> list) {
            this.title = title;
            this.callHistoryList = list;
        }

        /**
         * Warns when the chosen call shares its start timestamp with a neighbour that lasted
         * longer. Example: rows 0 (30 s) and 1 (120 s) with equal start, selecting row 0 shows the
         * toast.
         */
        public void CheckConfrence(int position) {
            try {
                CallHistoryModel theCall = callHistoryList.get(position);
                String timestampStart = theCall.getTimestampStart();
                int duration = theCall.getDuration();
                // The first row is compared only with the next one; if the next row is longer, the
                // check ends here.
                if (position == 0 && callHistoryList.size() > 1) {
                    //check next
                    if (callHistoryList.get(position + 1).getDuration() > duration) {
                        if (callHistoryList.get(position + 1).getTimestampStart().equalsIgnoreCase(timestampStart)) {
                            Toast.makeText(getActivity(), "Before classifying, please select a conference call with a higher duration", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
                // The last row is compared only with the previous one, ending the check when that
                // one is longer.
                if (position == callHistoryList.size() - 1) {
                    // check previous
                    if (callHistoryList.get(position - 1).getDuration() > duration) {
                        if (callHistoryList.get(position - 1).getTimestampStart().equalsIgnoreCase(timestampStart)) {
                            Toast.makeText(getActivity(), "Before classifying, please select a conference call with a higher duration", Toast.LENGTH_LONG).show();
                        }
                        return;
                    }

                }

                // Inner rows check both neighbours. Any out-of-range neighbour lookup throws and
                // is caught below, which ends the check without a warning.
                CallHistoryModel previous = callHistoryList.get(position - 1);
                CallHistoryModel next = callHistoryList.get(position + 1);
                if (previous.getTimestampStart().equalsIgnoreCase(timestampStart) || next.getTimestampStart().equalsIgnoreCase(timestampStart)) {
                    if (previous.getDuration() > duration || next.getDuration() > duration) {
                        Toast.makeText(getActivity(), "Before classifying, please select a conference call with a higher duration", Toast.LENGTH_LONG).show();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reverse lookup in headpossition from a section title to the adapter position of its header;
     * it returns 0, the first header's position, when the title is absent.
     */
    public int getHeaderIndex(String tittle) {

        int startIndex = 0;


        for (int postion : headpossition.keySet()) {
            if (tittle.equals(headpossition.get(postion))) {
                return postion;
            }
        }

        return startIndex;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }


    /**
     * Adapter position of each header, mapped to its title, rebuilt by loadData. Swipes,
     * clickability and the conversion from adapter position to row index all depend on it.
     */
    public static HashMap<Integer,String> headpossition=new HashMap<Integer, String>();
    /**
     * Caches the row's views; wholetab is the whole row and carries the selection background and
     * both click listeners.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView contactPersonName, mobile_nmbr, callduration, calldatetime, divider, gcm_tv;
        TextView private_text;
        LinearLayout wholetab;
        ImageView callTypeImg, timesheet_created;
        private final View rootView;

        ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.mobile_nmbr = (TextView) view.findViewById(R.id.mobile_nmbr);
            this.contactPersonName = (TextView) view.findViewById(R.id.my_client_name);
            this.callduration = (TextView) view.findViewById(R.id.time_duration_txt);
            this.calldatetime = (TextView) view.findViewById(R.id.date_time);
            this.callTypeImg = (ImageView) view.findViewById(R.id.call_type);
            this.gcm_tv = (TextView) view.findViewById(R.id.gcm_tv);
            this.private_text = (TextView) view.findViewById(R.id.private_contcat);
            this.timesheet_created = (ImageView) view.findViewById(R.id.timesheet_created);
            this.divider = (TextView) view.findViewById(R.id.empty_view);
            this.wholetab = (LinearLayout) view.findViewById(R.id.fullview);
        }


    }

    /**
     * ItemTouchHelper callback that lets a right swipe past 300 px hold a row open and hit-tests
     * taps on the buttons drawn underneath. It keeps its state in the fragment fields swipeBack,
     * buttonShowedState, swipeItemIndex and currentItemViewHolder.
     */
    public class SwipeController extends ItemTouchHelper.Callback {

        private RectF buttonInstance = null;
        private RectF buttonInstance2 = null;

        /**
         * Swipe distance in pixels a row must pass to stay open; it is also the offset the row is
         * held at while its buttons show.
         */
        private static final float buttonWidth = 300;


        private SwipeControllerActions buttonsActions = null;

        public SwipeController(SwipeControllerActions buttonsActions) {
            this.buttonsActions = buttonsActions;

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Header rows get no movement flags, so they can never be swiped.
            if (headpossition.containsKey(viewHolder.getAdapterPosition())) {
                return makeMovementFlags(0, 0);
            }

            // Only right swipes are allowed, so in practice only LEFT_VISIBLE is reached.
            return makeMovementFlags(0, ItemTouchHelper.RIGHT);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //we are not implementing onMove(), so returning false
            return false;
        }

        @Override
        public int convertToAbsoluteDirection(int flags, int layoutDirection) {

            // Returning 0 while swipeBack is set keeps ItemTouchHelper from completing the swipe,
            // so onSwiped never runs and the row springs back or stays held open.
            if (swipeBack) {
                swipeBack = buttonShowedState != ButtonsState.GONE;
                return 0;
            }
            return super.convertToAbsoluteDirection(flags, layoutDirection);

        }

        /**
         * Left empty because convertToAbsoluteDirection keeps swipes from ever completing.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // With buttons showing, dX is held at least 300 px, so the row stays open while
                // ItemTouchHelper animates it.
                if (buttonShowedState != ButtonsState.GONE) {
                    if (buttonShowedState == ButtonsState.LEFT_VISIBLE) dX = Math.max(dX, buttonWidth);
                    if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) dX = Math.min(dX, buttonWidth * -1);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                } else {
                    // While no buttons show, a touch listener is installed that decides, on
                    // finger-up, whether the row stays open.
                    setTouchListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
            if (buttonShowedState == ButtonsState.GONE) {

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
            // Remembered so onDraw can paint the buttons under this row on later draws.
            currentItemViewHolder = viewHolder;
        }

        /**
         * Replaces the list's touch listener on each draw of an active swipe, so the dX captured
         * by the latest draw decides the result.
         */
        private void setTouchListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Finger-up or cancel ends the drag, and swipeBack makes the next direction
                    // conversion return 0.
                    swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP;

                    if (swipeBack) {


                        // Example: released at dX 350 gives LEFT_VISIBLE; released at dX 200
                        // leaves GONE and the row returns.
                        if (dX < -buttonWidth) buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                        else if (dX > buttonWidth) buttonShowedState = ButtonsState.LEFT_VISIBLE;

                        if (buttonShowedState != ButtonsState.GONE) {
                            // Recorded so setItemback can close this row when the list scrolls.
                            swipeItemIndex = viewHolder.getAdapterPosition();
                            setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                            // Row clicks are disabled while a row is open, so a tap reaches only
                            // the swipe buttons.
                            setItemsClickable(recyclerView, false);
                        }
                    }
                    return false;
                }
            });
        }

        /**
         * Waits for the next finger-down and then arms the finger-up handler, so a full tap is
         * needed to act on the buttons.
         */
        private void setTouchDownListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                    return false;
                }
            });
        }

        private void setTouchUpListener(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Drawing with dX 0 closes the row before any button action runs.
                        SwipeController.this.onChildDraw(c, recyclerView, viewHolder, 0F, dY, actionState, isCurrentlyActive);
                        // Swaps in a listener that does nothing, ending the swipe chain until the
                        // next swipe installs its own listener.
                        recyclerView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        setItemsClickable(recyclerView, true);
                        swipeBack = false;

                        // Checks the main button first, then the second; the boolean tells the
                        // actions which one was hit. With LEFT_VISIBLE, the main button is
                        // PERSONAL/PUBLIC and the second is the close icon.
                        if (buttonsActions != null && buttonInstance != null && buttonInstance.contains(event.getX(), event.getY())) {
                            if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
                                buttonsActions.onLeftClicked(viewHolder.getAdapterPosition(), false);
                            } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                                buttonsActions.onRightClicked(viewHolder.getAdapterPosition(), false);
                            }
                        } else {
                            // A tap outside both buttons only closes the row.
                            if (buttonsActions != null && buttonInstance2 != null && buttonInstance2.contains(event.getX(), event.getY())) {
                                if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
                                    buttonsActions.onLeftClicked(viewHolder.getAdapterPosition(), true);
                                } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                                    buttonsActions.onRightClicked(viewHolder.getAdapterPosition(), true);
                                }
                            }
                        }

                        // State is reset after every tap on an open row, whether or not a button
                        // was hit.
                        buttonShowedState = ButtonsState.GONE;
                        currentItemViewHolder = null;
                    }
                    return false;
                }
            });
        }

        //handling draw
        public void onDraw(Canvas c) {

            // Nothing is painted unless a row is being swiped or held open.
            if (currentItemViewHolder != null) {
                drawButtons(c, currentItemViewHolder);
            }


        }

        /**
         * Draws 30 px white text centred on the button; the +15 puts the baseline about half a
         * text height below the centre. It leaves the paint white, so callers set the color again
         * before each shape.
         */
        private void drawText(String text, Canvas c, RectF button, Paint p) {
            float textSize = 30;
            p.setColor(Color.WHITE);
            p.setAntiAlias(true);
            p.setTextSize(textSize);

            float textWidth = p.measureText(text);
            c.drawText(text, button.centerX()-(textWidth/2), button.centerY()+15, p);
        }


    /**
     * Paints the buttons under the swiped row and records which rectangles count as tappable for
     * the current state.
     */
    private void drawButtons(Canvas c, RecyclerView.ViewHolder viewHolder) {

        try {
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            View itemView = viewHolder.itemView;
            Paint p1 = new Paint();
            // Measured from the row's left edge: the close icon spans 0 to 100 px and the
            // PERSONAL/PUBLIC button spans 100 to 280 px.
            final RectF rightButton = new RectF(itemView.getLeft()+100, itemView.getTop(), itemView.getLeft()+280, itemView.getBottom());
            p1.setColor(Color.parseColor("#0E93E6"));
            c.drawRoundRect(rightButton, 0, 0, p1);

            // Rows already marked private offer PUBLIC, others PERSONAL, matching the toggle in
            // onLeftClicked.
            if (itemViewHolder.private_text.getVisibility() == View.VISIBLE)
                drawText("PUBLIC", c, rightButton, p1);
            else
                drawText("PERSONAL", c, rightButton, p1);


            float deleteViewHeight = (itemView.getBottom()-itemView.getTop())/2f;


//        Left Button
            final RectF leftButton = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + 100, itemView.getBottom());
            // deleteViewHeight is half the row height, so the icon box sits 20 px above and below
            // the middle. Example: a 120 px row gives a box from top+40 to bottom-40, 40 px tall
            // and 50 px wide.
            p1.setColor(Color.parseColor("#FE6B51"));
            c.drawRect(leftButton, p1);

            Bitmap leftDeleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.whitecloseicon);
            c.drawBitmap(leftDeleteIcon, null, new RectF(itemView.getLeft() + 20, itemView.getTop() + deleteViewHeight - 20, itemView.getLeft() + 70, itemView.getBottom() - deleteViewHeight + 20), p1);


            final RectF rightButton2 = new RectF(itemView.getRight(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
            p1.setColor(Color.parseColor("#008000"));
            c.drawRoundRect(rightButton2, 0, 0, p1);
            // The label follows the checkmark visibility set during binding.
            if (itemViewHolder.timesheet_created.getVisibility() == View.VISIBLE)
                drawText("CLASSIFIED", c, rightButton2, p1);
            else
                drawText("CLASSIFY", c, rightButton2, p1);


            // Recomputed on every draw, so the tappable rectangle always matches the current
            // button state.
            buttonInstance = null;
            if (buttonShowedState == ButtonsState.LEFT_VISIBLE) {
                buttonInstance = rightButton;
                buttonInstance2 = leftButton;
            } else if (buttonShowedState == ButtonsState.RIGHT_VISIBLE) {
                buttonInstance = rightButton2;
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}

    /**
     * LEFT_VISIBLE means the buttons on the left are revealed by a right swipe; GONE means no row
     * is held open.
     */
    enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }


    /**
     * Builds a new SwipeController whose actions turn an adapter position back into a section row.
     */
    public SwipeController GetSwipController(){
        return new SwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position, boolean isSecondButton) {
                try{
                    // The close icon only redraws the row and clears the tracked open row.
                    if(isSecondButton) {
                        recyclerView.getAdapter().notifyItemChanged(position);
                        swipeItemIndex=0;  //resetting index
                    }
                    else {
                        // The reload below redraws every row, so no row stays open.
                        swipeItemIndex = 0;
                        // Converts the adapter position to a row index in the section. Example:
                        // headers at 0 and 4, position 6 gives 6 - 4 - 1 = 1, the second call of
                        // the second section.
                        Section section = sectionAdapter.getSectionForPosition(position);
                        String title = ((ContactsSection) section).GetTittle();
                        int headerPostionHeader = getHeaderIndex(title);
                        int itemPosition = position - headerPostionHeader - 1;
                        CallHistoryModel calldetail = ((ContactsSection) section).getCallHistoryList().get(itemPosition);


                        // The number is looked up in the current private map: present means it is
                        // unmarked, absent means it is marked personal.
                        if (callHistory_db.getprivateConatact().containsKey(calldetail.getPhonenumber())) {
                            removePrivateCall(calldetail.getPhonenumber());
                        } else {
                            addPrivateCall(calldetail.getPhonenumber());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                super.onLeftClicked(position,isSecondButton);
            }

            @Override
            public void onRightClicked(int position,boolean isSecondButton) {

                try{
                    Section section =  sectionAdapter.getSectionForPosition(position);
                    String title = ((ContactsSection)section).GetTittle();
                    int headerPostionHeader = getHeaderIndex(title);
                    // Same conversion as onLeftClicked, with the header's slot subtracted on the
                    // next line.
                    int itemPosition = position-headerPostionHeader;
                    //removing a position because of header
                    CallHistoryModel callHistoryModel = ((ContactsSection)section).getCallHistoryList().get(itemPosition-1);
                    // Calls whose status already marks a timesheet are refused and their row
                    // redrawn closed.
                    boolean isClassified = callHistoryModel.getIsTimeSheetCreatedText().equalsIgnoreCase("Timesheet Created")|| callHistoryModel.getIsTimeSheetCreatedText().equalsIgnoreCase("Already Created");
                    if(!isClassified){
                        if (loading_animation_view.getVisibility() == View.GONE) {
                            // Builds the same one-call hand-off as a row click, without the
                            // optional title dialog.
                            MatterClassificationData.callstoclassify = new ArrayList<CallHistoryModel>();
                            MatterClassificationData.position_list = new ArrayList<Integer>();
                            MatterClassificationData.callstoclassify.add(callHistoryModel);
                            List<CallHistoryModel> callHistory_single = new ArrayList<>();
                            callHistory_single.add(callHistoryModel);
                            callstoDisplay.clear();
                            callstoDisplay.put(title, callHistory_single);
                            sortedHeaders.clear();
                            sortedHeaders.add(title);
                            MatterClassificationData.position_list.add(position);

                            FragmentManager fragmentManagernext = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransactionNext = fragmentManagernext.beginTransaction();
                            fragmentTransactionNext.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left) ;
                            fragmentTransactionNext.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left) ;
                            fragmentTransactionNext.replace(R.id.frame, new ChooseMatterFragment(), Fragment_TAG);
                            fragmentTransactionNext.commit();

                            multiSelectModeList = new ArrayList<>();
                            positionlist = new ArrayList<>();
                            multiSelectModeList.add(callHistoryModel);
                            positionlist.add(position);
                        }else{
                            Toast.makeText(getActivity(), getResources().getString(R.string.pleasew8tilldataloead), Toast.LENGTH_SHORT).show();

                        }

                    }else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.thisEntallClass), Toast.LENGTH_SHORT).show();
                        recyclerView.getAdapter().notifyItemChanged(position);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                super.onRightClicked(position,isSecondButton);
            }

        });
    }

    /**
     * Binds views from the inflated layout, sets up the toolbar as the action bar and enables the
     * options menu.
     */
    private void findAllId() {

        recyclerView = (RecyclerView) view.findViewById(R.id.rcyl_call_history_new);
        tvNocaLLHistory = (TextView) view.findViewById(R.id.noCall_History);
        refreshTxt = (TextView) view.findViewById(R.id.refresh_Txt);
        no_data_match=(LottieAnimationView)view.findViewById(R.id.not_data_found);
        no_data_match.setVisibility(View.GONE);
        loading_animation_view = (LottieAnimationView) view.findViewById(R.id.loading_animation_calls);
        // The loading animation stays visible and the list hidden until loadData runs; while it
        // shows, clicks and swipes refuse to classify.
        loading_animation_view.setVisibility(View.VISIBLE);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setVisibility(View.GONE);
        header = ApiClient.getHeader(getActivity());
        // config is created here, so anything that checks the network must run after findAllId.
        config = new Config();
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calls_collapsingToolbar = (Toolbar) view.findViewById(R.id.toolbar_calls);
        ((AppCompatActivity) getActivity()).setSupportActionBar(calls_collapsingToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        calls_collapsingToolbar.setTitle("CALLS");


        Drawable toolbarIcon = getResources().getDrawable(R.drawable.ic_navigation_icon);
        // Drawable.setTint exists only from API 21, so older devices keep the icon's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarIcon.setTint(getResources().getColor(R.color.gray));
        }


        calls_collapsingToolbar.setNavigationIcon(toolbarIcon);

        // Without this the fragment's onCreateOptionsMenu is not called and the search and filter
        // items do not appear.
        setHasOptionsMenu(true);
        rl_multilogslayout = (RelativeLayout) view.findViewById(R.id.rl_multilogslayout);
        tv_countofcalllogslist = (TextView) view.findViewById(R.id.tv_countofcalllogslist);
        iv_close_multiClassify = (ImageView) view.findViewById(R.id.iv_colsemultiClassify);
        iv_multiClassify = (ImageView) view.findViewById(R.id.iv_multiClassify);

        rl_multilogslayout.setVisibility(View.GONE);
    }

    /**
     * Converts the stored last-sync timestamp text to epoch millis; returns 0 when none is stored
     * or it cannot be parsed, which makes GetCallLogs fall back to the 15-day window.
     */
    public long getLastCallSyncTime() {

        long lastcalltime = 0;
        String lastSyncDate = callHistory_db.getLastSyncCallData();
        if(lastSyncDate!=null){
            Date date=    DateTimeParser.convertTimeStampDate(lastSyncDate);
            if (date !=null) {
                lastcalltime = date.getTime();
            }
        }

        return lastcalltime;
    }

    /**
     * Stores the "callSync" flag in MainActivity's shared preferences; SyncCalls sets it true once
     * server data has been merged.
     */
    public void updateflag(boolean flag) {
        try {
            SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
            editor.putBoolean("callSync", flag);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same flag; any exception, such as preferences not yet set up, counts as false.
     */
    public boolean IsCallsync() {
        boolean callSync = false;
        try {
            callSync = MainActivity.sharedpreferences.getBoolean("callSync", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callSync;

    }


    /**
     * Marks a number personal in the store, posts it to the server, leaves multi-select and
     * redraws the list with the current search.
     */
    public void addPrivateCall(String phone) {

        // shared_userId must hold a number or parseInt throws; the swipe handler that calls this
        // catches it.
        int user_Id = Integer.parseInt(MainActivity.shared_userId);

        PrivateContact contact = new PrivateContact(null, phone, user_Id);
        // The local store is written before the upload starts, so the redraw below already shows
        // the row as personal.
        callHistory_db.addPrivateConatct(contact, false);
        new PostPrivateContact(getActivity(), new PrivateContact(null, phone, user_Id)).execute();
        if (isMultiSelect)
            clearMutiSelectView();

        if(search_text != null && search_text.length() > 0)
            loadData(true);
        else
            loadData(false);

    }

    public void clearMutiSelectView(){
        rl_multilogslayout.setVisibility(View.GONE);
        EachCallLogListPosition.clear();
        positionlist.clear();
        swipeRefreshLayout.setEnabled(true);
        isMultiSelect = false;
        callTime.clear();
    }

    /**
     * Looks up the stored id for the number and starts its removal from the server, then redraws
     * the list.
     */
    public void removePrivateCall(String phone) {

        int contact_id = callHistory_db.getprivateConatactid(phone);
        new DeletePrivateContact(contact_id, getActivity()).execute();
        if (isMultiSelect)
            clearMutiSelectView();
        if(search_text != null && search_text.length() > 0)
            loadData(true);
        else
            loadData(false);
    }

    public void SyncCalls(boolean isFromServer) {
        // updates the local call history from the fetched call records; uploads only when not called after a local read

        if (MainActivity.callmodel_hash != null) {
            // Each entry maps a call key to the server's record for it; the key is what
            // updateCallHistory uses to find the local row.
            for (String key : MainActivity.callmodel_hash.keySet()) {

                try {
                    CallsModel thisLog = MainActivity.callmodel_hash.get(key);
                    String matterPath = "";
                    try {
                        if (thisLog.getMatterId() != null) {

                            try {

                                String matterTitle = "";
                                String clientName = "";
                                String groupName = "";

                                // Matter, client and group are read in that order, so a failure
                                // keeps the parts read before it. Example: with no group, the path
                                // becomes " > ClientName > MatterName".
                                try {

                                    CallsModel.Matter matter = thisLog.getMatter();
                                    matterTitle = matter.getMatterName();
                                    CallsModel.Client client = matter.getClient();
                                    clientName = client.getClientName();
                                    groupName = client.getGroup().getGroupName();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                matterPath = groupName + " > " + clientName + " > " + matterTitle;
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    // Calls with a matter are stored as classified with status "Timesheet Created"
                    // and their path; the others are reset to unclassified with empty fields.
                    if (thisLog.getMatterId() != null) {
                        callHistory_db.updateCallHistory(thisLog.getCallId(), "" + thisLog.getUserId(), key,
                                thisLog.getMatterId(), "Timesheet Created", thisLog.getMatterName(), matterPath, "1", 0, 1);
                    }
                    else {
                        callHistory_db.updateCallHistory(thisLog.getCallId(), "" + thisLog.getUserId(), key,
                                 0, "", "", "", "0",0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // After this, GetCallLogs reads from the last sync time instead of the 15-day window.
            updateflag(true);

        }
        // After a server fetch the list is shown again with the classifications it brought.
        if (!isFromServer && sectionAdapter != null) {
            // Redraws only when not called from a log read and after Display has created the
            // adapter; GetCallLogs passes true and redraws through Display in onPostExecute.
            MatterClassificationData.callHistoryArrayList = callHistory_db.getAllCallHistory();
            loadData(search_text != null && search_text.length() > 0);
        }
        // Log reads upload in their own onPostExecute, so this upload runs only for other callers.
        if ((!isFromServer) && MainActivity.allcallsync) {
            SyncCallonServer();
        }

    }

    /**
     * Uploads every stored call when online; nothing is sent when the store returns an empty list.
     */
    public void SyncCallonServer() {

        try {

            if (config.isNetworkAvailable(getActivity(), false)) {
                List<CallsModel> callsModelsList = callHistory_db.getAllCallsdata();
                if (callsModelsList.size() > 0) {
                    new SaveCalls(getActivity(), callsModelsList, true).execute();
                }
            } else {
                // Kept in its own try so a failure to show the toast does not reach the outer
                // handler.
                try {
                    Toast.makeText(getActivity(), "Please connect to the internet", Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // loads contacts from Realm into MainActivity.allContact keyed by the last 10 digits, then fetches the calls
    public class SetValuesForCalls extends AsyncTask<Void, Void, Void> {

        /**
         * Runs after the contact map is built, whether or not building it succeeded.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            new GetCalls(true, true, getActivity()).execute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread, so it opens and closes its own Realm instance instead of
            // using the fragment's one.
            try {
                Gson gson = new Gson();
                Realm.init(getActivity());
                String toJsonString = null;
                Realm realmHelper = Realm.getDefaultInstance();
                RealmResults<ClientContactListDB> clientContactListDBRealmResults =
                        realmHelper
                                .where(ClientContactListDB.class)
                                .findAll();
                // The loop keeps the JSON of the last stored row only.
                for (ClientContactListDB clientContactListDB : clientContactListDBRealmResults) {
                    toJsonString = clientContactListDB.getClientContactList();
                }
                realmHelper.close();

                Type type = new TypeToken<List<ClientContact>>() {
                }.getType();
                // If no row was found, the JSON is null and the map loop below fails; the outer
                // catch then leaves MainActivity.allContact empty.
                clientContactList = gson.fromJson(toJsonString, type);

                // Sorted by name, so when two contacts share a number key, the one later in name
                // order wins.
                if (clientContactList != null && clientContactList.size() > 0) {
                    Collections.sort(clientContactList, new Comparator<ClientContact>() {
                        @Override
                        public int compare(ClientContact p1, ClientContact p2) {

                            return p1.getName().compareTo(p2.getName()); // Ascending
                        }
                    });
                }

                // Keys are the last 10 characters of each number; numbers shorter than 10 are
                // skipped. Example: a 13-character number is keyed by its final 10.
                MainActivity.allContact.clear();
                for (int i = 0; i < clientContactList.size(); i++) {
                    RealmList<TelephoneModel> telephoneList = clientContactList.get(i).getTelephoneModel();
                    String pPhone = clientContactList.get(i).getPrimaryPhone();

                    try {
                        if (pPhone != null && pPhone.length() >= 10) {
                            try {
                                pPhone = pPhone.substring(pPhone.length() - 10);
                                MainActivity.allContact.put(pPhone, clientContactList.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every extra telephone number of the contact is keyed the same way, all
                    // pointing to the same contact.
                    if (telephoneList != null && telephoneList.size() > 0) {

                        for (int l = 0; l < telephoneList.size(); l++) {
                            String Phone = telephoneList.get(l).getNumber();
                            try {
                                if (Phone != null && Phone.length() >= 10) {
                                    try {
                                        Phone = Phone.substring(Phone.length() - 10);
                                        MainActivity.allContact.put(Phone, clientContactList.get(i));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Starts a device log read on its own, for code that has already finished the server fetch.
     */
    public void AllcallDone() {
        new GetCallLogs().execute();
    }

    /**
     * callbackflag 1 builds the contact map first when it is empty; every other case goes straight
     * to reading the device log.
     */
    public void ConactRequestComplete(int callbackflag) {
        if (callbackflag == 1) {
            if (MainActivity.allContact == null || MainActivity.allContact.size() == 0) {
                new SetValuesForCalls().execute();
            } else {
                new GetCallLogs().execute();
            }
        } else {
            new GetCallLogs().execute();
        }
    }

    // reads the device call log since the last sync and stores each call through InsertIntoDB

    public class GetCallLogs extends AsyncTask<Void, Void, Void> {
        String macAdd = "";
        /**
         * Set when READ_CALL_LOG is not granted, so onPostExecute can show a toast from the UI
         * thread.
         */
        boolean permissionDenied = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the remembered device id unless it is "default" or empty, in which case it
            // reads it from the device again.
            if (!MainActivity.macAddress.equals("default") && !MainActivity.macAddress.equals("")) {
                macAdd = MainActivity.macAddress;
            } else {
                macAdd = DeviceDetails.getMacAddr();
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            swipeRefreshLayout.setRefreshing(false);
            if (permissionDenied) {
                Toast.makeText(getActivity(), "Call log permission is not granted", Toast.LENGTH_LONG).show();
            }
            if (MainActivity.allcallsync) {
                SyncCallonServer();
            }
            // Display runs even after a permission refusal, so calls stored earlier are still
            // shown.
            Display();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A new map for this run; InsertIntoDB fills it once per call.
            callHistoryHasMap = new HashMap();
            try {
                privateConatact = callHistory_db.getprivateConatact();
                ContentResolver cr = getActivity().getContentResolver();
                //getting Previous date;
                long lastcalltime = getLastCallSyncTime();
                String lastCallTimeStr = "";
                Calendar calendar = Calendar.getInstance();
                // The last sync time is used only when it exists and a merge has completed;
                // otherwise the window starts 15 days back at the current time of day, because
                // calendar.set leaves the hour, minute and second unchanged.
                if (lastcalltime!=0 && IsCallsync() ) {
                    lastCallTimeStr = String.valueOf(lastcalltime);
                }else {

                    ArrayList<Integer> integerArray = yesterday();
                    int year = integerArray.get(2);
                    int month = integerArray.get(1);
                    int day = integerArray.get(0);
                    calendar.set(year, month, day);

                    lastCallTimeStr = String.valueOf(calendar.getTimeInMillis());
                }

                final String timeStamp = "MMM dd, yyyy hh:mm:ss z aa";

                // The upper bound is 31 December of the next year, so every real log entry after
                // the lower bound falls inside.
                calendar.set(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
                String[] selectionArgs = new String[]{lastCallTimeStr,

                        String.valueOf(calendar.getTimeInMillis())};
                String selection = CallLog.Calls.DATE + " BETWEEN ? AND ?";
                // Checked before querying because the provider rejects the query without this
                // permission; the task then stops here.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    return null;
                }
                // Rows come newest first; the cursor is closed in the finally block even if a row
                // fails.
                Cursor managedCursor = cr.query(CallLog.Calls.CONTENT_URI, null, selection, selectionArgs, CallLog.Calls.DATE + " DESC");
                try {

                int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
                int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
                int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
                int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                managedCursor.getColumnIndex(CallLog.Calls.VIA_NUMBER);
                while (managedCursor.moveToNext()) {

                    String phNumber = managedCursor.getString(number);
                    try {
                        if (phNumber != null) {
                            // Numbers are cut to their last 10 characters to match the keys of
                            // MainActivity.allContact. A shorter number throws, is left unchanged
                            // and is skipped by the length check before storing.
                            phNumber = phNumber.substring(phNumber.length() - 10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String callTypeCode = managedCursor.getString(type);
                    String callDate = managedCursor.getString(date);

                    // Times are stored as text in GMT with this pattern; InsertIntoDB and loadData
                    // parse it back, and updateName uses it to find the row.
                    SimpleDateFormat formatterfortime = new SimpleDateFormat(timeStamp);
                    formatterfortime.setTimeZone(TimeZone.getTimeZone("GMT"));


                    String dateString = formatterfortime.format(new Date(Long.parseLong(callDate)));
                    String callName = managedCursor.getString(name);
                    String callDur = managedCursor.getString(duration);

                    String dir = null;
                    int callType = Integer.parseInt(callTypeCode);
                    // Unknown types, such as rejected or voicemail calls, are stored as INCOMING.
                    switch (callType) {
                        case CallLog.Calls.INCOMING_TYPE:
                            dir = "INCOMING";
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            dir = "OUTGOING";
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                            dir = "MISSED CALL";
                            break;

                        default:
                            dir = "INCOMING";
                            break;
                    }

                    boolean isPrivate = false;
                    if (privateConatact.containsKey(phNumber)) {
                        isPrivate = true;
                    }


//                        Contact NAME
                    String contact_name = callName;
                    // Name order: the cached log name, replaced by the contact name when the
                    // number is in the map, with "unknown" turned into the number itself. Example:
                    // no cached name and no contact gives the number as the name.
                    if (null == callName || callName.length() <= 0) {
                        contact_name = "unknown";
                    }
                    String mobile_number = phNumber;

                    int contact_id = -1;
                    int gcmSize = 0;
                    gcmName = null;
                    gcmId = null;
                    // The contact map supplies the contact id, name and group/client/matter
                    // details; unmatched numbers keep id -1, size 0 and null details.
                    if (MainActivity.allContact != null && MainActivity.allContact.size() > 0 && MainActivity.allContact.containsKey(mobile_number)) {
                        gcmName = getGCM(MainActivity.allContact.get(mobile_number));
                        gcmId = getGCMId(MainActivity.allContact.get(mobile_number));
                        contact_id = MainActivity.allContact.get(mobile_number).getContactId();
                        contact_name = MainActivity.allContact.get(mobile_number).getName();
                        gcmSize = MainActivity.allContact.get(mobile_number).getContactModel().size();
                    }

                    if (contact_name.equals("unknown")) {
                        contact_name = mobile_number;
                    }

                    // Fills the shared device id when empty, but this run still stores macAdd,
                    // chosen in onPreExecute.
                    if (MainActivity.macAddress.equalsIgnoreCase("")) {
                        MainActivity.macAddress = DeviceDetails.getMacAddr();
                    }

                    if (mobile_number.length() >= 10) {
                        // The cached log name goes in as cLogId, and the private flag (1 or 0) is
                        // the last argument, which InsertIntoDB writes to the isprivate column.
                        InsertIntoDB(callName, contact_id, callDur, dateString, contact_name, gcmName, gcmSize, gcmId, mobile_number, dir, "", macAdd, "" + TimeZone.getDefault().getID(), "" + (isPrivate ? 1 : 0));
                    }

                }
                } finally {
                    managedCursor.close();
                }
                // Runs on the worker thread with true, so it merges server records into the store
                // without redrawing or uploading.
                SyncCalls(true);
                return null;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds the record for one call in the shared map and passes it to the store with the
     * timestamp text and the cached name.
     */
    private void InsertIntoDB(String cLogId, int contactId, String cDuration, String cDate
            , String cContactName, String gcmName, int gcmSize, String gcmId, String cNumber
            , String cType, String cLNumber, String macId, String time, String isClassified) {

        callHistoryHasMap.put("contact_id", "" + contactId);
        callHistoryHasMap.put("userId", servzoSF.getUserId());
        callHistoryHasMap.put("call_type", cType);
        callHistoryHasMap.put("contactName", cContactName);
        callHistoryHasMap.put("callerNumber", cLNumber);

        callHistoryHasMap.put("timezone", time);
        callHistoryHasMap.put("deviceId", macId);
        callHistoryHasMap.put("gcmName", gcmName);
        callHistoryHasMap.put("gcmSize", "" + gcmSize);
        callHistoryHasMap.put("gcmId", gcmId);

        callHistoryHasMap.put("duration", cDuration);
        callHistoryHasMap.put("timestampStart", cDate);
        // The pattern contains a zone field, so parsing the GMT text gives back the original
        // instant to the second. If parsing fails, timeinmillis falls back to the current time.
        Calendar calendartemp = Calendar.getInstance();
        try {
            SimpleDateFormat formatterfortime2 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
            calendartemp.setTime(formatterfortime2.parse(cDate));
        } catch (ParseException PE) {
            PE.printStackTrace();
        }
        long timeinmillis = calendartemp.getTimeInMillis();
        callHistoryHasMap.put("timeinmillis", "" + timeinmillis);
        callHistoryHasMap.put("appId", "1"); // hardcode
        callHistoryHasMap.put("source", "Android App"); // source
        callHistoryHasMap.put("phonenumber", cNumber);
        // New calls start with id "0", unclassified, and status "Matters"; SyncCalls later fills
        // in server ids and classification.
        callHistoryHasMap.put("id", "0");
        callHistoryHasMap.put("isClassified", "0");// for category : not classified
        callHistoryHasMap.put("isprivate", isClassified);
        callHistoryHasMap.put("isTimeSheetCreatedText", "Matters");

        callHistory_db.addCallHistory(callHistoryHasMap, cDate, cLogId);

    }

    /**
     * Returns [day of month, month (0-based), year] for 15 days before now, in the order
     * GetCallLogs reads it back.
     */
    private ArrayList<Integer> yesterday() {
        ArrayList<Integer> integerArray = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -(15));
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
        String yesterday = dateFormat.format(cal.getTime());
        integerArray.add(cal.get(Calendar.DATE));
        integerArray.add(cal.get(Calendar.MONTH));
        integerArray.add(cal.get(Calendar.YEAR));
        return integerArray;
    }

    /**
     * Builds a "group > client > matter" path, shortened to the deepest level that has a name. The
     * loop overwrites on each entry, so the contact's last entry wins. Example: group G, client C
     * and empty matter give "G > C".
     */
    private String getGCM(ClientContact gcmModel) {

        String gcmName = null;
        gcmList = gcmModel.getContactModel();
        if (gcmList != null && gcmList.size() > 0) {
            for (int jj = 0; jj < gcmList.size(); jj++) {
                if (gcmList.get(jj).getMatterName() != null && gcmList.get(jj).getMatterName().length() > 0) {
                    gcmName = gcmList.get(jj).getGroupName() + " > " + gcmList.get(jj).getClientName() + " > " + gcmList.get(jj).getMatterName();
                } else if (gcmList.get(jj).getClientName() != null && gcmList.get(jj).getClientName().length() > 0) {
                    gcmName = gcmList.get(jj).getGroupName() + " > " + gcmList.get(jj).getClientName();
                } else {
                    gcmName = gcmList.get(jj).getGroupName();
                }
            }
        }

        return gcmName;
    }

    /**
     * Same selection as getGCM but joins ids with commas, for example "g,c,m", or "g" for a
     * group-only entry.
     */
    private String getGCMId(ClientContact gcmModel) {

        String gcmId = null;
        gcmList = gcmModel.getContactModel();
        if (gcmList != null && gcmList.size() > 0) {
            for (int jj = 0; jj < gcmList.size(); jj++) {
                if (gcmList.get(jj).getMatterName() != null && gcmList.get(jj).getMatterName().length() > 0) {
                    gcmId = "" + gcmList.get(jj).getGroupId() + "," + gcmList.get(jj).getClientId() + "," + gcmList.get(jj).getMatterId();
                } else if (gcmList.get(jj).getClientName() != null && gcmList.get(jj).getClientName().length() > 0) {
                    gcmId = "" + gcmList.get(jj).getGroupId() + "," + gcmList.get(jj).getClientId();
                } else {
                    gcmId = "" + gcmList.get(jj).getGroupId();
                }
            }
        }
        return gcmId;
    }


    /**
     * type 1 adds the call only if it matches search_text; type 0 adds it unconditionally.
     */
    public void checkTitleExist(String s_title, CallHistoryModel p_callhistroy, int type) {
        if (type == 1) {
            String contactName = p_callhistroy.getContactPersonName().toLowerCase(Locale.getDefault());
            String phoneno = p_callhistroy.getPhonenumber();

            if (contactName.contains(search_text)) {
                // A query with a space must be the start of the lower-cased name. Example: name
                // "john smith" matches "john s" but not "n smith"; a query without a space, "smi",
                // matches the second word.
                if (search_text.contains(" ")) {
                    if (contactName.length() >= search_text.length()) {
                        if (contactName.substring(0, search_text.length()).compareTo(search_text) == 0) {
                            AddData(s_title, p_callhistroy);
                            return;
                        }
                    }
                } else {
                    // match at the start of the name or of any word in it
                    if (contactName.indexOf(search_text) == 0 || contactName.contains(" " + search_text)) {
                        AddData(s_title, p_callhistroy);
                        return;
                    }
                }
            }
            // Numbers match only as a case-insensitive prefix, for calls the name did not match.
            if (phoneno.length() >= search_text.length() && phoneno.substring(0, search_text.length()).equalsIgnoreCase(search_text)) {

                AddData(s_title, p_callhistroy);
            }
        } else {
            AddData(s_title, p_callhistroy);
        }

    }

    /**
     * Appends the call to its section group, creating a new group for a title not yet seen.
     */
    public void AddData(String s_title, CallHistoryModel p_callhistroy) {

        // Relies on calls of one title arriving one after another: when the title exists, the call
        // goes into filterList, which is the list of the most recently created group.
        if (dateCombinesAl != null && dateCombinesAl.size() > 0) {
            if (checkTitlePresent(s_title)) {
                filterList.add(p_callhistroy);
            } else {
                filterList = new ArrayList<>();
                filterList.add(p_callhistroy);
                DateCombine dateCombine = new DateCombine(s_title, filterList);
                dateCombinesAl.add(dateCombine);
            }
        } else {
            dateCombinesAl = new ArrayList<>();
            filterList = new ArrayList<>();
            filterList.add(p_callhistroy);
            DateCombine dateCombine = new DateCombine(s_title, filterList);
            dateCombinesAl.add(dateCombine);
        }
    }

    /**
     * Case-insensitive linear scan over the group titles built so far.
     */
    public boolean checkTitlePresent(String s_title) {
        boolean flag = false;
        for (int i = 0; i < dateCombinesAl.size(); i++) {
            if (dateCombinesAl.get(i).getDateTitle().equalsIgnoreCase(s_title)) {
                flag = true;
                break;
            }
        }

        return flag;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    // closes an open swiped item when the list scrolls
    public int swipeItemIndex =0;
    /**
     * Set on finger-up during a swipe; convertToAbsoluteDirection returns 0 while it is true.
     */
    public boolean swipeBack = false;
    /**
     * Read by both the draw and touch code of SwipeController, and reset to GONE by setItemback
     * and after each tap on an open row.
     */
    public ButtonsState buttonShowedState = ButtonsState.GONE;
    /**
     * The row whose buttons onDraw paints; null means nothing is painted.
     */
    private RecyclerView.ViewHolder currentItemViewHolder = null;

    /**
     * Closes an open row by clearing swipe state, re-enabling clicks and redrawing it.
     */
    public void setItemback(RecyclerView recyclerView) {
        // 0 means no open row; adapter position 0 is always the first header, which cannot be
        // swiped.
        if (swipeItemIndex != 0) {
            swipeBack = false;
            buttonShowedState = ButtonsState.GONE;
            currentItemViewHolder = null;
            //for enabling the disabled items
            setItemsClickable(recyclerView, true);

            recyclerView.getAdapter().notifyItemChanged(swipeItemIndex);
            swipeItemIndex = 0;
        }
    }

    /**
     * Enables or disables clicks on every visible child, keeping header children unclickable.
     */
    public void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            if (headpossition.containsKey(i)) {
                //for disable the header view holder normally
                recyclerView.getChildAt(i).setClickable(false);
                continue;
            }
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    /**
     * Pull-to-refresh: reattaches the swipe helper and its draw decoration, then fetches from the
     * server and rereads the device log.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        SwipeController swipeController=GetSwipController();
        ItemTouchHelper itemTouchhelper =new ItemTouchHelper(swipeController);
        if (attachedTouchHelper != null) attachedTouchHelper.attachToRecyclerView(null);
        attachedTouchHelper = itemTouchhelper;
        itemTouchhelper.attachToRecyclerView(recyclerView);


        if (swipeDrawDecoration != null) recyclerView.removeItemDecoration(swipeDrawDecoration);
        swipeDrawDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        };
        recyclerView.addItemDecoration(swipeDrawDecoration);
        // The spinner is stopped by GetCallLogs.onPostExecute, which then rebuilds the list
        // through Display.
        new GetCalls(false, true,getActivity()).execute();
        new GetCallLogs().execute();

    }


    RealmResults<ClientContact> resultClient;

    /**
     * Regroups the shared call history into day sections, applying the current filter and, when
     * isFilter is true and the query is non-empty, the search text.
     */
    public void loadData(Boolean isFilter) {
        // Reread on every call, so personal marks made just before show up in this rebuild.
        privateConatact = callHistory_db.getprivateConatact();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loading_animation_view.setVisibility(View.GONE);
        // Grouping starts empty, so AddData creates the first group on the first accepted call.
        dateCombinesAl  = null;

        if (MatterClassificationData.callHistoryArrayList != null && MatterClassificationData.callHistoryArrayList.size() > 0) {
            for (int j = 0; j < MatterClassificationData.callHistoryArrayList.size(); j++) {
                CallHistoryModel callHistoryDetail = MatterClassificationData.callHistoryArrayList.get(j);
                // Calls whose stored timestamp does not parse are left out of the list.
                SimpleDateFormat f1 = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa");
                Date callDate = null;
                try {
                    callDate = f1.parse(callHistoryDetail.getTimestampStart());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (callDate == null) {
                    continue;
                }
                long dateMilli = callDate.getTime();
                Date date = new Date(dateMilli);

                // Divider and selection flags are reset for every call, so old selections never
                // survive a rebuild.
                callHistoryDetail.setDividerVisiable(false);


                callHistoryDetail.setSelected(false);
                // The section title comes from the call's day; calls from the same day share one
                // section.
                String s_title = appContantMethod.getFormatDateForCallHistory(date);
                if (privateConatact.containsKey(callHistoryDetail.getPhonenumber())) {
                    callHistoryDetail.setIsprivate(1);
                } else {
                    callHistoryDetail.setIsprivate(0);
                }

                // Filters apply in both branches; only the type passed to checkTitleExist differs,
                // and filter values other than 0 to 3 add nothing.
                if (isFilter && search_text.length() > 0) {
                    if (MainActivity.callFilterType == 0)
                        checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,1);
                    else if (MainActivity.callFilterType == 1) {
                        if (callHistoryDetail.getIsclassified() == 1)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,1);
                    } else if (MainActivity.callFilterType == 2) {
                        if (callHistoryDetail.getIsclassified() == 0)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,1);
                    } else if (MainActivity.callFilterType == 3) {
                        if (callHistoryDetail.getIsprivate() == 1)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,1);
                    }
                } else {
                    if (MainActivity.callFilterType == 0)
                        checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,0);
                    else if (MainActivity.callFilterType == 1) {
                        if (callHistoryDetail.getIsclassified() == 1)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,0);
                    } else if (MainActivity.callFilterType == 2) {
                        if (callHistoryDetail.getIsclassified() == 0)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,0);
                    } else if (MainActivity.callFilterType == 3) {
                        if (callHistoryDetail.getIsprivate() == 1)
                            checkTitleExist(DateTimeParser.getDate(s_title), callHistoryDetail,0);
                    }
                }
            }
        }

        try {
            // Sections are rebuilt from scratch each time; headpossition is rebuilt only when at
            // least one group exists.
            sectionAdapter.removeAllSections();
            if (dateCombinesAl != null && dateCombinesAl.size() > 0) {
                headpossition.clear();
                tvNocaLLHistory.setVisibility(View.GONE);
                no_data_match.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                // Each header takes one adapter slot before its rows. Example: groups of 3 and 2
                // calls put headers at 0 and 4, with the second group's rows at 5 and 6.
                int headerIndex = 0;
                for (int i = 0; i < dateCombinesAl.size(); i++) {
                    List<CallHistoryModel> callHistoryModels = null;
                    try {
                        callHistoryModels = dateCombinesAl.get(i).getCallHistoryModels();
                        int size = callHistoryModels.size();

                        if(size >0){// setting for view
                            // Every call except the last in its group shows a divider, so a
                            // one-call group shows none.
                            for (int j = 0; j < size - 1; j++) {
                                callHistoryModels.get(j).setDividerVisiable(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    headpossition.put(headerIndex, dateCombinesAl.get(i).getDateTitle());
                    headerIndex = headerIndex + callHistoryModels.size() + 1;
                    ContactsSection contactsSection = new ContactsSection(dateCombinesAl.get(i).getDateTitle(), callHistoryModels);

                    sectionAdapter.addSection(dateCombinesAl.get(i).getDateTitle(), contactsSection);
                }
                // One full refresh after all sections are added; no per-item change events are
                // sent.
                sectionAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // With nothing to show, the no-data animation and text replace the list.
                no_data_match.setVisibility(View.VISIBLE);
                tvNocaLLHistory.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Closes the Realm instance opened in onActivityCreated once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }

    }

}
