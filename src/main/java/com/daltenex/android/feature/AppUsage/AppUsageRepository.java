/*
 * Fetches one day's app usage records from the server and hands them back through LiveData.
 * getInstance lazily builds one shared repository. getAppUsageData derives the day's start and end
 * times from the given date and sends them with the user id, MAC address, access token and
 * headers, all read from MainActivity's static fields. The returned LiveData starts empty and is
 * filled later by the asynchronous Retrofit callback, either with the response body or with null
 * on any error.
 */
package com.daltenex.android.feature.AppUsage;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.rest.ApiClient;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppUsageRepository {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    public static AppUsageRepository appUsageRepository;


    public static  AppUsageRepository getInstance(){
        if ( appUsageRepository == null){
            appUsageRepository = new AppUsageRepository();
        }
        return appUsageRepository;
    }
    /**
     * Each call creates a new LiveData, so an observer sees only this request's result. It gets at
     * most one value: the body on success or null on error, and nothing if setting the body
     * throws.
     */
    public MutableLiveData<List<AppUsageData>> getAppUsageData(Context context, Date date){
        final MutableLiveData<List<AppUsageData>> appusagedatalist = new MutableLiveData<>();
        HashMap<String, String> header = ApiClient.getHeader(context);
        ApiInterface apiInterface  = ApiClient.getClient().create(ApiInterface.class);
        // The MAC address is a static shared with MainActivity, so it is looked up only while it
        // is still empty and is reused afterwards.
        if (MainActivity.macAddress.equalsIgnoreCase("")){
            MainActivity.macAddress = DeviceDetails.getMacAddr();
        }
        Date currentDateTime = date;
        // The query window is the start and end bounds that DateTimeParser derives from the given
        // date. The server receives both bounds formatted by convertIntoMeetingFormat.
        Date startDate = DateTimeParser.get12amStartDateTime(currentDateTime);
        Date enddate = DateTimeParser.get12amEndDateTime(currentDateTime);

        // Integer.parseInt throws NumberFormatException before any request is sent if
        // shared_userId is not a decimal integer.
        Call<List<AppUsageData>> call = apiInterface.getappUsageDayData(DateTimeParser.convertIntoMeetingFormat(startDate.getTime()),
                DateTimeParser.convertIntoMeetingFormat(enddate.getTime()),
                Integer.parseInt(MainActivity.shared_userId), MainActivity.macAddress,MainActivity.shared_accessToken,header);
        // enqueue runs the request asynchronously, so this method returns before either callback
        // runs.
        call.enqueue(new Callback<List<AppUsageData>>() {
            @Override
            public void onResponse(Call<List<AppUsageData>> call, Response<List<AppUsageData>> response) {
                try {
                    if (response.isSuccessful()){
                        try {
                            // A successful response can still carry a null body, which observers
                            // then receive as null.
                            appusagedatalist.setValue(response.body());
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if (response.code()==404){
                         appusagedatalist.setValue(null);
                    }
                    else{
                        appusagedatalist.setValue(null);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AppUsageData>> call, Throwable t) {
                appusagedatalist.setValue(null);
            }
        });
        // Returned with no value set; observers are notified only when a callback sets one.
        return appusagedatalist;
    }
}
