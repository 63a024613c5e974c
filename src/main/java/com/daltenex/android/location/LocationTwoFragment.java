/*
 * Lets the user pick a location for a meeting from one list that shows the most-used saved
 * locations (read from CallHistorySqlite) above Google Places autocomplete suggestions, with
 * RvJoiner joining both sections into a single RecyclerView adapter. Each change to the search
 * text filters the saved locations and starts a worker thread that fetches suggestions over HTTP,
 * then posts the result back to the UI thread, where it is dropped if the text has changed since.
 * Tapping a suggestion, a saved location or the "Use" row stores the name in the database and in
 * the static templocationName. When CreateMeetingFragment.isfromCreateMeeting is set, it then
 * replaces the screen with a new CreateMeetingFragment; otherwise readBundle stores the name only
 * if the "meetingObj" argument already has a location name. The static countrycode is written in
 * onCreateView and read by the static autocomplete, so onCreateView must run before any request.
 */
package com.daltenex.android.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.Meetings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import su.j2e.rvjoiner.JoinableAdapter;
import su.j2e.rvjoiner.JoinableLayout;
import su.j2e.rvjoiner.RvJoiner;

/**
 * Both adapters report taps back through the two listener interfaces implemented here.
 */
public class LocationTwoFragment extends Fragment implements GPlaceAdapter.GPlaceItemClickListener, RecentLocationAdapter.RecentLocItemClickListener {
    View view;
    MaterialSearchView searchView;
    RecyclerView placeRv;
    ProgressBar progress;


    /**
     * Static so the static autocomplete method can read it; it holds the network country ISO code
     * last read in onCreateView and limits every request to that country.
     */
    public static String countrycode;
    private GPlaceAdapter gPlaceAdapter;
    private RvJoiner rvJoiner = new RvJoiner(true);
    /**
     * Separate view-type ids for the two header rows, so the joined adapter can tell the
     * saved-locations header from the Google header.
     */
    private static final int NOTES_TITLE_TYPE = 21;
    private static final int ISSUES_TITLE_TYPE = 22;

    private TextView use_location_txt;
    private static final String LOG_TAG = "Google Places Autocomplete";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";

    private static final String API_KEY = "YOUR_PLACES_API_KEY";
    /**
     * Can be overridden with the flowace.places.url system property; autocomplete appends the key,
     * country and input parameters to it.
     */
    public static String PLACES_AUTOCOMPLETE_URL = System.getProperty("flowace.places.url", "https://maps.googleapis.com/maps/api/place/autocomplete/json");
    private static final String EXTRA_SAMPLE = "sample";
    /**
     * locationAl is sorted in place by threeMaxCountLoc, which also replaces topThreeLocation on
     * every call; topThreeLocationAl is set only in onCreateView and decides whether the
     * saved-locations section is shown.
     */
    private ArrayList<MatterModel> locationAl, topThreeLocation;
    ArrayList<MatterModel> topThreeLocationAl;
    private CallHistorySqlite callHistory_db;
    /**
     * Static, so the last chosen location name stays readable after this fragment is gone; set by
     * readBundle and setCreateMeetingData.
     */
    public static String templocationName;
    public HashMap<String, String> locationHashMap;
    private RecentLocationAdapter recentLocationAdapter;

    public boolean flag = true;
    /**
     * The most recent search text; background results compare their own query against it to drop
     * stale responses.
     */
    private String latestQuery;

    /**
     * When isfromCreateMeeting is false, a selection reads "meetingObj" from this bundle, so the
     * bundle must not be null then.
     */
    public static LocationTwoFragment newInstance(Bundle bundle) {

        LocationTwoFragment fragment = new LocationTwoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_two_location, container, false);
        setHasOptionsMenu(true);

