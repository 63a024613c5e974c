/*
 * Fetches the current user's profile and copies selected fields into MainActivity's shared
 * preferences and static fields, then reloads them through
 * MainActivity.getdataFromSharedPreferences. Each field is written in its own try, so one missing
 * or malformed field does not stop the rest. Responses 400, 401 and 403 log the user out through
 * Logout, using the given fragment transaction. A 404 or a transport failure changes nothing. The
 * request is only enqueued by the AsyncTask.
 */
package com.daltenex.android.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.DownloadImageFromS3;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.User;

import java.util.HashMap;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class fatchUserDetail extends AsyncTask<Void, Void, Void> {

    Context context;
    /**
     * Used only to build Logout when the server rejects the session or the tenant.
     */
    FragmentTransaction fragmentTransaction;

    public fatchUserDetail(Context context, FragmentTransaction fragmentTransaction){
        this.context=context;
        this.fragmentTransaction=fragmentTransaction;
    }

    @Override
    protected Void doInBackground(Void... strings) {


        try {

            HashMap headers = ApiClient.getHeader(context);
            // A null or non-numeric stored user id throws at parseInt, and the outer catch handles
            // it, so no request is sent.
            Call<User> call = ApiClient.getClient().create(ApiInterface.class).getUserDetail(Integer.parseInt(MainActivity.shared_userId),MainActivity.shared_accessToken, headers);
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    try{
                    if (response.isSuccessful()) {

                        // One editor is reused; each apply() writes everything put so far, so
                        // fields saved earlier stay saved if a later one throws.
                        SharedPreferences.Editor sharedAddURL = MainActivity.sharedpreferences.edit();


                        try{
                            if (response.body().getMobileServices() != null) {

                                // The services value is passed through JSONArray so that JSON
                                // array text is stored; if its text is not a valid array, this key
                                // is skipped.
                                sharedAddURL.putString("MobileService", new JSONArray(response.body().getMobileServices().toString()).toString());
                                sharedAddURL.apply();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            // A null role id throws before putString, so neither the preference
                            // nor shared_role changes.
                            sharedAddURL.putString("Role", response.body().getRoleId().toString());
                            sharedAddURL.apply();

                            MainActivity.shared_role = response.body().getRoleId().toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try{
                            sharedAddURL.putBoolean("allCallSync", response.body().getAllCallSync());

                            sharedAddURL.apply();

                        }catch (Exception e){e.printStackTrace();}


                        try{
                            // A null image URL removes the key, because putString with null acts
                            // as remove; the download starts only for a non-null URL.
                            sharedAddURL.putString("imageUrl",response.body().getImageUrl());
                            sharedAddURL.apply();


                            if(response.body().getImageUrl()!=null){
                                DownloadImageFromS3 downloadImageFromS3= new DownloadImageFromS3(context);
                                downloadImageFromS3.execute(response.body().getImageUrl());
                            }
                        }catch (Exception e){e.printStackTrace();}


                        // Runs only after a successful reply, once all fields are written, so the
                        // static fields pick up the new values.
                        MainActivity.getdataFromSharedPreferences(context);

                    } else {
                        // A 404 leaves every stored value unchanged.
                        if(response.code()==404){
                            // not found: nothing to do
                        }else if (response.code() == 401 || response.code() == 400) {

                            Toast.makeText(context, "session expired please login again", Toast.LENGTH_LONG).show();
                            Logout logout = new Logout(context, fragmentTransaction);
                            logout.GetLogout();
                        }else if(response.code()==403){
                            Toast.makeText(context,"Tenant Suspended",Toast.LENGTH_SHORT).show();

                            Logout logout = new Logout(context, fragmentTransaction);
                            logout.GetLogout();
                        }

                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }
}
