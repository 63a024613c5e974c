/*
 * Shows a list of contacts that the user can search, select and send to the server. DisplayData
 * checks READ_CONTACTS and then starts getContactFromServer. Its Retrofit callback fills
 * synced_contact with the last ten digits of every number the server already holds. It then
 * observes the view model's contact list, sorts it by name, indexes it in contact_Index and draws
 * it through Display. Select-all fills post_contact_list with unsynced contacts keyed by
 * normalized number, and the sync item passes those entries to SyncContact. All shared state lives
 * in public static fields, so Display works without an activity instance.
 */
package com.daltenex.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.adapters.Contact.ContactSyncAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.MainActivityViewModel;
import com.daltenex.android.model.PostContactModel;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.SyncContact;
import com.daltenex.android.utility.AppConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactSyncActivity extends AppCompatActivity {


    /**
     * Static view and menu references are set by onCreate and onCreateOptionsMenu, and Display
     * reads them, so Display only works after those have run.
     */
    public static RecyclerView recyclerView;
    public static ProgressDialog mProgressDialog;
    public static ContactSyncAdapter contactSyncAdapter;
    public static LottieAnimationView lottie_loader, lottie_nodata;
    public static TextView noData_textview_contact_sync;
    public static List<PostContactModel> postContactModelsList;
    /**
     * Maps a normalized number to that contact's position in the sorted postContactModelsList. It
     * is rebuilt each time the view-model list changes, and when two contacts share a number the
     * later index wins.
     */
    public static HashMap<String, Integer> contact_Index = new HashMap<>();
    /**
     * Contacts chosen for the next sync, keyed by normalized number, so two contacts with the same
     * number collapse into one entry. The sync menu item sends exactly these values.
     */
    public static HashMap<String, PostContactModel> post_contact_list = new HashMap<>();
    /**
     * Works as a set of the last ten digits of each number already on the server, since every
     * value stored is 1. It is cleared and refilled on each successful fetch.
     */
    public static HashMap<String, Integer> synced_contact = new HashMap<>();
    public static SearchView searchView;
    public static MenuItem search, select_uncheck, sync;
    /**
     * Tracks whether select-all is active so the menu item can toggle between selecting and
     * clearing. onCreate resets it because the static value outlives the activity.
     */
    public static boolean check_selected_all = false;

    /**
     * Builds a new adapter from postContactModelsList on every call instead of notifying the old
     * one, so changed selected flags show up. When change_icon is true it resets the select-all
     * icon but leaves check_selected_all as it is, and select_uncheck must already exist.
     */
    public static void Display(Context context, boolean change_icon) {

        if (change_icon) {
            select_uncheck.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);
        }

        // A null or empty list hides the recycler and shows the no-data animation and text
        // instead.
        if (postContactModelsList != null && postContactModelsList.size() > 0) {

            // Menu items are null until onCreateOptionsMenu runs. Collapsing the search clears the
            // old query, since the new adapter starts unfiltered.
            if (search != null && searchView != null) {
                search.collapseActionView();
                searchView.clearFocus();
            }

            contactSyncAdapter = new ContactSyncAdapter(postContactModelsList, context);
            recyclerView.setAdapter(contactSyncAdapter);

            lottie_loader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            lottie_nodata.setVisibility(View.GONE);
            noData_textview_contact_sync.setVisibility(View.GONE);

        } else {
            lottie_loader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            lottie_nodata.setVisibility(View.VISIBLE);
            noData_textview_contact_sync.setVisibility(View.VISIBLE);
        }

    }

    String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
    String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sync);
        Toolbar toolbar = findViewById(R.id.toolbar_contacts_sync);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_contact_sync);
        lottie_loader = (LottieAnimationView) findViewById(R.id.loading_animation_contact_sync);
        lottie_nodata = (LottieAnimationView) findViewById(R.id.not_data_found_contact_sync);
        noData_textview_contact_sync = findViewById(R.id.noData_textview_contact_sync);

        // Starts with an empty list so the menu handlers have something to iterate before any data
        // arrives.
        postContactModelsList = new ArrayList<>();
        check_selected_all = false;

        LinearLayoutManager layoutManager = new LinearLayoutManager(ContactSyncActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);

        // Runs before the options menu exists, which is why Display guards the search references.
        DisplayData();

    }

    /**
     * With the permission granted, it clears the list and starts the fetch. Without it, it asks
     * for the permission, and onRequestPermissionsResult calls back here once it is granted.
     */
    public void DisplayData() {

        if (hasPhoneContactsPermission(android.Manifest.permission.READ_CONTACTS)) {
            postContactModelsList.clear();
            new getContactFromServer(ContactSyncActivity.this).execute();
        } else
            requestPermission(android.Manifest.permission.READ_CONTACTS);

    }

    private boolean hasPhoneContactsPermission(String permission) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(getApplicationContext(), permission) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission) {

        // Request code 1 is used, but onRequestPermissionsResult ignores the code and reads only
        // the first result.
        ActivityCompat.requestPermissions(this, new String[]{permission}, 1);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, and then nothing happens.
        if (grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DisplayData();
            } else {
                Toast.makeText(getApplicationContext(), "You denied permission.", Toast.LENGTH_LONG).show();
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sync, menu);
        sync = menu.findItem(R.id.action_sync);

        select_uncheck = menu.findItem(R.id.action_check_All_empty);

        search = menu.findItem(R.id.action_search_sync);

        searchView = (SearchView) MenuItemCompat.getActionView(search);
        searchView.setQueryHint("Search Contact");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                if (contactSyncAdapter != null) {
                    // The query is lowercased before it reaches the adapter's filter. Returning
                    // false leaves the SearchView's default handling in place.
                    contactSyncAdapter.getFilter().filter(s.toLowerCase());
                }

                return false;
            }

        });


        select_uncheck.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Select-all ticks every contact but adds only unsynced ones to post_contact_list.
                // For example, three contacts with one synced give two map entries. Clearing
                // unticks every contact and removes the same unsynced keys.
                if (!check_selected_all) {

                    check_selected_all = true;
                    select_uncheck.setIcon(R.drawable.ic_check_box_blue_24dp);

                    for (PostContactModel postcontact : postContactModelsList) {
                        postcontact.setSelected(true);

                        if (!postcontact.isSynced()) {
                            String key = postcontact.getNormalizeNumber();
                            post_contact_list.put(key, postcontact);
                        }
                    }

                } else {

                    check_selected_all = false;
                    select_uncheck.setIcon(R.drawable.ic_check_box_outline_blank_black_24dp);

                    for (PostContactModel postcontact : postContactModelsList) {
                        postcontact.setSelected(false);
                        if (!postcontact.isSynced()) {
                            String key = postcontact.getNormalizeNumber();
                            post_contact_list.remove(key);
                        }
                    }

                }

                // Redraws with a fresh adapter so every checkbox reflects the new selected flags.
                Display(ContactSyncActivity.this, false);

                // Returning false leaves the click unconsumed, so normal menu item handling still
                // runs.
                return false;
            }
        });


        sync.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Copies the map values into a list for SyncContact. HashMap iteration order means
                // they are sent in no particular order, not in display order.
                List<PostContactModel> postContactModels_Total = new ArrayList<>();
                if (post_contact_list != null && post_contact_list.size() > 0) {

                    mProgressDialog = new ProgressDialog(ContactSyncActivity.this);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setMessage("Syncing ...");
                    mProgressDialog.show();

                    for (String key : post_contact_list.keySet()) {
                        postContactModels_Total.add(post_contact_list.get(key));
                    }

                    new SyncContact(ContactSyncActivity.this, postContactModels_Total).execute();

                } else {

                    // With nothing queued, any ticked contacts (for example synced ones) are
                    // unticked and the list is redrawn before the prompt appears.
                    for (PostContactModel postcontact : postContactModelsList) {
                        postcontact.setSelected(false);
                    }

                    Display(ContactSyncActivity.this, false);

                    Toast.makeText(ContactSyncActivity.this, "Please select contact to sync", Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });


        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Background task whose doInBackground only builds and enqueues the Retrofit call. The result
     * arrives later in the callback, after this task has already finished.
     */
    public class getContactFromServer extends AsyncTask<Void, Void, Void> {

        Context context;
        String accessToken, company;
        CallHistorySqlite callHistorySqlite;
        HashMap header;

        public getContactFromServer(Context context) {
            this.context = context;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            AppConstants userLocalData = new AppConstants();
            // AppConstants.getData returns a list read by position: index 0 is the access token, 1
            // the company and 2 the user id.
            accessToken = (String) userLocalData.getData(context).get(0);
            company = (String) userLocalData.getData(context).get(1);
            String user_id = (String) userLocalData.getData(context).get(2);

            header = ApiClient.getHeader(context);

            callHistorySqlite = CallHistorySqlite.getInstance(context);

            // The request body is a JSON object holding an empty "where" object, so no conditions
            // are sent.
            JSONObject jsonObject = new JSONObject();
            JSONObject where = new JSONObject();
            try {
                jsonObject.put("where", where);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            Call<List<PostContactModel>> call = apiService.GetContacts(jsonObject.toString(), accessToken, header);

            call.enqueue(new Callback<List<PostContactModel>>() {
                @Override
                public void onResponse(Call<List<PostContactModel>> call, final Response<List<PostContactModel>> response) {

                    if (response.isSuccessful()) {

                        try {

                            // Cleared before refilling so numbers no longer on the server drop
                            // out.
                            synced_contact.clear();
                            for (int i = 0; i < response.body().size(); i++) {

                                PostContactModel postContactModel = response.body().get(i);

//                              Saving last 10 digits of the primary phone in synced hashmap
                                String num = postContactModel.getPrimaryPhone();
                                // Keeps only the last ten characters, so "+919876543210" is stored
                                // as "9876543210". Numbers shorter than ten characters are
                                // skipped.
                                if (num != null && num.length() >= 10) {
                                    num = num.substring(num.length() - 10);

                                    synced_contact.put(num, 1);
                                }

//                              Saving last 10 digits of each number in the telephone array in synced hashmap

                                if (postContactModel.getTelephone() != null && !postContactModel.getTelephone().equalsIgnoreCase("")) {
                                    try {
                                        // The telephone field is a JSON array string whose
                                        // elements parse as objects with a "number" key. A parse
                                        // error skips only the rest of this contact's numbers.
                                        JSONArray telephone = new JSONArray(postContactModel.getTelephone());
                                        for (int j = 0; j < telephone.length(); j++) {
                                            JSONObject jsonObject = new JSONObject(telephone.getString(j));
                                            String number = jsonObject.getString("number");

                                            if (number != null && number.length() >= 10) {
                                                number = number.substring(number.length() - 10);
                                                synced_contact.put(number, 1);
                                            }
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            // The activity is the lifecycle owner, so onChanged runs on the main
                            // thread while the activity is active and can update views directly.
                            MainActivityViewModel viewModel = new ViewModelProvider(ContactSyncActivity.this).get(MainActivityViewModel.class);
                            viewModel.getContactList(ContactSyncActivity.this).observe(ContactSyncActivity.this, new Observer<List<PostContactModel>>() {
                                @Override
                                public void onChanged(List<PostContactModel> postContactModels) {

//                                  Sorting contact with name
                                    postContactModelsList = postContactModels;
                                    try {
                                        // compareTo is case-sensitive, so "Zoe" sorts before
                                        // "adam". A null name throws, and the exception is printed
                                        // without reaching the caller.
                                        Collections.sort(postContactModelsList, new Comparator<PostContactModel>() {
                                            @Override
                                            public int compare(PostContactModel p1, PostContactModel p2) {
                                                return p1.getName().compareTo(p2.getName());
                                            }
                                        });
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

//                                  Saving normalized number with index of postContactList
                                    contact_Index.clear();
                                    int i = 0;
                                    for (PostContactModel postcontact : postContactModelsList) {
                                        contact_Index.put(postcontact.getNormalizeNumber(), i);
                                        i++;
                                    }

//                                  Display contact list
                                    Display(ContactSyncActivity.this, false);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // A 401 records the failed request in local history and then logs the user
                    // out. A user id that fails to parse breaks only the history entry, not the
                    // logout.
                    if (response.code() == 401) {
                        try {
                            callHistorySqlite.addRequest("Contacts", "", response.errorBody().string(), call.request().toString(), DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "", Integer.parseInt(MainActivity.shared_userId));
                            callHistorySqlite.refreshData();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {

                            Toast.makeText(context, context.getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();

                            FragmentTransaction fragmentTransaction = ContactSyncActivity.this.getSupportFragmentManager().beginTransaction();
                            Logout LogoutObj = new Logout(ContactSyncActivity.this, fragmentTransaction);
                            LogoutObj.GetLogout();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Other HTTP errors redraw the current list, which DisplayData cleared, so the
                    // no-data view appears.
                    if (!response.isSuccessful() && response.code() != 401) {

                        ContactSyncActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Display(context, false);
                            }
                        });

                    }
                }


                @Override
                public void onFailure(Call<List<PostContactModel>> call, Throwable t) {

                    // A network failure is logged with the throwable's message, then the list is
                    // redrawn the same way as for an HTTP error.
                    try {
                        callHistorySqlite.addRequest("Contacts", "", t.getMessage(), call.request().toString(), DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "", Integer.parseInt(MainActivity.shared_userId));
                        callHistorySqlite.refreshData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ContactSyncActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Display(context, false);
                        }
                    });

                }


            });

            // Returns at once. The enqueued call delivers its result to the callback on its own.
            return null;
        }
    }


}
