/*
 * Shows one person's timesheet entries for a single day, lets the user narrow and select them, and
 * hands the selected entries on to classification. setDate turns the shown day into a day
 * timestamp, getTimeSheet observes the view model's LiveData for that user and day, AddObject
 * rebuilds timeSheetObjectList from each delivery, and FilterList derives
 * filtered_timeSheetObjectList before ShowTimesheetData binds it to the list. The classification
 * menu, the duration spinner and fields, and the search box each change one filter value and then
 * call FilterList. OnComplete packs the ids of selected entries into static fields and opens
 * MatterActivity. Many fields are static, so they outlive this instance.
 */
package com.daltenex.android.feature.TimeSheet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.TimeSheetAdapter;
import com.daltenex.android.feature.ManualEntry.ManualEntryActivity;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.fragment.UserSelectDialog;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Employee;
import com.daltenex.android.model.TimeSheetObject;
import com.daltenex.android.model.TimeSheetRequest;
import com.daltenex.android.utility.Config;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * Receives the chosen person from UserSelectDialog through onUserSelect, which reloads the shown
 * day for that person.
 */
public class TimesheetActivity extends AppCompatActivity implements UserSelectDialog.OnUserSelectedListener {
ImageView arrow;
    private CompactCalendarView compactCalendarView;
    /**
     * Used both for the date label and for comparing two dates by day only;
     * DateTimeParser.getTimestampOfDate also parses this same text to build the request timestamp.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    public TimeSheetViewModel timeSheetViewModel;
  FloatingActionButton  floatingActionButton;
   /**
    * Day currently shown, assigned only in setDate; the add button, both arrows, onUserSelect and
    * onNewIntent all read it.
    */
   public static Date currentDate;

    private ImageView arrow_right;

    private ImageView arrow_left;

    private TextView datePickerTextView;
    private TextView selected_date;
    CheckBox checkBox;
    TimeSheetAdapter timeSheetAdapter;
    private Config config;
   /**
    * userId and email identify whose timesheet getTimeSheet requests; onCreate sets them from the
    * intent or the signed-in user, and onUserSelect replaces them.
    */
   public static Integer userId;
    public static String email;
    public static List<Employee> employees;
    public static MaterialBetterSpinner spinner;
    RecyclerView recyclerView;
    /**
     * Objects in this list are the same instances held in timeSheetObjectList, so selection flags
     * set through it stay on the objects when FilterList rebuilds the list from the same load.
     */
    public static List<TimeSheetObject> filtered_timeSheetObjectList;
    List<TimeSheetObject> timeSheetObjectList;
    TextView classify_entry;

