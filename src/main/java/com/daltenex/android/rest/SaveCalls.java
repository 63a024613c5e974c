package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Uploads the local calls that have no server id yet and writes the ids the server assigns back,
 * matched by call timestamp. Calls that got an id since the list was read are not sent again.
 * With refreshCalls the calls screen then reloads its list, so its rows carry the new ids.
 */
public class SaveCalls extends AsyncTask<Void, Void, Boolean> {

    Context context;
    List<CallsModel> callsModels;
    boolean refreshCalls;
    CallHistorySqlite callHistorySqlite;

    public SaveCalls(Context context, List<CallsModel> callsModels, boolean refreshCalls) {
        this.context = context;
        this.callsModels = callsModels;
        this.refreshCalls = refreshCalls;
        callHistorySqlite = CallHistorySqlite.getInstance(context);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        List<CallsModel> toSend = new ArrayList<>();
        for (CallsModel callsModel : callsModels) {
            if (callHistorySqlite.getCallId(DateTimeParser.convertTimeStamp(callsModel.getCallTimestamp())) == 0) {
                toSend.add(callsModel);
            }
        }
        if (toSend.size() == 0) {
            return false;
        }
        try {
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Response<List<CallsModel>> response = apiInterface.addCalls(new ServzoSF(context).getAccessToken(), ApiClient.getHeader(context), toSend).execute();
            if (response.isSuccessful() && response.body() != null) {
                for (CallsModel callsModel : response.body()) {
                    callHistorySqlite.updateId("" + callsModel.getCallId(), DateTimeParser.convertTimeStamp(callsModel.getCallTimestamp()));
                }
                callHistorySqlite.addCallSyncTime(DateTimeParser.getCurrentForamateddate());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        if (saved && refreshCalls && CallsFragment.callsFragment != null && CallsFragment.callsFragment.isAdded()) {
            MatterClassificationData.callHistoryArrayList = callHistorySqlite.getAllCallHistory();
            CallsFragment.callsFragment.loadData(CallsFragment.searchtext_count > 0);
        }
    }
}
