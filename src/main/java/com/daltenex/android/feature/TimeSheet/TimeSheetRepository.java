/*
 * Fetches employee, associate and timesheet lists from the REST API through Retrofit and hands
 * each caller a new MutableLiveData at once, which the request's callback fills later. Every
 * request builds its headers from the shared Application stored by getInstance and takes the
 * access token, and for employees the user id, from static fields of MainActivity, so getInstance
 * must run before any fetch. Success publishes the parsed list, while failures publish null, an
 * empty list, or nothing, depending on the method and status code, sometimes with a Toast.
 * Timesheet JSON is walked by hand, and each entry becomes a TimeSheetObject through
 * GetTimeSheetObject.
 */
package com.daltenex.android.feature.TimeSheet;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Employee;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.TimeSheetObject;
import com.daltenex.android.model.TimeSheetRequest;
import com.daltenex.android.rest.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeSheetRepository
{
    /**
     * One shared instance, created on the first getInstance call and reused by every later call.
     */
    private static TimeSheetRepository timeSheetRepository;
    /**
     * Replaced on every getInstance call, so all methods use the Application passed most recently,
     * both for request headers and as the Toast context.
     */
    public static Application application;

    /**
     * Stores the given Application even when the instance already exists, then returns the
     * singleton.
     */
    public static TimeSheetRepository getInstance(Application context)
    {
        application = context;
        if (timeSheetRepository == null)
        {
            timeSheetRepository = new TimeSheetRepository();
        }

        return timeSheetRepository;
    }

    /**
     * Returns immediately; the LiveData gets a value only when the request completes. A successful
     * non-null body is published after deleted employees are removed from it. A 404 publishes a
     * one-item list with the signed-in user, and 401 and 403 publish an empty list plus a Toast.
     * Other error codes and a successful null body publish nothing, and a network failure
     * publishes null.
     */
    public MutableLiveData<List<Employee>> getEmployee()
    {
        final MutableLiveData<List<Employee>> employees = new MutableLiveData<>();
        try
        {
            final HashMap<String, String> mData = ApiClient.getHeader(application);
            // parseInt throws if shared_userId is null or not numeric; the outer catch only prints
            // it, so the returned LiveData never receives a value.
            Call<List<Employee>> call = ApiClient.getClient()
                    .create(ApiInterface.class)
                    .getEmployees(Integer.parseInt(MainActivity.shared_userId), MainActivity.shared_accessToken, mData);

            call.enqueue(new Callback<List<Employee>>()
            {
                @Override
                public void onResponse(Call<List<Employee>> call, Response<List<Employee>> response)
                {

                    try
                    {
                        // Stays empty except in the 404 branch, so 401 and 403 observers receive
                        // an empty list rather than null.
                        List<Employee> data = new ArrayList<Employee>();
                        if (response.isSuccessful())
                        {
                            if(response.body() != null)
                            {
                                List<Employee> res = response.body();
                                // Drop employees that have been deleted
                                Iterator<Employee> iterator = res.iterator();
                                // Removal goes through the iterator because removing from the list
                                // inside a for-each loop would typically throw
                                // ConcurrentModificationException.
                                while (iterator.hasNext())
                                {
                                    Employee employee = iterator.next();
                                    if (employee.getDeletedBy() != null)
                                    {
                                        iterator.remove();
                                    }
                                }
                                employees.setValue(res);
                            }
                        } else
                        {
                            if (response.code() == 404)
                            {
                                // On 404 the published list holds only the signed-in
                                // user.
                                data.add(new Employee(MainActivity.shared_userName, "", Integer.valueOf(MainActivity.shared_userId), MainActivity.shared_userEmail));
                                employees.setValue(data);
                            } else if (response.code() == 401)
                            {
                                employees.setValue(data);
                                Toast.makeText(application, "session expired please login again", Toast.LENGTH_LONG).show();
                            } else if (response.code() == 403) {
                                employees.setValue(data);
                                Toast.makeText(application, "Tenant Suspended please login again", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<Employee>> call, Throwable t)
                {
                    employees.setValue(null);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return employees;
    }


    /**
     * Returns a LiveData filled later with active associates, converted from MeetingMember records
     * into Employee objects. Null entries and records with deletedBy set are skipped. Any
     * exception during conversion, such as iterating a null body, shows a retry Toast and
     * publishes nothing.
     */
    public MutableLiveData<List<Employee>> getAssociate()
    {
        final MutableLiveData<List<Employee>> employees = new MutableLiveData<>();
        try
        {
            final HashMap<String, String> mData = ApiClient.getHeader(application);

            // Builds the filter {"where":{"active":true}}, which is sent to the server as a string
            // so that it returns only active records.
            final JSONObject initialObject = new JSONObject();
            final JSONObject active = new JSONObject();

            try
            {
                active.put("active", true);
                initialObject.put("where", active);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }


        Call<List<MeetingMember>> call = ApiClient.getClient()
                .create(ApiInterface.class)
                .getAssociate(initialObject.toString(), MainActivity.shared_accessToken, mData);

            call.enqueue(new Callback<List<MeetingMember>>() {
                @Override
                public void onResponse(Call<List<MeetingMember>> call, Response<List<MeetingMember>> response)
                {

                    try {
                        if (response.isSuccessful())
                        {
                            List<Employee> data = new ArrayList<>();
                            List<MeetingMember> members = response.body();
                            // A null body makes this loop throw, which lands in the catch below.
                            for (MeetingMember meetingMember : members)
                            {
                                if (meetingMember != null)
                                    if (meetingMember.getDeletedBy() == null)
                                        data.add(new Employee(meetingMember.getFirstName(), meetingMember.getLastName(), meetingMember.getId(), meetingMember.getEmail()));
                            }
                            employees.setValue(data);
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(application, "Not proper data, please try again ", Toast.LENGTH_SHORT).show();
                    }

                    // Runs after the try block whatever happened there; a 401 is never successful,
                    // so nothing was published earlier, and here it shows the unauthorised Toast
                    // and publishes null.
                    if (response.code() == 401) {
                        Toast.makeText(application, application.getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                        employees.setValue(null);
                    }
                }

                @Override
                public void onFailure(Call<List<MeetingMember>> call, Throwable t) {
                    employees.setValue(null);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return employees;
    }

    /**
     * Sends the request and parses the raw body, reading the array at data.timesheet. Entries
     * typed UNCLASSIFIED_TIME hold a nested timesheets array that is flattened, and only nested
     * entries whose matterId is null are kept, all as unclassified. Any other entry is kept on its
     * own and is classified when it has a non-null matterId. A bad entry is skipped alone, while a
     * failure reading the outer structure publishes null.
     */
    public MutableLiveData<List<TimeSheetObject>> getTimeSheet(TimeSheetRequest request)
    {
        final MutableLiveData<List<TimeSheetObject>> data = new MutableLiveData<List<TimeSheetObject>>();

        try
        {
            final HashMap<String, String> mData = ApiClient.getHeader(application);
            Call<ResponseBody> call = ApiClient.getClient()
                    .create(ApiInterface.class)
                    .getTimeSheet(MainActivity.shared_accessToken, mData, request);

            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responsea)
                {
                    try
                    {
                        List<TimeSheetObject> timeSheetList = new ArrayList<>();
                        if (responsea.isSuccessful())
                        {
                            if (responsea.body() != null)
                            {
                                try
                                {
                                    // string() consumes the body stream, so it can be read only
                                    // once.
                                    String res = responsea.body().string();
                                    JSONObject jObject = new JSONObject(""+res);
                                    JSONArray array = jObject.getJSONObject("data").getJSONArray("timesheet");

                                    for (int i = 0; i< array.length(); i++)
                                    {
                                        // Each entry has its own try, so a malformed entry drops
                                        // only itself and the loop goes on.
                                        try {
                                            JSONObject timeSheetObject = array.getJSONObject(i);
                                        String type = timeSheetObject.getString("type");
                                        if (type.equalsIgnoreCase("UNCLASSIFIED_TIME") == true)
                                        {
                                            JSONArray unClassifiedTae = timeSheetObject.getJSONArray("timesheets");
                                            for (int j = 0; j< unClassifiedTae.length(); j++)
                                            {
                                                JSONObject subObject = unClassifiedTae.getJSONObject(j);
                                                String matterId = subObject.getString("matterId");
                                                // org.json's getString turns a JSON null into the
                                                // text "null", so {"matterId": null} is kept and
                                                // {"matterId": 12} gives "12" and is skipped.
                                                if (matterId.compareTo("null") == 0)
                                                {
                                                    // GetTimeSheetObject returns null when a required
                                                    // field is missing, and that null is still added to
                                                    // the list.
                                                    timeSheetList.add(GetTimeSheetObject(subObject, type, false));
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Non-unclassified entries are marked classified
                                            // whenever matterId is present and not JSON null. A
                                            // missing matterId throws, and the entry is skipped.
                                            Object valueAssigned = timeSheetObject.get("matterId");
                                            // get throws on a missing key instead of returning
                                            // null, so in practice only the JSONObject.NULL check
                                            // decides between the two branches.
                                            if(valueAssigned == null || valueAssigned == JSONObject.NULL)
                                            {
                                                timeSheetList.add(GetTimeSheetObject(timeSheetObject, type, false));
                                            }
                                            else
                                            {
                                                timeSheetList.add(GetTimeSheetObject(timeSheetObject, type, true));
                                            }
                                        }
                                        }
                                        catch (Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // Published even when empty, so observers can tell an empty
                                    // timesheet (empty list) from a failure (null).
                                    data.setValue(timeSheetList);
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                    data.setValue(null);
                                    return;
                                }
                            }
                            else
                            {
                                // Only 404 and 401 publish here; any other code leaves the
                                // LiveData without a value.
                                if (responsea.code() == 404)
                                {
                                    data.setValue(null);
                                } else if (responsea.code() == 401)
                                {
                                    data.setValue(null);
                                    Toast.makeText(application, "session expired please login again", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else
                        {
                            // Other error codes, such as 403 or 500, publish nothing and show no
                            // Toast.
                            if (responsea.code() == 404)
                            {
                                data.setValue(null);
                            } else if (responsea.code() == 401)
                            {
                                data.setValue(null);
                                Toast.makeText(application, "session expired please login again", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {
                    // Shows the failure's message text directly, then publishes null like the
                    // other failure paths.
                    Toast.makeText(application, t.getMessage(), Toast.LENGTH_LONG).show();
                    data.setValue(null);
                    return;
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the required fields timesheetId, appName, appTitle, timestampStart and duration; if
     * any is missing or mistyped, the catch leaves tObj null and null is returned. For classified
     * entries the object is built first and then given its matter, client and group names, so a
     * missing name returns the object with only the names set before it.
     */
    public TimeSheetObject GetTimeSheetObject(JSONObject subObject, String type, boolean isClassified)
    {
        TimeSheetObject tObj = null;
        try {
            Integer timesheetId = subObject.getInt("timesheetId");
            String appName = subObject.getString("appName");
            String appTitle = subObject.getString("appTitle");
            String timestampStart = subObject.getString("timestampStart");
            int duration = subObject.getInt("duration");

            // Stays 0 when placeEventId is missing, JSON null or not an integer; the inner catch
            // keeps such a failure from discarding the whole object.
            Integer eventId = 0;

            try
            {
                String placeEventId =subObject.getString("placeEventId");
                // A JSON null reads as the text "null", so {"placeEventId": null} keeps 0, while
                // {"placeEventId": 57} sets 57.
                if (placeEventId.equalsIgnoreCase("null") == false) {
                    eventId = subObject.getInt("placeEventId");
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // The same timestampStart is converted twice through DateTimeParser, once into a
            // formatted time string and once into milliseconds.
            String timeStamp = DateTimeParser.getTimeformFormatedDate(DateTimeParser.convertTimeStamp(timestampStart));
            long timeInMill = DateTimeParser.getTimeInMillisWith(timestampStart);
            tObj = new TimeSheetObject(timesheetId, appName, timeStamp, timeInMill, appTitle, duration, false, eventId, type, isClassified);
            if (isClassified)
            {
                String matterName = subObject.getString("matterName");
                String clientName = subObject.getString("clientName");
                String groupName = subObject.getString("groupName");
                tObj.setMatterName(matterName);
                tObj.setClientName(clientName);
                tObj.setGroupName(groupName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tObj;
    }
}