    SearchView searchView;
    private TextView noTimesheetData;
    public static MenuItem search;
    /**
     * onQueryTextChange stores this lowercased and FilterList lowercases it again, so matching
     * ignores case; an empty string turns search filtering off.
     */
    public static String search_str;
    public ProgressDialog progressDialog;
    public boolean selectMultiple = false;
    /**
     * 0 keeps every entry, 1 keeps only classified entries and 2 only unclassified ones, as tested
     * in checkCondition.
     */
    public int classifyFilter = 0;
    public Date selectedDate = null;
   /**
    * lastTimeStamp, timetoclassify, jsonArray and arrayList are filled by OnComplete and left in
    * static fields so the next screen can reach the selection.
    */
   public static long lastTimeStamp;
    public static int timetoclassify;
    public static JSONArray jsonArray = new JSONArray();
    public static List<JSONArray> arrayList = new ArrayList<>();
    LinearLayout selectall;
    public static boolean canAddManualEntry = false;
   /**
    * Keys are placeEventId values of selected entries flagged isTypeUnclassified; every value is
    * 1, so the map works as a set of ids.
    */
   public static HashMap<Integer,Integer> placesEventIds = new HashMap<>();
    Spinner duration_spinner;
    EditText filter_duration,duration_to;
    public static String userName="";
    /**
     * Lower and upper duration bounds, compared directly with getDuration(); 250000 is also the
     * value the upper field falls back to when it is empty or not numeric.
     */
    int filterDuration = 120000;
    int filterDuration_to = 250000;
    /**
     * 1 keeps durations above filterDuration, 2 keeps those below it, 3 keeps those within both
     * bounds inclusive; it follows the spinner position plus one.
     */
    int filtertype = 1;
    TextView tv_desh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timesheetactivity);

        // Static filter state is reset on each creation so a previous screen's search or filter
        // does not carry over.
        classifyFilter = 0;
        search_str = "";
        userName =  MainActivity.shared_userName;
        userId = Integer.parseInt(MainActivity.shared_userId);

        // getExtras() returns null when the activity starts without extras; the exception is
        // caught and the signed-in user and today stay in effect.
        try {
            Long selected_date_long_value = getIntent().getExtras().getLong("selected_date", 0);
            userName = getIntent().getStringExtra("selected_user");
            userId = getIntent().getIntExtra("selected_userId", Integer.parseInt(MainActivity.shared_userId));
            // A stored date of 0 means no date was passed, so today is shown later.
            if (selected_date_long_value != 0) {

                selectedDate = new Date(selected_date_long_value);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        // The view model is scoped to this activity, so it survives rotation and is shared by
        // every load it starts.
        timeSheetViewModel = new ViewModelProvider(this).get(TimeSheetViewModel.class);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        compactCalendarView.setBackgroundColor(getResources().getColor(R.color.dark_blue));
        selected_date = (TextView) findViewById(R.id.Datetime);

        arrow_left = (ImageView) findViewById(R.id.decreasedate);
        arrow_right = (ImageView) findViewById(R.id.increaseDate);
        arrow = (ImageView) findViewById(R.id.arrowDown);
        spinner = (MaterialBetterSpinner) findViewById(R.id.spinner_user);
        duration_spinner = (Spinner) findViewById(R.id.filter_spinner);
        tv_desh = (TextView) findViewById(R.id.dashfortime);
        duration_to = (EditText) findViewById(R.id.filter_duration_to);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        // Kept disabled until the first ShowTimesheetData call enables it, so it cannot open
        // ManualEntryActivity before currentDate has a value.
        floatingActionButton.setEnabled(false);
        email = MainActivity.shared_userEmail;
        selectall = findViewById(R.id.ll_header);

        checkBox = findViewById(R.id.check_all);

        filtered_timeSheetObjectList = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView_timesheet);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);


        noTimesheetData = findViewById(R.id.no_timesheet_data);


        classify_entry = findViewById(R.id.timesheet_classify);
        filter_duration = findViewById(R.id.filter_duration);


        compactCalendarView.setLocale(TimeZone.getDefault(), Locale.ENGLISH);
        compactCalendarView.setShouldDrawDaysHeader(true);
        compactCalendarView.setCalendarBackgroundColor(getResources().getColor(R.color.dark_blue));
        compactCalendarView.setCurrentDayTextColor(getResources().getColor(R.color.greenColor));

        setSupportActionBar(toolbar);
        // getStringExtra gives null when no user was passed, so the signed-in user's name and id
        // are used instead.
        if (this.userName != null && this.userName.length() > 0) {


            spinner.setText(userName);
        } else {
            spinner.setText(MainActivity.shared_userName);
            userId = Integer.parseInt(MainActivity.shared_userId);
        }

        SetSpinner();

        // Item order matters: position 0, 1 and 2 become filtertype 1, 2 and 3 in the selection
        // listener.
        List<String> dropDownList = new ArrayList<>();
        dropDownList.add(">");
        dropDownList.add("<");
        dropDownList.add("<>");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dropDownList);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        duration_spinner.setAdapter(adapter);
        duration_spinner.setGravity(Gravity.BOTTOM);
        duration_spinner.setDropDownVerticalOffset(70);


        duration_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // For example, choosing "<>" at position 2 sets filtertype 3, the inclusive range
                // between both fields.
                TimesheetActivity.this.filtertype = position + 1;

                FilterList();


                if(isExpanded) CalenderControl();

                // the "<>" option shows the upper bound field
                if (position == 2) {

                    tv_desh.setVisibility(View.VISIBLE);
                    duration_to.setVisibility(View.VISIBLE);
                } else {
                    tv_desh.setVisibility(View.GONE);
                    duration_to.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Stored in MainActivity's static field, which other screens also read.
        MainActivity.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Role "3" can always add entries; any other role depends on the stored canAddEntry flag,
        // false when it is absent.
        if (MainActivity.shared_role.equals("3"))
            canAddManualEntry =  true;
        else
            canAddManualEntry = MainActivity.sharedpreferences.getBoolean("canAddEntry", false);



        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isExpanded) CalenderControl();
                Intent intent = new Intent(TimesheetActivity.this, ManualEntryActivity.class);
                // currentDate is sent as epoch milliseconds, so the manual entry screen starts on
                // the day shown here.
                intent.putExtra("selected_date", currentDate.getTime());
                intent.putExtra("selected_userName", userName);
                intent.putExtra("selected_userId", userId);
                startActivity(intent);

            }
        });




        // The arrows call setChecked(false), which reaches this listener and clears every
        // selection through DeSelectAll.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isExpanded) CalenderControl();
                if (isChecked) SelectAll();
                else DeSelectAll();
            }
        });



        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalenderControl();
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalenderControl();
            }
        });

        // Must be created before the setDate call at the end of onCreate, since setDate checks the
        // network through it.
        config = new Config();
        if (config.isNetworkAvailable(TimesheetActivity.this, false)) {
            // Role "3" loads its list through getAssociate and other roles through getEmployee;
            // both fill the static employees list that the user picker reads.
            ShowProgress();
            if (MainActivity.shared_role.equals("3")) getMembers();
            else
                getEmployee();


        } else {
            Toast.makeText(this, "Please connect with internet and try again",
                    Toast.LENGTH_LONG)
                    .show();
        }

        arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(false);
                if(isExpanded)
                CalenderControl();
                // The search is collapsed and its text cleared so the new day is not filtered by
                // the previous query.
                MenuItemCompat.collapseActionView(search);
                search_str = "";
              
                // Moves one day back; setDate then reloads entries for that day.
                setDate(DateTimeParser.getpeviousDate(currentDate));

            }
        });

      filter_duration.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if(isExpanded)
                  CalenderControl();
          }
      });

        duration_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isExpanded)
                    CalenderControl();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // hide the add button while scrolling down, show it again when scrolling up
                if (canAddManualEntry) {
                    // A positive dy means the list moved toward its end, which hides the button; a
                    // negative dy shows it again.
                    if (dy > 0) {
                        if (floatingActionButton.isShown()) {
                            floatingActionButton.hide();
                        }
                    } else if (dy < 0) {
                        if (!floatingActionButton.isShown()) {
                            floatingActionButton.show();
                        }
                    }
                }

            }
        });
        if(!canAddManualEntry) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.show();
        }


        arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(false);
                search_str = "";
                if(isExpanded) CalenderControl();
                MenuItemCompat.collapseActionView(search);

                // never move past today
                if (currentDate.before(new Date()) && !dateFormat.format(currentDate).equalsIgnoreCase(dateFormat.format(new Date()))) {

                    setDate(DateTimeParser.getafterDate(currentDate));

                }

            }
        });








        // Watches the upper bound field; an empty field goes back to 250000, and unparseable text
        // is replaced by "250000", which fires this watcher again with valid text.
        TextWatcher textMonitor = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {

                final String filterDurationstr = e.toString();

                if (filterDurationstr == null || filterDurationstr.equalsIgnoreCase("")) {
                    filterDuration_to = 250000;
                } else {

                    try {
                        filterDuration_to = Integer.parseInt(filterDurationstr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        filterDuration_to = 250000;
                        duration_to.setText("250000");

                    }


                }

                FilterList();


            }


        };

        duration_to.addTextChangedListener(textMonitor);

        // The same variable is reused for the lower bound watcher; an empty field becomes 0, so
        // the ">" filter then keeps every entry with a positive duration.
        textMonitor = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable e) {

                final String filterDurationstr = e.toString();

                if (filterDurationstr == null || filterDurationstr.equalsIgnoreCase("")) {
                    filterDuration = 0;
                } else {

                    try {
                        filterDuration = Integer.parseInt(filterDurationstr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        filterDuration = 0;
                        // Writing "0" back fires this watcher once more, and that pass parses
                        // cleanly.
                        filter_duration.setText("0");

                    }


                }

                FilterList();


            }


        };

        filter_duration.addTextChangedListener(textMonitor);


        // Sends the currently selected entries to classification through OnComplete.
        classify_entry.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {


                                                  OnComplete();


                                              }
                                          }
        );



        // The first load uses the date from the intent, or today when none was passed.
        if (selectedDate != null) setDate(selectedDate);
        else setDate(new Date());


        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {

                 
                MenuItemCompat.collapseActionView(search);
                search_str = "";
              
                // Future days cannot be opened; tapping one shows today instead.
                if (dateClicked.after(new Date())) setDate(new Date());
                else
                    setDate(dateClicked);

                if(isExpanded) CalenderControl();


                Log.d("dateclick", "Day was clicked: " + dateClicked + " with events ");

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {

                 
                MenuItemCompat.collapseActionView(search);
                search_str = "";
              
                // Scrolling to a month loads its first day; when that day lies in the future, as
                // with the month after the current one, today is loaded instead.
                if (firstDayOfNewMonth.after(new Date())) setDate(new Date());
                else
                    setDate(firstDayOfNewMonth);

                Log.d("scroll", "Month was scrolled to: " + firstDayOfNewMonth);
            }
        });


    }

    private boolean isExpanded = false;

    // enables opening and closing the Calendaers
    public void CalenderControl() {        //expand and collapse control of calender view.

         // The arrow turns 180 degrees when the calendar opens and back to 0 when it closes; the
         // angle is chosen before isExpanded flips.
         final float rotation = isExpanded ? 0F : 180F;
        ViewCompat.animate(arrow).rotation(rotation).start();

        // The flag is flipped first, so the visibility below matches the new state.
        isExpanded = !isExpanded;

        if (!isExpanded) {
            compactCalendarView.setVisibility(View.GONE);
        } else {
            compactCalendarView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Rebuilds the filtered list from the day's entries. An entry is kept only if it passes the
     * classification filter, the duration test for the current filtertype and the search text,
     * which matches as a substring of the app name or title. With the defaults, filtertype 1 and
     * filterDuration 120000, an entry lasting exactly 120000 is dropped because ">" is strict,
     * while filtertype 3 keeps both bound values. When either list is still null nothing is
     * rebuilt, yet ShowTimesheetData still runs.
     */
    public void FilterList() {

        // filter the timesheet objects by classification, duration and search text.


        if(filtered_timeSheetObjectList!=null && timeSheetObjectList!=null){
           // A new list is made on every pass, so the adapter created later holds the new list and
           // not the old one.
           filtered_timeSheetObjectList = new ArrayList<>();

            if (this.filtertype == 1) {
                for (TimeSheetObject object : timeSheetObjectList) {
                    if (checkCondition(object)) {
                        if (object.getDuration() > this.filterDuration) {
                            if (search_str != null && search_str.length() > 0) {
                                if (object.getAppName().toLowerCase().contains(search_str.toLowerCase()) || object.getAppTitle().toLowerCase().contains(search_str.toLowerCase())) {
                                    filtered_timeSheetObjectList.add(object);
                                }
                            } else
                                filtered_timeSheetObjectList.add(object);
                        }

                    }


                }
            } else if (this.filtertype == 2) {
                for (TimeSheetObject object : timeSheetObjectList) {
                    if (checkCondition(object)) {
                        if (object.getDuration() < this.filterDuration) {
                            if (search_str != null && search_str.length() > 0) {
                                if (object.getAppName().toLowerCase().contains(search_str.toLowerCase()) || object.getAppTitle().toLowerCase().contains(search_str.toLowerCase())) {
                                    filtered_timeSheetObjectList.add(object);
                                }
                            } else
                                filtered_timeSheetObjectList.add(object);
                        }

                    }


                }
            } else if (this.filtertype == 3) {
                for (TimeSheetObject object : timeSheetObjectList) {
                    if (checkCondition(object)) {
                        if (object.getDuration() >= this.filterDuration && object.getDuration() <= this.filterDuration_to) {
                            if (search_str != null && search_str.length() > 0) {
                                if (object.getAppName().toLowerCase().contains(search_str.toLowerCase()) || object.getAppTitle().toLowerCase().contains(search_str.toLowerCase())) {
                                    filtered_timeSheetObjectList.add(object);
                                }
                            } else
                                filtered_timeSheetObjectList.add(object);
                        }

                    }


                }
            }

        }

        ShowTimesheetData();

    }

    /**
     * Applies only the classification menu choice; any classifyFilter value other than 1 or 2
     * keeps every entry.
     */
    public boolean checkCondition(TimeSheetObject object) {

        if (classifyFilter == 1 && !object.isClassified) return false;
        if (classifyFilter == 2 && object.isClassified) return false;


        return true;

    }

    /**
     * Entries already classified are skipped, so select-all marks only entries that can still be
     * classified.
     */
    public void SelectAll() {        // select all unclassified objects in the filtered list.


        if(filtered_timeSheetObjectList!=null) {
            for (int i = 0; i < filtered_timeSheetObjectList.size(); i++) {
                if(!filtered_timeSheetObjectList.get(i).isClassified) filtered_timeSheetObjectList.get(i).setSelected(true);
            }
        }

        ShowTimesheetData();

    }

    public void DeSelectAll() { // Deselect all the objects in timeSheetFiltered list

        if(filtered_timeSheetObjectList!=null) {
            for (int i = 0; i < filtered_timeSheetObjectList.size(); i++) {
                filtered_timeSheetObjectList.get(i).setSelected(false);
            }
        }

        ShowTimesheetData();
    }


    /**
     * Walks the filtered list in order and, for each selected entry, adds its id to the current
     * JSON array, adds its duration divided by 1000 to the total, and records its timestamp and,
     * when flagged isTypeUnclassified, its place event id. Integer division happens per entry, so
     * two entries of 1500 add 1 + 1 = 2, not 3. lastTimeStamp ends as the timestamp of the last
     * selected entry in list order.
     */
    public void OnComplete() {
        ShowProgress();
        placesEventIds.clear();
        arrayList.clear();
        lastTimeStamp = 0;
        int totalTime = 0;
        jsonArray = new JSONArray();
        // A chunk is closed as soon as it holds 500 ids.
        boolean flag = false;


        if (filtered_timeSheetObjectList!=null) {

             for(TimeSheetObject object:filtered_timeSheetObjectList){
                 if (object.isSelected()) {
                     {
                         lastTimeStamp = object.getTimestamp();
                         totalTime = totalTime + object.getDuration() / 1000;
                         jsonArray.put(object.getTimesheetId());
                         if (object.isTypeUnclassified) placesEventIds.put(object.placeEventId,1);
                         flag = true;
                     }


                 }
                 // split the selected ids into chunks of 500
                 if (jsonArray.length() == 500) {
                     arrayList.add(jsonArray);
                     jsonArray = new JSONArray();
                 }
             }


            // Adds the last partial chunk; an array left empty after the loop is not added.
            if ((jsonArray.length() > 0 && jsonArray.length() < 500))
                arrayList.add(jsonArray);

        }

        StopProgress();
        // With nothing selected no static result is used and no screen opens; only the toast is
        // shown.
        if (!flag) Toast.makeText(TimesheetActivity.this, "Please select at least one entry", Toast.LENGTH_LONG).show();
        else {
            timetoclassify = totalTime;

            Intent dashboardIntent = new Intent(TimesheetActivity.this, MatterActivity.class);

            // With FLAG_ACTIVITY_NO_HISTORY, MatterActivity does not stay on the back stack once
            // the user leaves it.
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(dashboardIntent);
        }
    }



    /**
     * Called at the end of every filter, selection and load path. It closes the progress dialog
     * and enables the add button, then either binds a new adapter over the filtered list or shows
     * the empty-state text. Select-all stays disabled while only classified entries are listed,
     * because they cannot be selected.
     */
    public void ShowTimesheetData() {


        StopProgress();
        floatingActionButton.setEnabled(true);
        if (filtered_timeSheetObjectList != null  && filtered_timeSheetObjectList.size() > 0) {
            classify_entry.setEnabled(true);
            if (!(classifyFilter == 1)) {
                checkBox.setEnabled(true);

            }

            noTimesheetData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVerticalScrollBarEnabled(true);

            timeSheetAdapter = new TimeSheetAdapter(this, filtered_timeSheetObjectList);

           recyclerView.setAdapter(timeSheetAdapter);
            timeSheetAdapter.notifyDataSetChanged();



        } else {
            checkBox.setEnabled(false);
            classify_entry.setEnabled(false);
            noTimesheetData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {

        // The search item is kept in the static search field so the arrows and calendar can
        // collapse it when the day changes.
        getMenuInflater().inflate(R.menu.timesheetmenu, menu);
        menu.setGroupVisible(R.id.filterGroup, true);
        MenuItem item;
        item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        search = item;
        search.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if(isExpanded) CalenderControl();

                return false;
            }
        });

        searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setQueryHint("Search TimeSheet");
        search(searchView);
        return true;
    }

    @Override


    public boolean onOptionsItemSelected(MenuItem item) {
        // Marks the chosen filter item as checked, then sets classifyFilter and rebuilds the list;
        // select-all is turned off under the classified filter because SelectAll would mark
        // nothing there.
        item.setChecked(true);
        int itemId = item.getItemId();
        if (itemId == R.id.action_alltimeSheet) {
            classifyFilter = 0;
            checkBox.setEnabled(true);
            FilterList();
        } else if (itemId == R.id.action_classified) {

            classifyFilter = 1;
            checkBox.setEnabled(false);
            FilterList();

        } else if (itemId == R.id.action_unclassified) {

            classifyFilter = 2;
            checkBox.setEnabled(true);
            FilterList();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wires the search box so every change to the query refilters at once, with no submit step.
     */
    public void search(SearchView searchView) {

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {


                // Returning true below marks the change as handled; clearing the text to empty
                // restores the unsearched list.
                search_str = s.toLowerCase();
                FilterList();

                return true;
            }
        });


        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Clearing the query fires onQueryTextChange with empty text, which drops the
                // search filter; setIconified(false) keeps the field open.
                searchView.setQuery("", false);
                searchView.setIconified(false);

                return false;
            }
        });
    }

    public static int selectedemployeeIndex = -1;
  /**
   * Opens UserSelectDialog with this activity as its listener, so a pick arrives in onUserSelect.
   * If the employee list has not arrived yet, employees is still null, the exception is caught,
   * and the tap does nothing.
   */
  public   void SetSpinner() {

        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                 
                 if(employees.size()>0)
                    {
                        UserSelectDialog userSelectDialog1 = new UserSelectDialog(employees, TimesheetActivity.this, TimesheetActivity.this);
                        userSelectDialog1.show(getSupportFragmentManager(), "User");
                    }
                else Toast.makeText(TimesheetActivity.this,"No other  user to select",Toast.LENGTH_SHORT).show();
            }
            catch (Exception ex){ex.printStackTrace();}
           }
    });





}


    @Override
    protected void onDestroy() {
        // The static spinner is cleared only while it still points to this activity's view, so a
        // newer instance that already replaced it keeps its own.
        if (spinner == findViewById(R.id.spinner_user)) spinner = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the day already shown, so the list reflects entries added since the last load.
        super.onNewIntent(intent);
        // ManualEntryActivity returns here with SINGLE_TOP after saving: reload the day to show the new entry.
        setDate(currentDate);
    }

    /**
     * Sets the shown day, reloads its entries and updates the label, the right arrow and the
     * calendar. The request timestamp is parsed from the formatted day text, so any time of day
     * gives the same request for that day.
     */
    public void setDate(Date date) {       // set the date for the timesheet activity.

        currentDate = date;
 

        noTimesheetData.setVisibility(View.GONE);
        String date_str = dateFormat.format(currentDate);
        long time_stamp = DateTimeParser.getTimestampOfDate(date_str);


        // When offline, no fetch happens and the lists from the previous date are emptied.
        if (config.isNetworkAvailable(this, false)) {

            getTimeSheet(time_stamp);
        } else {
            // The previous LiveData observer is removed so a late result for the old day cannot
            // fill the emptied lists.
            if (timesheetLiveData != null) timesheetLiveData.removeObservers(this);
            timeSheetObjectList = new ArrayList<>();
            filtered_timeSheetObjectList = new ArrayList<>();
            ShowTimesheetData();
        }

        if (currentDate.equals(new Date())) {
            arrow_right.setClickable(false);

        } else {

            arrow_right.setClickable(true);
        }
        selected_date.setText(dateFormat.format(currentDate));

        // Keeps the calendar's highlighted day in step with arrow and menu navigation.
        if (compactCalendarView != null) compactCalendarView.setCurrentDate(currentDate);


    }


    /**
     * Each emission replaces the static employees list that the user picker shows.
     */
    public void getEmployee() {  // load the selectable employees
        timeSheetViewModel.getEmployee().observe(this, new Observer<List<Employee>>() {
            @Override
            public void onChanged(List<Employee> employeeList) {

                    employees = employeeList;

            }
        });

    }

    /**
     * Same as getEmployee but fed by getAssociate; each emission replaces employees.
     */
    public void getMembers() {      // load the selectable members
        try {
            timeSheetViewModel.getAssociate().observe(this, new Observer<List<Employee>>() {
                @Override
                public void onChanged(List<Employee> employeeList) {
                 
                    {
                      
                        employees = employeeList;
                        if(employeeList!=null){
                            for(int i=0;i<employeeList.size();i++){
                          
                            }

                        }

                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A new dialog is made on every call and stored in progressDialog, which is the one
     * StopProgress cancels.
     */
    public void ShowProgress() {


        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please Wait..");
        progressDialog.show();
    }

    public void StopProgress() {
        if (progressDialog != null)
            progressDialog.cancel();

    }


  public static   MenuItem syncContact;
    private LiveData<List<TimeSheetObject>> timesheetLiveData;

    /**
     * Clears both lists, shows progress, and observes the view model's LiveData for the current
     * user, email and day. Each emission rebuilds timeSheetObjectList through AddObject and then
     * runs FilterList, which in turn closes the progress dialog.
     */
    public void getTimeSheet(long date_time_stamp) { // get the entries of the selected user for the selected date.

        timeSheetObjectList =new ArrayList<>();
        filtered_timeSheetObjectList = new ArrayList<>();

  

        // A new dialog is shown only when none exists or the current one is hidden, so an open
        // dialog is not stacked with another.
        if (progressDialog == null) {
            ShowProgress();
        }
        else {
            if(progressDialog!=null &&! progressDialog.isShowing())  ShowProgress();
        }




        Log.e("EmnailId", "email " + email + " userid " + userId);
        TimeSheetRequest request = new TimeSheetRequest(userId,email,date_time_stamp);

        // Detaching from the previous request's LiveData stops an older day or user from
        // overwriting this load when its data arrives later.
        if (timesheetLiveData != null) timesheetLiveData.removeObservers(this);
        timesheetLiveData = timeSheetViewModel.getTimesheet(request);
        timesheetLiveData.observe(this, new Observer<List<TimeSheetObject>>() {
            @Override
            public void onChanged(List<TimeSheetObject> timeSheetObjectList1) {
                // The list is rebuilt from scratch on every emission so repeated deliveries do not
                // duplicate entries.
                timeSheetObjectList = new ArrayList<>();
                if (timeSheetObjectList1 != null) {
                    for(TimeSheetObject timeSheetObject:timeSheetObjectList1) AddObject(timeSheetObject);
                }
                FilterList();
            }
        });

    }

    /**
     * Keeps an entry only when its app name and title match none of a fixed set of idle, sleep,
     * lock and timer markers. compareToIgnoreCase returning non-zero means not equal, so the match
     * ignores case but must cover the whole string. Dropped entries never reach filtering,
     * selection or classification.
     */
    public void AddObject(TimeSheetObject object){


        // skip idle, sleep, lock and timer entries
        String appName = object.getAppName();
        String appTitle = object.getAppTitle();
        if(( appName.compareToIgnoreCase("Idle Duration") != 0 &&  appTitle.compareToIgnoreCase("Sleep Or Hibernate") != 0 && appName.compareToIgnoreCase("Idle.exe") != 0 && appName.compareToIgnoreCase("FlowaceApplicationTimer.exe") != 0) && appTitle.compareToIgnoreCase("SessionLock")!=0)
        {

            timeSheetObjectList.add(object);
         
        }


    }



    @Override
    public void onUserSelect(Employee employee) {
        ShowProgress();
        // Both lists are emptied at once so the previous person's entries are not shown or
        // selected while the new load runs.
        filtered_timeSheetObjectList.clear();
        timeSheetObjectList.clear();
        if (canAddManualEntry) floatingActionButton.setVisibility(View.VISIBLE);
        else floatingActionButton.setVisibility(View.GONE);

        // userId, userName and email are static and feed the next request, the manual entry intent
        // and the picker label.
        userId = employee.getId();
        userName = employee.toString();
        email = employee.getEmail();
        spinner.setText(employee.toString());

        // The same day is reloaded for the chosen person, using the same day-only timestamp that
        // setDate builds.
        long date_time_stamp = DateTimeParser.getTimestampOfDate(dateFormat.format(currentDate));

        if (config.isNetworkAvailable(this, false)) {

            getTimeSheet(date_time_stamp);


        }
        else
        {
            Toast.makeText(this, "Please connect with internet",Toast.LENGTH_LONG).show();
            // With no network the lists stay empty, so ShowTimesheetData shows the empty state and
            // closes the progress dialog.
            ShowTimesheetData();

        }


    }
}