        callHistory_db = CallHistorySqlite.getInstance(getActivity());
        MainActivity.FRAGMENT_NAME = "loc";
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);  //gets the current TelephonyManager
        countrycode = tm.getNetworkCountryIso();
        gPlaceAdapter = new GPlaceAdapter(getActivity(), this);
        progress = (ProgressBar) view.findViewById(R.id.progressBar1);
        progress.setVisibility(View.GONE);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        searchView.setVisibility(View.VISIBLE);
        use_location_txt = (TextView) view.findViewById(R.id.use_location);
        placeRv = (RecyclerView) view.findViewById(R.id.location_recyler_view);
        placeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationAl = callHistory_db.getLocationArrayList();

        // Example: saved counts 5, 9, 2, 7 sort to 9, 7, 5, 2, and the top three are 9, 7, 5.
        topThreeLocationAl = threeMaxCountLoc(locationAl, locationAl.size());
        // The saved-locations header and rows are added only when at least one location is stored,
        // so with none the list starts at the Google header.
        if (topThreeLocationAl != null && topThreeLocationAl.size() > 0) {
            recentLocationAdapter = new RecentLocationAdapter(getActivity(), topThreeLocationAl, this, "locationTwo");
            rvJoiner.add(new JoinableLayout(R.layout.location_header_layout, NOTES_TITLE_TYPE));
            rvJoiner.add(new JoinableAdapter(recentLocationAdapter));
        }
        rvJoiner.add(new JoinableLayout(R.layout.glocation_header_layout, ISSUES_TITLE_TYPE));
        rvJoiner.add(new JoinableAdapter(gPlaceAdapter));
        // The order of the add calls sets the order of rows: saved header, saved rows, Google
        // header, suggestions.
        placeRv.setAdapter(rvJoiner.getAdapter());

        return view;
    }

    /**
     * Only the first argument is used; a null array, which autocomplete returns on a network or
     * URL failure, leaves the previous suggestions on screen.
     */
    private void updateData(ArrayList<GPlace> array, List<MatterModel> topThreeLocationAl) {
        if (array != null) {
            gPlaceAdapter.updateData(array);
        }
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.FRAGMENT_NAME.equals("loc");

        searchView.showSearch(false);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            // Submitting only hides the keyboard; results come from text changes alone.
            @Override public boolean onQueryTextSubmit(String query) {
                hideKeyboard(getActivity());
                return true;
            }

            // Every keystroke starts a new thread and none is cancelled, so several requests can
            // be in flight at once.
            @Override public boolean onQueryTextChange(final String query) {
                latestQuery = query;
                if (topThreeLocationAl != null && topThreeLocationAl.size() > 0) {
                    recentLocationAdapter.getFilter().filter(query);
                }
                Runnable runnable = new Runnable() {
                    @Override public void run() {
                        // Runs off the main thread because Android does not allow network calls on
                        // it.
                        final ArrayList msgs = autocomplete(query);
                        // Views may only be touched on the UI thread, so the rest of the work is
                        // posted there.
                        progress.post( new Runnable() {
                            public void run() {
                                // Example: after typing "ab" then "abc", a late "ab" response
                                // finds latestQuery equal to "abc" and is dropped, and the
                                // progress bar stays until the "abc" response lands.
                                if (!query.equals(latestQuery)) return;
                                // The query is HTML-escaped so characters such as < or & show
                                // literally instead of being read as markup by Html.fromHtml.
                                String str="<font color='red'>Use</font> "+" \" "+TextUtils.htmlEncode(query)+" \"";
                                use_location_txt.setText(Html.fromHtml(str), TextView.BufferType.SPANNABLE);
                                // The listener is set again with each result so the tap uses this
                                // response's query.
                                use_location_txt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(CreateMeetingFragment.isfromCreateMeeting)
                                        {
                                            setCreateMeetingData(query, null);
                                        }else {
                                            readBundle(getArguments(), query, null);
                                        }
                                    }
                                });
                                // An empty query detaches the list adapter and hides the "Use"
                                // row.
                                if (query.length() == 0) {
                                    placeRv.setAdapter(null);
                                    use_location_txt.setVisibility(View.GONE);
                                    locationAl = callHistory_db.getLocationArrayList();
                                    if (locationAl != null && locationAl.size() > 0) {
                                        // The return value is discarded: the call only re-sorts
                                        // locationAl and replaces topThreeLocation, while
                                        // recentLocationAdapter keeps the list it was built with.
                                        threeMaxCountLoc(locationAl, locationAl.size());
                                        // The saved-locations header is removed before it is added
                                        // again.
                                        rvJoiner.remove(new JoinableLayout(R.layout.location_header_layout, NOTES_TITLE_TYPE));
                                        rvJoiner.add(new JoinableLayout(R.layout.location_header_layout, NOTES_TITLE_TYPE));
                                        rvJoiner.add(new JoinableAdapter(recentLocationAdapter));
                                    }
                                    updateData(msgs, topThreeLocation);
                                } else {
                                    use_location_txt.setVisibility(View.VISIBLE);
                                    locationAl = callHistory_db.getLocationArrayList();
                                    if (locationAl != null && locationAl.size() > 0) {
                                        threeMaxCountLoc(locationAl, locationAl.size());
                                        rvJoiner.add(new JoinableLayout(R.layout.location_header_layout, NOTES_TITLE_TYPE));
                                        rvJoiner.add(new JoinableAdapter(recentLocationAdapter));
                                    }
                                    updateData(msgs, topThreeLocation);
                                    flag = true;
                                    if (flag) {
                                        // A fresh joiner is built and set on the RecyclerView, so
                                        // what is shown comes from it and not from the rvJoiner
                                        // field; the saved section is included only if
                                        // topThreeLocationAl from onCreateView was non-empty.
                                        RvJoiner rvJoiner2 = new RvJoiner();
                                        if (topThreeLocationAl != null && topThreeLocationAl.size() > 0) {
                                            rvJoiner2.add(new JoinableLayout(R.layout.location_header_layout, NOTES_TITLE_TYPE));
                                            rvJoiner2.add(new JoinableAdapter(recentLocationAdapter));
                                        }
                                        rvJoiner2.add(new JoinableLayout(R.layout.glocation_header_layout, ISSUES_TITLE_TYPE));
                                        rvJoiner2.add(new JoinableAdapter(gPlaceAdapter));
                                        placeRv.setAdapter(rvJoiner2.getAdapter());
                                        flag = false;

                                    }
                                }

                                progress.setVisibility(View.GONE);

                            }
                        });

                    }
                };
                // The spinner is shown before the thread starts and hidden only when a response
                // matching latestQuery is applied.
                progress.setVisibility(View.VISIBLE);
                (new Thread(runnable)).start();

                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override public void onSearchViewShown() {

            }

            // Closing the search pops this fragment off the back stack; any exception from the pop
            // is printed and ignored.
            @Override public void onSearchViewClosed() {
                try {
                    (LocationTwoFragment.this).getFragmentManager().popBackStackImmediate();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            // Speech results are ordered by confidence, so only the first is put into the search
            // box, without submitting it.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            if (matches == null || matches.size() <= 0) {
                return; //Problem getting results
            }
            String mostLikely = matches.get(0); //The first result has a high chance of being correct
            if (!TextUtils.isEmpty(mostLikely)) {
                searchView.setQuery(mostLikely, false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        // Ties the menu's search action to the search view so the action opens it.
        searchView.setMenuItem(item);
        searchView.performClick();
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Builds base?key=…&components=country:xx&input=…, reads the whole body in 1024-char chunks
     * and turns each prediction's description into a GPlace. Example: input "New York" is encoded
     * as "New+York". Returns null on a URL or I/O failure, and also when the JSON has no
     * "predictions" array, because the list is only created after that lookup.
     */
    public static ArrayList autocomplete(String input) {
        HttpURLConnection conn1 = null;
        StringBuilder jsonResults1 = new StringBuilder();
        try {
            // This local variable shadows the static field, so the field is read through the class
            // name.
            String countrycode = "&components=country:" + LocationTwoFragment.countrycode;
            String input1 = "&input=" + URLEncoder.encode(input, "utf8");
            String generatedUrl = PLACES_AUTOCOMPLETE_URL + "?key=" + API_KEY + countrycode + input1;


            URL googlePlaceUrl = new URL(generatedUrl);

            conn1 = (HttpURLConnection) googlePlaceUrl.openConnection();
            InputStreamReader in1 = new InputStreamReader(conn1.getInputStream());
            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            while ((read = in1.read(buff)) != -1) {
                jsonResults1.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            // Disconnects on success and on failure alike, since finally runs on every return
            // path.
            if (conn1 != null) {
                conn1.disconnect();
            }
        }
        // On a JSON error, whatever was collected so far is returned
        ArrayList resultList = null;
        try {
            // Create a JSON object hierarchy from the results
            JSONObject jsonObj = new JSONObject(jsonResults1.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            resultList = new ArrayList(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                resultList.add(new GPlace(predsJsonArray.getJSONObject(i).getString("description")));

            }
            return resultList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultList;
    }


    /**
     * A Google suggestion arrives as its description text, so it goes in as the loc argument.
     */
    @Override public void onItemClickGplace(View v, String place) {
        if (CreateMeetingFragment.isfromCreateMeeting) {
            setCreateMeetingData(place,null);
        }
        else
        {
            // The returned bundle is unused; readBundle is called only for its side effects.
            Bundle bundle = readBundle(getArguments(), place, null);
        }

    }

    /**
     * A saved location arrives as an Object; the handlers act on it only when it is a MatterModel.
     */
    @Override public void onItemClickRecentPlace(View v, Object place, boolean isSelect) {
        if (CreateMeetingFragment.isfromCreateMeeting) {
            setCreateMeetingData(null, place);
        }
        else
        {
            Bundle bundle = readBundle(getArguments(),null, place);
        }

    }

    /**
     * Sorts the caller's list in place by getNmbrOfCount, highest first, and returns up to its
     * first three elements; an empty list gives an empty result, and size is not read.
     * Collections.sort is stable, so tied counts keep their stored order.
     */
    public ArrayList<MatterModel> threeMaxCountLoc(ArrayList<MatterModel> locationAl, int size) {
        topThreeLocation = new ArrayList<>();
        Collections.sort(locationAl,
                new Comparator<MatterModel>() {
                    @Override
                    public int compare(MatterModel s1, MatterModel s2) {
                        // Returning -1 for the larger count puts it first, giving descending
                        // order.
                        if (s1.getNmbrOfCount()>s2.getNmbrOfCount())
                            return -1;
                        else if (s1.getNmbrOfCount()<s2.getNmbrOfCount())
                        {
                            return 1;
                        }
                        return 0;
                    }
                });
        // The new MatterModel objects are replaced by the list elements straight away, so the
        // result holds the same objects as the list.
        if (locationAl.size() == 1) {
            MatterModel top1 = new MatterModel();
            top1 = locationAl.get(0);
            topThreeLocation.add(top1);
        } else if (locationAl.size() == 2) {
            MatterModel top1 = new MatterModel();
            top1 = locationAl.get(0);
            MatterModel top2 = new MatterModel();
            top2 = locationAl.get(1);
            topThreeLocation.add(top1);
            topThreeLocation.add(top2);
        } else if (locationAl.size() > 2) {
            MatterModel top1 = new MatterModel();
            top1 = locationAl.get(0);
            MatterModel top2 = new MatterModel();
            top2 = locationAl.get(1);
            MatterModel top3 = new MatterModel();
            top3 = locationAl.get(2);

            topThreeLocation.add(top1);
            topThreeLocation.add(top2);
            topThreeLocation.add(top3);
        }
        return topThreeLocation;
    }

    /**
     * Only acts when the "meetingObj" argument is a Meetings object with a non-empty location
     * name; a MatterModel is preferred over the loc text, and the chosen name is saved to the
     * database and templocationName. The bundle is returned unchanged.
     */
    private Bundle readBundle(Bundle arg, String loc, Object model) {

        Meetings meeting = (Meetings) arg.getSerializable("meetingObj");

        if (meeting != null) {

            locationHashMap = new HashMap<>();
            if (meeting != null && meeting.getLocationName() != null && meeting.getLocationName().length() > 0) {
                if (model != null && model instanceof MatterModel)
                {
                    MatterModel mm = (MatterModel) model;
                    templocationName = mm.getLocationName();
                    locationHashMap.put("location_name", mm.getLocationName());
                    callHistory_db.addLocation(locationHashMap, mm.getLocationName());
                }
                else if (loc!=null && loc.length()>0) {
                    templocationName = loc;
                    locationHashMap.put("location_name", loc);
                    callHistory_db.addLocation(locationHashMap, loc);
                }
                // The count entry is put after addLocation has been called, so that call saw a map
                // holding only location_name.
                locationHashMap.put("count", "0");

            }
        }

        return arg;
    }

    /**
     * Sets a 100 ms slide enter transition and a 100 ms ChangeBounds shared-element transition,
     * then replaces the contents of R.id.frame without adding a back stack entry.
     */
    private void changeFrag(Fragment destFragment) {
        Transition ts = null;

        if (Build.VERSION.SDK_INT >= 21) {
            ts = new Slide(0x05);
        }
        ts.setDuration(100);

        destFragment.setEnterTransition(ts);

        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(100);

        destFragment.setEnterTransition(ts);
        destFragment.setAllowEnterTransitionOverlap(true);
        destFragment.setAllowReturnTransitionOverlap(true);
        destFragment.setSharedElementEnterTransition(changeBounds);

        getFragmentManager().beginTransaction().replace(R.id.frame, destFragment).commit();

    }

    public void goToMeetingPage(String mMeetingObj) {
    }

    /**
     * Unlike readBundle, the loc text is preferred over the model here. Navigation to a new
     * CreateMeetingFragment happens whenever the flag is set, even if neither argument gives a
     * name.
     */
    private void setCreateMeetingData(String loc, Object model) {
        locationHashMap = new HashMap<>();
        if (CreateMeetingFragment.isfromCreateMeeting) {
            if (loc != null && loc.length() > 0) {
                templocationName = loc;
                locationHashMap.put("location_name",loc);
                callHistory_db.addLocation(locationHashMap, loc);
            }
            else if (model != null && model instanceof MatterModel)
            {
                MatterModel mm = (MatterModel) model;
                templocationName = mm.getLocationName();
                locationHashMap.put("location_name", mm.getLocationName());
                callHistory_db.addLocation(locationHashMap, mm.getLocationName());
            }
            locationHashMap.put("count", "0");

            CreateMeetingFragment createMeetingFragment = CreateMeetingFragment.newInstance();
            changeFrag(createMeetingFragment);
        }

    }

    /**
     * The context argument is not read; the fragment's own activity supplies the input method
     * service and focused view.
     */
    public void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) (this).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = (this).getActivity().getCurrentFocus();
        // With nothing focused, a new View stands in so a non-null view supplies the window token.
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

}
