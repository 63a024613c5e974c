package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches classified calls for this device and rebuilds MainActivity.callmodel_hash, keyed by
 * converted call timestamp. The request is enqueued, so doInBackground returns first.
 */
public class GetCalls extends AsyncTask<Void, Void, Void> {
    boolean isfirst;
    private boolean isfromcall;
    String macAdd;
    Context context;
    List<CallsModel> callsModels;
    public GetCalls(boolean isfirst, boolean isfromcall, Context context){

        this.isfromcall = isfromcall;
        this.context = context;
        this.isfirst = isfirst;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // A "default" or empty macAddress falls back to DeviceDetails.getMacAddr().
        if(MainActivity.macAddress.equals("default") || MainActivity.macAddress.equals("")){
            macAdd = DeviceDetails.getMacAddr();
        }else{
            macAdd = MainActivity.macAddress;
        }

        // The window runs from getbeforeDatefromNow(20) to the current formatted date.
        final CallsModel callsModel = new CallsModel(macAdd,DateTimeParser.getbeforeDatefromNow(20),DateTimeParser.getCurrentForamateddate());
        Call<List<CallsModel>> classifieds = apiInterface.getClassifiedCalls(MainActivity.shared_accessToken, hashHeader,callsModel);
        classifieds.enqueue(new Callback<List<CallsModel>>() {
            @Override
            public void onResponse(Call<List<CallsModel>> call, Response<List<CallsModel>> response) {
                try{
                    if(response.isSuccessful()) {
                        callsModels = response.body();

                        // The map is replaced, not merged, so calls absent from this response drop
                        // out. Entries with the same converted timestamp overwrite each other, and
                        // the last one wins.
                        MainActivity.callmodel_hash = new HashMap<>();
                        for(int i=0;callsModels != null && i<callsModels.size();i++){
                            CallsModel callsModel1 = callsModels.get(i);
                            try{
                                MainActivity.callmodel_hash.put(DateTimeParser.convertTimeStamp(callsModel1.getCallTimestamp()),callsModel1);
                            }catch (Exception e){e.printStackTrace();}
                        }
                        // isfromcall triggers SyncCalls(false). isfirst triggers AllcallDone on
                        // success, on 400 and on network failure alike.
                        if(isfromcall ){
                            CallsFragment.callsFragment.SyncCalls(false);

                        }
                        if(isfirst){
                            CallsFragment.callsFragment.AllcallDone();
                        }
                    } else if(response.code()==400) {
                        if(isfromcall ){
                            Toast.makeText(context,"Unauthorized user Please login again", Toast.LENGTH_SHORT).show();
                        }
                        if(isfirst){
                            CallsFragment.callsFragment.AllcallDone();
                        }

                    } else if(isfirst) {
                        CallsFragment.callsFragment.AllcallDone();
                    }
                }catch (Exception e){e.printStackTrace();}


            }

            @Override
            public void onFailure(Call<List<CallsModel>> call, Throwable t) {
                // The error toast appears only when isfromcall is set.
                if(isfromcall ){
                    Toast.makeText(context,""+t.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if(isfirst){
                    CallsFragment.callsFragment.AllcallDone();
                }
            }
        });

        return null;
    }
}
