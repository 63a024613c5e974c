/*
 * Shows the meetings stored for one chosen day and lets the user switch days, create a meeting or
 * classify several at once. Picking a day from the five-day strip, the arrows, the month calendar
 * or a swipe refresh ends in setDate. setDate records the date in static fields, requests device
 * calendar events for that day's midnight-to-midnight window and calls RequestMeetings.
 * RequestMeetings observes the view model's LiveData, and each emission makes setMeetingData
 * re-read the day from CallHistorySqlite and show either the list or the empty view. The chosen
 * tab and date live in static fields, so they carry over when the fragment is recreated.
 */
package com.daltenex.android.fragment.Meeting;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.flowace.android.R;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.clans.fab.FloatingActionMenu;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Meeting.CalendarSectionAdapter;
import com.daltenex.android.adapters.MeetingAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.viewModel.MeetingFragmentViewModel;
import com.daltenex.android.fragment.Profile.ProfileFragment;
import com.daltenex.android.location.LocationTwoFragment;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.realm.UsersAccountSelect;
import com.daltenex.android.utility.AppContantMethod;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the swipe-refresh listener in onCreateView, so a pull-down gesture calls onRefresh
 * and reloads currentDate.
 */
public class CalenderMeetingsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Formats the selected-date label as a two-digit day, the full month name and a four-digit
     * year in the device locale.
     */
    private final SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    /**
     * Also used as the tag and back-stack name when the create-meeting screen is pushed from the
     * floating menu.
     */
    public static final String Fragment_TAG = CalenderMeetingsFragment.class.getSimpleName();

    /**
     * Codes for the highlighted tab: 1 and 2 are two and one days back, 3 is today, 4 and 5 are
     * one and two days ahead, 6 is calendar-pick mode. Being static, the value outlives any one
     * instance.
     */
    public static int activeDate = 3; // Set today default date
    ImageView calendar_image;
    LinearLayout ll_onedayprevious;
    LinearLayout ll_twodayprevious;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Public static so the toolbar can be reached without a fragment reference; it is reassigned
     * on every onCreateView.
     */
    public static Toolbar calls_collapsingToolbar;
    // Calender View
    private CompactCalendarView compactCalendarView;
    private TextView datePickerTextView;

    private TextView noTimesheetData;
    /**
     * The day whose meetings are shown. It is static, so the arrows and calendar mode
     * (ManageColor(4)) keep using the last chosen day after the fragment is recreated.
     * setMeetingData and the arrow listeners need it non-null.
     */
    public static Date currentDate=null;
    RecyclerView recyclerView;

    private ImageView arrow_left, arrow_right;

    /**
     * Public static handles on the multi-select bar, so code outside this class can show it and
     * update the count.
     */
    public static TextView tv_countofcalllogslist;

    public static RelativeLayout rl_multilogslayout;
    public static ImageView iv_closemultiClassify, iv_multiClassify;

    LinearLayout ll_today;
    LinearLayout ll_onedaynext;
    LinearLayout ll_twodayNext;
    LinearLayout ll_emptyview,ll_calendarview,ll_intro;
    public FloatingActionMenu fab_menu;
    /**
     * The list currently handed to the adapter. setMeetingData replaces it with a new query result
     * on each reload.
     */
    List<Meetings> meetingsList;
    TextView todaydate;
    TextView onedayprevious;
    TextView twodayprevious;
    TextView onedateprevious;
    TextView twodateprevious;
    TextView onedaynext;
    TextView twodayNext;
    TextView onedatenext;
    TextView twodateNext;
    TextView today_day;
    TextView title;
    ImageView arrow;
    View view;

    /**
     * True while the month calendar is hidden. CalenderControl hides the calendar when this is
     * false and shows it when it is true, then flips the value.
     */
    private boolean isExpanded = false;

    MeetingAdapter meetingAdapter;

    /**
     * Returns the instance most recently set in onCreate, or null if none has been created yet.
     */
    public static CalenderMeetingsFragment getInstance() {
        return calenderMeetingsFragment;
    }


    /**
     * Written in onCreate; getInstance hands it out.
     */
    private static CalenderMeetingsFragment calenderMeetingsFragment;
    private TextView selected_date;
    Realm realm;

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes while the fragment lives.
     */
    MeetingFragmentViewModel meetingFragmentViewModel;

    public boolean getAllowEnterTransitionOverlap() {
        return super.getAllowEnterTransitionOverlap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tab the user last chose, which initView stores back in
        // MainActivity.activeday on every selection.
        activeDate = MainActivity.activeday;
        MainActivity.unlockDrawer();
        meetingFragmentViewModel = new ViewModelProvider(this).get(MeetingFragmentViewModel.class);
        calenderMeetingsFragment = this;
        if (MainActivity.bottomBar != null)
            MainActivity.bottomBar.setVisibility(View.VISIBLE);
        // Marks the meetings screen as current for the host activity.
        MainActivity.FRAGMENT_NAME = "Meet";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup below must finish before initView(activeDate) runs. That call reaches
        // ManageColor and setDate, which use the tab views, ll_calendarview, selected_date and
        // compactCalendarView at once.
        view = inflater.inflate(R.layout.fragment_calender_meetings, container, false);

        ll_onedayprevious = (LinearLayout) view.findViewById(R.id.ll_onedayprevious);
        ll_twodayprevious = (LinearLayout) view.findViewById(R.id.ll_twodayprevious);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipetoRefresh_meeting);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The bottom bar belongs to the activity layout. Item 0 is selected without animation, and
        // the same reference is shown or hidden below depending on the intro.
        AHBottomNavigation bottomNavigation = getActivity().findViewById(R.id.bottomBar);
        bottomNavigation.setCurrentItem(0, false);
        onedayprevious = (TextView) view.findViewById(R.id.day_onedayprevious);
        twodayprevious = (TextView) view.findViewById(R.id.day_twodayprevious);
        onedateprevious = (TextView) view.findViewById(R.id.date_onedayprevious);
        twodateprevious = (TextView) view.findViewById(R.id.date_twodayprevious);
        ll_today = (LinearLayout) view.findViewById(R.id.ll_today);
        todaydate = view.findViewById(R.id.todaydate);
        today_day = view.findViewById(R.id.todayday);
        ll_onedaynext = (LinearLayout) view.findViewById(R.id.ll_onedaynext);
        ll_twodayNext = (LinearLayout) view.findViewById(R.id.ll_twodayNext);
        onedaynext = view.findViewById(R.id.day_onedaynext);
        twodayNext = view.findViewById(R.id.day_twodaynext);
        onedatenext = view.findViewById(R.id.date_onedaynext);
        twodateNext = view.findViewById(R.id.date_twodaynext);
        calendar_image = (ImageView) view.findViewById(R.id.calendar_select_img);

        // Labels for the five-day strip use offsets -2 to 2 from today. Only the date is set for
        // today's tab here.
        twodateprevious.setText(DateTimeParser.getDateandMonthAfter(-2));
        twodayprevious.setText(DateTimeParser.getDayFor(-2));

        onedateprevious.setText(DateTimeParser.getDateandMonthAfter(-1));
        onedayprevious.setText(DateTimeParser.getDayFor(-1));

        todaydate.setText(DateTimeParser.getDateandMonthAfter(0));

        onedatenext.setText(DateTimeParser.getDateandMonthAfter(1));
        onedaynext.setText(DateTimeParser.getDayFor(1));

        twodateNext.setText(DateTimeParser.getDateandMonthAfter(2));
        this.twodayNext.setText(DateTimeParser.getDayFor(2));

        // The local store that setMeetingData queries for the chosen day.
        callHistorySqlite = CallHistorySqlite.getInstance(getActivity());

        compactCalendarView = (CompactCalendarView) view.findViewById(R.id.compactcalendar_view_meeting);
        // Weeks in the month calendar start on Monday; the calendar sits inside ll_calendarview,
        // which is hidden until calendar mode.
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        compactCalendarView.setBackgroundColor(getResources().getColor(R.color.dark_blue));

        selected_date = (TextView) view.findViewById(R.id.Datetime);
        arrow_left = (ImageView) view.findViewById(R.id.decreasedate);
        arrow_right = (ImageView) view.findViewById(R.id.increaseDate);

        ll_calendarview = view.findViewById(R.id.ll_calendarview);
        ll_calendarview.setVisibility(View.GONE);

        arrow = view.findViewById(R.id.arrowDown);
        recyclerView = view.findViewById(R.id.calendar_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        meetingsList = new ArrayList<>();
        // Gives the RecyclerView an adapter over an empty list until the first load arrives.
        meetingAdapter = new MeetingAdapter(getActivity(), meetingsList, getActivity());
        recyclerView.setAdapter(meetingAdapter);

        ll_emptyview = view.findViewById(R.id.ll_emptyview);
        ll_emptyview.setVisibility(View.GONE);


        fab_menu = (FloatingActionMenu) view.findViewById(R.id.fab_menu);
        // Opens a Realm instance here that onDestroyView closes, so each view creation pairs with
        // one close.
        realm = Realm.getDefaultInstance();
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clears the shared draft fields for notes and location so the create screen
                // starts blank rather than reusing a previous draft.
                CalendarSectionAdapter.fromCalendarSectionAdapter = false;
                fab_menu.close(true);
                MainActivity.notesString = "";
                MainActivity.locationSelect = "";
                LocationTwoFragment.templocationName = "";
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                CreateMeetingFragment createMeetingFragment = new CreateMeetingFragment();
                // replace plus addToBackStack means Back pops the create screen and returns here.
                transaction.replace(R.id.frame, createMeetingFragment, Fragment_TAG);
                transaction.addToBackStack(Fragment_TAG).commit();
            }
        });


        // With no UsersAccountSelect rows stored, an async task reads the account name; otherwise
        // the stored name is loaded into the static account_selected.
        if (Long.valueOf(realm.where(UsersAccountSelect.class).count()) == 0) {
            new AppContantMethod.ReadAccountName().execute(getActivity());
        } else {
            AppContantMethod.account_selected = AppContantMethod.get_AccountName(getActivity());
        }


        // The arrows step currentDate back or forward one day through DateTimeParser. They do not
        // move the tab highlight.
        arrow_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProgress();
                setDate(DateTimeParser.getpeviousDate(currentDate));
            }
        });

        arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProgress();
                setDate(DateTimeParser.getafterDate(currentDate));
            }
        });

        // Highlights the saved tab and loads its day. For tab 3, ManageColor resets the tab that
        // is active and initView then marks it again.
        initView(activeDate);

        // The five strip tabs pass codes 1 to 5 in left-to-right order.
        ll_twodayprevious.setOnClickListener(v -> {
            initView(1);
        });

        ll_onedayprevious.setOnClickListener(v -> {
            initView(2);
        });

        ll_today.setOnClickListener(view -> {
            initView(3);
        });

        ll_onedaynext.setOnClickListener(view -> {
            initView(4);
        });

        ll_twodayNext.setOnClickListener(view -> {
            initView(5);
        });

        // If the calendar is hidden (isExpanded true), it is shown first so calendar mode opens
        // with the month grid visible.
        calendar_image.setOnClickListener(view -> {
            if (isExpanded) {
                CalenderControl();
            }
            initView(6);
        });

        // Both calendar callbacks show the progress dialog and load a day; a month scroll loads
        // the first day of the new month.
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                ShowProgress();
                setDate(dateClicked);

                // Tapping a day hides the month grid again, but only if it is currently visible.
                if (!isExpanded) {
                    CalenderControl();
                }
                Log.d("dateclick", "day was clicked: " + dateClicked + " with events ");
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                ShowProgress();
                setDate(firstDayOfNewMonth);
                Log.d("scroll", "Month was scrolled to: " + firstDayOfNewMonth);
            }
        });

        // The date label and the arrow icon both toggle the month grid. CalenderControl also
        // rotates the arrow to match.
        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderControl();
            }
        });
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalenderControl();
            }
        });
        title = (TextView) view.findViewById(butterknife.R.id.title);


        recyclerView = view.findViewById(R.id.calendar_recyclerview);

        // Makes the fragment's toolbar the activity action bar and hides its title. Only the
        // tinted navigation icon is shown.
        calls_collapsingToolbar = view.findViewById(R.id.toolbar_meeting);
        ((AppCompatActivity) getActivity()).setSupportActionBar(calls_collapsingToolbar);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_navigation_icon);
        // Drawable.setTint exists from API 21, so older devices keep the icon's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(getResources().getColor(R.color.mdtp_white));
        }
        calls_collapsingToolbar.setNavigationIcon(drawable);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);

        rl_multilogslayout = (RelativeLayout) view.findViewById(R.id.rl_multilogslayout);
        tv_countofcalllogslist = (TextView) view.findViewById(R.id.tv_countofcalllogslist);

        iv_closemultiClassify = (ImageView) view.findViewById(R.id.iv_colsemultiClassify);
        iv_multiClassify = (ImageView) view.findViewById(R.id.iv_multiClassify);

        // The multi-select bar starts hidden and is shown by code outside this method.
        rl_multilogslayout.setVisibility(View.GONE);


        // For multi classification of selected meetings click



        iv_multiClassify.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // MatterClassificationData.meetingclassificationlist holds the selected meetings.
                // The classify screen opens only when at least one is selected; otherwise a toast
                // asks for a selection.
                if (MatterClassificationData.meetingclassificationlist.size() > 0) {
                    // Resets the toggle to false, its starting state, before this fragment is
                    // replaced.
                    if (isExpanded) {
                        CalenderControl();
                    }
                    rl_multilogslayout.setVisibility(View.GONE);
                    ClassifyMeetingFragment callLogsClassifyFragment = new ClassifyMeetingFragment();
                    FragmentTransaction fragmmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmmentTransaction.replace(R.id.frame, callLogsClassifyFragment, ClassifyMeetingFragment.Fragment_TAG);
                    fragmmentTransaction.addToBackStack(ClassifyMeetingFragment.Fragment_TAG).commit();
                } else {
                    Toast.makeText(getActivity(), "Please select meeting", Toast.LENGTH_SHORT).show();
                }
            }
        });

        iv_closemultiClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the selection, hiding the bar and reloading rebuilds the list from the
                // store for currentDate.
                MatterClassificationData.meetingclassificationlist.clear();
                rl_multilogslayout.setVisibility(View.GONE);
                setMeetingData();

            }
        });

        // The intro overlay lives in the activity layout. It is shown with the bottom bar hidden
        // on first launch, or once after ProfileFragment sets its flag; the flag is cleared here
        // so the intro does not repeat.
        ll_intro = getActivity().findViewById(R.id.ll_intro);

        // show tap target intro on first launch or when coming from profile
        if (AppContantMethod.isFirstTime(getActivity())) {
            bottomNavigation.setVisibility(View.GONE);
            ll_intro.setVisibility(View.VISIBLE);
            getIntro();
        } else if (ProfileFragment.isFromProfileFrag) {
            ProfileFragment.isFromProfileFrag = false;
            bottomNavigation.setVisibility(View.GONE);
            ll_intro.setVisibility(View.VISIBLE);
            getIntro();
        } else {
            bottomNavigation.setVisibility(View.VISIBLE);
            ll_intro.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Stores the chosen code in MainActivity.activeday and calls ManageColor before updating
     * activeDate. ManageColor must still see the old code to reset the old tab's colors. Codes
     * outside 1 to 6 leave everything unchanged.
     */
    private void initView(int activeday) {
        MainActivity.activeday = activeday;
        // Each tab passes ManageColor a day offset opposite in sign to its label offset. For
        // example, tab 1, labelled with getDateandMonthAfter(-2), passes 2 to
        // getbeforeDatefromNow.
        if (activeday == 1) {
            ManageColor(2);
            setTextColorActive(twodateprevious);
            setTextColorActive(twodayprevious);
            activeDate = 1;
        } else if (activeday == 2) {
            ManageColor(1);
            setTextColorActive(onedateprevious);
            setTextColorActive(onedayprevious);
            activeDate = 2;
        } else if (activeday == 3) {
            ManageColor(0);
            setTextColorActive(todaydate);
            setTextColorActive(today_day);
            activeDate = 3;
        } else if (activeday == 4) {
            ManageColor(-1);
            setTextColorActive(onedatenext);
            setTextColorActive(onedaynext);
            activeDate = 4;
        } else if (activeday == 5) {
            ManageColor(-2);
            setTextColorActive(twodateNext);
            setTextColorActive(twodayNext);
            activeDate = 5;
        } else if (activeday == 6) {
            ManageColor(4);
            calendar_image.setImageResource(R.drawable.ic_calendar_orange);
            activeDate = 6;
            ll_calendarview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The arrow turns to 180 degrees when the grid is hidden and back to 0 when it is shown.
     */
    public void CalenderControl() {
        float deg = isExpanded ? 0F : 180F;
        ViewCompat.animate(arrow)
                .rotation(deg)
                .start();
        if (!isExpanded) {
            compactCalendarView.setVisibility(View.GONE);
        } else {
            compactCalendarView.setVisibility(View.VISIBLE);
        }
        isExpanded = !isExpanded;
    }

    /**
     * Runs the guided tour in the order the targets are listed. The first three point at views in
     * this fragment and the last five at activity views, so those views must exist when this runs.
     */
    public void getIntro() {
        tb = new TapTargetSequence(getActivity())
                .targets(TapTarget.forView(view.findViewById(R.id.iv_Home), "More Options", " Classify Timesheet, Classify Places, Report a Problem, Settings for Notifications.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(view.findViewById(R.id.calendar_select_img), "Select Date", "Select meeting date to create or classify meeting.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.9f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(view.findViewById(R.id.fab_menu), "Add Meeting", "Add matter, \nFix location, \nSet the time, \nInvite people, \nCreate new Flowace classified event.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.9f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)


                        , TapTarget.forView(getActivity().findViewById(R.id.iv_meet), "Meetings", "Calendar lets you keep track of \nimportant meetings, create meeting, \nclassify calendar meetings,etc.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(getActivity().findViewById(R.id.iv_contact), "Contacts", "Represent as your personal telephone directory. \nShows your own contacts list.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(getActivity().findViewById(R.id.iv_calls), "Calls", "Classify the calls based on your call history.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(getActivity().findViewById(R.id.iv_web), "Comments", "Add comments to the assigned tasks & collaborate effectively.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)

                        , TapTarget.forView(getActivity().findViewById(R.id.iv_profile), "Profile", "Your personal profile all controls are in your hand handle dropbox and personal account.")
                                .outerCircleColor(R.color.colorPrimaryDark)
                                .outerCircleAlpha(0.95f)
                                .targetCircleColor(R.color.colorWhite)
                                .titleTextSize(21)
                                .titleTextColor(R.color.colorWhite)
                                .descriptionTextSize(15)
                                .descriptionTextColor(R.color.black)
                                .textTypeface(Typeface.SANS_SERIF)
                                .dimColor(R.color.black)
                                .drawShadow(true)
                                .cancelable(true)
                                .tintTarget(true)
                                .transparentTarget(true)
                )
                .listener(new TapTargetSequence.Listener() {
                    // Finishing or cancelling the tour both restore the bottom bar and hide the
                    // intro overlay, since either one ends the sequence.
                    @Override
                    public void onSequenceFinish() {
                        MainActivity.bottomBar.setVisibility(View.VISIBLE);
                        ll_intro.setVisibility(View.GONE); // handle Sequence finish

                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        MainActivity.bottomBar.setVisibility(View.VISIBLE);
                        ll_intro.setVisibility(View.GONE); // handle Sequence canceled

                    }
                });
        // Kept in the tb field and started right away.
        tb.start();
    }


    /**
     * Shared entry point for every day change. It writes the static date fields, asks for device
     * calendar events for the day's midnight-to-midnight window, then starts the observed reload.
     * Callers show the progress dialog first; setMeetingData closes it.
     */
    public void setDate(Date date) {
        MainActivity.meetingSelectedDate = date;
        currentDate = date;
        AppContantMethod.getCalenderEvents(getActivity(), DateTimeParser.get12amStartDateTime(date), DateTimeParser.get12amEndDateTime(date));
        RequestMeetings();
        // Needs date non-null, because format and the DateTimeParser calls above use it.
        selected_date.setText(dateFormat.format(currentDate));
        // Keeps the month grid on the chosen day, so moving with the arrows or tabs also moves the
        // calendar.
        if (compactCalendarView != null)
            compactCalendarView.setCurrentDate(currentDate);

    }


    /**
     * The spinner and progress dialog are stopped first, so they close even when the day has no
     * meetings.
     */
    public void setMeetingData() {
        swipeRefreshLayout.setRefreshing(false);
        StopProgress();
        // Builds the query window from the start and end of currentDate, each converted with
        // convertIntoMeetingFormat, and reads that day's meetings from the local store.
        String startTime = DateTimeParser.convertIntoMeetingFormat(DateTimeParser.get12amStartDateTime(currentDate).getTime());
        String endTime = DateTimeParser.convertIntoMeetingFormat(DateTimeParser.get12amEndDateTime(currentDate).getTime());
        if (meetingsList != null)
            meetingsList.clear();
        meetingsList = callHistorySqlite.getmeetings(startTime, endTime);
        // A non-empty result gets a fresh adapter; a null or empty result hides the list and shows
        // the empty view instead.
        if (meetingsList != null && meetingsList.size() > 0) {
            meetingAdapter = new MeetingAdapter(getActivity(), meetingsList, getActivity());
            recyclerView.setAdapter(meetingAdapter);
            ll_emptyview.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            ll_emptyview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Set in onCreateView before any load can run.
     */
    CallHistorySqlite callHistorySqlite;

    /**
     * The stream currently observed, kept so the next request can detach from it.
     */
    private LiveData<? extends List<Meetings>> meetingsLiveData;

    /**
     * The observed value only triggers a reload. setMeetingData reads the day again from the local
     * store. The observer is bound to the fragment view's lifecycle.
     */
    public void RequestMeetings() {
        // Removing the previous date's observers means only the latest request can trigger
        // setMeetingData. Otherwise a late emission for an earlier day would redraw the list. This
        // needs the fragment's view to exist, because getViewLifecycleOwner is used.
        if (meetingsLiveData != null)
            meetingsLiveData.removeObservers(getViewLifecycleOwner());
        meetingsLiveData = meetingFragmentViewModel.getMeetings(currentDate, getActivity());
        meetingsLiveData.observe(getViewLifecycleOwner(), new Observer<List<Meetings>>() {
            @Override
            public void onChanged(List<Meetings> meetings) {
                meetingsList = meetings;
                setMeetingData();
            }
        });
    }

    TapTargetSequence tb;

    /**
     * Highlight color for the active tab; setTextColorDeActive restores white.
     */
    public void setTextColorActive(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.flowace_color));
    }

    public void setTextColorDeActive(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.mdtp_white));
    }

    /**
     * Resets the colors of the tab named by the old activeDate, or the calendar icon when that
     * code is not 1 to 5. It also hides the calendar row, then loads a day. An offset other than 4
     * becomes a date through getbeforeDatefromNow; 4 reloads currentDate, or today when none is
     * set yet.
     */
    public void ManageColor(int activeday2) {

        ll_calendarview.setVisibility(View.GONE);
        if (activeDate == 1) {
            setTextColorDeActive(twodateprevious);
            setTextColorDeActive(twodayprevious);
        } else if (activeDate == 2) {
            setTextColorDeActive(onedateprevious);
            setTextColorDeActive(onedayprevious);
        } else if (activeDate == 3) {
            setTextColorDeActive(today_day);
            setTextColorDeActive(todaydate);
        } else if (activeDate == 4) {
            setTextColorDeActive(onedatenext);
            setTextColorDeActive(onedaynext);
        } else if (activeDate == 5) {
            setTextColorDeActive(twodayNext);
            setTextColorDeActive(twodateNext);
        } else
            calendar_image.setImageResource(R.drawable.ic_calendar);
        if (activeday2 != 4) {
            currentDate = DateTimeParser.convertTimeStampDate(DateTimeParser.getbeforeDatefromNow(activeday2));
            ShowProgress();
            setDate(currentDate);
        } else {
            ShowProgress();
            if (currentDate != null)
                setDate(currentDate);
            else
                setDate(new Date());
        }

    }

    /**
     * Reused while it is showing, so repeated ShowProgress calls do not stack dialogs.
     */
    public ProgressDialog progressDialog;

    /**
     * Creates a new dialog only when there is none or the last one is no longer showing. A tab tap
     * followed by a calendar tap therefore shows one dialog.
     */
    public void ShowProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        } else if (!progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait..");
            progressDialog.show();
        }
    }

    /**
     * The cancelled dialog stays referenced; the next ShowProgress sees it is not showing and
     * makes a new one.
     */
    public void StopProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * The pull-down gesture reloads the day already shown; it expects currentDate to be set.
     */
    @Override
    public void onRefresh() {
        setDate(currentDate);
    }

    /**
     * Closes any open progress dialog when the fragment stops, so it is not left on screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        StopProgress();
    }

    /**
     * Closes the Realm instance opened in onCreateView; the isClosed check skips a second close.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (realm != null && !realm.isClosed())
            realm.close();
    }
}
