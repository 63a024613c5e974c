/*
 * Shows the contact list from a Realm store, with search, a spinner filter, pull-to-refresh and a
 * sliding detail panel for one contact. onCreateView and findAllId bind the views and listeners.
 * onActivityCreated then either builds the list from stored data or shows a loader and starts a
 * RequestContact, and ContactRequestComplete takes a request's result code. SetValuesForCalls
 * parses a stored JSON string into a sorted ClientContact list, fills the phone-number maps
 * through CreateDataForColor or CreateDataForCall, and passes the list to setAdapter. Tapping a
 * row opens the panel, which setSlidingDetailPage fills from Realm with phone numbers and three
 * de-duplicated lists.
 */
package com.daltenex.android.fragment.Contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.stickyindex.StickyIndex;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daltenex.android.activity.ContactSyncActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Contact.ContactDetailClientAdapter;
import com.daltenex.android.adapters.Contact.ContactDetailGroupAdapter;
import com.daltenex.android.adapters.Contact.ContactDetailMatterAdapter;
import com.daltenex.android.adapters.Contact.PhoneNumberAdapter;
import com.daltenex.android.adapters.RecyclerViewAdapter;
import com.daltenex.android.fastscrool.FastScroller;
import com.daltenex.android.fastscrool.RecyclerViewOnItemClickListener;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.model.ContactGCM;
import com.daltenex.android.model.GCMModel;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.PhoneNumber;
import com.daltenex.android.model.TelephoneModel;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.realm.ClientContactListDB;
import com.daltenex.android.rest.RequestContact;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.AppContantMethod;
import com.daltenex.android.utility.Config;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The realm field is opened in onActivityCreated and closed in onDestroyView, so any method that
 * queries it, such as setSlidingDetailPage, must run between those two calls.
 */
