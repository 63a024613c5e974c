package com.daltenex.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.daltenex.android.adapters.Meeting.NavigationAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.appinterface.DrawerLocker;
import com.daltenex.android.customdropbox.DropboxFragment;
import com.daltenex.android.feature.AppUsage.AppusagesActivity;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.fragment.ChatOnMatter.CommentFragment;
import com.daltenex.android.fragment.Contacts.ContactAllFragment;
import com.daltenex.android.fragment.Login.LoginFragment;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.model.Device;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.model.DeviceToken;
import com.daltenex.android.model.DrawerPogo;
import com.daltenex.android.model.Login;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.location.SetLatLong;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.GetUserPermission;
import com.daltenex.android.rest.GetUserPreferences;
import com.daltenex.android.rest.fatchUserDetail;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.AppConstants;
import com.flowace.android.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import butterknife.ButterKnife;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: a drawer, a toolbar, the fragment container R.id.frame and the bottom bar. Without a
 * saved token it shows the login screen; after login the meetings tab is home.
 */
public class MainActivity extends AppCompatActivity implements DrawerLocker, LoginFragment.onSomeEventListener, NavigationAdapter.clickToOpenFragment {

    private static final String TAG = "MainActivity";
    private static final int PERMISSION_REQUEST = 101;

    private static final Class<?>[] TABS = {CalenderMeetingsFragment.class, CallsFragment.class,
            ContactAllFragment.class, CommentFragment.class, ProfileFragment.class};
    private static final String[] TAB_TAGS = {"Meet", "Calls", "Contact", "CommentFragment", "Profile"};
    private static final int[] TAB_TITLES = {R.string.tab_meetings, R.string.tab_calls, R.string.tab_contacts, R.string.tab_matters, R.string.tab_profile};
    private static final int[] TAB_ICONS = {R.drawable.ic_tab_meetings, R.drawable.ic_tab_calls, R.drawable.ic_tab_contacts, R.drawable.ic_tab_matters, R.drawable.ic_tab_profile};

    // Drawer rows in order; row position 0 is the adapter's header.
    private static final Class<?>[] ROWS = {TimesheetActivity.class, PlacesActivity.class,
            AppusagesActivity.class, DropboxFragment.class};
    private static final int[] ROW_TITLES = {R.string.drawer_timesheet, R.string.drawer_places, R.string.drawer_app_usage, R.string.drawer_dropbox};
    private static final int[] ROW_ICONS = {R.drawable.ic_calendar_orange, R.drawable.ic_location_icon, R.drawable.ic_phone_unlock, R.drawable.ic_folder_shared_brown_24dp};

