package com.daltenex.android.rest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Preferences;
import com.daltenex.android.myservice.AppUsageService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches preferences of the given type and applies SYNC_APP_USAGE and TASK_COMMENT_NOTIFICATION
 * to local state.
 */
public class GetUserPreferences {
    Context context;
    CallHistorySqlite callHistorySqlite;
    Preferences preferences;
    /**
     * Minute precision with a 12-hour hh and no AM/PM field, so 00:30 and 12:30 on the same day
     * both format as "... 12:30".
     */
    DateFormat writeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm");
    public void getPrefrences(Context context,String type){
        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        callHistorySqlite = CallHistorySqlite.getInstance(context);
        // shared_userId must parse as an int, or this throws before the request is made.
        final Call<List<Preferences>> response = apiInterface.getPreferences(Integer.parseInt(MainActivity.shared_userId),type, MainActivity.shared_accessToken,hashHeader);
        response.enqueue(new Callback<List<Preferences>>() {
            @Override
            public void onResponse(@NonNull Call<List<Preferences>> call, @NonNull Response<List<Preferences>> response) {
                try{
                    if(response.isSuccessful()){
                        SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                        try {
                            // A null or empty body changes nothing.
                            if(response.body()!=null && response.body().size()>0){
                                for (Preferences aPreferences : response.body()) {

                                    if (aPreferences.getType().equalsIgnoreCase("SYNC_APP_USAGE")) {
                                        // The status is stored under "SYNCAPPUSAGE" and mirrored
                                        // in MainActivity.AppUsageSync, which is then tested to
                                        // decide whether to start tracking.
                                        editor.putBoolean("SYNCAPPUSAGE", aPreferences.getStatus());
                                        editor.apply();
                                        MainActivity.AppUsageSync = aPreferences.getStatus();

                                        if(MainActivity.AppUsageSync){
                                            // Without usage access, the permission dialog is shown
                                            // instead and the service is not started.
                                            if(MainActivity.isAccessGranted(context)) {
                                                Intent i1 = new Intent(context, AppUsageService.class);
                                                context.startService(i1);
                                                // Same minute as today's midnight: fetch from server, otherwise save local usage
                                                if(writeFormat.format(DateTimeParser.get12amStartDateTime(new Date())).compareToIgnoreCase(writeFormat.format(SaveAppUsageData.getlastSyncTime(context)))==0){
                                                    GetAppUsageData appUsageData = new GetAppUsageData();
                                                    appUsageData.getAppDataFromServer(context);

                                                }else{
                                                    // The local save runs only on Lollipop or later;
                                                    // older devices skip it.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        SaveAppUsageData.SaveAppData(context);
                                                    }
                                                }
                                            }else{
                                                MainActivity.ShowPermissionDialog(context);
                                            }
                                        }

                                    }else if(aPreferences.getType().equalsIgnoreCase("TASK_COMMENT_NOTIFICATION")){
                                        // Stored under "COMMENTNOTIFICATION". Any other type is
                                        // ignored.
                                        editor.putBoolean("COMMENTNOTIFICATION", aPreferences.getStatus());
                                        editor.apply();
                                    }

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(response.code() == 404){
                        try {
                            // On a 404, the raw error body and the request text are recorded with
                            // the current time and user id, then refreshData runs.
                            String body = response.raw().body().string();
                            callHistorySqlite.addRequest("Preferences","",body, call.request().toString(),""+ DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                            callHistorySqlite.refreshData();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();}
            }
            @Override
            public void onFailure(@NonNull Call<List<Preferences>> call, @NonNull Throwable t) {
                // Network failures are only logged.
                Log.e("response","app usage error "+t.getMessage());
            }
        });
    }

}
