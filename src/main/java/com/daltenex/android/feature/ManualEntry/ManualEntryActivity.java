/*
 * Screen for recording a manual timesheet entry. The user picks a matter (through MatterActivity,
 * for a result), an entry name, a description, a user, a date and start/end times, and the green
 * confirm icon validates these and posts them through ManualViewModel. On success it returns to
 * TimesheetActivity. Static fields carry state between the activity, its static DatePickerFragment
 * and the validation code: the date view, strCurrentDate, userId and the start/end millis. After a
 * matter is chosen, getInvoice loads the end of that matter's invoice into lastInvoiceCreated, and
 * submission is blocked when that end lies after the chosen start time.
 */
package com.daltenex.android.feature.ManualEntry;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.feature.TimeSheet.TimesheetActivity;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.fragment.UserSelectDialog;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.Employee;
import com.daltenex.android.model.ManualEntryModel;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.servzoSF.ServzoSF;
import com.daltenex.android.utility.AppContantMethod;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualEntryActivity extends AppCompatActivity implements UserSelectDialog.OnUserSelectedListener {
    /**
     * Comes from the "selected_date" millis extra, or is the current time when that extra is
     * absent or 0.
     */
    public Date selectedDate = null;
    public static TextView mattername;
    public static TextView entryName;
    /**
     * Request code for MatterActivity; onActivityResult only reacts to this code.
     */
    int LAUNCH_SECOND_ACTIVITY = 1;
    public static TextView date, startTime, endtime;
    public TextView description;
    /**
     * Date shown in the date field, in "dd MMMM yyyy" form. It is static so DatePickerFragment can
     * update it and setTimeDilog can compare it with today's formatted date.
     */
    public static String strCurrentDate = "";
    public static String email;

    /**
     * Set to true just before the matter picker is opened from this screen. It is static so code
     * outside this instance can read it.
     */
    public static boolean isfromMenualEntry=false;
    /**
     * 24-hour "HH:mm" output. The start and end click handlers split this text on ':' to seed the
     * time picker, so both fields must keep this shape.
     */
    DateFormat formatter = new SimpleDateFormat("HH:mm");
    /**
     * The user the entry is recorded for. It comes from the intent extra, from
     * MainActivity.shared_userId when no user name was passed, or from onUserSelect.
     */
    public static int userId;
    /**
     * Millis rebuilt from the date text plus a time text by validate and getIntTime. AddTimeSheet
     * and the invoice check read them.
     */
    public static long startTimeLong, endTimelong;
    SimpleDateFormat simpleDateFormatUser = new SimpleDateFormat("dd MMMM yyyy");
    public MaterialBetterSpinner spinner;

    /**
     * -1 means no invoice end is known for the chosen matter. Otherwise it holds the millis of the
     * first invoice's timesheetTo.
     */
    public long lastInvoiceCreated = -1;
    String userName = null;
    private LottieAnimationView lottieAnimationView;
    private ImageView imageView_green, backToTimesheetActivity;
    ManualViewModel manualEntryModel;
    /**
     * Holds the "d/M/yyyy" string built in onDateSet before it is parsed.
     */
    private  static  String fromDateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        mattername = findViewById(R.id.matter_name);
        // The hint uses the configured label, giving "Select " followed by that label.
        String config2 = ConfigurationService.config3;
        mattername.setHint("Select " + config2);
        manualEntryModel = new ViewModelProvider(this).get(ManualViewModel.class);

        entryName = findViewById(R.id.entry_name);
        try {
            // getLongExtra falls back to 0 when the extra is missing, and 0 is then treated as
            // "use today".
            Long selectedDateInMillis = getIntent().getLongExtra("selected_date", 0);
            userName = getIntent().getStringExtra("selected_userName");
            userId = getIntent().getIntExtra("selected_userId", 0);
            if (selectedDateInMillis != 0) {
                selectedDate = new Date(selectedDateInMillis);
            } else {
                selectedDate = new Date();
            }
            strCurrentDate = simpleDateFormatUser.format(selectedDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backToTimesheetActivity = findViewById(R.id.backToTimesheetActivity);
        date = findViewById(R.id.selected_date);
        startTime = findViewById(R.id.duration_from);
        endtime = findViewById(R.id.duration_to);
        description = findViewById(R.id.tv_description);
        spinner = findViewById(R.id.spinner_user);
        // Without a passed user name, the entry defaults to the shared user. Integer.parseInt
        // throws NumberFormatException if shared_userId is not a decimal integer.
        if(userName!=null && userName.length()>0)
        {
            spinner.setText(userName);
        }
        else {
            spinner.setText(MainActivity.shared_userName);
            userId = Integer.parseInt(MainActivity.shared_userId);
        }

        SetSpinner();
        lottieAnimationView = findViewById(R.id.animation_view);
        // The animation stays hidden until a submission starts.
        lottieAnimationView.setVisibility(View.GONE);

        date.setText(strCurrentDate);
        backToTimesheetActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogFragment newFragment = new ManualEntryActivity.DatePickerFragment(date);
                                        newFragment.show(getSupportFragmentManager(), "datePicker");
                                    }
                                }
        );

        mattername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfromMenualEntry = true;
                startActivityForResult(new Intent(ManualEntryActivity.this, MatterActivity.class), LAUNCH_SECOND_ACTIVITY);
            }
        });

        imageView_green = findViewById(R.id.classify_confirm_green);
        // The default range is the minute ending now. For example, at 14:05:40 the start shows
        // 14:04 and the end shows 14:05.
        Date startTimeDate = new Date(AppContantMethod.GetCurrenTimemillis() - 60000);

        Date endTimeDate = new Date(AppContantMethod.GetCurrenTimemillis());

        startTime.setText(formatter.format(startTimeDate));
        endtime.setText(formatter.format(endTimeDate));

        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field's "HH:mm" text seeds the picker, and seconds are always passed as 0.
                String startTimeArray[] = startTime.getText().toString().split("\\:");
                int hourtime = Integer.parseInt(startTimeArray[0]);
                int Menutime = Integer.parseInt(startTimeArray[1]);
                int Sectime = 0;
                setTimeDilog(hourtime, Menutime, Sectime, "startTime");
            }
        });

        endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endTimeArray[] = endtime.getText().toString().split("\\:");
                int hourtime = Integer.parseInt(endTimeArray[0]);
                int Menutime = Integer.parseInt(endTimeArray[1]);
                int Sectime = 0;
                setTimeDilog(hourtime, Menutime, Sectime, "endTime");
            }
        });

        imageView_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // This runs after validate, which refreshes startTimeLong. An invoice ending
                    // at 10:00 blocks a start of 09:30. A start of exactly 10:00 passes because
                    // the check is a strict greater-than.
                    if (lastInvoiceCreated != -1 && lastInvoiceCreated > startTimeLong) {
                        Toast.makeText(ManualEntryActivity.this, "There is already an invoice generated for this duration. Please contact administrator", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirm icon is swapped for the animation until the observer in
                        // AddTimeSheet restores it, so a second tap cannot post again meanwhile.
                        imageView_green.setVisibility(View.GONE);
                        lottieAnimationView.setVisibility(View.VISIBLE);
                        AddTimeSheet();
                    }
                }
            }
        });
    }

    /**
     * Shows field errors when the matter or entry name is empty. It then rebuilds startTimeLong
     * and endTimelong from the date and time texts and fails when start is not before end. The
     * static millis are updated even when validation fails.
     */
    public boolean validate() {
        boolean valid = true;
        String name = mattername.getText().toString();
        String entryName1 = entryName.getText().toString();
        if (name.isEmpty() || name.length() == 0) {
            mattername.setError("please select matter");
            valid = false;
        } else {
            mattername.setError(null);
        }
        if (entryName1.isEmpty() || entryName1.length() == 0) {
            entryName.setError("Please enter entry name");
            valid = false;
        } else {
            entryName.setError(null);
        }

        String strTimeStart = date.getText().toString() + " " + startTime.getText().toString();
        String strTimeEnd = date.getText().toString() + " " + endtime.getText().toString();
        startTimeLong = DateTimeParser.getTimeInMillisWithNewFormat(strTimeStart);
        endTimelong = DateTimeParser.getTimeInMillisWithNewFormat(strTimeEnd);

        if (checkEndTimeGrtrDnStart(startTimeLong, endTimelong)) {
            Toast.makeText(ManualEntryActivity.this, "" + getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    //For Hit APi
    //Calling Timesheet
    public void AddTimeSheet() {
        // Builds the request with appId 0, source "Android", type "MANUAL_ENTRY" and requestType
        // "save". The matter comes from the static MatterClassificationData.matterID, and the
        // times from the last validate call. userId may be another selected user, while
        // updatedByUserId is always the shared logged-in user.
        ManualEntryModel manualEntryModel = new ManualEntryModel();
        manualEntryModel.setAppId(0);
        manualEntryModel.setDescription(description.getText().toString());
        manualEntryModel.setSource("Android");
        manualEntryModel.setMatterId(MatterClassificationData.matterID);
        manualEntryModel.setRequestType("save");
        manualEntryModel.setTimestampStart(startTimeLong);
        manualEntryModel.setTimestampEnd(endTimelong);
        manualEntryModel.setType("MANUAL_ENTRY");
        manualEntryModel.setUserId(userId);
        manualEntryModel.setEntryName(entryName.getText().toString());
        manualEntryModel.setUpdatedByUserId(Integer.parseInt(MainActivity.shared_userId));

        // Each call gets a fresh LiveData from the repository, observed with this activity as
        // owner. A true value reopens TimesheetActivity with SINGLE_TOP and CLEAR_TOP, so an
        // existing instance is reused and the screens above it are cleared.
        this.manualEntryModel.AddTimeSheet(manualEntryModel).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
             if(aBoolean)
             {
                 Intent intent = new Intent(ManualEntryActivity.this, TimesheetActivity.class);
                 if (selectedDate != null) {
                     // The extra carries TimesheetActivity.currentDate, not the date picked on
                     // this screen.
                     intent.putExtra("selected_date", TimesheetActivity.currentDate.getTime());
                 }
                 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 startActivity(intent);
                 finish();
             }
                // Runs for both true and false, so a failed post brings back the confirm icon and
                // hides the animation.
                imageView_green.setVisibility(View.VISIBLE);
                lottieAnimationView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a 12-hour material time picker and routes the chosen time through getIntTime to the
     * field named by fromStartTime. The picker is created at the current clock time, but
     * setStartTime below moves it to the field's existing time.
     */
    public void setTimeDilog(int hourtime, int Menutime, int Sectime, final String fromStartTime) {

        // Get Current Time
        final Calendar c = Calendar.getInstance();
        // Launch Time Picker Dialog
        TimePickerDialog mTimePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                if (fromStartTime.equalsIgnoreCase("startTime")) {
                    getIntTime(hourOfDay, minute, startTime, "startTime");
                } else {
                    getIntTime(hourOfDay, minute, endtime, "endTime");
                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        // This local shadows the static field. The two are compared as formatted strings, so only
        // a date text equal to today's caps the time.
        String strCurrentDate = simpleDateFormatUser.format(new Date());
        // When the selected date is today, times after now cannot be picked
        if (strCurrentDate.equalsIgnoreCase(ManualEntryActivity.strCurrentDate)) {
            Calendar now = Calendar.getInstance();
            mTimePicker.setMaxTime(new Timepoint(  now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
        }

        // Overrides the hour and minute given to newInstance, so the dialog opens at the field's
        // current value.
        mTimePicker.setStartTime(hourtime, Menutime, Sectime);

        mTimePicker.show(getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Zero-pads the chosen time to "HH:mm", so hour 9 and minute 5 give "09:05". It then rebuilds
     * both timestamps, substituting the new time for the field being edited. Equal times turn both
     * fields red, start after end turns the end field red, and any other case sets both back to
     * black.
     */
    public void getIntTime(int hourOfDay, int minute, TextView tv, String value) {
        String strMint = "", strHour = "";
        if (hourOfDay < 10) {
            strHour = "0" + hourOfDay;
        } else {
            strHour = "" + hourOfDay;
        }
        if (minute < 10) {
            strMint = "0" + minute;
        } else {
            strMint = "" + minute;
        }
        String strTime = strHour + ":" + strMint;
        String strTimeStart = "", strTimeEnd = "";
        // value decides which side of the range receives the new time; the other side keeps its
        // current text.
        if (value.equalsIgnoreCase("startTime")) {
            strTimeStart = date.getText().toString() + " " + strTime;
            strTimeEnd = date.getText().toString() + " " + endtime.getText().toString();

        } else {
            strTimeStart = date.getText().toString() + " " + startTime.getText().toString();
            strTimeEnd = date.getText().toString() + " " + strTime;

        }

        startTimeLong = DateTimeParser.getTimeInMillisWithNewFormat(strTimeStart);
        endTimelong = DateTimeParser.getTimeInMillisWithNewFormat(strTimeEnd);
        boolean flag= checkEndTimeGrtrDnStart(startTimeLong, endTimelong);

        // Example: start 10:00 and end 10:00 give equal millis, which is an empty range.
        if (startTimeLong == endTimelong)
        {
            startTime.setTextColor(getResources().getColor(R.color.permission_denied));
            endtime.setTextColor(getResources().getColor(R.color.permission_denied));
            Toast.makeText(ManualEntryActivity.this, "" + getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
        }
else
        if (flag) {
            endtime.setTextColor(getResources().getColor(R.color.permission_denied));
            endtime.setTextColor(getResources().getColor(R.color.permission_denied));

            Toast.makeText(ManualEntryActivity.this, "" + getResources().getString(R.string.plzselevaldttime), Toast.LENGTH_SHORT).show();
        }
        else {
            startTime.setTextColor(getResources().getColor(R.color.black));
            endtime.setTextColor(getResources().getColor(R.color.black));
        }
        // The text is written even when the range is invalid. validate checks it again at submit
        // time.
        tv.setText(strHour + ":" + strMint);
    }

    /**
     * Opens UserSelectDialog over TimesheetActivity.employees, and the choice comes back through
     * onUserSelect. An empty list shows a toast. Exceptions, such as from a null list, are caught
     * and printed.
     */
    public void SetSpinner() {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(  TimesheetActivity.employees.size()>0) {
                         List<Employee> mUsers = TimesheetActivity.employees;

                        UserSelectDialog dialog = new UserSelectDialog(mUsers, ManualEntryActivity.this, ManualEntryActivity.this);
                        dialog.show(getSupportFragmentManager(), "User");
                    }
                    else
                    {
                        Toast.makeText(ManualEntryActivity.this, "No other  user to select", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the matter picker resets the invoice limit before refetching. This keeps
        // the previous matter's limit from applying while the request is pending or when the new
        // matter has no invoice.
        if (requestCode == LAUNCH_SECOND_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                lastInvoiceCreated = -1;
                //invoice created corrosponding to Matter
                getInvoice();
            }
        }

    }



    /**
     * Records the chosen employee's id for the entry and shows the employee's toString text in the
     * spinner.
     */
    @Override
    public void onUserSelect(Employee employee) {
        userId=employee.getId();
        spinner.setText(employee.toString());
    }

    /**
     * Fetches invoices for the current matterID using the access token and headers. The first
     * element's timesheetTo (a UTC string) is converted to millis. An empty array, a failed
     * request or a parse error leaves lastInvoiceCreated at -1.
     */
    public void getInvoice() {
        ServzoSF servzoSF = new ServzoSF(ManualEntryActivity.this);
        HashMap<String, String> header = ApiClient.getHeader(ManualEntryActivity.this);
        ApiClient.getClient().create(ApiInterface.class).getInvoice(MatterClassificationData.matterID, servzoSF.getAccessToken(), header).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {

                        JSONArray jsonArray = new JSONArray(response.body().string());
                        if (jsonArray.length() > 0) {
                            // Only the first element of the array is read.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String timesheetTo = jsonObject.getString("timesheetTo");
                            lastInvoiceCreated = DateTimeParser.getTimeInmilliSecFromUTC(timesheetTo);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Returns true when the range is invalid, meaning start is at or after end. For example, 10:00
     * to 10:00 gives true and 10:00 to 10:01 gives false.
     */
    private static boolean checkEndTimeGrtrDnStart(long startTimeLong, long endTimelong) {
        boolean f = false;
        if (startTimeLong >= endTimelong) {
            f = true;
        }
        return f;
    }

    /**
     * Date dialog that writes the chosen date, in "dd MMMM yyyy" form, into the given TextView or
     * into the static date view.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        TextView fromDate;
        /**
         * Fragments need a public no-arg constructor for recreation. With this constructor
         * fromDate is null, so onDateSet falls back to ManualEntryActivity.date.
         */
        public DatePickerFragment() {
        }

        public DatePickerFragment(TextView date) {
            this.fromDate = date;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The initial date is read from the static date view's text, which is why the dialog
            // opens on the date currently shown.
            Date selectedDate = new Date(DateTimeParser.getTimestampOfDate(date.getText().toString()));
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            cal.setTime(selectedDate);
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));


            // Dates after now cannot be picked.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            cal.add(Calendar.YEAR, 1);
            dialog.show();
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months are 0-based, hence month + 1. Day 5 with month index 2 gives
            // "5/3/" followed by the year.
            fromDateString = "" + day + "/" + (month + 1) + "/" + year;
            Date date = DateTimeParser.formatDate(fromDateString);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, 1);

            cal.setTime(date);
            // Updates the static strCurrentDate so setTimeDilog's today check uses the new date.
            // Times already entered are not rechecked until validate runs.
            strCurrentDate = new SimpleDateFormat("dd MMMM yyyy").format(date);
            (fromDate != null ? fromDate : ManualEntryActivity.date).setText(strCurrentDate);
        }
    }

}
