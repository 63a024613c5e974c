/*
 * Lets the user pick meeting attendees from the workspace's active users, fetched once from the
 * API, or by typing an e-mail address into the search view. getMembers fills arrayList, which the
 * RecentLocationAdapter shows through an RvJoiner, and the search text both filters that adapter
 * and offers a "Use" row for a typed address. Each pick or unpick goes to setBundleOnCreateMeeting
 * when CreateMeetingFragment.isfromCreateMeeting is set, otherwise to readBundle, and both keep
 * meetingMembersForLocal and the static userindex in step. Either done control appends the local
 * list to MainActivity.meetingMembers in the create-meeting case and pops this fragment off the
 * back stack.
 */
package com.daltenex.android.fragment.Meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.location.RecentLocationAdapter;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.AppConstants;
import com.daltenex.android.utility.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.RvJoiner;

/**
 * Acts as the adapter's click listener, so each row tap arrives in onItemClickRecentPlace with a
 * flag saying whether the user is being added or removed.
 */
public class AttendeeFragment extends Fragment implements RecentLocationAdapter.RecentLocItemClickListener {
    public static final String Fragment_TAG = "AttendeeFragment";
    List<MatterModel> arrayList;
    /**
     * Maps each listed model to its index in the raw API response, not in arrayList; it is cleared
     * and refilled on every successful load.
     */
    public static HashMap<MatterModel, Integer> user_hasmap = new HashMap<>();
    /**
     * Maps an invitee user id to that member's position in meetingMembersForLocal; being static,
     * it outlives the fragment instance and is cleared in onCreateView.
     */
    public static HashMap<Integer, Integer> userindex = new HashMap<>();
    TextView use_location;
    private ProgressBar progress;
    private ProgressDialog mProgressDialog;
    private ImageView select_done;
    private static List<MeetingMember> associateOtherAL;
    private CreateMeetingFragment createFragment;
    private MaterialSearchView searchView;
    private HorizontalScrollView hs_all;
    private String accessToken = "";
    private RvJoiner rvJoiner = new RvJoiner(true);
    private String company = "";
    HashMap header;
    private RecyclerView placeRv;
    private RecentLocationAdapter gPlaceAdapter;
    private Button bt_doneselectingAttendies;
    private LinearLayout ll_selectedEmail;
    private View view;
     /**
      * Members picked during this visit; they reach MainActivity.meetingMembers only when the user
      * finishes in create-meeting mode.
      */
     List<MeetingMember> meetingMembersForLocal;


    /**
     * Attaches the given bundle as arguments; readBundle records picks only when these arguments
     * are non-null.
     */
    public static AttendeeFragment newInstance(Bundle bundle) {
        if (!MainActivity.FRAGMENT_NAME.equals("attendee")) {
        }
        AttendeeFragment detailMatterFragment = new AttendeeFragment();
        detailMatterFragment.setArguments(bundle);
        return detailMatterFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_two_location, container, false);

        MainActivity.FRAGMENT_NAME = "attendee";
        // Clearing matters because userindex is static while meetingMembersForLocal is recreated
        // in onActivityCreated, so positions left by an earlier instance would point into a list
        // that no longer exists.
        userindex.clear();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // Looked up by tag and stored; the result is null if that fragment is not in the manager.
        createFragment = (CreateMeetingFragment) getFragmentManager().findFragmentByTag(CreateMeetingFragment.TAG);
        searchView = view.findViewById(R.id.search_view);
        use_location = view.findViewById(R.id.use_location);

        searchView.setVisibility(View.VISIBLE);
        arrayList = new ArrayList<>();
        meetingMembersForLocal=new ArrayList<>();
        // The listeners set up here reference gPlaceAdapter, which is created further down, only
        // when a query event fires.
        SearchView();

        placeRv = (RecyclerView) view.findViewById(R.id.location_recyler_view);
        ll_selectedEmail = (LinearLayout) view.findViewById(R.id.ll_selectedEmail);
        hs_all = (HorizontalScrollView) view.findViewById(R.id.hs_all);
        bt_doneselectingAttendies = (Button) view.findViewById(R.id.bt_doneselectingAttendies);

