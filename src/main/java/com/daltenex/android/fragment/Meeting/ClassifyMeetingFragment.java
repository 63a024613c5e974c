/*
 * Lets the user pick a matter and classify every meeting held in the static list
 * MatterClassificationData.meetingclassificationlist. A tap on the confirm image runs the checks.
 * CheckCalenderNonSyncMeeting then splits the meetings: those that already have a server id go
 * straight into updated_meetingclassificationlist, and the rest are created through AddMeeting,
 * whose callback adds them with their new ids. PrepairListOfObjects turns that updated list into
 * StatusChangeModel entries tagged with the matter id from MainActivity.tempGCMModel, and
 * ClassifyData posts them. Each ClassifyData outcome ends in BacktoMeeting, which clears the
 * shared static state and shows CalenderMeetingsFragment.
 */
package com.daltenex.android.fragment.Meeting;

import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Meeting.MeetingClassificationAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.GCMFragment;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.DeviceDetails;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.model.StatusChangeModel;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.ErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassifyMeetingFragment extends Fragment {
    public static final String Fragment_TAG = ClassifyMeetingFragment.class.getSimpleName();
    /**
     * Written only by getmeetingMemberId and never reset, so a call with no matching member
     * returns the value left by an earlier call, or 0 at first.
     */
    int personalMeetingMemberId;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    MeetingClassificationAdapter meetingClassificationAdapter;
    /**
     * Meeting count taken once in onCreateView, used only to build the heading text.
     */
    private int size;
    public TextView classifytext;
    /**
     * Static, so the value outlives this fragment instance; set to true when the matter field
     * opens the matter picker.
     */
    public static boolean isfromclassifymeeintg = false;
    /**
     * Static reference to the matter TextView of the most recently created view; its text decides
     * whether confirming is allowed.
     */
    public static TextView mattername;
    public ImageView backtoMeeting;

    private ImageView imageView;
    private ImageView imageView_green;
    private LottieAnimationView lottieAnimationView;

    /**
     * Created in onCreate; fragmentSwitching uses it to run the fragment replacement 100 ms later.
     */
    private Handler handler;
    CallHistorySqlite callHistorySqlite;

    public static ClassifyMeetingFragment newInstance() {
        ClassifyMeetingFragment fragment = new ClassifyMeetingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The bottom bar is hidden as soon as the fragment is created and is not shown again
        // anywhere in this class.
        MainActivity.bottomBar.setVisibility(View.GONE);
        CreateMeetingFragment.isfromCreateMeeting = false;
    }

    /**
     * Posts the transaction through the handler, so the replacement happens 100 ms after the tap.
     * The target gets a 100 ms slide in from the right and a 100 ms ChangeBounds shared-element
     * transition. The back stack entry is named with CreateMeetingFragment's tag, not this
     * class's.
     */
    private void fragmentSwitching(final Fragment goWhere) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Slide slide = new Slide(Gravity.RIGHT);
                slide.setDuration(100);
                goWhere.setEnterTransition(slide);
                ChangeBounds changeBounds = new ChangeBounds();
                changeBounds.setDuration(100);
                goWhere.setEnterTransition(slide);
                goWhere.setAllowEnterTransitionOverlap(true);
                goWhere.setAllowReturnTransitionOverlap(true);
                goWhere.setSharedElementEnterTransition(changeBounds);
                getFragmentManager().beginTransaction().replace(R.id.frame, goWhere).addToBackStack(CreateMeetingFragment.Fragment_TAG).commit();
            }
        }, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_meeting, container, false);
        mRecyclerView = view.findViewById(R.id.meetings_to_classify);
        mattername = view.findViewById(R.id.tv_matter_name);
        lottieAnimationView = view.findViewById(R.id.animation_view);
        lottieAnimationView.setVisibility(View.GONE);
        classifytext = view.findViewById(R.id.tv_text);
        backtoMeeting = view.findViewById(R.id.backTomeetings);
        // Example: 3 meetings give "Classify 3 meetings with", 1 gives "Classify 1 meeting with",
        // and an empty list also takes the singular form, "Classify 0 meeting with". A null list
        // drops the count entirely.
        if (MatterClassificationData.meetingclassificationlist != null) {
            size = MatterClassificationData.meetingclassificationlist.size();
            if(size>1){
                classifytext.setText("Classify " + size + " meetings with");
            } else {
                classifytext.setText("Classify " + size + " meeting with");
            }
        } else {
            classifytext.setText("Classify meeting with");
        }
        imageView = view.findViewById(R.id.confirm_white);
        imageView_green = view.findViewById(R.id.confirm_green);
        // The confirm image is swapped for the Lottie progress animation at once. Every failed
        // check below swaps them back so the user can try again.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.VISIBLE);
                imageView_green.setVisibility(View.GONE);

                // An empty matter name means no matter was chosen. The toast names the configured
                // label (config3) in lower case.
                if (!mattername.getText().toString().isEmpty()) {
                    if (checkAllTime() == true) {
                        CheckCalenderNonSyncMeeting();
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        lottieAnimationView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    imageView_green.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Please select " + (ConfigurationService.config3.toLowerCase()), Toast.LENGTH_LONG).show();
                }
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Clears the selected matter before leaving. BacktoMeeting clears it again together with
        // the updated list.
        backtoMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.tempGCMModel = null;
                BacktoMeeting();
            }
        });
        // Opens the matter picker (GCMFragment with a null argument) and records that it was
        // opened from here.
        mattername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfromclassifymeeintg = true;
                CreateMeetingFragment.isfromCreateMeeting = false;
                GCMFragment ClassifyaddMeetingFragment = GCMFragment.newInstance(null);
                fragmentSwitching(ClassifyaddMeetingFragment);
            }
        });
        // Runs after the listeners are attached. It fills the matter field, then binds the meeting
        // list to the RecyclerView.
        readBundle();
        showData();
        return view;
    }

    /**
     * Reads no Bundle. It shows the matter name from MainActivity.tempGCMModel when one with a
     * non-empty name is set, and otherwise shows a "Select <config3>" hint. An empty field blocks
     * the confirm click.
     */
    private void readBundle() {
        if (MainActivity.tempGCMModel != null && MainActivity.tempGCMModel.getMatterName().length() > 0) {
            mattername.setText(MainActivity.tempGCMModel.getMatterName());
        } else {
            mattername.setHint("Select " + (ConfigurationService.config3));
        }
    }

    /**
     * This method is for show meeting data.
     */

    public void showData() {
        // The adapter receives the shared static list itself, so edits made later by
        // CheckCalenderNonSyncMeeting act on the same Meetings objects it displays.
        meetingClassificationAdapter = new MeetingClassificationAdapter(getActivity(),
                MatterClassificationData.meetingclassificationlist);
        mRecyclerView.setAdapter(meetingClassificationAdapter);
    }

    /**
     * Returns false if any meeting's start, parsed to milliseconds, is later than its end. Equal
     * start and end pass. The loop does not stop at the first failure. It calls size() on the
     * shared list, so the list must be non-null.
     */
    public boolean checkAllTime() {
        boolean checkFlag = true;

        for (int i = 0; i < MatterClassificationData.meetingclassificationlist.size(); i++) {
            Meetings obj = MatterClassificationData.meetingclassificationlist.get(i);

            if (DateTimeParser.getTimeInMillisWith(obj.getTimeStampStart()) > DateTimeParser.getTimeInMillisWith(obj.getTimestampEnd())) {
                checkFlag = false;
            }
        }
        return checkFlag;
    }

    /**
     * This method is for get meeting member id.
     *
     * @param obj
     * @return
     */
    public int getmeetingMemberId(Meetings obj) {
        for (int i = 0; i < obj.getMeetingMember().size(); i++) {
            if (obj.getMeetingMember().get(i).getEmail().equalsIgnoreCase(MainActivity.shared_userEmail)) {
                try {
                    if (obj.getMeetingMember().get(i) != null) {
                        personalMeetingMemberId = obj.getMeetingMember().get(i).getMeetingMemberId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return personalMeetingMemberId;
    }

    /**
     * Mutates the shared meetings in place. First it rewrites both timestamps into the database
     * format by parsing them to milliseconds and formatting them back. Then it sorts each meeting
     * onto one of two lists.
     */
    public void CheckCalenderNonSyncMeeting() {
        List<Meetings> toSeverObj = new ArrayList<>();
        List<Meetings> CalenderModelArray = MatterClassificationData.meetingclassificationlist;
        for (int i = 0; i < CalenderModelArray.size(); i++) {
            Meetings model = CalenderModelArray.get(i);

            long time1 = DateTimeParser.getTimeInMillisWith(model.getTimeStampStart());
            long time2 = DateTimeParser.getTimeInMillisWith(model.getTimestampEnd());

            model.setTimeStampStart(DateTimeParser.convertIntoDBFormate(time1));
            model.setTimestampEnd(DateTimeParser.convertIntoDBFormate(time2));
            // Both null and -1 mean the meeting does not exist on the server yet. Any other id
            // marks it ready to classify right away.
            if (model.getMeetingId() != null && model.getMeetingId() != -1) {
                MatterClassificationData.updated_meetingclassificationlist.add(model);
            } else {
                // New meetings are sent with a null id and filled with fixed defaults: a "0.0,0.0"
                // location point, type "schedule" and source "AndroidApp".
                model.setMeetingId(null);
                model.setLocationPoint("0.0,0.0");
                model.setType("schedule");
                model.setSource("AndroidApp");

                if (model.getTitle() == null || model.getTitle().length() == 0) {
                    model.setTitle("No title from calender");
                }
                model.setDeviceId(DeviceDetails.getMacAddr());
                // The creator is the current user, so PrepairListOfObjects later parses the same
                // shared_userId for these meetings.
                model.setCreatorUserId(MainActivity.shared_userId);
                if (model.getLocationName().equals("") || model.getLocationName().length() == 0) {
                    model.setLocationName("No Location");
                }
                toSeverObj.add(model);
            }
        }
        // If any meeting needs creating, classification continues from AddMeeting's callback.
        // Otherwise it goes straight to PrepairListOfObjects.
        if (toSeverObj.size() > 0) {
            AddMeeting(toSeverObj);
        } else {
            PrepairListOfObjects();
        }
    }

    /**
     * MainActivity.tempGCMModel must be non-null here, because the matter id is read from it
     * before the loop. Each meeting becomes one StatusChangeModel with its id, its creator id
     * parsed to int, both timestamps, the fixed status "2", the current user id, "Android App" and
     * the matter id. A non-numeric creator or user id throws NumberFormatException.
     */
    public void PrepairListOfObjects() {
        int matterID = MainActivity.tempGCMModel.getMatterId();
        List<StatusChangeModel> objToServer = new ArrayList<>();
        for (Meetings model : MatterClassificationData.updated_meetingclassificationlist) {
            objToServer.add(new StatusChangeModel(model.getMeetingId(),
                    Integer.valueOf(Integer.parseInt(model.getCreatorUserId())),
                    model.getTimeStampStart(), model.getTimestampEnd(), "2",
                    Integer.valueOf(Integer.parseInt(MainActivity.shared_userId)), "Android App",
                    Integer.valueOf(matterID)));
        }
        ClassifyData(objToServer);
    }

    /**
     * Posts the status changes using the stored access token and the headers from ApiClient.
     */
    public void ClassifyData(List<StatusChangeModel> objToServer) {
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        ApiInterface classifiedMeetingCall = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> ClassifiedMeeting = classifiedMeetingCall.ClassifyMeetings(MainActivity.shared_accessToken, header, objToServer);
        ClassifiedMeeting.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> onnnCall, Response<ResponseBody> response) {
                // The fragment may have been detached while the request ran. BacktoMeeting still
                // clears the shared state, then returns because there is no activity.
                if (getActivity() == null) {
                    BacktoMeeting();
                    return;
                }
                if (response.isSuccessful()) {
                    MatterClassificationData.updated_meetingclassificationlist.clear();
                    imageView_green.setVisibility(View.VISIBLE);
                    lottieAnimationView.setVisibility(View.GONE);
                    BacktoMeeting();
                } else {
                    // A 422 response means the duration is already invoiced. Like success, it
                    // shows the green tick and leaves the screen.
                    if (response.code() == 422) {
                        imageView_green.setVisibility(View.VISIBLE);
                        lottieAnimationView.setVisibility(View.GONE);
                        MatterClassificationData.updated_meetingclassificationlist.clear();
                        Toast.makeText(getActivity(), "There is already an invoice generated for this duration. Please contact administrator", Toast.LENGTH_SHORT).show();
                        BacktoMeeting();
                    } else {
                        imageView_green.setVisibility(View.VISIBLE);
                        MatterClassificationData.updated_meetingclassificationlist.clear();
                        lottieAnimationView.setVisibility(View.GONE);
                        MatterClassificationData.updated_meetingclassificationlist.clear();
                        // commit() only schedules the transaction, so the activity is still
                        // attached when the toast below runs.
                        BacktoMeeting();
                        ErrorUtils.parseError(response);
                        Toast.makeText(getActivity(), "Already classified entry is present on Timesheet", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    BacktoMeeting();
                    return;
                }
                // On a network failure the white confirm image comes back and the throwable's
                // message is shown as a toast.
                imageView_green.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(View.GONE);
                BacktoMeeting();
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared state is cleared before the activity check, so it is reset even when the fragment is
     * detached. A new CalenderMeetingsFragment then replaces the frame and is pushed on the back
     * stack.
     */
    public void BacktoMeeting() {
        MainActivity.tempGCMModel = null;
        MatterClassificationData.updated_meetingclassificationlist.clear();
        if (getActivity() == null) {
            return;
        }
        CalenderMeetingsFragment CalenderFragment = new CalenderMeetingsFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame, CalenderFragment, CalenderMeetingsFragment.Fragment_TAG);
        fragmentTransaction.addToBackStack(CalenderMeetingsFragment.Fragment_TAG).commit();
    }

    /**
     * Creates the new meetings on the server. Each returned JSON object is matched to meetingObj
     * by index, so the response must list the meetings in request order with no more entries than
     * were sent.
     */
    public void AddMeeting(final List<Meetings> meetingObj) {
        final HashMap<String, String> header = ApiClient.getHeader(getActivity());
        final CallHistorySqlite callHistorySqlite = CallHistorySqlite.getInstance(getActivity());
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        //calling add meeting service
        Call<ResponseBody> addmeetingapi = apiInterface.addMeeting(MainActivity.shared_accessToken, header, meetingObj);
        addmeetingapi.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        String streamReaeder = response.body().string();
                        JSONArray array;
                        try {
                            array = new JSONArray(streamReaeder);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Integer meetingId = jsonObject.getInt("meetingId");
                                // Each created meeting takes its server id, status 1 and the
                                // returned members. It is then added to the updated list, and its
                                // local calendar row is deleted by event id.
                                meetingObj.get(i).setMeetingId(meetingId);
                                meetingObj.get(i).setStatus(1);
                                List<MeetingMember> meetingMember = new ArrayList<>();
                                JSONArray meetingMemberArray = jsonObject.getJSONArray("meetingMember");
                                List<MeetingMember> updateArray = GetMeetingMembersData(meetingMember, meetingMemberArray);
                                meetingObj.get(i).setMeetingMember(updateArray);
                                MatterClassificationData.updated_meetingclassificationlist.add(meetingObj.get(i));
                                callHistorySqlite.deleteCalenderMeeting(meetingObj.get(i).getEventId());
                            }
                            // Classification starts only after every returned entry has been
                            // recorded. A JSONException skips this call on this path.
                            PrepairListOfObjects();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On 401 the meetings that already existed are still classified. The
                        // failed create request is also saved to CallHistorySqlite under
                        // "Meetings/Create", with its body, error body, request line, timestamp
                        // and user id.
                        if (response.code() == 401) {
                            try {
                                PrepairListOfObjects();
                                // The request body is written into an okio Buffer so it can be
                                // stored as UTF-8 text.
                                BufferedSink buffer = new Buffer();
                                call.request().body().writeTo(buffer);
                                callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Toast.makeText(getActivity(), getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                        } else if (response.code() == 422) {
                            try {
                                PrepairListOfObjects();
                                BufferedSink buffer = new Buffer();
                                call.request().body().writeTo(buffer);
                                callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Toast.makeText(getActivity(), response.message().toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other error code also classifies and logs, but shows no toast.
                            PrepairListOfObjects();
                            try {
                                BufferedSink buffer = new Buffer();
                                call.request().body().writeTo(buffer);
                                callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(), response.errorBody().string(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure takes the same steps, storing the throwable's message in place
            // of an error body, and then shows the generic error string.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    PrepairListOfObjects();
                    BufferedSink buffer = new Buffer();
                    call.request().body().writeTo(buffer);
                    callHistorySqlite.addRequest("Meetings/Create", buffer.buffer().readUtf8(), t.getMessage(), call.request().toString(), "" + DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                    callHistorySqlite.refreshData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This will get meeting members array.
     *
     * @param updateArray
     * @param meetingMemberArray
     * @return
     */
    private List<MeetingMember> GetMeetingMembersData(List<MeetingMember> updateArray, JSONArray meetingMemberArray) {
        List<MeetingMember> meetingMembersList = updateArray;
        if (meetingMemberArray != null && meetingMemberArray.length() > 0) {
            for (int j = 0; j < meetingMemberArray.length(); j++) {
                try {
                    JSONObject meetingMemberData = meetingMemberArray.getJSONObject(j);
                    String mail = meetingMemberData.getString("email");
                    int iduser = meetingMemberData.getInt("userId");
                    int meetingMemberId = meetingMemberData.getInt("meetingMemberId");
                    String timeStampEnd = null, timeStampStart = null;
                    String status = meetingMemberData.getString("status");
                    // The timestamps are optional. If timestampStart is present but timestampEnd
                    // is missing, the start is kept and the end stays null.
                    try {
                        timeStampStart = meetingMemberData.getString("timestampStart");
                        timeStampEnd = meetingMemberData.getString("timestampEnd");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //creating object of MeetingMember
                    MeetingMember addmeetingMembers = new MeetingMember();
                    addmeetingMembers.setUserId(iduser);
                    addmeetingMembers.setEmail(mail);
                    addmeetingMembers.setStatusOfEachMember(status);
                    addmeetingMembers.setMeetingMemberId(meetingMemberId);
                    addmeetingMembers.setPersonalStartTimeStamp(timeStampStart);
                    addmeetingMembers.setPersonalEndTimeStamp(timeStampEnd);
                    meetingMembersList.add(addmeetingMembers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return meetingMembersList;
    }
}
