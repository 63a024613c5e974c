/*
 * Fetches the meetings for a date range from the REST API and turns the JSON reply into Meetings
 * objects. getMeetings hands back a MutableLiveData at once; the Retrofit callback fills it later.
 * For each meeting the callback reads its fields, its optional matter/client/group chain, its time
 * range and its members (through GetMeetingMembersData), and stores the list in SQLite. HTTP 401
 * and 403 and other errors each show a toast, and 403 also logs the user out. Every response or
 * failure ends with the list being posted to the LiveData, so observers get an empty list on
 * errors. A single shared instance comes from getInstance.
 */
package com.daltenex.android.fragment.Meeting.Repository;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.AppContantMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingRepository {

    /**
     * Shared instance that getInstance creates on first use.
     */
    public static MeetingRepository meetingRepository;
    /**
     * Written while each meeting is parsed and read right after to build that Meetings object.
     * They live on the shared instance, so every call to getMeetings writes the same two fields.
     */
    Date Startdate;
    Date EndDate;

    public MeetingRepository() {
    }

    //singleton create
    public static MeetingRepository getInstance() {
        if (meetingRepository == null) {
            meetingRepository = new MeetingRepository();
        }
        return meetingRepository;
    }


    /**
     * Returns before the request finishes. The LiveData gets a value once, inside onResponse or
     * onFailure; observers must not expect it to be filled on return.
     */
    public MutableLiveData<List<Meetings>> getMeetings(final String DateStartDate, final String DateEndDate, final Context ctx) {
        final MutableLiveData<List<Meetings>> data = new MutableLiveData<>();
        final List<Meetings> meetingData = new ArrayList<Meetings>();

        HashMap<String, String> header;
        header = ApiClient.getHeader(ctx);

        try {
            final AppContantMethod appContantMethod = new AppContantMethod(ctx);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // The two date strings go to the API as given, together with the user id and access
            // token held in MainActivity's static fields and the headers from ApiClient.getHeader.
            Call<ResponseBody> call = apiInterface.getMeetingsforDay(DateStartDate, DateEndDate, MainActivity.shared_userId, MainActivity.shared_accessToken, header);

            call.enqueue(new Callback<ResponseBody>() {

                // Fields of the callback, so they are shared across all meetings in one reply;
                // they are reset at the start of each meeting's matter parse.
                private String matterId = "0";
                private String matterName;
                private String clientName;
                private String groupName;

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {


                        try {

                            // Reads the whole body into a string. The body can only be consumed
                            // once, which is why it is parsed from this copy.
                            String resBody = response.body().string();

                            JSONArray MeetingJsonArray = new JSONArray(resBody);

                            for (int i = 0; i < MeetingJsonArray.length(); i++) {

                                JSONObject MeetingJsonObject = MeetingJsonArray.getJSONObject(i);

                                // These keys are required: org.json's getString throws when a key
                                // is missing. The outer catch then ends the loop, so that meeting
                                // and every later one are dropped, while meetings already added
                                // stay in the list.
                                String meetingId = MeetingJsonObject.getString("meetingId");
                                String title = MeetingJsonObject.getString("title");
                                String loc_title = MeetingJsonObject.getString("locationName");
                                String host_id = MeetingJsonObject.getString("creatorUserId");
                                String calendarEventId = MeetingJsonObject.getString("calendarEventId");
                                String loc_coord = MeetingJsonObject.getString("locationPoint");
                                String timeStampStart = MeetingJsonObject.getString("timestampStart");
                                String type = MeetingJsonObject.getString("type");
                                String timeStampEnd = MeetingJsonObject.getString("timestampEnd");
                                // Defaults to "1" when the reply has no status key; a missing
                                // source stays null.
                                String status = "1";
                                try {
                                    status = MeetingJsonObject.getString("status");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String description = MeetingJsonObject.getString("description");
                                String source = null;
                                try {
                                    source = MeetingJsonObject.getString("source");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //MATTER OBJECT BEGIN

                                try {
                                    JSONObject MatterObject;
                                    JSONObject ClientObject;
                                    JSONObject GroupObject = null;

                                    // Reset for each meeting so a meeting with no matter cannot
                                    // inherit the previous meeting's names. matterId must stay
                                    // numeric for Integer.parseInt below.
                                    matterId = "0";
                                    matterName = "";
                                    clientName = "";
                                    groupName = "";

                                    // Each level is optional, and the parse stops at the first one
                                    // missing. For example, with a matter but no client, matterId
                                    // and matterName are filled while clientName and groupName
                                    // stay "".
                                    MatterObject = MeetingJsonObject.getJSONObject("matter");

                                    matterId = MatterObject.getString("matterId");
                                    matterName = MatterObject.getString("matterName");

                                    ClientObject = MatterObject.getJSONObject("client");

                                    clientName = ClientObject.getString("clientName");

                                    GroupObject = ClientObject.getJSONObject("group");

                                    groupName = GroupObject.getString("groupName");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                //MATTER OBJECT END

                                //DATE FORMAT CONVERTER: UTC timestamps to the default time zone
                                try {
                                    // Only the yyyy-MM-dd'T'HH:mm prefix is parsed, so seconds or
                                    // a zone suffix after it are ignored. Trace for a time of
                                    // 09:30: it is read as 09:30 UTC, shown as 15:00 in a UTC+5:30
                                    // default zone, and parsing "15:00" back in that zone gives
                                    // the same instant.
                                    SimpleDateFormat simpleDateForm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
                                    simpleDateForm.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    Date StartDate = simpleDateForm.parse(timeStampStart);
                                    Date endDate = simpleDateForm.parse(timeStampEnd);

                                    simpleDateForm.setTimeZone(TimeZone.getDefault());

                                    String showStartDate = simpleDateForm.format(StartDate);
                                    String showEndDate = simpleDateForm.format(endDate);

                                    Startdate = simpleDateForm.parse(showStartDate);
                                    EndDate = simpleDateForm.parse(showEndDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //DATE FORMAT CONVERTER

                                //MEETING MEMBER OBJECT BEGIN

                                JSONArray MeetingMemberArray;
                                List<MeetingMember> meetingMemberArrayList = new ArrayList<>();
                                // meetingMembers is required; getJSONArray throws when it is
                                // missing, which leaves the loop through the outer catch.
                                MeetingMemberArray = MeetingJsonObject.getJSONArray("meetingMembers");

                                meetingMemberArrayList = GetMeetingMembersData(meetingMemberArrayList, MeetingMemberArray);

                                try {
                                    // Integer.parseInt throws for non-numeric ids or status. The
                                    // catch drops just this meeting and lets the loop go on to the
                                    // next one.
                                    Meetings m = new Meetings(Integer.parseInt(MainActivity.shared_userId), Integer.parseInt(meetingId), groupName, clientName, matterName, Integer.parseInt(matterId), loc_title, loc_coord, appContantMethod.getFormatDate(Startdate), Integer.parseInt(status), description, appContantMethod.getFormatDate(EndDate), meetingMemberArrayList, host_id, type, calendarEventId, title, source);

                                    meetingData.add(m);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Passes the whole list built so far, so the call after the
                                    // n-th meeting receives n meetings.
                                    CallHistorySqlite.getInstance(ctx).addMeetings(meetingData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // 401 only shows a toast; the LiveData still receives the (empty) list
                        // below.
                        if (response.code() == 401) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 403) {

                            try {

                                Toast.makeText(ctx, "Tenant Suspended", Toast.LENGTH_SHORT).show();
                                // The cast needs ctx to be a FragmentActivity; otherwise the
                                // exception is caught and the logout does not run.
                                FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
                                FragmentTransaction mFragmentTransaction = fm.beginTransaction();
                                Logout logout = new Logout(ctx, mFragmentTransaction);
                                logout.GetLogout();


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
                        }

                    }

                    try {
                        // Reached for success and for every error status. Retrofit on Android runs
                        // callbacks on the main thread, which setValue requires.
                        data.setValue(meetingData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // Network errors or a failure to build the response end here; observers
                    // receive the empty list.
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();

                    try {
                        data.setValue(meetingData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // If building the call throws, no callback is ever enqueued, and the returned LiveData
            // never gets a value.
            e.printStackTrace();
        }


        return data;
    }


    // Parses the meeting members array into the given list
    private List<MeetingMember> GetMeetingMembersData(List<MeetingMember> meetingMemberArrayList, JSONArray meetingMemberJsonArray) {
        if (null != meetingMemberJsonArray && meetingMemberJsonArray.length() > 0) {
            for (int i = 0; i < meetingMemberJsonArray.length(); i++) {
                JSONObject jsonObject;
                try {

                    jsonObject = meetingMemberJsonArray.getJSONObject(i);
                    String meetingMemberEmail = jsonObject.getString("email");
                    // getInt throws JSONException for a missing or non-numeric value; only that
                    // member is skipped, and the rest of the array is still read.
                    int meetingMemberUserId = jsonObject.getInt("userId");
                    int meetingMemberId = jsonObject.getInt("meetingMemberId");
                    String meetingMemberStatus = jsonObject.getString("status");
                    String meetingMemberStartTimeStamp = jsonObject.getString("timestampStart");
                    String meetingMemberEndTimeStamp = jsonObject.getString("timestampEnd");
                    MeetingMember meetingMember = new MeetingMember();
                    meetingMember.setUserId(meetingMemberUserId);
                    meetingMember.setEmail(meetingMemberEmail);
                    meetingMember.setStatusOfEachMember(meetingMemberStatus);
                    meetingMember.setMeetingMemberId(meetingMemberId);
                    meetingMember.setPersonalStartTimeStamp(meetingMemberStartTimeStamp);
                    meetingMember.setPersonalEndTimeStamp(meetingMemberEndTimeStamp);
                    meetingMemberArrayList.add(meetingMember);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return meetingMemberArrayList;
    }
}
