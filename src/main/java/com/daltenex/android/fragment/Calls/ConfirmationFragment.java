/*
 * Shows the calls picked for classification, grouped into sticky-header sections, with the chosen
 * matter, client and group, and turns them into timesheet entries when the user confirms. The view
 * reads static state filled elsewhere: MatterClassificationData for the list and names, and
 * CallsFragment.sortedHeaders and callstoDisplay for the sections. On confirm, the fragment first
 * checks the calls against MainActivity.lastInvoiceTime. Calls with id 0 are then posted to the
 * server, and the returned ids are written to SQLite and to the in-memory list.
 * CreateTimeSheetOnServer runs after that; on a server error or a failed request, the fragment
 * logs the request locally and goes back to CallsFragment.
 */
package com.daltenex.android.fragment.Calls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.CallHistoryModel;
import com.daltenex.android.model.CallsConfirmSection;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.CreateTimeSheet;
import com.daltenex.android.model.CreateTimeSheetOnServer;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.HeadersStickyForClassify;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmationFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    SectionedRecyclerViewAdapter sectionAdapter;
    public Button btn_classify;
    public ImageView backtomatter;
    /**
     * Maps each section header's adapter position to its key. It is static, so it outlives this
     * fragment and is shared by all instances; it is rebuilt in onCreateView.
     */
    public static HashMap<Integer,String> headerpossition = new HashMap<Integer, String>();
    public TextView mattername,clientname,classifytext,groupname;
    private LottieAnimationView lottieAnimationView;
    CallHistorySqlite callHistorySqlite;

    public static ConfirmationFragment newInstance(String param1, String param2) {
        ConfirmationFragment fragment = new ConfirmationFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so MainActivity sees this screen's name before the view is built.
        MainActivity.FRAGMENT_NAME="ConfirmClassify";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_confirmation, container, false);
        mRecyclerView = rootView.findViewById(R.id.calls_to_classified);

        mattername=rootView.findViewById(R.id.tv_matter_name);
        clientname=rootView.findViewById(R.id.tv_client_name);
        lottieAnimationView=rootView.findViewById(R.id.animation_view);
        lottieAnimationView.setVisibility(View.GONE);
        groupname=rootView.findViewById(R.id.tv_group_name);
        classifytext=rootView.findViewById(R.id.tv_text);
        // A null list counts as zero calls, so the label still reads correctly before anything is
        // chosen.
        if(MatterClassificationData.callstoclassify!=null) {
            classifytext.setText("Classify " + MatterClassificationData.callstoclassify.size() + " call records with");
        }else {
            classifytext.setText("Classify 0 call records with");
        }

        final ImageView confirm_white=rootView.findViewById(R.id.confirm_white);
        final ImageView confirm_green=rootView.findViewById(R.id.confirm_green);

        backtomatter=rootView.findViewById(R.id.backTomatters);

        mattername.setText(MatterClassificationData.matter_name);
        groupname.setText(MatterClassificationData.group_name);
        clientname.setText(MatterClassificationData.client_name);


        sectionAdapter = new SectionedRecyclerViewAdapter();
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        callHistorySqlite = CallHistorySqlite.getInstance(getActivity());
        // Cleared before refilling because the map is static and would otherwise keep positions
        // from an earlier showing.
        headerpossition.clear();
        mRecyclerView.setAdapter(sectionAdapter);
        // Remember the adapter position of each section header (header row plus its items)
        int position=0;
        // Sections are added in the order of CallsFragment.sortedHeaders, so the positions in
        // headerpossition match the adapter's rows.
        for (String key : CallsFragment.sortedHeaders) {
            headerpossition.put(position,key);
            // Example: a first section with 3 calls and a second with 2 put their headers at 0 and
            // 4, since 0 + 3 + 1 = 4.
            position=position+ CallsFragment.callstoDisplay.get(key).size()+1;

            CallsConfirmSection callsConfirmSection =
                    new CallsConfirmSection(key,CallsFragment.callstoDisplay.get(key), getActivity());
            sectionAdapter.addSection(callsConfirmSection);
        }
        HeadersStickyForClassify mSectionItemDecoration =
                new HeadersStickyForClassify(mRecyclerView);
        mRecyclerView.addItemDecoration(mSectionItemDecoration);

        backtomatter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset to -1, which the confirm check reads as no invoice time set, so a stale
                // value does not block the next classification.
                MainActivity.lastInvoiceTime=-1L;
                GoBack(true);
            }
        });
        confirm_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every selected call is checked against the earliest end, and -1 means no invoice
                // time is set. This line throws if the list is null or empty.
                Long callEnd=getTimestampEnd(MatterClassificationData.callstoclassify.get(0).getTimestampStart(),MatterClassificationData.callstoclassify.get(0).getDuration());
                // The first element is compared again here, which leaves the minimum unchanged;
                // callEnd ends as the earliest end in milliseconds of all selected calls.
                for (CallHistoryModel c : MatterClassificationData.callstoclassify) callEnd = Math.min(callEnd, getTimestampEnd(c.getTimestampStart(), c.getDuration()));
                // Example: with lastInvoiceTime 1,000,000 and an earliest end of 900,000, the
                // calls overlap invoiced time. The user is told so and sent back to CallsFragment.
                if(MainActivity.lastInvoiceTime!=-1L&&MainActivity.lastInvoiceTime>callEnd){
                    Toast.makeText(getActivity(),"There is already an invoice generated for this duration. Please contact administrator",Toast.LENGTH_SHORT).show();
                    GoBack(false);
                    return;
                }
                // Hiding the confirm button while work is in flight keeps a second tap from
                // sending the calls again; each failure path below either shows it again or leaves
                // the screen.
                confirm_white.setVisibility(View.GONE);
                lottieAnimationView.setVisibility(View.VISIBLE);
                List<CallsModel> callsModelList = new ArrayList<>();
                for (CallHistoryModel callHistoryModel:
                     MatterClassificationData.callstoclassify) {
                    // Calls with id 0 have no server id yet. They are rebuilt from SQLite by start
                    // timestamp and sent with null call and matter ids, so the server assigns new
                    // ones.
                    if (callHistoryModel.getId()==0){
                        CallsModel callsModel = callHistorySqlite.getCallsdata(0,callHistoryModel.getTimestampStart());
                        callsModel.setCallId(null);
                        callsModel.setMatterId(null);
                        callsModel.setCalleeNumber(callHistoryModel.getPhonenumber());
                        callsModelList.add(callsModel);
                    }
                }
                // The server round trip only happens when at least one call lacks a server id;
                // otherwise the else branch goes straight to timesheet creation.
                if (callsModelList.size()>0){
                    ServzoSF servzoSF=new ServzoSF(getActivity());
                    HashMap map = ApiClient.getHeader(getActivity());
                    Call<List<CallsModel>> call_Addnotifications = null;
                    ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                    // The access token from ServzoSF and the header map from ApiClient go with
                    // every request; enqueue runs the call asynchronously and returns its result
                    // to the callbacks below.
                    call_Addnotifications = apiService.addCalls(servzoSF.getAccessToken(), map, callsModelList);
                    call_Addnotifications.enqueue(new Callback<List<CallsModel>>() {
                        private String callStartTimestamp;

                        @Override
                        public void onResponse(Call<List<CallsModel>> call, Response<List<CallsModel>> response) {
                            if (response.isSuccessful()) {
                                // The sync time is recorded only on a successful response.
                                callHistorySqlite.addCallSyncTime(DateTimeParser.getCurrentForamateddate());
                                try {
                                    for (CallsModel callsModel : response.body()) {
                                        // Each returned call's id is stored in SQLite under its
                                        // timestamp, converted to the same string form the local
                                        // rows use.
                                        callHistorySqlite.updateId(""+callsModel.getCallId(),DateTimeParser.convertTimeStamp(callsModel.getCallTimestamp()));
                                        for (int i = 0; i < MatterClassificationData.callstoclassify.size(); i++) {
                                            // Matching is a case-insensitive string comparison of
                                            // start timestamps, so every selected call with the
                                            // same start string gets that server id.
                                            if (MatterClassificationData.callstoclassify.get(i).getTimestampStart().equalsIgnoreCase(DateTimeParser.convertTimeStamp(callsModel.getCallTimestamp()))){
                                                MatterClassificationData.callstoclassify.get(i).setId(callsModel.getCallId());
                                            }
                                        }
                                    }
                                    lottieAnimationView.playAnimation();
                                    // The shared list is replaced by what
                                    // TimesheetProceedforMultiple returns, and that result is what
                                    // CreateTimeSheetOnServer receives.
                                    MatterClassificationData.callstoclassify= CreateTimeSheet.TimesheetProceedforMultiple(MatterClassificationData.callstoclassify);
                                    final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                    // The transaction is only created here and is not committed by
                                    // this method. It is passed on with the animation and both
                                    // confirm icons, so CreateTimeSheetOnServer can update them.
                                    CreateTimeSheetOnServer createTimeSheetOnServer=new CreateTimeSheetOnServer(MatterClassificationData.callstoclassify, getActivity(), fragmentTransaction,lottieAnimationView,confirm_white,confirm_green);
                                    createTimeSheetOnServer.execute();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    lottieAnimationView.setVisibility(View.GONE);
                                    confirm_white.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For 422 and 500, the failure is logged, a retry message is shown
                                // and the user returns to CallsFragment; other error codes follow
                                // the same steps with a different message.
                                if (response.code() == 422 || response.code() == 500){
                                    try {
                                        Buffer buffer = new Buffer();
                                        // The request body is copied into an okio Buffer so it can
                                        // be read as UTF-8 text and stored with the error body,
                                        // request line, time and user id.
                                        call.request().body().writeTo(buffer);
                                        // If Integer.parseInt fails on MainActivity.shared_userId,
                                        // or the body or error body cannot be read, the exception
                                        // is caught and the request is not logged; the navigation
                                        // below still runs.
                                        callHistorySqlite.addRequest("Calls", buffer.buffer().readUtf8(), response.errorBody().string(), call.request().toString(),""+DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                        callHistorySqlite.refreshData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The callback may arrive after the fragment is detached, when
                                    // getActivity() is null, so the toast and navigation are
                                    // skipped then.
                                    if (getActivity() == null) return;
                                    Toast.makeText(getActivity(), "Call not classified, Please try again", Toast.LENGTH_SHORT).show();
                                    final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                    // CallsFragment.Fragment_TAG is used for the replacement, and
                                    // commitAllowingStateLoss lets the commit go through even
                                    // after the activity has saved its state.
                                    fragmentTransaction.replace(R.id.frame,new CallsFragment(), CallsFragment.Fragment_TAG);
                                    fragmentTransaction.commitAllowingStateLoss();
                                } else {
                                    try {
                                        Buffer buffer = new Buffer();
                                        call.request().body().writeTo(buffer);
                                        callHistorySqlite.addRequest("Calls", buffer.buffer().readUtf8(), response.errorBody().string(), call.request().toString(),""+DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                        callHistorySqlite.refreshData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Unlike the 422/500 path, this branch has no detached check;
                                    // it catches any exception from the toast or transaction
                                    // instead.
                                    try {
                                        Toast.makeText(getActivity(), "server error, please try later", Toast.LENGTH_SHORT).show();
                                        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                                        fragmentTransaction.replace(R.id.frame, new CallsFragment(), CallsFragment.Fragment_TAG);
                                        fragmentTransaction.commitAllowingStateLoss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<CallsModel>> call, Throwable t) {
                            try {
                                Buffer buffer = new Buffer();
                                call.request().body().writeTo(buffer);
                                // On a network or conversion failure there is no error body, so
                                // the Throwable's message is stored in its place.
                                callHistorySqlite.addRequest("Calls", buffer.buffer().readUtf8(), t.getMessage(), call.request().toString(),""+DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()), Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getActivity() == null) return;
                            // The toast joins the R.string.swr text with the failure message.
                            Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.swr)+" "+t.getMessage(),Toast.LENGTH_SHORT).show();
                            final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            fragmentTransaction.replace(R.id.frame,new CallsFragment(), CallsFragment.Fragment_TAG);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    });
                }else {
                    // Every selected call already has a server id here, so timesheet creation
                    // starts at once with the same steps as after a successful sync.
                    lottieAnimationView.playAnimation();
                    MatterClassificationData.callstoclassify= CreateTimeSheet.TimesheetProceedforMultiple(MatterClassificationData.callstoclassify);
                    final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    CreateTimeSheetOnServer createTimeSheetOnServer=new CreateTimeSheetOnServer(MatterClassificationData.callstoclassify, getActivity(), fragmentTransaction,lottieAnimationView,confirm_white,confirm_green);
                    createTimeSheetOnServer.execute();
                }

            }
        });

        return rootView;
    }

    /**
     * Passing true returns to ChooseMatterFragment and false to CallsFragment. Both use
     * CallsFragment.Fragment_TAG and commitAllowingStateLoss, so they can run from click handlers
     * after state is saved.
     */
    private void GoBack(boolean isFromMatter) {
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        if (isFromMatter)
        fragmentTransaction.replace(R.id.frame,new ChooseMatterFragment(), CallsFragment.Fragment_TAG);
        else
            fragmentTransaction.replace(R.id.frame,new CallsFragment(), CallsFragment.Fragment_TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the call's end in epoch milliseconds: the parsed start plus the duration in seconds
     * times 1000. Example: a start that parses to 1,000,000 ms with a 90-second duration gives
     * 1,090,000.
     */
    public long getTimestampEnd(String callstart, int duration){
        Calendar cal = Calendar.getInstance();
        try {
            // The start string must match this pattern in the default locale. If parsing fails,
            // the calendar keeps the current time, so the result becomes now plus the duration.
            cal.setTime(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss z aa").parse(callstart));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long sum = cal.getTimeInMillis() + Long.parseLong(duration*1000+"");
        return sum;
    }
}
