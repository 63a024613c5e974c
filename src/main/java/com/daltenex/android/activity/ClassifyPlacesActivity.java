package com.daltenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.adapters.PlacesAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.ManualEntryModel;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.PlaceEventRequestObject;
import com.daltenex.android.model.PlacesObject;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.GetInvoiceTime;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Classifies the places selected in PlacesActivity against one matter. First it fetches the
 * "Location" timesheet subtype, then classifies the place events, then posts one manual timesheet
 * entry per returned event. It returns to PlacesActivity once every posted entry has been counted.
 */
public class ClassifyPlacesActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    public static TextView mattername;
    EditText entryName;
    ImageView backtoMeeting,imageView,imageView_green;
    LottieAnimationView lottieAnimationView;
    public static boolean isfromPlaces = false;
    /**
     * countClassified counts timesheet responses of every outcome. totalEntry is the number of
     * places selected when this screen opened, and reaching it ends the flow.
     */
    int countClassified = 0;int totalEntry = 0;
    int matterId = 0;
    int LAUNCH_SECOND_ACTIVITY=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_places);
        // Static state would survive from an earlier visit, so it is reset on every creation.
        isfromPlaces = false;matterId = 0;
        totalEntry = PlacesActivity.placesToClassify.size();
        mRecyclerView = (RecyclerView)findViewById(R.id.places_to_classify);
        mattername =  findViewById(R.id.tv_matter_name);
        mattername.setHint("Select "+ConfigurationService.config3);
        lottieAnimationView = findViewById(R.id.animation_view);
        lottieAnimationView.setVisibility(View.GONE);
        entryName = findViewById(R.id.tv_text);
        backtoMeeting = (ImageView)findViewById(R.id.backTomeetings);
        imageView = (ImageView)findViewById(R.id.confirm_white);
        imageView_green = (ImageView)findViewById(R.id.confirm_green);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The counter resets before each attempt so a retry counts from zero. The
                    // confirm button stays swapped for the animation until EnableButton or
                    // backToPlaces runs.
                    if (ValidateData()) {
                    countClassified = 0;
                    imageView.setVisibility(View.GONE);
                    lottieAnimationView.setVisibility(View.VISIBLE);
                    imageView_green.setVisibility(View.GONE);
                    getSubType();
                    }

            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        PlacesAdapter mRecyclerAdapter = new PlacesAdapter(this,PlacesActivity.placesToClassify,false,true);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        backtoMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving by back discards the shared selection so PlacesActivity starts with
                // none.
                PlacesActivity.placesToClassify.clear();
                finish();
            }
        });
        mattername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isfromPlaces = true;
                Intent intent = new Intent(ClassifyPlacesActivity.this,MatterActivity.class);
                startActivityForResult(intent,LAUNCH_SECOND_ACTIVITY);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if((requestCode==LAUNCH_SECOND_ACTIVITY)&&(resultCode==RESULT_OK))
        {
            // Refresh the last invoice time only when the selected matter changed
            if((matterId ==0)||matterId!=MatterClassificationData.matterID) {
                // Remembering the chosen id means the invoice time is only fetched again when a
                // different matter is picked. 0 means none has been chosen yet.
                matterId = MatterClassificationData.matterID;
                GetInvoiceTime invoiceTime = new GetInvoiceTime(ClassifyPlacesActivity.this);
                invoiceTime.execute();
            }
        }

    }

    /**
     * Blocks submission without an entry name or a matter, or when the selection ends before the
     * last invoice time.
     */
    public boolean ValidateData()
    {
        if(entryName.getText().toString().isEmpty())
        {
            Toast.makeText(this,"Please select entry name",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(mattername.getText().toString().isEmpty())
        {
            Toast.makeText(this,"Please select "+ConfigurationService.config3.toLowerCase(),Toast.LENGTH_LONG).show();
            return false;
        }

        // Only the end time of the last selected place is compared. A lastInvoiceTime of -1 means
        // no invoice. For example, a lastInvoiceTime of 1000 against an end of 900 rejects, while
        // 1000 against 1000 passes.
        long timeToCheck = DateTimeParser.getTimeInmilliSecFromUTC(PlacesActivity.placesToClassify.get(PlacesActivity.placesToClassify.size()-1).getEndedAt());
        if((MainActivity.lastInvoiceTime!=-1)&&(MainActivity.lastInvoiceTime>timeToCheck))
        {
            Toast.makeText(this,"There is already an invoice generated for this duration. Please contact administrator",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void getSubType()
    {
        final ServzoSF servzoSF = new ServzoSF(ClassifyPlacesActivity.this);
        HashMap<String, String> key = new HashMap<>();
        // The Origin header is built from the stored company name. It is required alongside the
        // access token.
        String originkey = "https://"+servzoSF.getCompanyName() + ".worktracker.example";
        key.put("Origin", originkey);
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        String tag = "Location";
        Call<ResponseBody> call = apiService.getTimesheetSubTypes(tag,servzoSF.getAccessToken(),key);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // Only the id of the first subtype in the returned array is used.
                        JSONArray jsonArray = new JSONArray(response.body().string());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        int subtypeId = jsonObject.getInt("id");
                        ClassifyEvent(subtypeId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        EnableButton();
                        Toast.makeText(ClassifyPlacesActivity.this,ClassifyPlacesActivity.this.getResources().getString(R.string.swr),Toast.LENGTH_SHORT).show();
                    }

                }
                else {

                    EnableButton();
                    Toast.makeText(ClassifyPlacesActivity.this,ClassifyPlacesActivity.this.getResources().getString(R.string.swr),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ClassifyPlacesActivity.this,""+t.getMessage(),Toast.LENGTH_LONG).show();
                EnableButton();
            }
        });
    }

    public void ClassifyEvent(int subtype)
    {
        final ServzoSF servzoSF = new ServzoSF(ClassifyPlacesActivity.this);
        HashMap<String, String> key = new HashMap<>();
        String originkey = "https://"+servzoSF.getCompanyName() + ".worktracker.example";
        key.put("Origin", originkey);
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        // The request body is built from the current selection and the matter chosen at this
        // moment.
        Call<ResponseBody> call = apiService.ClassifyEvent(servzoSF.getAccessToken(),key,getRequestObject());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try{
                        JSONObject jsonObj = new JSONObject(response.body().string());
                       boolean error = false;
                         error = jsonObj.getBoolean("failed");
                        // When "failed" is true, no timesheet entries are posted.
                        if(!error)
                        {
                            JSONObject matterclassificationdata = jsonObj.getJSONObject("_response");
                            JSONArray placeEventResponse = matterclassificationdata.getJSONArray("placeEventResponse");

                            // Each returned place event becomes its own timesheet request. All of
                            // them share the subtype, matter, entry name and user.
                            for(int i=0;i<placeEventResponse.length();i++) {
                                JSONObject jsonObject = placeEventResponse.getJSONObject(i);
                                ManualEntryModel manualEntryModel = new ManualEntryModel();
                                manualEntryModel.setAppId(0);
                                manualEntryModel.setSource("Android");
                                manualEntryModel.setAppTitle("");
                                int matter_id = MatterClassificationData.matterID;
                                manualEntryModel.setMatterId(matter_id);
                                manualEntryModel.setRequestType("save");
                                // The server's UTC timestamp strings are turned into epoch
                                // milliseconds before they are stored on the model.
                                long start_time = DateTimeParser.getTimeInmilliSecFromUTC(jsonObject.getString("timestampStart"));
                                long end_time = DateTimeParser.getTimeInmilliSecFromUTC(jsonObject.getString("timestampEnd"));
                                manualEntryModel.setTimestampStart(start_time);
                                manualEntryModel.setTimestampEnd(end_time);
                                manualEntryModel.setType("MEETING");
                                manualEntryModel.setSubTypeId(subtype);
                                int eventId = jsonObject.getInt("id");
                                manualEntryModel.setPlaceEventId(eventId);
                                manualEntryModel.setUserId(PlacesActivity.userId);
                                manualEntryModel.setClassifyEvent(true);
                                manualEntryModel.setEntryName(entryName.getText().toString());
                                // shared_userId must parse as an int, or the exception is caught
                                // below and no entry is posted for this event.
                                manualEntryModel.setUpdatedByUserId(Integer.parseInt(MainActivity.shared_userId));
                                AddInTimeSheet(manualEntryModel);

                            }
                        }
                        else {
                            EnableButton();
                            Toast.makeText(ClassifyPlacesActivity.this,ClassifyPlacesActivity.this.getResources().getString(R.string.swr),Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        EnableButton();
                        Toast.makeText(ClassifyPlacesActivity.this,ClassifyPlacesActivity.this.getResources().getString(R.string.swr),Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    EnableButton();
                    Toast.makeText(ClassifyPlacesActivity.this,ClassifyPlacesActivity.this.getResources().getString(R.string.swr),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EnableButton();
                Toast.makeText(ClassifyPlacesActivity.this,""+t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts one entry. Every outcome (success, 422, other error or network failure) increments
     * countClassified exactly once. Because of this, the last response to arrive triggers
     * backToPlaces whatever its result.
     */
    public void AddInTimeSheet(ManualEntryModel manualEntryModel)
    {
        final CallHistorySqlite callHistory_db = CallHistorySqlite.getInstance(ClassifyPlacesActivity.this);
        final ServzoSF servzoSF = new ServzoSF(this);
        HashMap<String, String> key = ApiClient.getHeader(ClassifyPlacesActivity.this);

        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiService = retrofit.create(ApiInterface.class);

        Call<ResponseBody> call = apiService.AddManualTimesheet(servzoSF.getAccessToken(),key,manualEntryModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful())
                {
                    try {
                        countClassified = countClassified+1;
                        if(countClassified==totalEntry)
                        {
                            Toast.makeText(ClassifyPlacesActivity.this, "Timesheet record added successfully",Toast.LENGTH_SHORT).show();
                            backToPlaces();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                    else if(response.code()==422)
                    {
                        try {
                            // The request body is copied into an okio buffer so it can be stored
                            // as UTF-8 text with the server's response.
                            BufferedSink sink = new Buffer();
                            call.request().body().writeTo(sink);

                            callHistory_db.addRequest("Timesheets/manualEntry", sink.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()),Integer.parseInt(MainActivity.shared_userId));
                            callHistory_db.refreshData();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        countClassified = countClassified+1;
                        if(countClassified==totalEntry) {
                            backToPlaces();
                            Toast.makeText(ClassifyPlacesActivity.this, "There is already an invoice generated for this duration. Please contact administrator", Toast.LENGTH_SHORT).show();
                        }

                }
                else {
                    // Here the counter is incremented before logging, so an exception while
                    // logging cannot stop completion.
                    try {
                        countClassified = countClassified+1;
                        if(countClassified==totalEntry) {
                            backToPlaces();
                        }
                        BufferedSink sink = new Buffer();
                        call.request().body().writeTo(sink);

                        callHistory_db.addRequest("Timesheets/manualEntry", sink.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()),Integer.parseInt(MainActivity.shared_userId));
                        callHistory_db.refreshData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ClassifyPlacesActivity.this, "Please try again after some time", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Keep the failed request so it can be retried later
                try {

                    BufferedSink sink = new Buffer();
                    call.request().body().writeTo(sink);

                    callHistory_db.addRequest("Timesheets/manualEntry", sink.buffer().readUtf8(), t.getMessage(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()),Integer.parseInt(MainActivity.shared_userId));
                    callHistory_db.refreshData();
                }catch (Exception e){e.printStackTrace();}

                // Counting happens outside the try, so the flow still completes if storing the
                // request fails.
                countClassified = countClassified+1;
                if(countClassified==totalEntry) {
                    backToPlaces();
                }
                Toast.makeText(ClassifyPlacesActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Restores the confirm button and hides the animation so the user can submit again.
     */
    private void EnableButton() {
        imageView.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
        imageView_green.setVisibility(View.GONE);
    }

    /**
     * Builds one LocationData per selected place, each wrapping a single-element list that holds
     * just that place, along with its address and coordinates.
     */
    private PlaceEventRequestObject getRequestObject()
    {
        PlaceEventRequestObject requestObject = new PlaceEventRequestObject();

        requestObject.setMatterId(MatterClassificationData.matterID);

        requestObject.setUserId(Integer.parseInt(MainActivity.shared_userId));

        List<PlaceEventRequestObject.LocationData> listLocationData = new ArrayList<>();
        for(PlacesObject.TransitData transitData:PlacesActivity.placesToClassify)
        {
            PlaceEventRequestObject.LocationData locationData = new PlaceEventRequestObject.LocationData();
            locationData.setAddress(transitData.getAddress());

            locationData.setCoordinates(transitData.location);

            List<PlacesObject.TransitData> list = new ArrayList<>();
            list.add(transitData);

            locationData.setList(list);
            listLocationData.add(locationData);
        }
        requestObject.setLocationData(listLocationData);

        return requestObject;

    }


    /**
     * Shows the done state and reopens PlacesActivity with the same date and user it was showing.
     */
    private void backToPlaces()
    {
        imageView_green.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.GONE);
        Intent intent = new Intent(ClassifyPlacesActivity.this,PlacesActivity.class);
        intent.putExtra("selected_date",PlacesActivity.currentDate.getTime());
        intent.putExtra("selected_user",PlacesActivity.userName);
        intent.putExtra("selected_userId",PlacesActivity.userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The selection is cleared only after the intent is built, since none of the extras read
        // from it.
        PlacesActivity.placesToClassify.clear();
        finish();
    }


}
