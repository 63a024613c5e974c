/*
 * Shows one user's recorded places for a single day, both as map markers and as a list inside a
 * sliding panel. A calendar and two arrow buttons change the day, and a dialog changes the user.
 * onCreate reads the starting day and user from the intent, wires the listeners, starts loading
 * the selectable users and calls setDate, which requests that day's location data.
 * fetchLocationData keeps only the newest request and splits the response into one list per
 * device. It fills the device spinner and passes the first device's places to setRecyclerViewData,
 * which rebuilds the markers and the list. Several fields are public static, so they outlive one
 * instance and other classes can reach them.
 */
package com.daltenex.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltenex.android.adapters.PlacesAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.fragment.UserSelectDialog;
import com.daltenex.android.location.SetLatLong;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Device;
import com.daltenex.android.model.Employee;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.PlacesObject;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.Config;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the dialog's listener so that picking a user in UserSelectDialog calls back into
 * onUserSelect on this activity.
 */
public class PlacesActivity extends AppCompatActivity implements UserSelectDialog.OnUserSelectedListener {

    /**
     * Formats a day with no time of day, so any two dates on the same calendar day give the same
     * text; that text is used both for the request timestamp and for "is it today" checks.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    public static MaterialBetterSpinner spinner;
    List<PlacesObject.TransitData> placesList;
    /**
     * The day being shown; only setDate assigns it, and the arrow buttons and onUserSelect read it
     * to stay on or step from that day.
     */
    public static Date currentDate;
    PlacesAdapter placesAdapter;
    /**
     * Whose data fetchLocationData requests; it starts as the intent's user or the signed-in user
     * and changes in onUserSelect.
     */
    public static Integer userId;
    public static String userName = "";
    public static String email;
    private GoogleMap map;
    Spinner  deviceSpinner;
    LottieAnimationView loadingview,emptyView;
    private RecyclerView recyclerView;
    private TextView datePickerTextView, noDataTVAll;
    private CompactCalendarView compactCalendarView;
    private ImageView arrow;
    /**
     * Whether the calendar is open; only CalenderControl flips it, so the other handlers call that
     * method to close the calendar and keep the arrow's rotation in step.
     */
    private boolean isExpanded=false;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private MapView mapView;
    /**
     * Collapsed height of the sliding panel in pixels: six tenths of the screen height, e.g. 2000
     * px gives 1200 px.
     */
    private int height;
    private ProgressDialog progressDialog;
    private AppBarLayout appBarLayout;
    public String TAG = PlacesActivity.class.getSimpleName();
    private ImageView leftArrow, rightArrow;
    private Config config;
    /**
     * Markers drawn by setRecyclerViewData, keyed by place event id, so the next redraw can remove
     * them first; a later marker with the same id replaces the earlier entry.
     */
    HashMap<Integer, Marker> markerHashMap = new HashMap<>();
    /**
     * Users offered by the selection dialog; it stays null until getEmployee or getMembers gets an
     * answer.
     */
    public static List<Employee> employees;
    private LinearLayout ll_emptyview;
    private Toolbar calls_collapsingToolbar;
    ImageView backButton;
    /**
     * Day to open on: the intent's date when one is given, otherwise today.
     */
    public Date selectedDate = null;
    /**
     * Per-device data from the last response, in the same order as the device spinner entries, so
     * a spinner position indexes straight into it.
     */
    List<PlacesObject.SelectedUserDeviceList> selectedUserDeviceLists;
    /**
     * The newest location request; the callbacks drop answers from any other call, so a slow reply
     * for an earlier day or user cannot overwrite a newer one.
     */
    private Call<PlacesObject> placesCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        placesList = new ArrayList<>();
        // Adjusts state held on MainActivity: hides its keyboard and bottom bar while this screen
        // is shown.
        MainActivity.lastInvoiceTime = -1;
        MainActivity.hideKeyboard(this);
        MainActivity.bottomBar.setVisibility(View.GONE);
        MainActivity.FRAGMENT_NAME = "Contact";
        selectedUserDeviceLists=new ArrayList<>();
        // Defaults to the signed-in user; the intent extras below may replace this.
        userId = Integer.parseInt(MainActivity.shared_userId);
        deviceSpinner= findViewById(R.id.spinner_device);
        recyclerView = findViewById(R.id.places_recyclerview);
        appBarLayout = findViewById(R.id.app_bar_layout);
        datePickerTextView = findViewById(R.id.Datetime);
        ll_emptyview = findViewById(R.id.ll_emptyview);
        backButton=findViewById(R.id.backButton);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        try {
            // getLongExtra gives 0 when the extra is missing, and 0 is treated below as "no date",
            // which falls back to today.
            Long longExtra = getIntent().getLongExtra("selected_date", 0);
             userName = getIntent().getStringExtra("selected_user");
             // With no "selected_userId" extra, the signed-in user's id is used again.
             userId=getIntent().getIntExtra("selected_userId",Integer.parseInt(MainActivity.shared_userId));

            if (longExtra != 0) {
                selectedDate = new Date(longExtra);
            } else {
                selectedDate = new Date();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        compactCalendarView = findViewById(R.id.compactcalendar_view);
        leftArrow = findViewById(R.id.decreasedate);
        rightArrow = findViewById(R.id.increaseDate);

        spinner=findViewById(R.id.spinner_user);
        loadingview = findViewById(R.id.loading_animation_places);
        // The loading animation stays visible until setRecyclerViewData shows either the list or
        // the empty view.
        loadingview.setVisibility(View.VISIBLE);
        emptyView=findViewById(R.id.animation_empty_view);
        noDataTVAll = findViewById(R.id.noDataTVAll);
        noDataTVAll.setText("Please Wait..");

        compactCalendarView.setLocale(TimeZone.getDefault(), Locale.ENGLISH);
        // setDate runs here, after the calendar, the arrows and the floating button are found,
        // because it uses them; it also starts the first fetch for the opening day.
        setDate(selectedDate);
        compactCalendarView.setShouldDrawDaysHeader(true);
        compactCalendarView.setCalendarBackgroundColor(getResources().getColor(R.color.dark_blue));
        compactCalendarView.setCurrentDayTextColor(getResources().getColor(R.color.greenColor));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 2340 px tall display gives (6 × 2340) / 10 = 1404 px.
        height = (6 * displayMetrics.heightPixels) / 10;

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Orders the shared classify list by locTime before the classify screen opens; the
                // list is static and is not put into the intent.
                Collections.sort(placesToClassify, new Comparator<PlacesObject.TransitData>() {
                    @Override
                    public int compare(PlacesObject.TransitData entry1, PlacesObject.TransitData entry2) {
                        return entry1.locTime.compareTo(entry2.locTime);
                    }
                });
                Intent intent=new Intent(PlacesActivity.this,ClassifyPlacesActivity.class);
                startActivity(intent);
            }
        });

        // A name from the intent wins; otherwise the signed-in user is shown and userId is reset
        // to that user, even if an id extra was given.
        if(userName!=null && userName.length()>0){
            spinner.setText(userName);
        }else{
            spinner.setText(MainActivity.shared_userName);
            userId=Integer.parseInt(MainActivity.shared_userId);
        }
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If employees is still null here, the exception is caught and the click does
                    // nothing.
                    if (employees.size() > 0) {
                        new UserSelectDialog(employees, PlacesActivity.this, PlacesActivity.this).show(getSupportFragmentManager(), "User");
                    }else{
                        Toast.makeText(PlacesActivity.this, "No other  user to select", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                if (isExpanded) {
                    CalenderControl();
                }
                // Days after today are clamped to today, so no future day is requested.
                if (date.after(new Date())) {
                    setDate(new Date());
                } else {
                    setDate(date);
                }
            }

            @Override
            public void onMonthScroll(Date date) {
                // Scrolling the month also selects and loads a day, clamped to today in the same
                // way.
                if (date.after(new Date())) {
                    setDate(new Date());
                } else {
                    setDate(date);
                }
            }
        });

        config =new Config();
        if(config.isNetworkAvailable(this,false)) {
            ShowProgress();
            // Role "3" loads users through getMembers and every other role through getEmployee;
            // both fill employees for the selection dialog.
            if (MainActivity.shared_role.equals("3")) {
                getMembers();
            } else {
                getEmployee();
            }
        }else{
            Toast.makeText(this, "Please connect with internet and try again", Toast.LENGTH_LONG).show();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        arrow = findViewById(R.id.arrowDown);
        datePickerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderControl();
            }
        });

        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderControl();
            }
        });

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs each activity lifecycle event forwarded to it; this call and the overrides
        // below do that.
        mapView.onCreate(savedInstanceState);
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the map closes an open calendar; returning false lets the map still
                // handle the gesture.
                if (isExpanded) {
                    CalenderControl();
                }
                return false;
            }
        });
      rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward only while the shown day is not today, comparing the formatted day
                // text, so the view never passes today.
                if (!dateFormat.format(currentDate).equalsIgnoreCase(dateFormat.format(new Date()))) {
                    if(isExpanded){
                        CalenderControl();
                    }
                    setDate(DateTimeParser.getafterDate(currentDate));
                }

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isExpanded){
                    CalenderControl();
                }
                // Stepping back has no lower bound; each step fetches the earlier day.
                setDate(DateTimeParser.getpeviousDate(currentDate));
            }
        });

        InitializeMap();

        slidingUpPanelLayout = findViewById(R.id.sliding_layout_places);

        // Starts the panel at the collapsed height computed above.
        if (slidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {

            slidingUpPanelLayout.setPanelHeight(height);
        }

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Re-applies the same height after a collapse or an expand, and any state change
                // closes an open calendar.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    slidingUpPanelLayout.setPanelHeight(height);
                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    slidingUpPanelLayout.setPanelHeight(height);
                }

                if (isExpanded) {
                    CalenderControl();
                }
            }
        });
    }

    /**
     * Toggles the calendar. The arrow's target rotation is read from the old state before
     * flipping: opening rotates it to 180°, closing returns it to 0°.
     */
    public void CalenderControl() {
        float rotation = isExpanded ? 0f : 180f;
        ViewCompat.animate(arrow).rotation(rotation).start();
        isExpanded = !isExpanded;
        if (!isExpanded) {
            compactCalendarView.setVisibility(View.GONE);
        } else {
            compactCalendarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places picked for classification, shared statically; it is emptied on every day change, user
     * change and resume, and sorted by time before the classify screen opens.
     */
    public static List<PlacesObject.TransitData> placesToClassify=new ArrayList<>();
    public static FloatingActionButton floatingActionButton;
    /**
     * Makes date the shown day: shows progress, hides the classify button, clears the classify
     * list and requests data from the start of that day. The timestamp is built from the day text
     * only, so any time of day gives the same request. Offline, progress stops and the previous
     * list stays as it is. The right arrow is disabled when the day is today, and the label and
     * calendar are set to match.
     */
    public void setDate(Date date) {
        currentDate = date;
        ShowProgress();
        floatingActionButton.setVisibility(View.GONE);
        placesToClassify.clear();

        final long timestamp = DateTimeParser.getTimestampOfDate(dateFormat.format(currentDate));

        config = new Config();
        if (config.isNetworkAvailable(PlacesActivity.this, false)) {
            fetchLocationData(timestamp + "");
        } else {
            StopProgress();
        }

        if (dateFormat.format(currentDate).equalsIgnoreCase(dateFormat.format(new Date()))) {
            rightArrow.setClickable(false);
        } else {
            rightArrow.setClickable(true);
        }

        datePickerTextView.setText(dateFormat.format(currentDate));
        if (compactCalendarView != null) {
            compactCalendarView.setCurrentDate(currentDate);
        }
    }

    public static int selectedemployeeIndex = -1;

    /**
     * Returns null when the map is not ready yet or adding the marker throws, so callers must
     * check for null. The icon is centered on the point through the 0.5/0.5 anchor.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, int iconResID) {
        Marker marker = null;
        if (map != null) {
            try {
                marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .anchor(0.5f, 0.5f)
                        .title(title)
                        .snippet(snippet)
                        .icon(bitmapDescriptorFromVector(this, iconResID)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return marker;
    }

    /**
     * The map arrives asynchronously; until onMapReady runs, map stays null and createMarker
     * returns null.
     */
    public void InitializeMap() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // A latitude of exactly zero is taken as "not known yet", and SetLatLong is asked
                // to fill it.
                if (MainActivity.LATTITUDE == 0d) {
                    SetLatLong.setLatitude(PlacesActivity.this, false);
                }
                map.getUiSettings().setMyLocationButtonEnabled(false);
                // Without either location permission it returns before the my-location layer and
                // the camera move; the map is still assigned.
                if (ActivityCompat.checkSelfPermission(PlacesActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PlacesActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                map.setMyLocationEnabled(true);
                try {
                    MapsInitializer.initialize(PlacesActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Centers the camera at zoom 13 on the coordinates stored on MainActivity.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MainActivity.LATTITUDE, MainActivity.LONGITUDE), 13F));

            }
        });
    }

    /**
     * Draws the given icon over the pin drawable into a bitmap the size of the pin, with the icon
     * offset 40 px right and 20 px down. For example, a 24 × 24 icon covers x 40–64 and y 20–44,
     * and any part beyond the pin's bounds is clipped.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        Drawable background = ContextCompat.getDrawable(context, R.drawable.ic_baseline_location_on_24);
        background.setBounds(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());//the pin
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);//the icon in the pin
        vectorDrawable.setBounds(40, 20, vectorDrawable.getIntrinsicWidth() + 40, vectorDrawable.getIntrinsicHeight() + 20);
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);//creates bitmap
        Canvas canvas = new Canvas(bitmap);//after this you will have space to paint
        background.draw(canvas);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);//returns bitmap
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // On return from the classify screen the shared selection is dropped and the button
        // hidden, then the current list is redrawn with every selection reset.
        if (placesToClassify != null) {
            placesToClassify.clear();
        }
        floatingActionButton.setVisibility(View.GONE);
       // setRecyclerViewData also cancels the progress dialog; on first start this closes the
       // dialog that setDate opened and shows the current list, possibly still empty, before the
       // fetch answers.
       setRecyclerViewData();

    }
    
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onPause() {
        // The map is paused before the activity, and on stop below it is stopped before the
        // activity.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        
    }

    /**
     * Rebuilds the markers and the list from placesList. For each place it clears the selection
     * and titles the marker with the event timestamp, or with the plain timestamp when that is
     * null. It moves the camera to the first place at zoom 12, and geocodes an address when there
     * is none or the stored text contains "Unable to get". An exception ends the marker loop
     * early, but the list is still shown in full.
     */
    public void setRecyclerViewData() {
        StopProgress();
        // Removes the markers drawn for the previous list before new ones are added.
        for(Marker marker : markerHashMap.values()){
            marker.remove();
        }
        if (placesList.size() > 0) {
            try {
                for (int a = 0; a < placesList.size(); a++) {
                    placesList.get(a).setSelected(false);
                    PlacesObject.TransitData transitData = placesList.get(a);
                    String timeStamp = null;
                    if (transitData.getEventTimestamp() != null) {
                        timeStamp = transitData.getEventTimestamp();
                    } else {
                        timeStamp = transitData.getTimestamp();
                    }

                    Double lat = transitData.getLocation().getLat();
                    Double lng = transitData.getLocation().getLng();
                    if(a==0){
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));
                    }
                    // getAddress runs synchronously once for each place that needs an address,
                    // inside this loop.
                    if (transitData.getAddress() == null || transitData.getAddress().contains("Unable to get")) {
                        String address = getAddress(lat, lng);
                        placesList.get(a).setAddress(address);
                    }
                    Marker marker = createMarker(lat, lng, timeStamp, "you are here", R.drawable.ic_location_icon);
                    if(marker!=null) {
                        markerHashMap.put(transitData.getPlaceEventId(), marker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ll_emptyview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // A new adapter is built on every redraw, over the same placesList reference.
            placesAdapter = new PlacesAdapter(this, placesList, false, false);
            recyclerView.setAdapter(placesAdapter);
            placesAdapter.notifyDataSetChanged();
        } else {
            // An empty list swaps the list for the empty animation and message.
            loadingview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ll_emptyview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataTVAll.setText("No Records To Show");
        }
    }

    /**
     * Adds one spinner entry per device in response order, so a position matches
     * selectedUserDeviceLists; with no devices the spinner is hidden.
     */
    private void setDeviceSpinner( List<Device> deviceList) {
        if (deviceList.size() > 0) {
            deviceSpinner.setVisibility(View.VISIBLE);
            ArrayAdapter<Device> adapter = new ArrayAdapter<Device>(this,
                    android.R.layout.simple_spinner_item, deviceList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            deviceSpinner.setAdapter(adapter);
            deviceSpinner.setGravity(Gravity.BOTTOM);
            // set selection listener
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int defenitionpoition, long id) {
                    if (isExpanded)
                        CalenderControl();
                    try {
                        // If the position is out of range, the exception is caught and the
                        // previous list is redrawn unchanged.
                        placesList = selectedUserDeviceLists.get(defenitionpoition).getTransitData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setRecyclerViewData();

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }


            });
        } else {
            deviceSpinner.setVisibility(View.GONE);
        }

    }
    /**
     * Clears the current lists first, then requests one user's data for the given day-start
     * timestamp. The Origin header is built from the stored company name, and each call replaces
     * placesCall so only its answer is used.
     */
    public void fetchLocationData(String timeStamp) {
        ServzoSF servzoSF = new ServzoSF(this);
        selectedUserDeviceLists.clear();
        placesList.clear();
        Map<String, String> headers = new HashMap<>();
        headers.put("Origin", "https://" + servzoSF.getCompanyName() + ".app.example");

        Call<PlacesObject> call = ApiClient.getClient()
                .create(ApiInterface.class)
                .getLocationData(userId, timeStamp, servzoSF.getAccessToken(), headers);
        placesCall = call;
        call.enqueue(new Callback<PlacesObject>() {
            @Override
            public void onResponse(Call<PlacesObject> call, Response<PlacesObject> response) {
                // Compared by identity: only the most recently enqueued call may update the
                // screen.
                if (call != placesCall) {
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        if (map != null) {
                            // map.clear removes every marker at once, including those tracked in
                            // markerHashMap.
                            map.clear();
                        }
                        if (response.body().getSelectedUserDeviceList().size() > 0) {
                            List<Device> deviceList=new ArrayList<>();
                            selectedUserDeviceLists = response.body().getSelectedUserDeviceList();
                            boolean first=true;
                            for (PlacesObject.SelectedUserDeviceList selectedUserDevice : response.body().getSelectedUserDeviceList()) {
                               Device  device=new Device();
                                device.setDevice_name(selectedUserDevice.getName());
                                device.setAppversion(selectedUserDevice.getAppVersion());
                                deviceList.add(device);
                                if(first){
                                    // The first device's places are shown by default; the spinner
                                    // changes this later.
                                    placesList =  selectedUserDevice.getTransitData();
                                    first=false;
                                }
                            }
                            setDeviceSpinner(deviceList);
                        } else {
                            selectedUserDeviceLists.clear();
                            placesList.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every answer that belongs to the newest call, including error statuses,
                // so the progress dialog always closes and the empty view appears when nothing was
                // loaded.
                setRecyclerViewData();
            }

            @Override
            public void onFailure(Call<PlacesObject> call, Throwable t) {
                if (call != placesCall) {
                    return;
                }
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of throwing.
                Toast.makeText(PlacesActivity.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                setRecyclerViewData();
            }
        });
    }

    /**
     * Reuses a single dialog, so repeated calls show the same one and never stack dialogs.
     */
    public void ShowProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    public void StopProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Loads the selectable users for non-role-3 users. Results are sorted by first name and copied
     * as new Employee objects with the name, id and email. A 404 gives a list with only the
     * signed-in user, and a 401 shows a session message. When the request fails, employees keeps
     * its earlier value.
     */
    public void  getEmployee()
    {
        try {
            HashMap<String, String> header = ApiClient.getHeader(this);
            Call<List<Employee>> call = ApiClient.getClient()
                    .create(ApiInterface.class)
                    .getEmployees(Integer.parseInt(MainActivity.shared_userId),MainActivity.shared_accessToken, header);
            call.enqueue(new Callback<List<Employee>>() {
                @Override
                public void onResponse(Call<List<Employee>> call, Response<List<Employee>> response) {

                    try {
                        // Replaced before the status is checked, so any error status other than
                        // 404 leaves an empty list, and the selector then shows its "No other
                        // user" toast.
                        employees = new ArrayList<Employee>();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                List<Employee> res = response.body();
                                Collections.sort(res, new Comparator<Employee>() {
                                    @Override
                                    public int compare(Employee employee, Employee t1) {
                                        return employee.getFirstName().compareTo(t1.getFirstName());
                                    }
                                });
                                for (Employee emp : res) {
                                    employees.add(new Employee(emp.getFirstName(), emp.getLastName(), emp.getId(), emp.getEmail()));
                                }
                            }

                        } else {
                            if (response.code() == 404) {
                                employees.add(new Employee(MainActivity.shared_userName, "", Integer.parseInt(MainActivity.shared_userId), MainActivity.shared_userEmail));
                            }else if(response.code() == 401){
                                Toast.makeText(PlacesActivity.this, "session expired please login again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<Employee>> call, Throwable t) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first geocoder result as locality and country on two lines, or an empty string
     * when there is no result or an IOException occurs.
     */
    private String getAddress(double latitude, double longitude) {
        StringBuilder result = new StringBuilder();
        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                result.append(address.getLocality());
                result.append("\n");
                result.append(address.getCountryName());
            }
        } catch (IOException e) {
        }
        return result.toString();
    }

    /**
     * Loads the selectable users for role "3" through the associates endpoint, sending the JSON
     * filter as a string, and converts each member into an Employee.
     */
    public void getMembers()
    {
        HashMap<String, String> header = ApiClient.getHeader(this);

        JSONObject data = new JSONObject();
        JSONObject whereData = new JSONObject();

        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        try {
            whereData.put("active", true);
            whereData.put("deletedBy", null);
            data.put("where", whereData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<List<MeetingMember>> call = ApiClient.getClient()
                .create(ApiInterface.class)
                .getAssociate(data.toString(),MainActivity.shared_accessToken,header);
        call.enqueue(new Callback<List<MeetingMember>>() {
            @Override
            public void onResponse(Call<List<MeetingMember>> call, Response<List<MeetingMember>> response) {
                try {
                    if (response.isSuccessful()) {
                        employees = new ArrayList<>();
                        List<MeetingMember> members= response.body();
                        // Members are sorted by first name before filtering.
                        Collections.sort(members, new Comparator<MeetingMember>() {
                            @Override
                            public int compare(MeetingMember lhs, MeetingMember rhs) {
                                return lhs.getFirstName().compareTo(rhs.getFirstName());
                            }
                        });
                        for(MeetingMember meetingmember:members){
                            // Null entries and members with a deletedBy value are skipped on the
                            // client.
                            if(meetingmember!=null) {
                                if (meetingmember.getDeletedBy() == null) {
                                    employees.add(new Employee(meetingmember.getFirstName(), meetingmember.getLastName(), meetingmember.getId(), meetingmember.getEmail()));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PlacesActivity.this, "Not proper data, please try again ", Toast.LENGTH_SHORT).show();
                }

                // Checked outside the success branch, so a 401 answer always shows the
                // unauthorized message.
                if (response.code() == 401) {
                    Toast.makeText(PlacesActivity.this, getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<MeetingMember>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onUserSelect(Employee employee) {
        ShowProgress();
        placesToClassify.clear();
        floatingActionButton.setVisibility(View.GONE);

         userId=employee.getId();
         userName=employee.toString();
        spinner.setText(employee.toString());
        final long timestamp = DateTimeParser.getTimestampOfDate(dateFormat.format(currentDate));
        if (config.isNetworkAvailable(PlacesActivity.this, false)) {
            fetchLocationData(timestamp + "");
        }else{
            StopProgress();
            Toast.makeText(this, "Please connect with internet", Toast.LENGTH_LONG).show();
        }


    }
}
