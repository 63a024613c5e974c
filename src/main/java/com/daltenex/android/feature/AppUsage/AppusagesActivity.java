package com.daltenex.android.feature.AppUsage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flowace.android.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.AppUsageAdapter;
import com.daltenex.android.feature.AppUsage.ViewModel.AppusageViewModel;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.rest.SaveAppUsageData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the app usage records of one chosen day and lets the user pick records to classify. Every
 * date change (calendar, arrows, onResume, pull to refresh) goes through setDate or fetchAppDate,
 * which observe the view model's LiveData. Each result reaches setData, which rebuilds the adapter
 * and appsHash, and invalidateOptionsMenu then rebuilds the per-app filter menu from appsHash.
 * Rows picked through onAppSelect or select-all collect in appUsageData_toClassify, and the FAB
 * appears only while that list is non-empty. On a FAB click their durations are summed into the
 * static totel_duration and isFromAppUsage is set before MatterActivity opens. currentDate,
 * filterString, totel_duration and isFromAppUsage are static, so they outlive any single instance.
 */
public class AppusagesActivity extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener, AppUsageAdapter.OnAppSelectedListener {
    Toolbar toolbar;
    public SwipeRefreshLayout swipeRefreshLayout;
    ImageView back_button, arrow, arrow_left, arrow_right;
    RecyclerView recyclerView;
    AppUsageAdapter appUsageAdapter;
    AppusageViewModel appusageViewModel;
    RelativeLayout empty_view;
    List<AppUsageData> appUsageDataList = new ArrayList<>();//data to show in recyclerview
    private CompactCalendarView compactCalendarView;
    /**
     * Used both for the header text and for comparing two dates by calendar day in the right-arrow
     * check, where equal formatted strings mean the same day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());


    /**
     * True while the calendar is visible. Only CalenderControl flips it, and the listeners call
     * CalenderControl only when it is true, so the calendar collapses after a date change.
     */
    private boolean isExpanded = false;

    private TextView selected_date;
    /**
     * Recomputed on every FAB click as the sum of the selected records' durations, e.g. records of
     * 120 and 300 give 420.
     */
    public static int totel_duration ;

    public static Date currentDate ; // current date time to save and compare while changing calenderview date
    public static boolean isFromAppUsage = false; // set when MatterActivity is opened from this screen.

    public static String filterString = ""; // menu options will save selected app name to filter apps

    LinearLayout loading_layout;
    FloatingActionButton floatingActionButton; // FAB to navigate to MatterActivity on app selection.

    /**
     * Keys are app names, so repeated records of one app collapse into one entry. The value left
     * is the duration of the last record in list order.
     */
    HashMap<String, Integer> appsHash = new HashMap<>(); // to get all unique apps name with their duration appeared on that time.
    public CheckBox selectall; // to select all visible apps.
    public ProgressDialog progressDialog;