public class ContactAllFragment  extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    View view;
    public static final String Fragment_TAG = "ContactFragment";
    public static final String MyPREFERENCES = "MyPrefs" ;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public Intent pictureActionIntent = null;
    /**
     * Set to false before a load from storage and to true when a pull-to-refresh starts a request.
     */
    boolean isfromRefresh = false;
    /**
     * Lists behind the detail panel's three tabs; setSlidingDetailPage replaces them with new
     * empty lists for each opened contact and dynamicGCMTv fills them.
     */
    List<ContactGCM> groupList, clientList, matterList;
    Config config;
    ServzoSF servzoSF;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    ScrollView scrollView;
    TextView nodata_gcm;
    /**
     * Used by dynamicGCMTv only to test whether a key is present, meaning the matching row was
     * already added; the client map is keyed by client name followed by group name.
     */
    private HashMap<String, Integer> grouphash,  matterhash;
    private HashMap<String, String> clienthash;

    /**
     * Adapter of the main list; the static search listener and the spinner both filter it, and
     * both check it for null, so typing has no effect until setAdapter has set it.
     */
    public static RecyclerViewAdapter contactsAdapterAll;
    public static FastScroller fastScroller;
    public static RelativeLayout dim;
    public static StickyIndex indexContainer;
    /**
     * Contacts shown in the main list; SetValuesForCalls replaces it with the parsed list, and the
     * filter path may replace it again with a subset.
     */
    public List<ClientContact> clientContactList;
    public static TextView noData;
    public static LottieAnimationView emptyViewAnimation ;
    /**
     * Maps the last ten characters of each phone number to a hex colour from colors, and is
     * rebuilt by CreateDataForColor or CreateDataForCall on each load.
     */
    public static HashMap<String,String> hashColors =  new HashMap<>();
    /**
     * findAll result over ClientContact taken in onActivityCreated; its size decides whether the
     * list is built from storage or must be requested.
     */
    RealmResults<ClientContact> resultClient;
    public static SwipeRefreshLayout swiperefresh;
    public LottieAnimationView lottieAnimationView ;
    /**
     * Length of the current search query; onRefresh skips the network request when it is above
     * one.
     */
    private static int searchTextCount = 0;
    /**
     * Set from the spinner position, so 0 is the ALL CONTACTS entry and 1 the entry made of
     * initials.
     */
    public static int selectedfilter = 0;// 0 = all contacts, otherwise search by group/client/matter
    public Toolbar contactsToolbar;
    LinearLayout contact_btn,gcm_btn, close_btn, gcm_ll;
    TextView contactPerson, first_letter, contact_text, gcm_txt, email_txt;
    private ContactDetailGroupAdapter groupAdapter;
    private ContactDetailClientAdapter clientAdapter;
    private ContactDetailMatterAdapter matterAdapter;
    TextView contact_detail_group_text, contact_detail_client_text, contact_detail_matter_text;
    LinearLayout contact_detail_group_ll, contact_detail_client_ll, contact_detail_matter_ll;
    RecyclerView contact_detail_recycler_group, contact_detail_recycler_client, contact_detail_recycler_matter;
    private Spinner spinner;
    public static MenuItem search,syncContact;
    public static MenuItem allCall,filterview,personal,unclassified,classified;
    /**
     * Contact whose panel was last filled; onActivityResult uses its id to find the captured image
     * and to refill the panel.
     */
    public static ClientContact selectedContact;
    AppContantMethod appContantMethod;
    public static int GALLERY_PICTURE = 100;
    public static int CAMERA_REQUEST = 101;
    /**
     * True once a row tap opens the panel or it reaches EXPANDED; the query listener reads it to
     * hide the panel while typing, and the close actions set it back to false.
     */
    public static boolean expanded = false;
    Realm realm;
    /**
     * Static so the static search listener can hide the panel; reassigned each time a view is
     * created.
     */
    private static SlidingUpPanelLayout mLayout;
    RecyclerView recyclerView,recycler_contact_number;
    /**
     * The row-tap listener currently attached to recyclerView, kept so setAdapter can remove it
     * before adding a new one.
     */
    private RecyclerView.OnItemTouchListener contactItemTouchListener;
    CircleImageView circleImageView;
    ImageView contact_img,gcm_img;

    JSONObject filter,filterValue;
    /**
     * Set to this in onCreateView, so it refers to the instance whose view was created last.
     */
    public static ContactAllFragment contactAllFragment;

    public ContactAllFragment() {
        // Required empty public constructor
    }
    public static ContactAllFragment newInstance() {
        return new ContactAllFragment();
    }

    public static char[] getIndexListfromList(List<ClientContact> clientContact) {

        char[] iIndexChars = new char[clientContact.size()];
        if (clientContact != null && clientContact.size() > 0) {
            int i = 0;
            for (ClientContact client : clientContact) {

                if (client.getName() != null && client.getName().length() > 0)
                    iIndexChars[i] = Character.toUpperCase(client.getName().charAt(0));
                i++;
            }
        }
        return iIndexChars;
    }

    /**
     * Connects a SearchView to the shared adapter's filter; the touch listener returns false, so
     * touches still reach the view's own handling.
     */
    public static void search(SearchView searchView) {
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only records the query length; returning false leaves submit handling
                // to the SearchView.
                searchTextCount = query.length();
                return false;
            }
            @Override
            public boolean onQueryTextChange(final String newText)
            {
                // Typing hides an open detail panel so the list stays visible while results
                // change.
                if (mLayout != null && expanded) {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                searchTextCount = newText.length();
                // Pull-to-refresh is turned off while any query text is present and is turned back
                // on once the text is cleared.
                if (searchTextCount != 0) {
                    swiperefresh.setEnabled(false);
                } else {
                    swiperefresh.setEnabled(true);
                }

                // A Handler built without arguments posts to the looper of the current thread,
                // here the main thread that delivers query changes. Each change posts its own
                // filter run 100 ms later and none is cancelled, so fast typing queues one filter
                // per keystroke. The text is lowercased before filtering.
                Handler hand = new Handler();

                hand.postDelayed(new Runnable() {
                    public void run()
                    {
                        if(contactsAdapterAll != null)
                        contactsAdapterAll.getFilter().filter(newText.toLowerCase());
                    }
                }, 100);

                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing clears the query without submitting it and keeps the view expanded
                // instead of shrinking to its icon. The stored length goes back to 0, so onRefresh
                // may make a request again.
                searchView.setQuery("", false);
                searchView.setIconified(false);
                searchTextCount = 0;
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact_fragment__separate, container, false);


        // findAllId must run first, because every listener set below uses views it binds.
        findAllId();
        contactAllFragment = this;
        filter = new JSONObject();
        MainActivity.hideKeyboard(getActivity());
        filterValue = new JSONObject();
        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        servzoSF = new ServzoSF(getActivity());

        // The preferences are stored here because onActivityCreated takes its editor from them.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        appContantMethod = new AppContantMethod(getActivity());

        // The panel starts hidden and is shown only through openUserDetails.
        mLayout = (SlidingUpPanelLayout)view.findViewById(R.id.sliding_layout);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // A collapsed panel is hidden at once, so the panel is always either hidden or
                // expanded.
                if(newState == SlidingUpPanelLayout.PanelState.COLLAPSED)
                {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                if(newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                {
                    expanded = true;
                }
            }
        });
        // Tapping the faded area outside the panel hides it and clears the expanded flag, as the
        // close button does.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = false;
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = false;
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });

        // Selects the phone-number tab: its icon and text turn dark, the other tab's turn lighter,
        // and only the number list is shown.
        contact_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_img.setImageResource(R.drawable.ic_person_dark_blue_24dp);
                contact_text.setTextColor(Color.parseColor("#212121"));
                gcm_img.setImageResource(R.drawable.ic_folder_shared_brown_24dp);
                gcm_txt.setTextColor(Color.parseColor("#414141"));
                recycler_contact_number.setVisibility(View.VISIBLE);
                gcm_ll.setVisibility(View.GONE);
            }
        });
        // The opposite toggle: it shows the section with the three lists and hides the number
        // list.
        gcm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact_img.setImageResource(R.drawable.ic_person_brown_24dp);
                contact_text.setTextColor(Color.parseColor("#414141"));
                gcm_img.setImageResource(R.drawable.ic_folder_shared_black_24dp);
                gcm_txt.setTextColor(Color.parseColor("#212121"));
                recycler_contact_number.setVisibility(View.GONE);
                gcm_ll.setVisibility(View.VISIBLE);
            }
        });

        MainActivity.FRAGMENT_NAME = "Contact";
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The preference is written as -1 with commit, which stores it before loading starts, and
        // is set to 1 once the list is built from storage.
        realm = Realm.getDefaultInstance();
        config = new Config();
        editor = sharedpreferences.edit();
        editor.putInt("runLoopOneTime",-1);
        editor.commit();

        resultClient = realm.where(ClientContact.class).findAll();
        clientContactList = new ArrayList();
        // Stored rows exist, so the list is built from storage without a network call.
        if(resultClient != null && resultClient.size() > 0) {

            isfromRefresh = false;
            PrepairData(1);

            editor.putInt("runLoopOneTime",1);
            editor.apply();
        }
        else
        {
            // Nothing is stored. With a network the loader shows and a request starts; without one
            // the empty view shows the R.string.nic message.
            if(config.isNetworkAvailable(getActivity(),false)) {
                dim.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.VISIBLE);
                isfromRefresh = false;
                PrepairData(0);
                new RequestContact(true, getActivity()).execute();

            }
            else
            {
                lottieAnimationView.setVisibility(View.GONE);
                dim.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                emptyViewAnimation.setVisibility(View.VISIBLE);
                noData.setText(getResources().getString(R.string.nic));
                fastScroller.setVisibility(View.GONE);
                // search is set only in onCreateOptionsMenu, which may not have run yet; a failure
                // here is printed and ignored.
                try{
                    search.setVisible(false);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }
    }



    /**
     * Binds every view of the layout and sets its start state: the number list shown, the
     * three-list section hidden, and the first of the three tabs selected in bold. It also sets up
     * the spinner, swipe refresh and toolbar, so view must already be inflated and the host must
     * be an AppCompatActivity.
     */
    public void findAllId()
    {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_contact);
        try{
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        noData = (TextView) view.findViewById(R.id.noContactFound);
        emptyViewAnimation = (LottieAnimationView) view.findViewById(R.id.nodata_view_contact);
        dim = (RelativeLayout) view.findViewById(R.id.dim);
        fastScroller = (FastScroller) view.findViewById(R.id.fast_scroller);
        indexContainer = (StickyIndex) view.findViewById(R.id.sticky_index_container);
        indexContainer.setVisibility(View.INVISIBLE);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        contactPerson = (TextView) view.findViewById(R.id.name_contact);
        gcm_ll = (LinearLayout) view.findViewById(R.id.matters_list_contact);
        gcm_ll.setVisibility(View.GONE);
        contact_btn = (LinearLayout) view.findViewById(R.id.contact_number);
        gcm_btn = (LinearLayout) view.findViewById(R.id.contact_matter);
        first_letter = (TextView) view.findViewById(R.id.contact_detail_first_letter);
        close_btn = (LinearLayout) view.findViewById(R.id.close_btn);
        contact_text = (TextView) view.findViewById(R.id.text_contact);
        gcm_txt = (TextView) view.findViewById(R.id.text_gcm);
        spinner = (Spinner)view.findViewById(R.id.search_category);
        recycler_contact_number = (RecyclerView) view.findViewById(R.id.recyclerview_contact_number);
        recycler_contact_number.setVisibility(View.VISIBLE);
        gcm_txt.setText(ConfigurationService.config3);
        contact_img = (ImageView) view.findViewById(R.id.img_contact);
        contact_img.setImageResource(R.drawable.ic_person_dark_blue_24dp);
        contact_text.setTextColor(Color.parseColor("#414141"));
        gcm_img = (ImageView) view.findViewById(R.id.img_gcm);
        gcm_img.setImageResource(R.drawable.ic_folder_shared_brown_24dp);
        gcm_txt.setTextColor(Color.parseColor("#212121"));
        contact_detail_group_ll = (LinearLayout) view.findViewById(R.id.contact_detail_group_ll);
        contact_detail_client_ll = (LinearLayout) view.findViewById(R.id.contact_detail_client_ll);
        contact_detail_matter_ll = (LinearLayout) view.findViewById(R.id.contact_detail_matter_ll);
        contact_detail_group_text = (TextView) view.findViewById(R.id.contact_detail_group_text);
        contact_detail_client_text = (TextView) view.findViewById(R.id.contact_detail_client_text);
        contact_detail_matter_text = (TextView) view.findViewById(R.id.contact_detail_matter_text);
        contact_detail_matter_text.setText(ConfigurationService.config3);
        contact_detail_client_text.setText(ConfigurationService.config2);
        contact_detail_group_text.setText(ConfigurationService.config1);
        contact_detail_group_text.setTextColor(Color.parseColor("#212121"));
        contact_detail_client_text.setTextColor(Color.parseColor("#616161"));
        contact_detail_matter_text.setTextColor(Color.parseColor("#616161"));
        contact_detail_group_text.setTypeface(null, Typeface.BOLD);
        contact_detail_client_text.setTypeface(null, Typeface.NORMAL);
        contact_detail_matter_text.setTypeface(null, Typeface.NORMAL);
        nodata_gcm=(TextView)view.findViewById(R.id.contact_detail_nogcm);
        contact_detail_recycler_group = (RecyclerView) view.findViewById(R.id.contact_detail_group_recyclerview);
        contact_detail_recycler_client = (RecyclerView) view.findViewById(R.id.contact_detail_client_recyclerview);
        contact_detail_recycler_matter = (RecyclerView) view.findViewById(R.id.contact_detail_matter_recyclerview);

        contact_detail_recycler_group.setNestedScrollingEnabled(false);
        contact_detail_recycler_client.setNestedScrollingEnabled(false);
        contact_detail_recycler_matter.setNestedScrollingEnabled(false);

        contact_detail_recycler_group.setVisibility(View.VISIBLE);
        contact_detail_recycler_client.setVisibility(View.GONE);
        contact_detail_recycler_matter.setVisibility(View.GONE);


        // Each of these three tab listeners makes its own label bold and dark and the other two
        // normal and grey, then hides the other two lists. It shows its own list unless that list
        // exists and is empty, in which case "No" plus the label shows instead; a null list is
        // treated as non-empty here.
        contact_detail_group_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_detail_group_text.setTextColor(Color.parseColor("#212121"));
                contact_detail_client_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_matter_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_group_text.setTypeface(null, Typeface.BOLD);
                contact_detail_client_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_matter_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_recycler_client.setVisibility(View.GONE);
                contact_detail_recycler_matter.setVisibility(View.GONE);

                if (groupList != null && groupList.size() == 0) {
                    contact_detail_recycler_group.setVisibility(View.GONE);
                    nodata_gcm.setVisibility(View.VISIBLE);
                    nodata_gcm.setText("No " + ConfigurationService.config1);
                } else {
                    nodata_gcm.setVisibility(View.GONE);
                    contact_detail_recycler_group.setVisibility(View.VISIBLE);
                }
            }
        });
        contact_detail_client_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_detail_group_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_client_text.setTextColor(Color.parseColor("#212121"));
                contact_detail_matter_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_group_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_client_text.setTypeface(null, Typeface.BOLD);
                contact_detail_matter_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_recycler_group.setVisibility(View.GONE);
                contact_detail_recycler_matter.setVisibility(View.GONE);

                if (clientList != null && clientList.size() == 0) {
                    contact_detail_recycler_client.setVisibility(View.GONE);
                    nodata_gcm.setVisibility(View.VISIBLE);
                    nodata_gcm.setText("No " + ConfigurationService.config2);
                } else {
                    nodata_gcm.setVisibility(View.GONE);
                    contact_detail_recycler_client.setVisibility(View.VISIBLE);
                }
            }
        });
        contact_detail_matter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_detail_group_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_client_text.setTextColor(Color.parseColor("#616161"));
                contact_detail_matter_text.setTextColor(Color.parseColor("#212121"));
                contact_detail_group_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_client_text.setTypeface(null, Typeface.NORMAL);
                contact_detail_matter_text.setTypeface(null, Typeface.BOLD);
                contact_detail_recycler_group.setVisibility(View.GONE);
                contact_detail_recycler_client.setVisibility(View.GONE);
                if (matterList != null && matterList.size() == 0) {
                    contact_detail_recycler_matter.setVisibility(View.GONE);
                    nodata_gcm.setVisibility(View.VISIBLE);
                    nodata_gcm.setText("No " + ConfigurationService.config3);
                } else {
                    nodata_gcm.setVisibility(View.GONE);
                    contact_detail_recycler_matter.setVisibility(View.VISIBLE);
                }
            }
        });

        // Position 0 stands for all contacts, and position 1 joins the first letter of each of the
        // three labels from ConfigurationService. With labels "Team", "Project" and "Task" the
        // entry reads "TPT". Each label needs at least one character, or substring throws.
        List<String> list = new ArrayList<String>();
        list.add("ALL CONTACTS");
        list.add(ConfigurationService.config1.substring(0, 1) + ConfigurationService.config2.substring(0, 1) + ConfigurationService.config3.substring(0, 1));

        spinner = (Spinner) view.findViewById(R.id.search_category);
        circleImageView = (CircleImageView) view.findViewById(R.id.image_contact);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setGravity(Gravity.BOTTOM);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen position goes into selectedfilter and the adapter's filter is rerun
                // with an empty query, so its results are rebuilt for the new choice.
                selectedfilter = position;
                Log.e("PostionContact",""+position);
                if (contactsAdapterAll != null) {
                    contactsAdapterAll.getFilter().filter("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        email_txt = (TextView) view.findViewById(R.id.email_contact);
        lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.animation_view_contact);
        lottieAnimationView.setVisibility(View.VISIBLE);

        // This fragment is the refresh listener, so a pull gesture calls onRefresh.
        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_contact);
        swiperefresh.setRefreshing(false);
        swiperefresh.setOnRefreshListener(this);

        contactsToolbar = (Toolbar) view.findViewById(R.id.toolbarcontacts);
        ((AppCompatActivity)getActivity()).setSupportActionBar(contactsToolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon is tinted grey only on API 21 and later, because Drawable.setTint
        // exists only from that level; earlier versions show it untinted.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_navigation_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(getResources().getColor(R.color.gray));
        }
        contactsToolbar.setNavigationIcon(drawable);
        // setHasOptionsMenu lets onCreateOptionsMenu run for this fragment, and
        // invalidateOptionsMenu asks the host to rebuild the menu.
        setHasOptionsMenu(true);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Does nothing while the panel is already expanded, so a second tap in that state does not
     * refill it. Otherwise it expands the panel and fills it for the given contact.
     */
    public void openUserDetails(View view, ClientContact clientContact) {
        if (mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            setSlidingDetailPage(clientContact);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The hint follows the spinner: "Search Contact" for all contacts, otherwise "Search
            // by" plus the same three initials as the spinner entry.
            case R.id.action_search:
                if(selectedfilter == 0)
                {
                    searchView.setQueryHint("Search Contact");
                }else {
                    searchView.setQueryHint("Search by "+ConfigurationService.config1.substring(0, 1) + ConfigurationService.config2.substring(0, 1) + ConfigurationService.config3.substring(0, 1));
                }
                break;
            case R.id.action_sync_contact:

                // Opens the sync screen; FLAG_ACTIVITY_NO_HISTORY keeps it off the back stack once
                // the user leaves it.
                Intent intent = new Intent(getActivity(), ContactSyncActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);

                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected changes its hint, so the menu must be
     * built before a search click is handled.
     */
    SearchView searchView;


    /**
     * Builds the menu with the filter group hidden, attaches the search listeners, and keeps the
     * search item hidden while the loading animation shows; setAdapter makes it visible once rows
     * appear. Any failure is printed, leaving the menu as far as it got.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try{
            inflater.inflate(R.menu.menu, menu);
            super.onCreateOptionsMenu(menu, inflater);

            search = menu.findItem(R.id.action_search);
            syncContact = menu.findItem(R.id.action_sync_contact);
            menu.setGroupVisible(R.id.filterGroup,false);
            searchView = (SearchView) MenuItemCompat.getActionView(search);
            searchView.setQueryHint("Search Contact");
            search(searchView);

            if(lottieAnimationView.getVisibility()== View.VISIBLE)
            {
                search.setVisible(false);
            }else
            {
                search.setVisible(true);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops the refresh indicator, then acts on a request's result code. 1 stores the marker
     * preference and rebuilds the list from storage; 401 shows the R.string.unauth message and
     * toast and logs out; 400 hides the bottom bar and logs out; any other code shows the empty
     * view.
     */
    public void ContactRequestComplete(int reslt) {
        swiperefresh.setRefreshing(false);

        if (reslt == 1) {
            editor.putInt("runLoopOneTime",1);
            editor.apply();
            PrepairData(1);
        }else if(reslt == 401){
            try {
                lottieAnimationView.setVisibility(View.GONE);
                swiperefresh.setRefreshing(false);
                emptyViewAnimation.setVisibility(View.VISIBLE);
                noData.setVisibility(View.VISIBLE);
                noData.setText(getResources().getString(R.string.unauth));
                fastScroller.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.unauth), Toast.LENGTH_SHORT).show();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Logout logout = new Logout(getActivity(), fragmentTransaction);
                logout.GetLogout();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }else if(reslt == 400 || reslt == 401)
        {
            MainActivity.bottomBar.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Logout logout = new Logout(getActivity(), fragmentTransaction);
            logout.GetLogout();
        }
        else {
            ShowEmptyView();
        }
    }

    /**
     * With 1, builds the list from storage when the stored result has rows, or hides the loader
     * and shows the R.string.swr toast when it has none. Any other value only shows the loading
     * animation.
     */
    public void PrepairData(int fromDatabase) {

        if (fromDatabase == 1) {

            swiperefresh.setRefreshing(false);
            if(resultClient != null && resultClient.size() > 0) {
                SetValuesForCalls(fromDatabase);
            }else
            {
                lottieAnimationView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            lottieAnimationView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds a new adapter over clientContactList, or shows the empty view when the list is empty.
     * It runs after each load, so it replaces the adapter and the row-tap listener each time.
     */
    public void setAdapter()
    {
        if(clientContactList.size() > 0 ) {


            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            contactsAdapterAll = new RecyclerViewAdapter(clientContactList, getActivity(), recyclerView);
            // The previous touch listener is removed before the new one is added; otherwise each
            // reload would add one more, and a single tap would open the panel once per load.
            if (contactItemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(contactItemTouchListener);
            }
            contactItemTouchListener = new RecyclerViewOnItemClickListener(getActivity(), new RecyclerViewOnItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    expanded = true;
                    // The contact is read from the adapter currently on the RecyclerView at the
                    // tapped position. expanded is set first so the search listener can hide the
                    // panel.
                    ClientContact clientContact = ((RecyclerViewAdapter) recyclerView.getAdapter()).getContact(position);
                    MainActivity.hideKeyboard(getActivity());

                    openUserDetails(view, clientContact);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            recyclerView.addOnItemTouchListener(contactItemTouchListener);
            recyclerView.setAdapter(contactsAdapterAll);


            // Index letters come from the sorted list, so each letter matches its row; the sticky
            // index is then wired to both the list and the fast scroller.
            char[] indexList = getIndexListfromList(clientContactList);
            indexContainer.setDataSet(indexList);
            indexContainer.setVisibility(View.VISIBLE);
            indexContainer.setOnScrollListener(recyclerView);
            indexContainer.subscribeForScrollListener(fastScroller);
            fastScroller.setRecyclerView(recyclerView);
            fastScroller.setStickyIndex(indexContainer.getStickyIndex());

            recyclerView.setVisibility(View.VISIBLE);
            fastScroller.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            emptyViewAnimation.setVisibility(View.GONE);
            lottieAnimationView.setVisibility(View.GONE);

            if(search != null) {
                search.setVisible(true);
            }
        }else
        {
            ShowEmptyView();
        }
    }

    /**
     * A query longer than one character ends the refresh at once without a request, leaving the
     * list as it is. Otherwise a request starts when a network is present, or a toast shows when
     * not. Example: a query of "ab" makes no request, while an empty query does.
     */
    @Override
    public void onRefresh() {
        swiperefresh.setRefreshing(true);

        if (searchTextCount != 0 && (searchTextCount > 1)) {
            dim.setVisibility(View.VISIBLE);
            fastScroller.setVisibility(View.VISIBLE);
            swiperefresh.setRefreshing(false);

        } else {

            if(config.isNetworkAvailable(getActivity(),false)) {
                try {
                    isfromRefresh = true;
                    new RequestContact(true, getActivity()).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else
            {
                swiperefresh.setRefreshing(false);
                Toast.makeText(getActivity(), "No Internet Please Try Again", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Replaces the list with the "No Contact Data" view, hides the search item and stops the
     * refresh indicator and loader. The null checks cover the menu item and views that may not be
     * set yet; any other failure is printed.
     */
    public void ShowEmptyView()
    {
        try {

            if (search != null)
                search.setVisible(false);
            if(swiperefresh != null)
            swiperefresh.setRefreshing(false);
            if(lottieAnimationView != null)
            lottieAnimationView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            emptyViewAnimation.setVisibility(View.VISIBLE);
            noData.setText("No Contact Data");
            fastScroller.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Each return to the fragment starts with the panel hidden.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if(mLayout != null) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * Closes the Realm opened in onActivityCreated; no Realm query in this fragment may run after
     * this.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        realm.close();
    }


    /**
     * Fills the panel for one contact. It queries Realm again by contactId, apart from the
     * resultClient field, and reads the first match's models, primary phone and numbers. New
     * lists, seen-maps and adapters are built on each call, so nothing carries over from the
     * previous contact. If no row matches, get(0) throws and the catch prints it, leaving whatever
     * was already set.
     */
    public void setSlidingDetailPage(ClientContact clientContact) {

        try {

            selectedContact = clientContact;

            int clientId = clientContact.getContactId();
            String name = clientContact.getName();
            String email_id = clientContact.getEmail();

            groupList = new ArrayList<>();
            clientList = new ArrayList<>();
            matterList = new ArrayList<>();

            grouphash = new HashMap<String, Integer>();
            clienthash = new HashMap<String, String>();
            matterhash = new HashMap<String, Integer>();

            contactPerson.setText(name);

            RealmResults<ClientContact> resultClient = realm.where(ClientContact.class).equalTo("contactId", clientId).findAll();

            final RealmList<GCMModel> contactModel = resultClient.get(0).getContactModel();

            String primaryPhone = resultClient.get(0).getPrimaryPhone();

            Log.e("primary_num", name + " " + primaryPhone);

            RealmList<TelephoneModel> contactModelNumber = resultClient.get(0).getTelephoneModel();

            List<PhoneNumber> phoneNumberList = new ArrayList<PhoneNumber>();

            // Each detail list gets its own LinearLayoutManager, because a layout manager already
            // attached to one RecyclerView cannot be given to another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recycler_contact_number.setLayoutManager(layoutManager);

            LinearLayoutManager layoutManagerMatter = new LinearLayoutManager(getActivity());
            contact_detail_recycler_matter.setLayoutManager(layoutManagerMatter);

            LinearLayoutManager layoutManagerClient = new LinearLayoutManager(getActivity());
            contact_detail_recycler_client.setLayoutManager(layoutManagerClient);

            LinearLayoutManager layoutManagerGroup = new LinearLayoutManager(getActivity());
            contact_detail_recycler_group.setLayoutManager(layoutManagerGroup);

            // The adapter is attached while the list is empty; the list is filled below and
            // notifyDataSetChanged makes the adapter redraw with the entries.
            final PhoneNumberAdapter adapter = new PhoneNumberAdapter(phoneNumberList, getActivity());
            recycler_contact_number.setAdapter(adapter);

            // The primary number comes first, tagged "PRIMARY", only when it has at least 10
            // characters. The TelephoneModel numbers follow in stored order with their own type,
            // with no length check or de-duplication. Example: a 10-character primary plus two
            // stored numbers gives three rows.
            if (primaryPhone != null && primaryPhone.length() >= 10) {
                phoneNumberList.add(new PhoneNumber(primaryPhone, "PRIMARY"));
            }
            if (contactModelNumber != null && contactModelNumber.size() > 0) {
                for (int i = 0; i < contactModelNumber.size(); i++) {
                    phoneNumberList.add(new PhoneNumber(contactModelNumber.get(i).getNumber(), contactModelNumber.get(i).getType()));
                }
            }

            adapter.notifyDataSetChanged();

            // The three adapters receive the lists while they are empty; dynamicGCMTv then adds to
            // the same list objects and notifies each adapter.
            groupAdapter = new ContactDetailGroupAdapter(groupList);
            clientAdapter = new ContactDetailClientAdapter(clientList);
            matterAdapter = new ContactDetailMatterAdapter(matterList);

            contact_detail_recycler_group.setAdapter(groupAdapter);
            contact_detail_recycler_client.setAdapter(clientAdapter);
            contact_detail_recycler_matter.setAdapter(matterAdapter);

            dynamicGCMTv(contactModel);

            email_txt.setTextSize(15);
            email_txt.setText(email_id);
        }catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Asks whether to take the picture from the gallery or the camera, using request codes
     * GALLERY_PICTURE and CAMERA_REQUEST. The camera writes to image_ plus the id plus .jpg in the
     * external storage root, the same name onActivityResult searches for.
     */
    private void startDialog(final int clientId) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Picture");
        myAlertDialog.setMessage("How do you want to set your picture?");

        myAlertDialog.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(galleryIntent, GALLERY_PICTURE);
                    }
                });

        myAlertDialog.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(Environment.getExternalStorageDirectory(), "image_" + clientId + ".jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

                        startActivityForResult(intent, CAMERA_REQUEST);
                    }
                });
        myAlertDialog.show();

    }

    /**
     * Both are reset at the start of each result, so nothing from an earlier pick remains.
     */
    Bitmap bitmap;
    String selectedImagePath;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bitmap = null;
        selectedImagePath = null;
        // Camera result: the external storage root is scanned for the image named after
        // selectedContact's id, which is decoded, scaled to 400 by 400 with filtering, rotated by
        // its EXIF orientation and shown. selectedContact must have been set by an earlier panel
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            // Look up the captured image in the external storage root
            File f = new File(Environment.getExternalStorageDirectory().toString());
            for (File temp : f.listFiles()) {
                if (temp.getName().equals("image_" + selectedContact.getContactId() + ".jpg")) {
                    f = temp;
                    break;
                }
            }
            if (!f.exists()) {
                Toast.makeText(getContext(),
                        "Error while capturing image", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                // The EXIF orientation defaults to 1, which matches no case and leaves rotate at
                // 0. ROTATE_90 gives 90, so the 400 by 400 image is turned by 90 degrees before it
                // is shown. A failed EXIF read is printed and the rotation stays 0.
                int rotate = 0;
                try {
                    ExifInterface exif = new ExifInterface(
                            f.getAbsolutePath());
                    int orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION, 1);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // createBitmap with the matrix applies the rotation; with 0 degrees the picture is
                // unchanged.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                circleImageView.setImageBitmap(bitmap);
                // The panel is refilled after the picture is set; setSlidingDetailPage does not
                // touch circleImageView, so the picture stays.
                setSlidingDetailPage(selectedContact);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {

            // Gallery result: the chosen URI is resolved to a file path through the MediaStore
            // DATA column, then decoded, scaled to 400 by 400 without filtering and shown. A null
            // intent shows "Cancelled".
            if (data != null) {
                Log.e("Requestgalary", "galary opend");
                Uri selectedImageUri = data.getData();
                String[] projection = { MediaStore.Images.Media.DATA };
                Cursor cursor = getActivity().getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                selectedImagePath = cursor.getString(columnIndex);
                cursor.close();
                bitmap = BitmapFactory.decodeFile(selectedImagePath);
                bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
                Log.e("Imageset", "Image capture");

                setSlidingDetailPage(selectedContact);
                circleImageView.setImageBitmap(bitmap);


            } else {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fifteen hex colours handed out by list position: the contact at index i gets colors.get(i %
     * 15), so index 17 gets index 2, "#66CDAA". Two colours appear twice, so different positions
     * can share a colour.
     */
    List<String> colors = new ArrayList<String>() {{
        add("#87CEFA");
        add("#00BFFF");
        add("#66CDAA");
        add("#FF6347");
        add("#8A2BE2");
        add("#FF00FF");
        add("#FF8C00");
        add("#6A5ACD");
        add("#87CEFA");
        add("#9932CC");
        add("#A9A9A9");
        add("#1E90FF");
        add("#FF6347");
        add("#696969");
        add("#20B2AA");
    }};

    /**
     * Splits a contact's model rows into the three panel lists. A row with a matter name adds its
     * group, client and matter; a row with only a client adds the group and client; any other row
     * adds only the group. Groups are de-duplicated by name and clients by client plus group,
     * while every matter row is added. Example: rows (A, X, m1), (A, X, m2) and (A, Y, none) give
     * groups [A], clients [A/X, A/Y] and matters [A/X/m1, A/X/m2].
     */
    private void dynamicGCMTv(RealmList<GCMModel> contactModel) {
        // setSlidingDetailPage must have built the maps, lists and adapters before this runs.
        grouphash.clear();
        clienthash.clear();
        matterhash.clear();
        if (contactModel != null && contactModel.size() > 0) {
            for (int i = 0; i < contactModel.size(); i++) {
                if (contactModel.get(i).getMatterName() != null && contactModel.get(i).getMatterName().length() > 0) {
                    String groupName = contactModel.get(i).getGroupName();
                    String clientName = contactModel.get(i).getClientName();
                    String matterName = contactModel.get(i).getMatterName();

                    if (!grouphash.containsKey(groupName)) {
                        groupList.add(new ContactGCM(groupName, "", ""));
                        grouphash.put(groupName, 1);
                    }
                    // Example: client "X" in group "A" uses the key "XA", so the same client under
                    // another group is added again.
                    if (!clienthash.containsKey(clientName + groupName)) {
                        clientList.add(new ContactGCM(groupName, clientName, ""));
                        clienthash.put(clientName + groupName, groupName);
                    }
                    matterList.add(new ContactGCM(groupName, clientName, matterName));
                } else if (contactModel.get(i).getClientName() != null && contactModel.get(i).getClientName().length() > 0) {
                    String groupName = contactModel.get(i).getGroupName();
                    String clientName = contactModel.get(i).getClientName();

                    if (!grouphash.containsKey(groupName)) {
                        groupList.add(new ContactGCM(groupName, "", ""));
                        grouphash.put(groupName, 1);
                    }
                    if (!clienthash.containsKey(clientName + groupName)) {
                        clientList.add(new ContactGCM(groupName, clientName, ""));
                        clienthash.put(clientName + groupName, groupName);
                    }
                } else {
                    String groupName = contactModel.get(i).getGroupName();

                    if (!grouphash.containsKey(groupName)) {
                        groupList.add(new ContactGCM(groupName, "", ""));
                        grouphash.put(groupName, 1);
                    }

                }
            }
            if (groupList != null && groupList.size() == 0) {
                Log.e("Datanotfound", "data" + groupList.size());
                contact_detail_recycler_client.setVisibility(View.GONE);
                contact_detail_recycler_matter.setVisibility(View.GONE);
                contact_detail_recycler_group.setVisibility(View.GONE);
                nodata_gcm.setVisibility(View.VISIBLE);
                nodata_gcm.setText("NO " + ConfigurationService.config1);
            }
            // The adapters are notified only when there were model rows; with none, the lists stay
            // empty as created.
            matterAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
            clientAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the system app-details screen for this package in a new task, kept out of history and
     * recents.
     */
    public void gotToSettingScreen()
    {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        getActivity().startActivity(intent);
    }

    /**
     * Any change of the visibility hint hides the panel, once a view has set mLayout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(mLayout != null) {

            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * Rebuilds clientContactList from storage. It reads the JSON string held by
     * ClientContactListDB rows, keeping the value of the last row when there are several, and
     * parses it with Gson. The list is then sorted, turned into the number-to-colour maps,
     * narrowed when a filter is active, and shown through setAdapter.
     */
    public void SetValuesForCalls(int fromDatabase) {
        clientContactList.clear();

        Gson gson = new Gson();
        // Realm.init runs before getDefaultInstance; a separate instance is opened and closed
        // here, leaving the realm field open.
        Realm.init(getActivity());

        Realm contactRealm = Realm.getDefaultInstance();
        RealmResults<ClientContactListDB> clientContactListDBS = contactRealm
                .where(ClientContactListDB.class)
                .findAll();
        String clientContact = null;
        for (ClientContactListDB clientSserverDB : clientContactListDBS) {
            clientContact = clientSserverDB.getClientContactList();
        }
        contactRealm.close();

        // The TypeToken keeps the generic element type, so Gson builds ClientContact items rather
        // than plain maps.
        Type type = new TypeToken<List<ClientContact>>() {}.getType();
        clientContactList = gson.fromJson(clientContact, type);

        if (clientContactList.size() > 0) {

            // Sorting is by name, ignoring case, with a missing name sorted as empty. The index
            // letters built later rely on this order.
            Collections.sort(clientContactList, new Comparator<ClientContact>() {
                public int compare(ClientContact c1, ClientContact c2) {
                    String n1 = c1.getName() != null ? c1.getName() : "";
                    String n2 = c2.getName() != null ? c2.getName() : "";
                    return (n1.compareToIgnoreCase(n2));
                }
            });
        }

        // With MainActivity's filter flag set, contacts are coloured and narrowed by shouldAdd;
        // otherwise every contact is kept and every number goes into MainActivity.allContact.
        if(MainActivity.isfilteractive)
        {
            CreateDataForColor();
        }else
        {
            CreateDataForCall();
        }
        setAdapter();
    }
    /**
     * Filter path: the primary number's last ten characters map the contact into
     * MainActivity.allContact and to its colour, and stored numbers only get a colour. Only
     * contacts for which shouldAdd returns true are kept, in sorted order.
     */
    public void CreateDataForColor()
    {
        hashColors.clear();
        List<ClientContact> filteredList = new ArrayList<>();
        for(int i =0; i < clientContactList.size(); i++) {

            RealmList<TelephoneModel> contactNumberList = clientContactList.get(i).getTelephoneModel();
            String primaryPhone = clientContactList.get(i).getPrimaryPhone();

            // Numbers shorter than 10 characters are skipped. Example: "+441234567890" gives the
            // key "1234567890", and a later contact with the same key overwrites the earlier
            // entry.
            if (primaryPhone != null && primaryPhone.length() >= 10) {

                try {

                    String key = primaryPhone.substring(primaryPhone.length() - 10);
                    MainActivity.allContact.put(key, clientContactList.get(i));

                    hashColors.put(key, colors.get(i % 15));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (contactNumberList != null && contactNumberList.size() > 0) {
                for (int k = 0; k < contactNumberList.size(); k++) {
                    String mobileNo = contactNumberList.get(k).getNumber();

                    if (mobileNo != null && mobileNo.length() >= 10) {
                        try {

                            String key = mobileNo.substring(mobileNo.length() - 10);

                            hashColors.put(key, colors.get(i % 15));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (shouldAdd(clientContactList.get(i).getContactModel()))
            {
                filteredList.add(clientContactList.get(i));
            }

        }
        clientContactList = filteredList;

    }

    /**
     * Unfiltered path: clears both maps, then maps the last ten characters of the primary number
     * and of each stored number with at least 10 characters to the contact and to its colour. When
     * two contacts share a key, the later one in sorted order wins.
     */
    public void CreateDataForCall()
    {
        hashColors.clear();
        MainActivity.allContact.clear();

        for(int i =0; i < clientContactList.size(); i++) {

            RealmList<TelephoneModel> contactNumberList = clientContactList.get(i).getTelephoneModel();
            String primaryPhone = clientContactList.get(i).getPrimaryPhone();

            if (primaryPhone != null && primaryPhone.length() >= 10) {

                try {

                    String key = primaryPhone.substring(primaryPhone.length() - 10);
                    MainActivity.allContact.put(key, clientContactList.get(i));

                    hashColors.put(key, colors.get(i % 15));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (contactNumberList != null && contactNumberList.size() > 0) {
                for (int k = 0; k < contactNumberList.size(); k++) {
                    String mobileNo = contactNumberList.get(k).getNumber();

                    if (mobileNo != null && mobileNo.length() >= 10) {
                        try {

                            String key = mobileNo.substring(mobileNo.length() - 10);
                            MainActivity.allContact.put(key,clientContactList.get(i));

                            hashColors.put(key, colors.get(i % 15));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns true as soon as one model row matches the filter at MainActivity.filterLavel. Level
     * 3 needs a row with a matter name whose group, client and matter equal the filter values,
     * ignoring case; level 2 needs a row with a client name whose group and client match; level 1
     * needs any row whose group matches. A contact with no model rows, or any other level, gives
     * false.
     */
    private boolean shouldAdd(RealmList<GCMModel> contactModel) {

        if (contactModel != null && contactModel.size() > 0) {
            for (int i = 0; i < contactModel.size(); i++) {
                if (contactModel.get(i).getMatterName() != null && contactModel.get(i).getMatterName().length() > 0 && MainActivity.filterLavel == 3) {
                    String groupName = contactModel.get(i).getGroupName();
                    String clientName = contactModel.get(i).getClientName();
                    String matterName = contactModel.get(i).getMatterName();

                    // A null name or filter value makes compareToIgnoreCase throw, and the catch
                    // returns false at once without checking the remaining rows.
                    try {
                        if (groupName.compareToIgnoreCase(MainActivity.filterWithgroup) == 0) {
                            if (clientName.compareToIgnoreCase(MainActivity.filterWithClint) == 0) {

                                if (matterName.compareToIgnoreCase(MainActivity.filterWithMatter) == 0) {
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                } else if (contactModel.get(i).getClientName() != null && contactModel.get(i).getClientName().length() > 0 && MainActivity.filterLavel == 2) {
                    String groupName = contactModel.get(i).getGroupName();
                    String clientName = contactModel.get(i).getClientName();
                    try {
                        if (groupName.compareToIgnoreCase(MainActivity.filterWithgroup) == 0) {
                            if (clientName.compareToIgnoreCase(MainActivity.filterWithClint) == 0) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        return false;
                    }
                } else if (MainActivity.filterLavel == 1) {
                    String groupName = contactModel.get(i).getGroupName();
                    try {
                        if (groupName.compareToIgnoreCase(MainActivity.filterWithgroup) == 0) {
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }

                }
            }
        }

        return false;
    }
}
