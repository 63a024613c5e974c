/*
 * Sends classified calls to the server as timesheets and mirrors the result in the local call
 * database and UI. doInBackground only enqueues the addTimesheet request, so onPostExecute runs as
 * soon as the request is queued: it marks each call in the database with the current matter
 * selection, shows success and swaps in CallsFragment. The Retrofit callback then handles the
 * actual reply. It turns unclassified entries into a notification and logs failed requests through
 * addRequest. createTimeSheetforMultiple1 is a separate path that posts a ClassifyCalls request
 * and updates rows per call id from the reply, switching the passed-in animation and images
 * between loading, success and error states.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.myreceiver.NotificationHelper;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows the AsyncTask lifecycle: it is executed once, doInBackground runs on a worker thread,
 * and then onPostExecute runs on the main thread. An instance cannot be executed twice.
 */
public class CreateTimeSheetOnServer extends AsyncTask<Void,Void,Void> {
    /**
     * These calls are sent as the request body, and onPostExecute also reads each one's id and
     * start string to update its database row.
     */
    List<CallHistoryModel> callHistoryModel;
    Context context;
    /**
     * Committed to show CallsFragment. A FragmentTransaction can be committed only once, so the
     * caller must hand over an uncommitted one.
     */
    FragmentTransaction fragmentTransaction;
    LottieAnimationView lottieAnimationView;
    ImageView greentick, whiteimage;
    /**
     * Set in doInBackground and createTimeSheetforMultiple1, and onPostExecute relies on
     * doInBackground having set it first.
     */
    private CallHistorySqlite callHistory_db;
    int positionafterresponse;
    ServzoSF servzoSF;
    /**
     * Shared between methods: onPostExecute sets it to each call's start string, and the classify
     * callback passes whatever value is left, which stays empty if onPostExecute has not run.
     */
    private String timeStart = "";
    /**
     * Holds the matter path in the form group > client > matter; for example, group A, client B
     * and matter C give "A > B > C".
     */
    private String gcmName = "";

    public CreateTimeSheetOnServer(List<CallHistoryModel> callsClassifyServermodleList, Context context, FragmentTransaction fragmentTransaction, LottieAnimationView lottieAnimationView, ImageView whiteimage, ImageView greentick) {
        this.callHistoryModel = callsClassifyServermodleList;
        this.context=context;
        this.fragmentTransaction = fragmentTransaction;
        this.lottieAnimationView = lottieAnimationView;
        this.whiteimage = whiteimage;
        this.greentick = greentick;
    }

