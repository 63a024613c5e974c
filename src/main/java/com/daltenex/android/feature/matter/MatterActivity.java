/*
 * Shows a searchable list of matters, sorted by name, and routes the user's pick by static flags
 * that the calling screen sets. When online, the list is loaded through a RequestGCM task or
 * MatterViewModel. When offline, it comes from MainActivity.matterlist_fordisplay, and
 * DisplayMatters shows it in pages of 100 once that shared list exceeds 1000 entries. A pick from
 * manual entry, place or form classification writes the name into that screen's static view and
 * finishes with RESULT_OK. An app usage pick asks for confirmation, and otherwise the pick
 * classifies the selected timesheet time through one update request per batch of ids.
 */
package com.daltenex.android.feature.matter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flowace.android.R;
import com.daltenex.android.activity.ClassifyFormActivity;
import com.daltenex.android.activity.ClassifyPlacesActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.MatterAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.AppUsage.AppusagesActivity;
import com.daltenex.android.feature.ManualEntry.ManualEntryActivity;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.model.ClassifyObject;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.PlaceEventRequestObject;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.GetInvoiceTime;
import com.daltenex.android.rest.RequestGCM;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists matters for selection. A pick is either returned to ManualEntryActivity,
 * ClassifyPlacesActivity or ClassifyFormActivity, or used to classify app usage or timesheet time.
 */