        progress = (ProgressBar) view.findViewById(R.id.progressBar1);
        select_done = view.findViewById(R.id.select_done);
        select_done.setVisibility(View.VISIBLE);


        progress.setVisibility(View.GONE);

        Config config=new Config();
        placeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same arrayList, so getMembers only has to fill it and call
        // notifyDataSetChanged.
        gPlaceAdapter = new RecentLocationAdapter(getActivity(), arrayList, AttendeeFragment.this, "attendeeFrag");
        rvJoiner.add(new JoinableAdapter(gPlaceAdapter));
        placeRv.setAdapter(rvJoiner.getAdapter());
        // Without a network the list stays empty and a toast is shown; typed e-mail addresses can
        // still be used.
        if (config.isNetworkAvailable(getActivity(),false)) {
            getMembers();

        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.nic), Toast.LENGTH_SHORT).show();

        }
        select_done.setVisibility(View.VISIBLE);

        bt_doneselectingAttendies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In create-meeting mode the picks are appended, so members already in
                // MainActivity.meetingMembers stay; in other modes nothing is copied here.
                if (CreateMeetingFragment.isfromCreateMeeting) {
                    MainActivity.meetingMembers.addAll(meetingMembersForLocal);
                }
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Same finish action as the button above.
        select_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreateMeetingFragment.isfromCreateMeeting) {
                    MainActivity.meetingMembers.addAll(meetingMembersForLocal);
                }
                getFragmentManager().popBackStackImmediate();

            }
        });


    }

    private void SearchView() {

        // Opens the search bar without animation as soon as the screen is set up.
        searchView.showSearch(false);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters the list and hides the keyboard; returning true marks the
                // submit as handled.
                gPlaceAdapter.getFilter().filter(query);
                searchView.hideKeyboard(view);
                return true;

            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                try {
                    // Non-empty text shows a "Use" row built from HTML with the word in red and
                    // the text in quotes, e.g. typing ab gives Use " ab ".
                    if (newText.length() > 0) {
                        use_location.setVisibility(View.VISIBLE);
                        String s = "<font color='red'>" +
                                "Use" +
                                "</font>" +
                                " \" " + newText + " \"";


                        use_location.setText(Html.fromHtml(s), TextView.BufferType.SPANNABLE);

                        // The listener is replaced on every change and captures newText, so a tap
                        // uses the text as it stood at the last change.
                        use_location.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The text must match Patterns.EMAIL_ADDRESS and differ, ignoring
                                // case, from the signed-in user's e-mail before it becomes a
                                // member.
                                if (isValidEmail(newText)) {
                                    if (!newText.equalsIgnoreCase(MainActivity.shared_userEmail)) {
                                        if (CreateMeetingFragment.isfromCreateMeeting) {
                                            // In create-meeting mode a typed address finishes the
                                            // selection at once: it is added, all local picks are
                                            // appended and the fragment is popped.
                                            setBundleOnCreateMeeting(null, newText, true);
                                            MainActivity.meetingMembers.addAll(meetingMembersForLocal);
                                            getFragmentManager().popBackStackImmediate();
                                        } else {
                                            // Outside create-meeting mode the address is only
                                            // added to the local list and the screen stays open.
                                            readBundle(getArguments(), null, newText, true);

                                        }


                                    } else {
                                        Toast.makeText(getActivity(), "User Already Present", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.plzselevaldemail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        gPlaceAdapter.getFilter().filter(newText);

                    } else {
                        gPlaceAdapter.getFilter().filter(newText);
                        use_location.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }


            @Override
            public void onSearchViewClosed() {
                // Closing the search bar leaves this screen without copying any picks.
                getFragmentManager().popBackStackImmediate();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // voice search result
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, true);
                }
            }

            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binding the menu item lets the toolbar search action open and close this search view.
        searchView.setMenuItem(item);
        searchView.performClick();
        super.onCreateOptionsMenu(menu, inflater);
    }


    public void getMembers() {

        AppConstants appConstants = new AppConstants();
        // getData returns a list holding the access token, company and account id at positions 0,
        // 1 and 2; it is called once per value.
        accessToken = (String) appConstants.getData(getActivity()).get(0);
        company = (String) appConstants.getData(getActivity()).get(1);
        String accountId = (String) appConstants.getData(getActivity()).get(2);
        header = ApiClient.getHeader(getActivity());
        // The filter sent as a string is {"where":{"id":{"neq":accountId},"active":true}}, so only
        // active users other than the signed-in account are requested.
        JSONObject jsonobj = new JSONObject();
        JSONObject ids = new JSONObject();
        JSONObject like = new JSONObject();
        try {
            ids.put("neq", accountId);
            like.put("id", ids);
            like.put("active", true);
            jsonobj.put("where", like);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed by each path below: success, other error codes, 401 and failure.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        CallHistorySqlite callHistorySqlite = CallHistorySqlite.getInstance(getActivity());
        Call<List<MeetingMember>> call = apiInterface.getAssociate(jsonobj.toString(),accessToken, header);
        call.enqueue(new Callback<List<MeetingMember>>() {
            @Override
            public void onResponse(Call<List<MeetingMember>> call, Response<List<MeetingMember>> response) {

                if (response.isSuccessful()) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // The map is rebuilt from scratch, while arrayList is appended to.
                    user_hasmap.clear();
                    associateOtherAL = response.body();

                    for (int i = 0; i < associateOtherAL.size(); i++) {
                        // Users with a deletedBy value are skipped, and the map stores the
                        // response index i, so if response entry 1 is skipped, entry 2 becomes
                        // arrayList element 1 but maps to 2.
                        if (associateOtherAL.get(i).getDeletedBy() == null) {
                            // The display name is first and last name joined by a space; the id
                            // becomes a string, which the pick handlers parse back with
                            // Integer.parseInt.
                            MatterModel matterModel = new MatterModel(associateOtherAL.get(i).getFirstName() + " " + associateOtherAL.get(i).getLastName(),
                                    associateOtherAL.get(i).getEmail(),
                                    associateOtherAL.get(i).getId() + ""
                            );

                            arrayList.add(matterModel);
                            user_hasmap.put(matterModel, i);

                        }

                    }

                    gPlaceAdapter.notifyDataSetChanged();
                } else if (response.code() != 401) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Unable to load users", Toast.LENGTH_SHORT).show();
                }

                if (response.code() == 401) {

                    // For a 401 the dialog is still showing here, since neither branch above
                    // dismissed it.
                    if (mProgressDialog.isShowing()) {
                        try {
                            Buffer buffer = new Buffer();
                            if (call.request().body() != null) {
                                call.request().body().writeTo(buffer);
                            }

                            // The unauthorised call is logged to local call history under "Users"
                            // with the error body, request text, a formatted timestamp and the
                            // current user id; any exception while logging is printed and the
                            // toast still shows.
                            callHistorySqlite.addRequest("Users",
                                    "",
                                    response.errorBody().string(),
                                    call.request().toString(),
                                    DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "",
                                    Integer.parseInt(MainActivity.shared_userId)
                            );
                            callHistorySqlite.refreshData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mProgressDialog.dismiss();
                        Toast.makeText(getActivity(), getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<MeetingMember>> call, Throwable t) {
                try {
                    Buffer buffer = new Buffer();
                    // Any exception while building the log entry, such as a missing request body,
                    // skips logging but still reaches the dismiss below.
                    call.request().body().writeTo(buffer);
                    callHistorySqlite.addRequest("Users",
                            "",
                            t.getMessage(),
                            call.request().toString(),
                            DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis()) + "",
                            Integer.parseInt(MainActivity.shared_userId));
                    callHistorySqlite.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

        });

    }


    @Override
    public void onItemClickRecentPlace(View view, Object o, boolean isAddingUser) {

        // Only MatterModel rows are handled, and anything thrown while recording the pick is
        // swallowed.
        if (o instanceof MatterModel) {

            try {
                if(CreateMeetingFragment.isfromCreateMeeting){
                    setBundleOnCreateMeeting(o,null,isAddingUser);
                }
                else {
                    readBundle(getArguments(), o, null, isAddingUser);

                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Records one pick or unpick in meetingMembersForLocal and returns the arguments unchanged;
     * nothing happens when arguments is null.
     */
    private Bundle readBundle(Bundle arguments, Object o, String email, boolean isAdded) {

        if (arguments != null) {
            // The member is built from the picked user or the typed e-mail.
            MeetingMember meetingMember = new MeetingMember();
            // A typed e-mail wins over the model, and such a member gets an e-mail but no user id.
            if (email != null && email.length() > 0) {
                meetingMember.setEmail(email);
            } else if (o != null) {

                MatterModel matterModel = (MatterModel) o;
                meetingMember.setUserId(Integer.parseInt(matterModel.getInviteeUserId()));
                meetingMember.setEmail(matterModel.getPersonEmail());
            }

            if (isAdded) {
                // a typed e-mail has no user entry to index
                if (o != null) {
                    // The stored index is the list size before adding, which is the position the
                    // member is about to take.
                    userindex.put(Integer.parseInt(((MatterModel) o).getInviteeUserId()), meetingMembersForLocal.size());
                }
                meetingMembersForLocal.add(meetingMember);
            } else {
                // Removal needs the model because members are found by user id; an id that was
                // never indexed is ignored.
                if (userindex.containsKey(Integer.parseInt(((MatterModel) o).getInviteeUserId()))) {
                    int pos_=userindex.get(Integer.parseInt(((MatterModel) o).getInviteeUserId()));
                    userindex.remove(Integer.parseInt(((MatterModel) o).getInviteeUserId()));
                    // pos_ is an int, so this removes by position, not by object.
                    meetingMembersForLocal.remove(pos_);
                    shiftUserIndexAfter(pos_);
                }
            }
        }


        return arguments;
    }

    /**
     * Closes the gap left by a removal: with users 5, 7 and 9 at positions 0, 1 and 2, removing 7
     * at position 1 moves 9 from 2 to 1, while 5 keeps 0.
     */
    private void shiftUserIndexAfter(int removedPos) {
        for (Map.Entry<Integer, Integer> entry : userindex.entrySet()) {
            if (entry.getValue() > removedPos) {
                // Entry.setValue changes the map in place during iteration, which HashMap allows
                // since no key is added or removed.
                entry.setValue(entry.getValue() - 1);
            }
        }
    }

    /**
     * Returns false for null or empty text before the pattern is tried.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }




    /**
     * Create-meeting counterpart of readBundle: it does not depend on fragment arguments, and its
     * id parsing is wrapped so a bad or absent id does not abort the pick.
     */
    private void setBundleOnCreateMeeting(Object obj, String newEmailText, boolean isAdded) {
        // The call is ignored only when both the object and the typed text are null.
        if (obj != null || newEmailText != null || obj instanceof MatterModel) {
            MeetingMember meetingMember = new MeetingMember();
            // A null obj casts to null, so calls for a typed address skip the model block.
            MatterModel matterModel=(MatterModel)(obj);
            if(matterModel!=null) {
                // Model fields are copied only when an invitee id is present; a typed e-mail set
                // afterwards replaces the model's address.
                if (matterModel.getInviteeUserId() != null && matterModel.getInviteeUserId().length() > 0) {
                    meetingMember.setEmail(matterModel.getPersonEmail());
                    meetingMember.setUserId(Integer.parseInt(matterModel.getInviteeUserId()));
                }
            }
            if (newEmailText != null && newEmailText.length() > 0) {
                meetingMember.setEmail(newEmailText);
            }

            if (isAdded) {
              try{
                    // For a typed address obj is null, so this lookup throws and is caught; the
                    // member is still added, but without an index entry, so it cannot later be
                    // found through userindex.
                    userindex.put(Integer.parseInt(((MatterModel) obj).getInviteeUserId()), meetingMembersForLocal.size());
              }catch (Exception e){
                  e.printStackTrace();
              }

                meetingMembersForLocal.add(meetingMember);
            }else {
                try {
                    // Same position lookup, removal and shift as in readBundle.
                    if (userindex.containsKey(Integer.parseInt(((MatterModel) obj).getInviteeUserId()))) {
                        int pos_=userindex.get(Integer.parseInt(((MatterModel) obj).getInviteeUserId()));
                        userindex.remove(Integer.parseInt(((MatterModel) obj).getInviteeUserId()));
                        meetingMembersForLocal.remove(pos_);
                        shiftUserIndexAfter(pos_);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
