package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.flowace.android.R;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.PrivateContact;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one private contact. On success, the server's id is stored locally against the number.
 */
public class PostPrivateContact extends AsyncTask<Void, Void, Void> {

    Context context;
    PrivateContact privateContact;
    ServzoSF servzoSF;
    CallHistorySqlite callHistorySqlite;

    public PostPrivateContact(Context context,PrivateContact privateContact){
        this.context = context;
        this.privateContact = privateContact;
        callHistorySqlite = CallHistorySqlite.getInstance(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        servzoSF = new ServzoSF(context);
        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<PrivateContact> response = apiInterface.SyncPrivateConatct(servzoSF.getAccessToken(),hashHeader, privateContact);

        response.enqueue(new Callback<PrivateContact>() {
            private String callStartTimestamp;

            @Override
            public void onResponse(@NonNull Call<PrivateContact> call, @NonNull final Response<PrivateContact> response) {
                if(response.isSuccessful()) {

                    // The local row is matched by the number the server returned, not the one that
                    // was sent. Non-2xx responses change nothing.
                    callHistorySqlite.updatecontactId(response.body().getPersonalNumberId(),response.body().getNumber());

                }
            }

            @Override
            public void onFailure(@NonNull Call<PrivateContact> call, @NonNull Throwable t) {
                // Only network failures show a toast; non-2xx responses pass silently.
                Toast.makeText(context,(context.getResources().getString(R.string.swr)+" "+t.getMessage()),Toast.LENGTH_SHORT).show();

            }
        });

        // Returns before the upload finishes.
        return null;
    }
}