public class MatterActivity extends AppCompatActivity implements MatterAdapter.MatterItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    ImageView back_button;
    RelativeLayout empty_view;
    MatterViewModel matterViewModel;
    EditText search_view;
    String search_text = "";
    /**
     * Static handle to the current instance, set in onCreate and not cleared in this class, so it
     * keeps pointing at the last created screen after that screen finishes.
     */
    public static MatterActivity matterActivity;
    /**
     * Number of successful timesheet update responses in the current Classify run; it is compared
     * with the size of TimesheetActivity.arrayList to tell when every batch has been accepted.
     */
    int count = 0;
    MatterAdapter matterAdapter;
    private String company = "";
    HashMap header;
    private String accessToken = "";
    LinearLayout loading_layout;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView progress;
    /**
     * The rows the adapter shows: either the same list object as
     * MainActivity.matterlist_fordisplay (up to 1000 entries) or a growing copy of its first
     * pages.
     */
    List<MatterModel> matterModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter);
        matterActivity = this;       // set Activity context into variable
        recyclerView = (RecyclerView) findViewById(R.id.matter_recyclerview);       // initialize recyclerview

        back_button = (ImageView) findViewById(R.id.backToImages);               // initialize back button of the activity

        ((TextView) findViewById(R.id.toolbar_matter_title)).setText(ConfigurationService.config3.toUpperCase());         // get the toolbar title and set into it

        empty_view = (RelativeLayout) findViewById(R.id.empty_MattersView);   // initialize empty view layout

        search_view = (EditText) findViewById(R.id.search_view_matter);           // initialize edittext for searching the items related to query

        // ViewModelProvider keeps the same MatterViewModel across configuration changes, but each
        // getMatter call on it still starts a fresh request.
        matterViewModel = new ViewModelProvider(this).get(MatterViewModel.class);          // instantiating ViewModel

        loading_layout = findViewById(R.id.linear_layout_lottie_loading);

        swipeRefreshLayout = findViewById(R.id.swipe_to_refresh_matter_image);

        progress = findViewById(R.id.progress_matter_image);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));                 // setting LayoutManager into the recyclerview

        back_button.setOnClickListener(new View.OnClickListener() {                    // clicklistener for backbutton
            @Override
            public void onClick(View v) {
                // Cancels back to whichever caller set its flag and clears that flag, so the next
                // opening of this screen is not routed by a stale value; the form flag is cleared
                // whatever the caller.
                if (ManualEntryActivity.isfromMenualEntry) {                              // check from manual entry or not
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    ManualEntryActivity.isfromMenualEntry = false;
                } else if (ClassifyPlacesActivity.isfromPlaces) {                   // check from classify or not
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    ClassifyPlacesActivity.isfromPlaces = false;
                }
                ClassifyFormActivity.isfromClassifyForm = false;
                finish();
            }
        });
        ((TextView) findViewById(R.id.noDataMatters)).setText("No "+ConfigurationService.config3+" to Select");
        search_view.setHint("Search "+ConfigurationService.config3);
        search_view.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String search = s.toString();  // get the typed value
                try {
                    // The adapter exists only after DisplayMatters has found data, so typing
                    // before the list arrives, or while it is empty, filters nothing.
                    if (matterAdapter != null)
                        matterAdapter.getFilter().filter(search);           // set the string into adapter filter object for filtering the list-Arrayface
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Offline, the screen falls back to whatever MainActivity.matterlist_fordisplay holds from
        // an earlier load; if that is null or empty, the empty view appears.
        if(new Config().isNetworkAvailable(MatterActivity.this,false)){
            LoadGCM();
        }else{
            Toast.makeText(this,"Please connect with internet and loading catch",Toast.LENGTH_LONG).show();
            DisplayMatters();
        }

    }

    public void UpdateProgress(String value) {
        progress.setText(value);
    }

    /**
     * Renders the shared list if it has any entry: it fills matterModelList, swaps the loading
     * view for the list, sorts by matter name and builds a new adapter so the search filter works
     * over the new rows. Clicks come back to onItemClickRecentPlace. With no data it shows the
     * empty view and leaves the search field as it was, so after LoadGCM has disabled the field it
     * stays disabled.
     */
    public void DisplayMatters() {
        if (MainActivity.matterlist_fordisplay != null && MainActivity.matterlist_fordisplay.size() > 0) {   // check matterlist is fetched from API and set it into recyclerview
            addData();
            empty_view.setVisibility(View.GONE);
            loading_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            search_view.setEnabled(true);
            try {
                // Sorts in place with String.compareTo on getMatterName, so the order is
                // case-sensitive and uppercase letters sort before lowercase. When matterModelList
                // is the shared list itself, this reorders MainActivity.matterlist_fordisplay as
                // well; any exception, such as from a null name, is only logged and the rows are
                // shown in whatever order they then have.
                Collections.sort(matterModelList, new Comparator<MatterModel>() {           // sorting the matterlist into ascending order and fill it into spinner
                    public int compare(MatterModel v1, MatterModel v2) {
                        return v1.getMatterName().compareTo(v2.getMatterName());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            matterAdapter = new MatterAdapter(this, matterModelList, this, "MatterActivity");     // passing list value and store into Arrayface object for filtering the list-Arrayface
            recyclerView.setAdapter(matterAdapter);              // set adapter value into recyclerview


            matterAdapter.notifyDataSetChanged();
            // When the list can no longer scroll down, the next page is appended from the shared
            // list; this adds rows only when matterModelList is a paged copy.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (!recyclerView.canScrollVertically(1)) {
                        onScrolledToBottom();
                    }
                }
            });
        } else {
            empty_view.setVisibility(View.VISIBLE);
            loading_layout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Above 1000 entries, only the first 100 are copied in, and onScrolledToBottom adds the rest
     * 100 at a time. Otherwise matterModelList becomes the shared list object itself, not a copy.
     * For example, 800 matters show all 800 at once, while 1500 show 100 at first.
     */
    public void addData() {
        if (MainActivity.matterlist_fordisplay.size() > 1000) {
            for (int i = 0; i < 100; i++) {
                matterModelList.add(MainActivity.matterlist_fordisplay.get(i));
            }
        } else {
            matterModelList = MainActivity.matterlist_fordisplay;
        }
    }

    /**
     * Appends the next page of at most 100 rows. With 1250 matters and 100 loaded, 1150 remain, so
     * rows 100 to 199 are added. With 1200 loaded only 50 remain, so end is 1200 + 1250 - 1200 =
     * 1250 and rows 1200 to 1249 are added. When both lists are the same object their sizes match
     * and nothing happens.
     */
    private void onScrolledToBottom() {
        if (matterModelList.size() < MainActivity.matterlist_fordisplay.size()) {
            int start = 0;
            int end = 0;
            if (MainActivity.matterlist_fordisplay.size() - matterModelList.size() >= 100) {
                start = matterModelList.size();
                end = start + 100;
            } else {
                start = matterModelList.size();
                end = start + MainActivity.matterlist_fordisplay.size() - matterModelList.size();
            }
            for (int i = start; i < end; i++) {
                matterModelList.add(MainActivity.matterlist_fordisplay.get(i));
            }
            matterAdapter.notifyDataSetChanged();
        }
    }
    //sending GCM request to get matterList from server

    public void LoadGCM() {
        // Hides the list and the empty view and disables search while loading, so the user can't
        // filter a list that is about to be replaced; DisplayMatters restores them when data is
        // shown.
        swipeRefreshLayout.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
        search_view.setEnabled(false);
        // Place classification and app usage load through a RequestGCM task; every other caller
        // goes through RequestGCM(Context), which observes the ViewModel's LiveData.
        if (ClassifyPlacesActivity.isfromPlaces||AppusagesActivity.isFromAppUsage) {
            new RequestGCM(MatterActivity.this, 3).execute();
        } else {
            RequestGCM(MatterActivity.this);
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh makes the same online/offline choice as onCreate.
        if(new Config().isNetworkAvailable(MatterActivity.this,false)){
            LoadGCM();
        }else{
            Toast.makeText(this,"please connect with internet and loading catch", Toast.LENGTH_LONG).show();
            DisplayMatters();
        }
    }

    @Override
    public void onItemClickRecentPlace(View view, Object o) {                 // callback method of click on matter item in the list, gets selected object of particular matter
        // The pick is copied into MatterClassificationData's static fields first, because every
        // branch below reads them, either to fill the caller's view or for the dialogs and
        // requests.
        MainActivity.hideKeyboard(this);           // hide the keyboard
        MatterModel matterModel = (MatterModel) o;                                     // cast object into MatterModel
        MatterClassificationData.matter_name = matterModel.getMatterName();            // set the attributes values to static variables
        MatterClassificationData.client_name = matterModel.getClientName();
        MatterClassificationData.group_name = matterModel.getGroupName();
        MatterClassificationData.matterID = matterModel.getMatterId();

        // Branches are tried in this order, so if several flags are set, manual entry wins over
        // places, places over the form and the form over app usage; the timesheet path runs only
        // when none is set.
        if (ManualEntryActivity.isfromMenualEntry) {               // check activity is from manual entry
            ManualEntryActivity.mattername.setText(MatterClassificationData.matter_name);      // if so set the value into from manual entry
            ManualEntryActivity.isfromMenualEntry = false;
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (ClassifyPlacesActivity.isfromPlaces) {                               // check activity is from classify places
            ClassifyPlacesActivity.isfromPlaces = false;
            ClassifyPlacesActivity.mattername.setText(MatterClassificationData.matter_name);      // set matter name value into textview of classifyplacesactivity
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            finish();
        } else if (ClassifyFormActivity.isfromClassifyForm) {
            ClassifyFormActivity.isfromClassifyForm = false;
            ClassifyFormActivity.mattername.setText(MatterClassificationData.matter_name);
            setResult(RESULT_OK, new Intent());
            finish();
        } else if(AppusagesActivity.isFromAppUsage) {
            ShowAlertAppUsage();
        }else{
            // The invoice lookup runs in the background and lastInvoiceTime is set to -1 right
            // after it starts. Here -1 means no invoice time is known, so the dialog's check
            // blocks only if the lookup has stored a later value by the time the user confirms.
            new GetInvoiceTime(MatterActivity.this).execute();
            MainActivity.lastInvoiceTime = -1;
            ShowAlertTimeSheet();         //    show alert for classifying the particular time selected
        }
    }

    /**
     * Asks the user to confirm classifying TimesheetActivity.timetoclassify with the chosen
     * matter. On confirm, each place event id in TimesheetActivity.placesEventIds is first
     * re-tagged with the matter, even when the invoice check then stops Classify. The batches are
     * classified only if no known invoice time is newer than TimesheetActivity.lastTimeStamp. For
     * example, lastInvoiceTime 500 with lastTimeStamp 400 shows the invoice warning, while -1 goes
     * straight to Classify.
     */
    public void ShowAlertTimeSheet() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);                // initialize alert dialog builder
        alertDialog.setTitle("Classify");
        alertDialog.setMessage("Do you want to classify " + DateTimeParser.convertdurationToText(TimesheetActivity.timetoclassify) + " with " + MatterClassificationData.matter_name + " ?");     // set message for classification
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Classify", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(TimesheetActivity.placesEventIds.size()>0){
                    for(Integer eventid:TimesheetActivity.placesEventIds.keySet()) {
                        UpdateClassifyEvent(eventid);
                    }
                }
                if(MainActivity.lastInvoiceTime!=-1 && MainActivity.lastInvoiceTime>TimesheetActivity.lastTimeStamp)
                {
                    Toast.makeText(MatterActivity.this, "There is already an invoice generated for this duration. Please contact administrator",Toast.LENGTH_SHORT).show();
                }
                else {
                    Classify();
                }
            }

        });

        // Cancel only closes the dialog; the screen stays open for another pick.
        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {            // cancel alert option
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }

    /**
     * Confirms classifying AppusagesActivity.totel_duration with the chosen matter. Confirming
     * sends no request from this screen: it only finishes and clears the app usage flag.
     * Cancelling leaves the flag set and the screen open.
     */
    public void ShowAlertAppUsage(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);                // initialize alert dialog builder
        alertDialog.setTitle("Classify");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you want to classify "+DateTimeParser.convertdurationToText(AppusagesActivity.totel_duration/1000)+" with "+MatterClassificationData.matter_name+" ?");

        alertDialog.setPositiveButton("Classify", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              finish();
                AppusagesActivity.isFromAppUsage = false;
            }

        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {            // cancel alert option
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();
    }

    /**
     * Sends one Timesheets update per JSONArray in TimesheetActivity.arrayList, each with the
     * filter {"timesheetId":{"inq":[...]}} and a ClassifyObject carrying the chosen matter id.
     * Responses arrive asynchronously and in any order; count tallies successes, and only the
     * response that brings it to the list size returns to TimesheetActivity. With 3 batches, two
     * successes and one failure never reach 3, so the screen stays open and only the failure's
     * toast appears. An empty list sends nothing.
     */
    public void Classify() {
        if (TimesheetActivity.arrayList.size() > 0) {
            count = 0;
            CallHistorySqlite sqLiteDatabase = CallHistorySqlite.getInstance(MatterActivity.this);
            for (JSONArray jsonArray : TimesheetActivity.arrayList) {              //looping array list of JSONArrays
                ClassifyObject classifyObject = new ClassifyObject(MatterClassificationData.matterID);         // update matter id into classifyObject
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();                                         // JSONObject-jsonObject
                    JSONObject Obj = new JSONObject();                                     // another JSONObject- Obj
                    Obj.put("inq", jsonArray);                                               // put data into Obj
                    jsonObject.put("timesheetId", Obj);                                       // put data into jsonObject
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ServzoSF servzoSF = new ServzoSF(MatterActivity.this);                // get access token value from servzosf
                HashMap header = ApiClient.getHeader(MatterActivity.this);             // get the header value
                ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                Call<ResponseBody> call = apiInterface.updateTimesheet(jsonObject.toString(), servzoSF.getAccessToken(), header, classifyObject);  // pass the timesheet filter and the classify object into the request
                call.enqueue(new Callback<ResponseBody>() {
                    private String callStartTimestamp;
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {       // classification done response of the request
                        if (response.isSuccessful()) {
                            try {
                                count++;
                                // Compared with the size of TimesheetActivity.arrayList at the
                                // time the response arrives, not with a size captured when the
                                // requests were sent.
                                if (count == TimesheetActivity.arrayList.size()) {
                                    Toast.makeText(MatterActivity.this, "Records classified successfully", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(MatterActivity.this, TimesheetActivity.class);      // redirect to timesheet activity while classification is done
                                    intent.putExtra("selected_date", TimesheetActivity.currentDate.getTime());
                                    intent.putExtra("selected_user", TimesheetActivity.userName);
                                    intent.putExtra("selected_userId", TimesheetActivity.userId);
                                    // SINGLE_TOP with CLEAR_TOP brings an existing
                                    // TimesheetActivity in the task back to the top and removes
                                    // the screens above it, this one included, passing the date
                                    // and user it was showing.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 422 and every other error status are handled the same way: the
                            // request body, error body, request line, a timestamp and the user id
                            // are stored in CallHistorySqlite under "Timesheets/update", and then
                            // the status message is shown in a toast.
                            if (response.code() == 422) {
                                try {

                                    okio.Buffer buffer23 = new okio.Buffer();
                                    call.request().body().writeTo(buffer23);
                                    // The request body is written into an okio Buffer to get its
                                    // text. If anything here throws, such as from a null error
                                    // body or a non-numeric shared_userId, the log entry is
                                    // skipped but the toast still appears.
                                    sqLiteDatabase.addRequest("Timesheets/update", buffer23.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                    sqLiteDatabase.refreshData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(MatterActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            } else {

                                try {

                                    okio.Buffer buffer23 = new okio.Buffer();
                                    call.request().body().writeTo(buffer23);
                                    sqLiteDatabase.addRequest("Timesheets/update", buffer23.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                    sqLiteDatabase.refreshData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(MatterActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {              // classification failure
                        try {

                            okio.Buffer buffer23 = new okio.Buffer();
                            call.request().body().writeTo(buffer23);
                            sqLiteDatabase.addRequest("Timesheets/update", buffer23.buffer().readUtf8(), t.getMessage(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                            sqLiteDatabase.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(MatterActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back clears all three caller flags before closing, so the next opening of this
        // screen routes only by what the next caller sets; the app usage flag is left as it is.
        ManualEntryActivity.isfromMenualEntry = false;
        ClassifyPlacesActivity.isfromPlaces = false;
        ClassifyFormActivity.isfromClassifyForm = false;
        super.onBackPressed();
    }

    /**
     * Observes the LiveData the repository creates for this call. It delivers the fetched list, an
     * empty list for a successful response with no body, or null on an error status or a failed
     * request. The value replaces MainActivity.matterlist_fordisplay, so a null or empty result
     * ends in DisplayMatters' empty view.
     */
    public void RequestGCM(Context context) {
        matterViewModel.getMatter().observe(this, new Observer<List<MatterModel>>() {
            @Override
            public void onChanged(List<MatterModel> matterModels) {
                MainActivity.matterlist_fordisplay = matterModels;
                Collections.sort(matterModelList, new Comparator<MatterModel>() {           // sorting the matterlist into ascending order and fill it into adapter
                    public int compare(MatterModel v1, MatterModel v2) {
                        return v1.getMatterName().compareTo(v2.getMatterName());
                    }
                });
                DisplayMatters();
            }
        });
    }

    /**
     * Points the place event with this id at the chosen matter through updateEventEvent, using a
     * {"id":id} filter and an Origin header built from the stored company name. The response is
     * not acted on: success or failure changes nothing on screen, and ShowAlertTimeSheet does not
     * wait for it before classifying.
     */
    public void UpdateClassifyEvent(int id)
    {
        PlaceEventRequestObject placeEventRequestObject = new PlaceEventRequestObject();
        placeEventRequestObject.setMatterId(MatterClassificationData.matterID);
        ServzoSF servzoSF = new ServzoSF(MatterActivity.this);
        Map<String, String> nameValuePairs = new HashMap<>();
        JSONObject where = new JSONObject();
        try {
            where.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameValuePairs.put("Origin", "https://" + servzoSF.getCompanyName() + ".worktime.example");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> response = api.updateEventEvent(where.toString(), servzoSF.getAccessToken(), nameValuePairs, placeEventRequestObject);
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}