    public static String shared_userId = "", shared_accessToken = "", shared_userEmail = "", shared_userName = "", shared_role = "", shared_company = "";
    public static SharedPreferences sharedpreferences;
    public static String FRAGMENT_NAME = "";
    public static AHBottomNavigation bottomBar;
    public static List<MatterModel> matterlist_fordisplay = new ArrayList<>();
    public static HashMap<String, ClientContact> allContact = new HashMap<>();
    public static MatterModel tempGCMModel;
    public static List<MeetingMember> meetingMembers = new ArrayList<>();
    public static List<MeetingMember> invitedMemberArr;
    public static int callFilterType;
    public static String macAddress = "";
    public static long lastInvoiceTime = -1;
    public static String notesString = "";
    public static String notes_txt;
    public static boolean GETLOCATIONSTATE, location_flag, allcallsync, AppUsageSync, forcePush, isfromCallClassify, fromNotification, isfilteractive;
    public static HashMap<String, CallsModel> callmodel_hash;
    public static int acc;
    public static double LATTITUDE, LONGITUDE;
    public static float ACCURACY;
    public static Date meetingSelectedDate = new Date();
    public static String locationSelect = "";
    public static int mattercount;
    public static int activeday = 3;
    public static int taskId;
    public static int filterLavel;
    public static String filterWithgroup = "", filterWithClint = "", filterWithMatter = "";
    public static MainActivity mainActivity;
    public static Fragment meet;
    public static String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.ACCESS_FINE_LOCATION};

    ViewGroup rootView;
    public View frame, frameweb;
    public FragmentManager fm;
    public ArrayAdapter<String> insta_adapter;
    public List<String> alldataofClientList = new ArrayList<>();
    public List<String> ListofHost = new ArrayList<>();
    private Toolbar toolbar;
    private NavigationAdapter navigationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mainActivity = this;
        fm = getSupportFragmentManager();
        getdataFromSharedPreferences(this);
        if (macAddress.equals("")) macAddress = DeviceDetails.getMacAddr();

        frame = findViewById(R.id.frame);
        frameweb = findViewById(R.id.frameweb);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(v -> ((DrawerLayout) rootView).openDrawer(GravityCompat.START));

        bottomBar = findViewById(R.id.bottomBar);
        for (int i = 0; i < TABS.length; i++) {
            bottomBar.addItem(new AHBottomNavigationItem(getString(TAB_TITLES[i]), TAB_ICONS[i]));
        }
        bottomBar.setOnTabSelectedListener((position, wasSelected) -> {
            Fragment f = open(TABS[position], TAB_TAGS[position]);
            if (position == 0 && f != null) meet = f;
            return true;
        });

        RecyclerView navList = findViewById(R.id.nav_recycler_view);
        navList.setLayoutManager(new LinearLayoutManager(this));
        navigationAdapter = new NavigationAdapter(this, drawerRows(), shared_userEmail, shared_userName);
        navigationAdapter.setClickListner(this);
        navList.setAdapter(navigationAdapter);

        if (!isLoggedIn()) {
            bottomBar.setVisibility(View.GONE);
            setDrawerEnabled(false);
            if (savedInstanceState == null) fm.beginTransaction().replace(R.id.frame, new LoginFragment()).commit();
            return;
        }
        if (savedInstanceState == null) {
            startSessionCalls();
            if (!openTask(getIntent())) openHome();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (isLoggedIn()) openTask(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdataFromSharedPreferences(this);
        if (isLoggedIn()) bottomBar.setVisibility(View.VISIBLE);
        navigationAdapter.updateList(drawerRows(), shared_userEmail, shared_userName);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) rootView;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!isLoggedIn()) {
            finish();
        } else if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (FRAGMENT_NAME.equals("TaskFragment")) {
            bottomBar.setCurrentItem(3);
        } else if (FRAGMENT_NAME.equals("Meet")) {
            finish();
        } else {
            openHome();
            if (meet == null) finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started through the activity (library screens) reach the shown fragment here;
        // those a fragment started itself carry its index in the high bits and super delivers them.
        Fragment shown = fm.findFragmentById(R.id.frame);
        if ((requestCode & 0xffff0000) == 0 && shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment shown = fm.findFragmentById(R.id.frame);
        if ((requestCode & 0xffff0000) == 0 && shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the fragment or starts the activity of this class.
     */
    private Fragment open(Class<?> screen, String tag) {
        if (Activity.class.isAssignableFrom(screen)) {
            startActivity(new Intent(this, screen));
            return null;
        }
        Fragment fragment = Fragment.instantiate(this, screen.getName());
        fm.beginTransaction().replace(R.id.frame, fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    private void openHome() {
        frameweb.setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        meet = open(TABS[0], TAB_TAGS[0]);
        bottomBar.setCurrentItem(0, false);
    }

    /**
     * The extras from a task notification: matterId, matterTaskId and screen "task". The matters
     * screen then forwards to the task.
     */
    private boolean openTask(Intent intent) {
        if (intent == null || !"task".equals(intent.getStringExtra("screen"))) return false;
        MatterClassificationData.matterID = intent.getIntExtra("matterId", 0);
        taskId = intent.getIntExtra("matterTaskId", 0);
        fromNotification = true;
        bottomBar.setVisibility(View.VISIBLE);
        open(TABS[3], TAB_TAGS[3]);
        bottomBar.setCurrentItem(3, false);
        return true;
    }

    private List<DrawerPogo> drawerRows() {
        List<DrawerPogo> rows = new ArrayList<>();
        for (int i = 0; i < ROWS.length; i++) {
            rows.add(new DrawerPogo(getString(ROW_TITLES[i]), ROW_ICONS[i]));
        }
        return rows;
    }

    @Override
    public void itemClicked(View v, int pos, String title) {
        ((DrawerLayout) rootView).closeDrawer(GravityCompat.START);
        if (pos >= 1 && pos <= ROWS.length) open(ROWS[pos - 1], null);
    }

    private static boolean isLoggedIn() {
        return !shared_accessToken.equals("") && !shared_accessToken.equals("default");
    }

    @Override
    public void someEvent(boolean stuff, final String company, String username, String password, final EditText edit) {
        HashMap<String, String> header = new HashMap<>();
        header.put("Origin", "https://" + company + AppConstants.COMPANY_DOMAIN);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.loginUser("user", "true", header, new Login(username, password)).enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Login login = response.body();
                if (response.code() >= 500) {
                    Toast.makeText(MainActivity.this, getString(R.string.swr), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!response.isSuccessful() || login == null || login.getToken() == null) {
                    Fragment shown = fm.findFragmentById(R.id.frame);
                    if (shown instanceof LoginFragment) ((LoginFragment) shown).onLoginFailed();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
                editor.putString("token", login.getToken());
                editor.putString("Company", company);
                editor.putString("userId", String.valueOf(login.getUserId()));
                Login.LoginUser user = login.getUser();
                if (user != null) {
                    editor.putString("userName", ((user.getFirstName() == null ? "" : user.getFirstName()) + " " + (user.getLastName() == null ? "" : user.getLastName())).trim());
                    editor.putString("userEmail", user.getEmail() == null ? "" : user.getEmail());
                    if (user.getRoleId() != null) editor.putString("Role", user.getRoleId().toString());
                }
                editor.commit();
                getdataFromSharedPreferences(MainActivity.this);
                hideKeyboard(MainActivity.this);
                setDrawerEnabled(true);
                navigationAdapter.updateList(drawerRows(), shared_userEmail, shared_userName);
                openHome();
                startSessionCalls();
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                Toast.makeText(MainActivity.this, getString(R.string.swr), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * What a fresh session loads from the server: the profile, permissions, the company's level
     * names, and this device with its push token.
     */
    private void startSessionCalls() {
        new fatchUserDetail(this, fm.beginTransaction()).execute();
        new GetUserPermission().GetallPermission(this);
        new GetUserPreferences().getPrefrences(this, "SYNC_APP_USAGE");
        new GetUserPreferences().getPrefrences(this, "TASK_COMMENT_NOTIFICATION");
        ConfigurationService.getConfig(this);
        saveDevice();
    }

    private void saveDevice() {
        Callback<ResponseBody> logOnly = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) Log.w(TAG, call.request().url().encodedPath() + " " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.w(TAG, t);
            }
        };
        try {
            int userId = Integer.parseInt(shared_userId);
            String where = new JSONObject().put("deviceId", macAddress).put("userId", userId).toString();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Device device = new Device();
            device.setMacId(macAddress);
            device.setUser_id(userId);
            device.setDevice_name(Build.MODEL);
            device.setAppversion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            apiService.saveDevice(where, shared_accessToken, ApiClient.getHeader(this), device).enqueue(logOnly);
            String pushToken = new ServzoSF(this).getToken();
            if (!pushToken.equals("")) {
                apiService.saveDeviceToken(where, shared_accessToken, ApiClient.getHeader(this), new DeviceToken(macAddress, pushToken, userId)).enqueue(logOnly);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        ((DrawerLayout) rootView).setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (enabled) {
            toolbar.setNavigationIcon(R.drawable.ic_navigation_icon);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    public static void lockDrawer() {
        if (mainActivity != null) mainActivity.setDrawerEnabled(false);
    }

    public static void unlockDrawer() {
        if (mainActivity != null) mainActivity.setDrawerEnabled(true);
    }

    /**
     * Loads the session values from "MyPrefs"; a missing value reads as empty or false.
     */
    public static void getdataFromSharedPreferences(Context context) {
        sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        shared_accessToken = sharedpreferences.getString("token", "");
        shared_company = sharedpreferences.getString("Company", "");
        shared_userId = sharedpreferences.getString("userId", "");
        shared_userName = sharedpreferences.getString("userName", "");
        shared_userEmail = sharedpreferences.getString("userEmail", "");
        shared_role = sharedpreferences.getString("Role", "");
        allcallsync = sharedpreferences.getBoolean("allCallSync", false);
        location_flag = Boolean.parseBoolean(sharedpreferences.getString("locationFlag", "false"));
        AppUsageSync = sharedpreferences.getBoolean("SYNCAPPUSAGE", false);
        GETLOCATIONSTATE = sharedpreferences.getString("MobileService", "").contains("PLACES");
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) return;
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) view = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Whether the user allowed this app usage access (AppOps GET_USAGE_STATS).
     */
    public static boolean isAccessGranted(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, info.uid, info.packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void ShowPermissionDialog(final Context context) {
        if (!(context instanceof Activity)) return;
        new AlertDialog.Builder(context)
                .setTitle("Usage access")
                .setMessage("Allow usage access so that app usage can be tracked.")
                .setPositiveButton("Settings", (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The time of the last matter sync, sent as "updatedAfter"; null before the first sync.
     */
    public static String getMatterSyncTime(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("matterSyncTime", null);
    }

    public static void setMatterSyncTime() {
        if (sharedpreferences == null) return;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        sharedpreferences.edit().putString("matterSyncTime", format.format(new Date())).apply();
    }

    /**
     * Asks for those of the permissions not granted yet; it needs an activity to ask from.
     */
    public static void checkPermissions(Context context, String[] permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty() || !(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST));
    }

    /**
     * Takes a location fix with SetLatLong: asks for location permission first, or offers the
     * location settings while GPS is off.
     */
    public void locationDialog(boolean isJobQueue) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            new AlertDialog.Builder(this)
                    .setMessage("GPS is off. Turn it on to use your current location.")
                    .setPositiveButton("Settings", (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            SetLatLong.setLatitude(this, isJobQueue);
        }
    }

    /**
     * Called once the network is known to work. Updates come through the app store, and no server
     * the app talks to names a newer version, so there is nothing to check here.
     */
    public void checkUpdate() {
    }
}
