/*
 * Sends a new profile image URL for the current user as a JSON body and, on success, stores the
 * URL that the server returns under "imageUrl" in MainActivity's shared preferences. The request
 * is enqueued, so the background work only builds and queues it. A network failure shows a toast.
 */
package com.daltenex.android.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.User;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileImage extends AsyncTask<Void, Void, Void> {

    Context context;
    String url;
    ServzoSF servzoSF;

    public UpdateProfileImage(Context context,String url){
        this.context=context;
        this.url=url;
    }

    @Override
    protected Void doInBackground(Void... strings) {
        servzoSF= new ServzoSF(context);
        try {
            JSONObject object= new JSONObject();
            // For example, url "a.png" produces the body {"imageUrl":"a.png"}.
            object.put("imageUrl",url);

            RequestBody clientData = RequestBody.create(MediaType.parse("application/json"), object.toString());


            HashMap headers = ApiClient.getHeader(context);
            // shared_userId is parsed as an int; a null or non-numeric id throws, the catch below
            // handles it, and no request is sent.
            Call<User> call = ApiClient.getClient().create(ApiInterface.class).updateProfileImage(Integer.parseInt(MainActivity.shared_userId),servzoSF.getAccessToken(), headers,clientData);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    if (response.isSuccessful()) {

                        SharedPreferences.Editor sharedAddURL = MainActivity.sharedpreferences.edit();
                        // The stored value is the one in the server's reply, not the url passed
                        // in; a null body would throw here inside the callback.
                        sharedAddURL.putString("imageUrl", response.body().getImageUrl());
                        sharedAddURL.apply();


                    }

                }
                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    // The message is the swr string resource followed by a space and the
                    // throwable's message.
                    Toast.makeText(context,context.getResources().getString(R.string.swr)+" "+t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
