/*
 * Sends one classified call record to the server, using the call's id in the request, the access
 * token from ServzoSF and the shared request headers. The call is enqueued, so doInBackground
 * returns as soon as the request is queued. Neither callback acts on the result, so nothing local
 * changes whether the upload succeeds or fails.
 */
package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncClassifiedCalls extends AsyncTask<Void, Void, Void> {


    ServzoSF servzoSF;
    CallsModel callsModels;
    CallHistorySqlite callHistorySqlite;
    Context context;


    public SyncClassifiedCalls(Context context, CallsModel callsModels) {
        this.context = context;
        this.callsModels = callsModels;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null model skips the request, and the task finishes without doing anything.
        if (callsModels != null) {

            servzoSF = new ServzoSF(context);
            callHistorySqlite = CallHistorySqlite.getInstance(context);

            HashMap headers = ApiClient.getHeader(context);
            // The model is sent as the request body and its call id as the path value, so both
            // refer to the same record.
            Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).updateClassifiedcall(callsModels.getCallId(), servzoSF.getAccessToken(), headers, callsModels);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }

        return null;
    }

}
