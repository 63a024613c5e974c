package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.flowace.android.R;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Deletes a private number on the server, then removes it locally and reloads the calls list. The
 * request is enqueued, so doInBackground returns before any response arrives.
 */
public class DeletePrivateContact extends AsyncTask<Void, Void, Void> {
    Context context;
    ServzoSF servzoSF;
    CallHistorySqlite callHistorySqlite;
    int id;


    public DeletePrivateContact(int id,Context context){
        // The database handle is taken in the constructor, on the caller's thread.
        callHistorySqlite = CallHistorySqlite.getInstance(context);
        this.context = context;
        this.id=id;
    }

    @Override
    protected Void doInBackground(Void... params) {
        servzoSF = new ServzoSF(context);
        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<okhttp3.ResponseBody> response = apiInterface.deletePrivateNumber(id,servzoSF.getAccessToken(),hashHeader);

        response.enqueue(new Callback<ResponseBody>() {
            private String callStartTimestamp;

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {

                        // The local row is removed only after a 2xx response. Other responses
                        // leave it in place and reload nothing.
                        callHistorySqlite.deletePrivateConatct(id);
                        // loadData(true) is used only while searchtext_count is positive.
                        if(CallsFragment.searchtext_count>0){
                            CallsFragment.callsFragment.loadData(true);
                        }else {
                            CallsFragment.callsFragment.loadData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // On a network failure the list is still reloaded, then the error text is shown
                // after the R.string.swr message.
                if(CallsFragment.searchtext_count>0){
                    CallsFragment.callsFragment.loadData(true);
                }else {
                    CallsFragment.callsFragment.loadData(false);
                }
                Toast.makeText(context,(context.getResources().getString(R.string.swr)+" "+t.getMessage()),Toast.LENGTH_SHORT).show();

            }
        });

        // Returns at once; all results arrive in the callbacks.
        return null;
    }
}