    /**
     * Posts a single classify request and returns true right after enqueueing, before any reply
     * arrives, so the result does not reflect server success.
     */
    public boolean createTimeSheetforMultiple1(CallsClassifyModel.CallsClassifyServermodle callsClassifyServermodle, final Context context, final FragmentTransaction fragmentTransaction, final LottieAnimationView lottieAnimationView, final ImageView whiteimage, final ImageView greentick){

        HashMap<String, String> hashMap = ApiClient.getHeader(context);
        callHistory_db = CallHistorySqlite.getInstance(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        servzoSF = new ServzoSF(context);

        // The access token from ServzoSF goes in as its own argument, next to the header map from
        // ApiClient.
        Call<ResponseBody> call = apiInterface.ClassifyCalls(servzoSF.getAccessToken(), hashMap , callsClassifyServermodle);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    List<CallsClassifyModel.CallsClassifyServermodle> callsClassifyServermodles = new ArrayList<>();
                    try {
                        // The body is read once as a string. A null body throws here and lands in
                        // the outer catch, which restores the image and shows an error toast.
                        String a = response.body().string();
                        try {
                            // Expects a JSON array in which each element has a boolean
                            // "classified" and an int "callId". A missing key throws and stops the
                            // loop, leaving the rows of earlier elements already updated.
                            JSONArray jsonArray = new JSONArray(a);
                            for (int k = 0; k < jsonArray.length(); k++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                boolean ifsuccess = jsonObject1.getBoolean("classified");
                                int callid = jsonObject1.getInt("callId");
                                // A classified call gets the current matter selection. Otherwise
                                // the matter id comes from the element's "callObj" and the name
                                // fields are left empty.
                                if (ifsuccess) {

                                    gcmName =  MatterClassificationData.group_name + " > " +
                                            MatterClassificationData.client_name + " > " +
                                            MatterClassificationData.matter_name;

                                    callHistory_db.updateclassify(callid, MainActivity.shared_userId,timeStart, MatterClassificationData.matterID,
                                            "Timesheet Created", MatterClassificationData.matter_name,
                                            gcmName, "1", 0, 1);

                                }else{

                                    JSONObject jsonObject = null;
                                    // Stays 0 when "callObj" or its "matterId" is missing, because
                                    // that exception is swallowed.
                                    int matter_id = 0;
                                    try {

                                        jsonObject = jsonObject1.getJSONObject("callObj");
                                        if (jsonObject != null){
                                            matter_id = jsonObject.getInt("matterId");
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    callHistory_db.updateclassify(callid, MainActivity.shared_userId,timeStart, matter_id, "Timesheet Created",
                                            "", "", "1", 0, 1);

                                }
                            }

                            lottieAnimationView.setVisibility(View.GONE);
                            greentick.setVisibility(View.VISIBLE);

                            // Reloads the shared list from the database so that CallsFragment
                            // shows the updated rows.
                            MatterClassificationData.callHistoryArrayList = callHistory_db.getAllCallHistory();

                            fragmentTransaction.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG );
                            fragmentTransaction.commitAllowingStateLoss();

                        } catch (Exception e) {
                            lottieAnimationView.pauseAnimation();
                            whiteimage.setVisibility(View.VISIBLE);
                            lottieAnimationView.setVisibility(View.GONE);
                            e.printStackTrace();
                            Toast.makeText(context,"Server Responce Error, Please Try Again",Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        lottieAnimationView.pauseAnimation();
                        whiteimage.setVisibility(View.VISIBLE);
                        lottieAnimationView.setVisibility(View.GONE);
                        Toast.makeText(context,"Server Responce Error, Please Try Again",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                }else {
                    // Checks status 401 first, then matches the other errors on the reason phrase
                    // text rather than the status code.
                    if (response.code() == 401){
                        Toast.makeText(context,context.getResources().getString(R.string.unauth),Toast.LENGTH_SHORT).show();
                        lottieAnimationView.pauseAnimation();
                        lottieAnimationView.setVisibility(View.GONE);
                        whiteimage.setVisibility(View.VISIBLE);
                    }else if (response.message().equals("Unprocessable Entity") || response.message().equals("Internal Server Error")) {
                        Toast.makeText(context, "Unprocessable Entity or Internal Server Error", Toast.LENGTH_SHORT).show();

                        MatterClassificationData.callHistoryArrayList = callHistory_db.getAllCallHistory();
                        fragmentTransaction.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG);
                        fragmentTransaction.commitAllowingStateLoss();

                    }else {
                        // Any other error shows the server's reason phrase and returns to the
                        // calls list without reloading the shared list.
                        Toast.makeText(context, ""+response.message(), Toast.LENGTH_SHORT).show();
                        fragmentTransaction.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.setVisibility(View.GONE);
                whiteimage.setVisibility(View.VISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.swr)+" "+ t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return true;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        MainActivity.isfromCallClassify = true;

        // Each call's row is updated with its id, its start string and the current matter
        // selection.
        for (int kmc = 0 ; kmc < callHistoryModel.size(); kmc++) {
            CallHistoryModel callHistoryModel1 = callHistoryModel.get(kmc);
            positionafterresponse = callHistoryModel1.getPositioninList();
            timeStart = callHistoryModel1.getTimestampStart();
            gcmName =  MatterClassificationData.group_name + " > " +
                    MatterClassificationData.client_name + " > " +
                    MatterClassificationData.matter_name;

            callHistory_db.updateCallHistory(callHistoryModel1.getId(), MainActivity.shared_userId,timeStart, MatterClassificationData.matterID,
                    "Timesheet Created", MatterClassificationData.matter_name,
                    gcmName, "1", 1, 1);
        }

        Toast.makeText(context, "Successfully classified", Toast.LENGTH_SHORT).show();
        lottieAnimationView.setVisibility(View.GONE);
        greentick.setVisibility(View.VISIBLE);
        fragmentTransaction.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG );
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    protected Void doInBackground(Void... voids) {

        HashMap<String, String> hashMap = ApiClient.getHeader(context);
        callHistory_db = CallHistorySqlite.getInstance(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        servzoSF = new ServzoSF(context);

        Call<ResponseBody> call = apiInterface.addTimesheet(servzoSF.getAccessToken(), hashMap, callHistoryModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    List<CallsClassifyModel.CallsClassifyServermodle> callsClassifyServermodles = new ArrayList<>();

                    try {

                        // Expects a JSON object with an "unClassified" array. A missing array or
                        // an unreadable body is caught and only printed.
                        String a = response.body().string();
                        JSONObject jsonObject = new JSONObject(a);

                        JSONArray jsonArray = jsonObject.getJSONArray("unClassified");
                        if (jsonArray.length()>0){
                            String error = "";
                            // Only the last element's error survives. With three entries whose
                            // errors are "a", "b" and missing, error ends as "b" and a single
                            // notification shows it.
                            for ( int p = 0; p < jsonArray.length(); p++){

                                JSONObject jsonObject1 = jsonArray.getJSONObject(p);
                                try {
                                    error = jsonObject1.getString("error");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            NotificationHelper.createAndSendNotificationforCall("4",context,"Oh Snap! Something wrong happened.",error,1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    if (response.code() == 401) {
                        try {

                            // Copies the sent request body into an okio Buffer so its text can be
                            // stored alongside the reply.
                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            String responce = response.errorBody().string();
                            String api = "Timesheets/createTimesheet";
                            String request = buffer.buffer().readUtf8();
                            String request1 = call.request().toString();
                            String timestamp = DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "";

                            // Stores the endpoint name, request body, error body, request line,
                            // timestamp and user id. A non-numeric shared_userId makes parseInt
                            // throw, and the catch then skips the log.
                            callHistory_db.addRequest(api, request, responce, request1, timestamp,
                                    Integer.parseInt(MainActivity.shared_userId));
                            callHistory_db.refreshData();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        Toast.makeText(context,context.getResources().getString(R.string.unauth),Toast.LENGTH_SHORT).show();
                        // Returning here keeps a 401 out of the 422 check that follows and out of
                        // its else branch, which would log the request a second time.
                        return;
                    }if (response.code() == 422){
                        try {
                            // The error body can be read only once, so its text is kept in
                            // errorText and reused for the log below.
                            String errorText = response.errorBody().string();
                            JSONObject jsonObject = new JSONObject(errorText);
                            // A body without "errorCode" throws here, so neither the notification
                            // nor the log happens.
                            String errorCode = jsonObject.getString("errorCode");
                            if (errorCode.equalsIgnoreCase("INVOICE_GENERATED")) {

                                NotificationHelper.createAndSendNotificationforCall("4",context,"Oh Snap! Something wrong happened.","There is already an invoice generated for this duration",1);
                            }

                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            String responce = errorText;
                            String api = "Timesheets/createTimesheet";
                            String request = buffer.buffer().readUtf8();
                            String request1 = call.request().toString();
                            String timestamp = DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "";

                            callHistory_db.addRequest(api, request, responce, request1, timestamp,
                                    Integer.parseInt(MainActivity.shared_userId));
                            callHistory_db.refreshData();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else {
                        // Shows an extra toast for these two reason phrases, then logs the failure
                        // the same way as any other status.
                        if (response.message().equals("Unprocessable Entity") || response.message().equals("Internal Server Error")) {
                            Toast.makeText(context, "Unprocessable Entity or Internal Server Error", Toast.LENGTH_SHORT).show();
                        }

                        try {

                            Buffer buffer = new Buffer();
                            call.request().body().writeTo(buffer);

                            String responce = response.errorBody().string();
                            String api = "Timesheets/createTimesheet";
                            String request = buffer.buffer().readUtf8();
                            String request1 = call.request().toString();
                            String timestamp = DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "";

                            callHistory_db.addRequest(api, request, responce, request1, timestamp,
                                    Integer.parseInt(MainActivity.shared_userId));
                            callHistory_db.refreshData();

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {

                    Buffer buffer = new Buffer();
                    call.request().body().writeTo(buffer);

                    // With no HTTP reply to store, the throwable's message is logged in the
                    // response slot.
                    String responce = t.getMessage();
                    String api = "Timesheets/createTimesheet";
                    String request = buffer.buffer().readUtf8();
                    String request1 = call.request().toString();
                    String timestamp = DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "";

                    callHistory_db.addRequest(api, request, responce, request1, timestamp,
                            Integer.parseInt(MainActivity.shared_userId));
                    callHistory_db.refreshData();
                }catch (Exception e){
                    e.printStackTrace();
                }
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.setVisibility(View.GONE);
                whiteimage.setVisibility(View.VISIBLE);
                Toast.makeText(context, context.getResources().getString(R.string.swr)+" "+ t.getMessage(), Toast.LENGTH_SHORT).show();


            }
        });

        // The Void result is unused, and returning here triggers onPostExecute.
        return null;
    }
}
