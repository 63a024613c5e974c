package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.PrivateContact;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the user's private numbers using the filter {"where":{"userId":...}} and stores each
 * one in the local database.
 */
public class GetPrivateContact extends AsyncTask<Void, Void, Void> {

    Context context;
    CallHistorySqlite callHistorySqlite;

    public GetPrivateContact(Context context){
        this.context = context;
        callHistorySqlite = CallHistorySqlite.getInstance(context);
    }

    @Override
    protected Void doInBackground(Void... params) {


        JSONObject whereObj = new JSONObject();
        JSONObject filterObj = new JSONObject();
        // If building the filter throws, the request still goes out with whatever the objects
        // hold.
        try {
            whereObj.put("userId",MainActivity.shared_userId);
            filterObj.put("where",whereObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<List<PrivateContact>> response = apiInterface.getPrivateNumber(filterObj.toString(), MainActivity.shared_accessToken,hashHeader);

        response.enqueue(new Callback<List<PrivateContact>>() {
            @Override
            public void onResponse(@NonNull Call<List<PrivateContact>> call, @NonNull final Response<List<PrivateContact>> response) {
                try {
                    if (response.isSuccessful()) {

                        // Each contact is added with the flag true. An empty list adds nothing.
                        // response.body() is read again on every iteration.
                        for(int i=0;i<response.body().size();i++){
                            PrivateContact privateContact = response.body().get(i);
                            callHistorySqlite.addPrivateConatct(privateContact,true);
                        }
                    } else if (response.code() == 404) {

                    } else if (response.code() == 403) {
                        try {
                            Toast.makeText(context, "Tenant Suspended", Toast.LENGTH_SHORT).show();
                            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            Logout logout = new Logout(context, transaction);
                            logout.GetLogout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Network failures are ignored.
            @Override
            public void onFailure(@NonNull Call<List<PrivateContact>> call, @NonNull Throwable t) {

            }
        });

        // Returns immediately; the work happens in the callbacks.
        return null;
    }
}
