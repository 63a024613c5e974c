package com.daltenex.android.feature.matter;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.feature.ManualEntry.ManualEntryActivity;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatterRepository {
    private static MatterRepository matterRepository;
    public static Application application;

    /**
     * One repository instance is shared, but the stored Application is replaced on every call.
     */
    public static MatterRepository getInstance(Application application1) {
        application = application1;
        if (matterRepository == null) {
            matterRepository = new MatterRepository();
        }
        return matterRepository;
    }

    /**
     * Each call starts a new request and returns a new LiveData, which receives one value at most.
     */
    public MutableLiveData<List<MatterModel>> getMatter() {
        MutableLiveData<List<MatterModel>> list = new MutableLiveData<>();
        AppConstants appConstants = new AppConstants();
        String accessToken = (String) appConstants.getData(application).get(0);
        String Company_name = (String) appConstants.getData(application).get(1);
        HashMap header = ApiClient.getHeader(application);
        // The shared list is replaced with an empty one before the request is sent. Until the
        // response arrives, readers of MainActivity.matterlist_fordisplay see no matters.
        MainActivity.matterlist_fordisplay = new ArrayList<>();
        MainActivity.matterlist_fordisplay.clear();                                                  // clear matter matterlist
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);                                // initialize Interface of GCM
        JSONObject jsonObject = new JSONObject();                                           // JSONObject for get userID
        JSONObject where = new JSONObject();                                          // JSONObject for pass related information to GCM

        try {
            if (ManualEntryActivity.isfromMenualEntry)
                jsonObject.put("userId", ManualEntryActivity.userId);                 // assign userID for request
            else
                jsonObject.put("userId", TimesheetActivity.userId != null ? TimesheetActivity.userId : Integer.valueOf(MainActivity.shared_userId)); // the signed-in user until the timesheet picks one
            jsonObject.put("active", true);                                                  // assign activeness for GCM
            where.put("where", jsonObject);                                           // wrap the filter into the where clause

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The filter has the shape {"where":{"userId":...,"active":true}}. The user id comes from
        // ManualEntryActivity when that flag is set, otherwise from TimesheetActivity or the signed-in user.
        Call<List<MatterModel>> call = api.getMatter2(where.toString(), accessToken, header);       // pass GCM request into call object
        call.enqueue(new Callback<List<MatterModel>>() {                                            // call enqueue method for call the request act in asynchronous task
            public void onResponse(Call<List<MatterModel>> call, Response<List<MatterModel>> response) {       // callback method for getting response from the GCM
                if (response.isSuccessful()) {                                                               // response is success
                    List<MatterModel> creatures = response.body();                                                            // Stored response into list creatures
                    // A successful response with a null body posts an empty list, so observers are
                    // still called and the loading view ends.
                    if (creatures != null) {
                        try {
                            for (MatterModel matterModel : creatures) {
                                    // Every returned matter is given type 2 before it is posted.
                                    matterModel.setType(2);
                            }
                            // Retrofit on Android delivers callbacks on the main thread, so
                            // setValue is allowed here.
                            list.setValue(creatures);
                        }
                        catch (Exception e)
                        {e.printStackTrace();}
                    } else {
                        list.setValue(new ArrayList<>());
                    }
                }
                else if (response.code() == 401) {                                                  // response is unsuccessful
                    Toast.makeText(application, "server Error", Toast.LENGTH_LONG).show();
                    list.setValue(null);
                }
                else if (response.code() >= 500) {                                                  // response is unsuccessful
                    Toast.makeText(application, "server Error", Toast.LENGTH_LONG).show();
                    list.setValue(null);
                } else {
                    Toast.makeText(application, "server Error", Toast.LENGTH_LONG).show();
                    list.setValue(null);
                }
            }

            public void onFailure(Call<List<MatterModel>> call, Throwable t) {                      // in failure case post null as the matter list
                Toast.makeText(application, "Request fail " + t.getMessage(), Toast.LENGTH_LONG).show();
                list.setValue(null);
            }
        });
        return list;
    }

}