    List<AppUsageData> appUsageData_toClassify = new ArrayList<>();//AppUsage data which selected from recycler view to be classified to matters.


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appusages);

        // Scoped to this activity, so the same view model instance survives configuration changes.
        appusageViewModel = new ViewModelProvider(this).get(AppusageViewModel.class);

        recyclerView = (RecyclerView)findViewById(R.id.appusage_recyclerview);
        back_button = (ImageView)findViewById(R.id.backToApp);
        // Cleared here because the field is static and could still hold a filter set by an earlier
        // instance.
        filterString = "";
        toolbar = (Toolbar)findViewById(R.id.toolbar_appusage);
        selectall = (CheckBox) findViewById(R.id.selectAllApp);

        empty_view = (RelativeLayout)findViewById(R.id.empty_MattersView);
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        selected_date = (TextView) findViewById(R.id.Datetime);

        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.appusage_swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        arrow = (ImageView)findViewById(R.id.arrowDown);

        floatingActionButton = (FloatingActionButton)findViewById(R.id.floatingActionButton);

        //check for app usage permission
        if (!(MainActivity.isAccessGranted(this))){
            MainActivity.ShowPermissionDialog(this);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 SaveAppUsageData.SaveAppData(this); // call to save app usage from phone to server
            }
        }

        arrow_left = (ImageView)findViewById(R.id.decreasedate);
        arrow_right = (ImageView)findViewById(R.id.increaseDate);
        compactCalendarView.setFirstDayOfWeek(2);
        compactCalendarView.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        compactCalendarView.setLocale(TimeZone.getDefault(), Locale.ENGLISH);
        compactCalendarView.setShouldDrawDaysHeader(true);
        compactCalendarView.setCalendarBackgroundColor(getResources().getColor(R.color.dark_blue));
        compactCalendarView.setCurrentDayTextColor(getResources().getColor(R.color.greenColor));

        //For loading Animation
        loading_layout = (LinearLayout)findViewById(R.id.linear_layout_lottie_loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(AppusagesActivity.this));
        // Makes the toolbar the action bar, so onCreateOptionsMenu fills it with the app filter
        // items.
        setSupportActionBar(toolbar);

        // No data is fetched here. The first load happens in onResume, which always follows
        // onCreate.
        setClickListener();
    }

    public void setClickListener() {
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reset before summing so a previous click's total is not added to.
                totel_duration = 0;
                for (AppUsageData appUsageData:appUsageData_toClassify){
                    totel_duration += appUsageData.getDuration();
                }

                // Set just before MatterActivity opens. onResume sets it back to false when this
                // screen returns.
                isFromAppUsage = true;
                Intent intent = new Intent(AppusagesActivity.this, MatterActivity.class);
                startActivity(intent);
            }
        });

        //Listener on calender single date change
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // A future day is clamped to the current time, so no future day is ever queried.
                if (dateClicked.after(new Date())){
                    setDate(new Date());
                }
                else{
                    setDate(dateClicked);
                }
                // Runs after setDate because the list is about to be replaced, so earlier
                // selections no longer apply.
                ResetData();// reset classification data (fab hide)
                if (isExpanded){
                    CalenderControl();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Scrolling to a month loads its first day, or the current time if that day is
                // still in the future.
                if (firstDayOfNewMonth.after(new Date())){
                    setDate(new Date());
                }
                else{
                    setDate(firstDayOfNewMonth);
                }
                ResetData();// reset classification data (fab hide)
            }
        });

        //open Calender
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderControl();

            }
        });

        // Date will decrease
        arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                appUsageData_toClassify.clear();
                if (isExpanded){
                    CalenderControl();
                }
                ResetData();// reset classification data (fab hide)
                // Moves back one day. setDate both updates the header and fetches that day's data.
                setDate(DateTimeParser.getpeviousDate(currentDate));


            }
        });

        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CalenderControl();

            }
        });

        // Date will increase
        arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isExpanded){
                    CalenderControl();
                }
                // Advances only if currentDate is before now and on a different calendar day. For
                // example, yesterday advances to today, but any time earlier today stays put
                // because the two formatted strings match.
                if (currentDate.before(new Date()) && !(dateFormat.format(currentDate).equalsIgnoreCase(dateFormat.format(new Date())))){
                    setDate(DateTimeParser.getafterDate(currentDate));
                    ResetData();// reset classification data (fab hide)
                }
            }
        });

        //This click will select all app in found in recyclerview.
        selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only on a real state change, so the setChecked(false) calls
                // in ResetData and onOptionsItemSelected run unselectAll only when the box was
                // checked.
                if (isChecked){
                    SelectAll();
                }
                else{
                    unselectAll();
                }
            }
        });

    }

    //Reset previous Data i.e List of classifation, Item on Fab hide
    public void ResetData(){

        // Clears selections, which also unchecks select-all and hides the FAB.
        appUsageData_toClassify.clear();
        selectall.setChecked(false);
        floatingActionButton.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        MainActivity.hideKeyboard(AppusagesActivity.this); //To hide keyboard
        // Returning from MatterActivity ends that flow, so the flag is cleared.
        isFromAppUsage = false;

        ResetData();// reset classification data (fab hide)

        // currentDate is static and survives the trip to MatterActivity, so coming back reloads
        // the same day rather than today.
        if (currentDate != null){
            setDate(currentDate);
        }
        else{
            setDate(new Date());
        }
    }

    // Selecting only filtered data as recyclerview item
    public void SelectAll(){
        // The list can be null because onChanged stores whatever the LiveData emits, including
        // null on error.
        for (int i = 0; appUsageDataList != null && i<appUsageDataList.size(); i++){
            // A non-empty filter selects only rows whose app name matches it, ignoring case. An
            // empty filter selects every row. The contains check keeps a row from being queued
            // twice.
            if(filterString.length() > 0 && appUsageDataList.get(i).getAppName().equalsIgnoreCase(filterString) ){
                appUsageDataList.get(i).setSelected(true);
                if (!appUsageData_toClassify.contains(appUsageDataList.get(i))) {
                    appUsageData_toClassify.add(appUsageDataList.get(i));
                }
            }
            else if (filterString.length() == 0){
                appUsageDataList.get(i).setSelected(true);
                if (!appUsageData_toClassify.contains(appUsageDataList.get(i))) {
                    appUsageData_toClassify.add(appUsageDataList.get(i));
                }
            }
        }

        // Shows the FAB only if something got selected. It never hides it, since nothing is
        // deselected here.
        if (appUsageData_toClassify.size()>0){
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        if (appUsageAdapter != null) {
            // Re-running the adapter filter with the same string refreshes the visible rows so
            // their new selected state is drawn.
            appUsageAdapter.getFilter().filter(filterString);
        }
    }

    //Remove all selected item from recyclerview, Remove Fab icon
    public void unselectAll(){
        // Clears the classification queue and every row's selected flag, then refreshes the rows
        // with the current filter.
        floatingActionButton.setVisibility(View.GONE);
        appUsageData_toClassify.clear();
        for (int i = 0; appUsageDataList != null && i<appUsageDataList.size(); i++){
            appUsageDataList.get(i).setSelected(false);
        }
        floatingActionButton.setVisibility(View.GONE);
        if (appUsageAdapter != null) {
            appUsageAdapter.getFilter().filter(filterString);
        }
    }

    // To set all data to recyclerview
    public void setData(){
        // Called for every LiveData emission. It dismisses the loading dialog and stops the
        // refresh spinner first, so both end even when the result is null or empty.
        StopProgress();//Stopping to show loading screen
        swipeRefreshLayout.setRefreshing(false);
        appsHash.clear();
        if (appUsageDataList != null && appUsageDataList.size() > 0){
            for (int i =0; i<appUsageDataList.size(); i++){
                AppUsageData appUsageData = appUsageDataList.get(i);
                appsHash.put(appUsageData.getAppName(), appUsageData.getDuration());
                // Makes the framework call onCreateOptionsMenu again, rebuilding the filter menu
                // from the appsHash just filled.
                invalidateOptionsMenu();
            }
            recyclerView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is built for each result, so rows show the new list rather than the
            // old one.
            appUsageAdapter = new AppUsageAdapter(this, appUsageDataList, this);
            recyclerView.setAdapter(appUsageAdapter);
            appUsageAdapter.notifyDataSetChanged();

        }
        else{
            // A null or empty result hides the list but keeps the previous adapter and menu
            // entries.
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    // To open/close AppCompaactCalenderView
    public void CalenderControl(){
        // The arrow turns to 180 degrees when opening and back to 0 when closing. The degree is
        // chosen from the state before the toggle.
        float deg = isExpanded ? 0F : 180F;
        ViewCompat.animate(arrow).rotation(deg).start();
        isExpanded = !isExpanded;
        if (!isExpanded){
            compactCalendarView.setVisibility(View.GONE);
        }
        else{
            compactCalendarView.setVisibility(View.VISIBLE);
        }
    }

    public void setDate(Date date){
        currentDate = date;
        ShowProgress();
        DateTimeParser.getTimestampOfDate(dateFormat.format(currentDate));
        if (currentDate.equals(new Date())){
            arrow_right.setClickable(false);
        }
        else{
            arrow_right.setClickable(true);
        }
        selected_date.setText(dateFormat.format(currentDate));

        if (compactCalendarView != null){

            compactCalendarView.setCurrentDate(currentDate);

        }
        // Loads the data for the passed date, which is the same value just stored in currentDate.
        fetchAppDate(date);

    }

    // Creating menu options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // "All Apps" gets id 0 and each app gets ids from 1 upward in HashMap iteration order.
        // Group 1 is made exclusively checkable so only one filter shows as checked.
        MenuItem item = menu.add(1, 0, 0, "All Apps");
        item.setChecked(true);
        // Each menu rebuild resets the filter to all apps, but it does not re-run the adapter
        // filter.
        filterString = "";
        int i = 1;
        for (String key: appsHash.keySet()){
            menu.add(1,i,i,key);
            i++;
        }
        menu.setGroupEnabled(1, true);
        menu.setGroupCheckable(1, true, true);

        // appmenu's items are inflated after the app entries, so they appear below them.
        getMenuInflater().inflate(R.menu.appmenu, menu);
        return true;
    }

    // Setting to particular menu on selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter is identified by the item title. Matching "All Apps" ignoring case clears it,
        // and any other title becomes the filter.
        String name = item.getTitle().toString();

        item.setChecked(true);
        if (name.equalsIgnoreCase("All Apps")){
            filterString = "";
        }
        else{
            filterString = name;
        }
        // Unchecking select-all clears selections made under the previous filter before the new
        // filter is applied.
        selectall.setChecked(false);
        if (appUsageAdapter != null) {
            appUsageAdapter.getFilter().filter(filterString);
        }

        return super.onOptionsItemSelected(item);
    }

    public void fetchAppDate(Date date){
        swipeRefreshLayout.setRefreshing(false);
        // Each call observes a new LiveData from the view model, and its value may be null.
        appusageViewModel.getAppUsage(date, this).observe(this, new Observer<List<AppUsageData>>() {
            @Override
            public void onChanged(List<AppUsageData> appUsageData) {
                appUsageDataList =appUsageData;
                setData();
            }
        });

    }

    public void ShowProgress() {
        // A new dialog is created each time. StopProgress cancels only the most recently created
        // one.
        progressDialog = new ProgressDialog(AppusagesActivity.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }
    public void StopProgress() {
        if (progressDialog != null){
            progressDialog.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // The refresh repeats onCreate's permission check and upload, then reloads currentDate.
        swipeRefreshLayout.setRefreshing(true);
        if (!(MainActivity.isAccessGranted(this))){
            MainActivity.ShowPermissionDialog(this);
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SaveAppUsageData.SaveAppData(this);
            }
        }
        // Relies on currentDate already being set, which onResume guarantees before the list can
        // be pulled.
        fetchAppDate(currentDate);
    }

    // Adding or removing appusageData to list which select which appuusage on particular day for classification (called from AppUsageAdapter)
    @Override
    public void onAppSelect(AppUsageData appUsageData, boolean b) {
        // Called by the adapter. A true flag appends the record and a false flag removes one equal
        // entry. The FAB is then shown or hidden to match whether the queue is empty.
        if (b){
            appUsageData_toClassify.add(appUsageData);
        }
        else{
            appUsageData_toClassify.remove(appUsageData);
        }
        if (appUsageData_toClassify.size()>0){
            floatingActionButton.setVisibility(View.VISIBLE);
        }
        else{
            floatingActionButton.setVisibility(View.GONE);
        }
    }
}
