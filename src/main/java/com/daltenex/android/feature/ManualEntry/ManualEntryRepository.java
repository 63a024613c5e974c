/*
 * Singleton that posts a manual timesheet entry through Retrofit. Each call returns a new
 * MutableLiveData that is set to true on a successful response and false otherwise. Non-success
 * responses and network failures also write the request body, the error text, the request line, a
 * timestamp and the user id into CallHistorySqlite, then show a toast. The Application used for
 * toasts, headers and the database is held in a static field.
 */
package com.daltenex.android.feature.ManualEntry;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.ManualEntryModel;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;

import java.util.HashMap;

import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualEntryRepository {
    private static ManualEntryRepository manualEntryRepository;
    public static Application application;

    /**
     * Every call overwrites the static application, even when the instance already exists.
     */
    public static ManualEntryRepository getInstance(Application application1) {
        application = application1;
        if (manualEntryRepository == null) {
            manualEntryRepository = new ManualEntryRepository();
        }
        return manualEntryRepository;
    }

    /**
     * Retrofit on Android delivers callbacks on the main thread, which is what allows setValue
     * inside them.
     */
    public MutableLiveData<Boolean> AddTimesheet(ManualEntryModel manualEntryModel) {
        final MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        CallHistorySqlite callHistory_db = CallHistorySqlite.getInstance(application);
        ServzoSF servzoSF = new ServzoSF(application);
        HashMap<String, String> header = ApiClient.getHeader(application);
        ApiClient.getClient().create(ApiInterface.class).AddManualTimesheet(servzoSF.getAccessToken(), header, manualEntryModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        Toast.makeText(application, "Timesheet record added successfully", Toast.LENGTH_SHORT).show();
                        mutableLiveData.setValue(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
               // 422: an invoice already covers this duration
                else if (response.code() == 422) {

                    // Setting false before logging lets observers restore the UI even if the
                    // logging below throws.
                    try {
                        mutableLiveData.setValue(false);
                        // Copies the request body into a buffer so its text can be stored. A null
                        // body throws, and the catch below handles it.
                        Buffer buffer = new okio.Buffer();
                        call.request().body().writeTo(buffer);
                        callHistory_db.addRequest("Timesheets/manualEntry", buffer.buffer().readUtf8(), response.errorBody().string(),
                                call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                        // Refreshes after the insert so the stored history includes this record.
                        callHistory_db.refreshData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(application, "There is already an invoice generated for this duration. Please contact administrator", Toast.LENGTH_SHORT).show();

                }
                else {
                    // All other status codes are logged the same way as 422, with a generic retry
                    // toast.
                    try {
                        mutableLiveData.setValue(false);
                        Buffer buffer = new okio.Buffer();
                        call.request().body().writeTo(buffer);
                        callHistory_db.addRequest("Timesheets/manualEntry", buffer.buffer().readUtf8(), response.errorBody().string(),
                                call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                        callHistory_db.refreshData();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(application, "Please try again after some time", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure there is no response, so the throwable's message serves
                // both as the stored error and as the toast text.
                try {
                    mutableLiveData.setValue(false);
                    okio.Buffer buffer = new okio.Buffer();
                    call.request().body().writeTo(buffer);
                    callHistory_db.addRequest("Timesheets/manualEntry", buffer.buffer().readUtf8(), t.getMessage(),
                            call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                    callHistory_db.refreshData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(application, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        return  mutableLiveData;
    }
}
