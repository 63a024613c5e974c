package com.daltenex.android.rest;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.DeviceDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Before the first local sync, takes the end of this device's newest AppUsages row on the server
 * as the last sync time, then saves the phone's usage from there.
 */
public class GetAppUsageData {

    public void getAppDataFromServer(final Context context) {
        if (MainActivity.macAddress.equalsIgnoreCase("")) {
            MainActivity.macAddress = DeviceDetails.getMacAddr();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getappUsageData(Integer.parseInt(MainActivity.shared_userId), MainActivity.macAddress, MainActivity.shared_accessToken, ApiClient.getHeader(context)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONArray jsonArray = new JSONArray(response.body().string());
                        if (jsonArray.length() > 0) {
                            // Timestamps are local time with a literal Z, as DateTimeParser.convertIntoMeetingFormat writes them.
                            JSONObject newest = jsonArray.getJSONObject(0);
                            long end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(newest.getString("timestamp")).getTime() + newest.optLong("duration");
                            if (end > SaveAppUsageData.getlastSyncTime(context).getTime()) {
                                SaveAppUsageData.setLastSyncTime(context, end);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SaveAppUsageData.SaveAppData(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.e("response", "app usage error " + t.getMessage());
            }
        });
    }
}
