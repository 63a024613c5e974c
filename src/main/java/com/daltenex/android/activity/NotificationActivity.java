/*
 * Shows and edits two notification settings: a daily reminder time with an on/off switch, handled
 * through GetScheduledTime and NotificationEventReceiver, and a task-comment switch that is
 * mirrored on the server. onCreate fills the views from locally stored values and starts an
 * asynchronous fetch of the server's task-comment preference. It attaches the switch listeners
 * only after that, so the initial setChecked calls do not fire them. Picking a new time stores it,
 * redraws the underlined label and, on API 23 and up, reschedules the alarm. Toggling the comment
 * switch sends the new state through UpdateFlag, whose response either saves it under
 * COMMENTNOTIFICATION or turns the switch back off.
 */
package com.daltenex.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flowace.android.R;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.model.GetScheduledTime;
import com.daltenex.android.model.Preferences;
import com.daltenex.android.myreceiver.NotificationEventReceiver;
import com.daltenex.android.rest.ApiClient;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {
    ImageView backimage;
    Switch callSwitch;
    TextView title;
    TextView call_notify_time;
    Switch commentSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        call_notify_time = findViewById(R.id.classify_remind_time);
        // The request is only queued here. Its callback arrives on the main thread after onCreate
        // returns, by which time commentSwitch below has been assigned.
        getPrefrences(NotificationActivity.this, "TASK_COMMENT_NOTIFICATION");
        String scheduledTime = GetScheduledTime.getTime(this);
        int hour=GetScheduledTime.getHour(scheduledTime);
        int minits= GetScheduledTime.getMinits(scheduledTime);
        // Seconds are not stored with the time, so 0 is passed.
        setUnderlineSetting(hour,minits,0);
        backimage=(ImageView) findViewById(R.id.backToPrevious);
        title=(TextView)findViewById(R.id.toolbar_title);
        title.setText("NOTIFICATION");
        commentSwitch=(Switch)findViewById(R.id.taskCommentNotification);
        // The state is set before the change listener is attached further down, so this initial
        // value sends no request and shows no toast.
        if(GetScheduledTime.getTaskflag(NotificationActivity.this)){
            commentSwitch.setChecked(true);

        }
        else {
            commentSwitch.setChecked(false);
        }

        backimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callSwitch=(Switch)findViewById(R.id.callNotificationflag);
        if(GetScheduledTime.getflag(NotificationActivity.this)){
            callSwitch.setChecked(true);
        }
        else {
            callSwitch.setChecked(false);
        }
        call_notify_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            String timchosen = GetScheduledTime.getTime(NotificationActivity.this);
            int hour = GetScheduledTime.getHour(timchosen);
            int min = GetScheduledTime.getMinits(timchosen);
            // The picker opens at the stored time rather than at the current clock time.
            setTimeDilog(hour, min, 0);
            }
        });

        callSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning the switch on schedules an alarm, and only from API 23. Turning it
                // off just records the flag through updateflag.
                if(isChecked) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        NotificationEventReceiver.setupAlarmforCallClassify(getApplicationContext(), GetScheduledTime.getscheduleDateTime(NotificationActivity.this));
                    }
                }
                GetScheduledTime.updateflag(isChecked);
            }
        });
        commentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The new state is compared with the stored task flag, so a setChecked that
                // already matches it, such as one made from a server response, sends no request
                // and shows no toast.
                if(checked==false&& GetScheduledTime.getTaskflag(NotificationActivity.this)==true){
                    UpdateFlag(NotificationActivity.this,checked);
                    Toast.makeText(NotificationActivity.this,"Task Comment Notification turned off successfully!",Toast.LENGTH_SHORT).show();
                }
                else if(checked==true && GetScheduledTime.getTaskflag(NotificationActivity.this)==false){
                    UpdateFlag(NotificationActivity.this,checked);
                    Toast.makeText(NotificationActivity.this,"Task Comment Notification turned on successfully!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens a 12-hour time picker preset to hour:minit. When the user confirms, it saves the time,
     * redraws the label and, on API 23 and up, reschedules the alarm and stores the new schedule.
     * The seconds argument is passed on unchanged to setStartTime and to the label call.
     */
    public void setTimeDilog(int hour, int minit, int seconds) {
        Calendar now = Calendar.getInstance();
        final TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // The time is stored as unpadded hour and minute joined by a colon, so 9:05 is
                // saved as "9:5". It is written before the schedule is read back on the lines
                // below.
                GetScheduledTime.updateTime(hourOfDay+":"+minute);
                setUnderlineSetting(hourOfDay,minute,seconds);
                if (Build.VERSION.SDK_INT >= 23){
                    NotificationEventReceiver.setupAlarmforCallClassify( NotificationActivity.this,GetScheduledTime.getScheduleTime(NotificationActivity.this));
                    GetScheduledTime.setScheduleDateTime(GetScheduledTime.getScheduleTime(NotificationActivity.this));
                }
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        // The dialog was built with the current clock time, and setStartTime replaces that with
        // the stored hour and minute.
        tpd.setStartTime(hour,minit,seconds);
        tpd.show(getFragmentManager(), "TimePickerDialog");
    }

    /**
     * Renders a 24-hour time as zero-padded 12-hour text with AM or PM, underlines the whole
     * string and puts it in call_notify_time. Traces: 13,5 gives "01:05 PM"; 12,30 keeps hour 12
     * and gives "12:30 PM"; 0,7 gives "00:07 AM". The seconds argument does not appear in the
     * text.
     */
    public void setUnderlineSetting(int hourOfDay,int minute,int seconds){
        String dayofTheWeek;
        if(hourOfDay>=12){
            if(hourOfDay>12){
                hourOfDay=hourOfDay-12;
            }
            dayofTheWeek="PM";
        }
        else {
            dayofTheWeek="AM";
        }
        String Textcontent;

        if(hourOfDay<10){
            Textcontent="0"+hourOfDay;
        }
        else {
            Textcontent=""+hourOfDay;
        }
        if(minute<10){
            Textcontent=Textcontent+":0"+minute+" "+dayofTheWeek;
        }
        else {
            Textcontent = Textcontent + ":" + minute +" " +dayofTheWeek;
        }
        SpannableString spanString = new SpannableString(Textcontent);
        spanString.setSpan(new UnderlineSpan(), 0, Textcontent.length(), 0);
        call_notify_time.setText(spanString);

    }
    /**
     * Sends the task-comment status for the current user to the server and reacts to the HTTP
     * status. MainActivity.shared_userId must parse as an integer, and the parse for the
     * Preferences object sits outside any try, so a non-numeric id throws from this method. On
     * success the status is saved under COMMENTNOTIFICATION. On 404 or 401 the switch is turned
     * off and a generic error toast is shown. Other codes and network failures leave the switch as
     * the user set it.
     */
    public void UpdateFlag(final Context context, final boolean status) {
        HashMap<String, String> headers = ApiClient.getHeader(context);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        String restId="";

        // If building the JSON fails, the exception is printed and restId keeps its initial value.
        try{
            JSONObject object=new JSONObject();
            object.put("userId", Integer.parseInt(MainActivity.shared_userId));
            object.put("type","TASK_COMMENT_NOTIFICATION");


            restId = object.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        Preferences preferences=new Preferences(Integer.parseInt(MainActivity.shared_userId),"TASK_COMMENT_NOTIFICATION",status);
        Call<ResponseBody> call = service.updatenotificationflag(restId,MainActivity.shared_accessToken, headers,preferences);
        // only the status code is read, so the body type of the callback does not matter
        call.enqueue((Callback<ResponseBody>) (Callback) new Callback<List<Preferences>>() {
            @Override
            public void onResponse(Call<List<Preferences>> call, Response<List<Preferences>> response) {
                try{
                    if(response.isSuccessful()) {
                        SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                        editor.putBoolean("COMMENTNOTIFICATION",status);
                        editor.apply();
                    }
                    else if(response.code()==404) {
                        // This setChecked goes through the comment switch's change listener, which
                        // compares false with the stored task flag.
                        commentSwitch.setChecked(false);
                        Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
                    } else if(response.code()==401) {
                        commentSwitch.setChecked(false);
                        Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Preferences>> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the user's stored preferences of the given type and applies any
     * TASK_COMMENT_NOTIFICATION entry: its status is saved under COMMENTNOTIFICATION and copied
     * onto commentSwitch. Non-success responses and network failures change nothing.
     */
    public void getPrefrences(final Context context,String type) {
        HashMap<String, String> headers = ApiClient.getHeader(context);
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Call<java.util.List<Preferences>> call = service.getPreferences(Integer.parseInt(MainActivity.shared_userId),type,MainActivity.shared_accessToken, headers);
        call.enqueue(new Callback<java.util.List<Preferences>>() {
            @Override
            public void onResponse(Call<java.util.List<Preferences>> call, Response<java.util.List<Preferences>> response) {
                try{
                    if (response.isSuccessful()) {
                    SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
                    try{
                        if(response.body() != null && response.body().size()>0) {
                            // Each matching entry is applied in turn, so when there are duplicates
                            // the last one wins.
                            for (Preferences prerefenceobj : response.body()) {
                                if(prerefenceobj.getType().equalsIgnoreCase("TASK_COMMENT_NOTIFICATION")) {
                                    // The value is saved before the switch is changed, so it is
                                    // already stored when the switch listener runs.
                                    editor.putBoolean("COMMENTNOTIFICATION", prerefenceobj.getStatus());
                                    editor.apply();

                                    if (prerefenceobj.getStatus()) {
                                        commentSwitch.setChecked(true);
                                    } else {
                                        commentSwitch.setChecked(false);
                                    }
                                }
                            }
                        }
                    } catch(Exception e){
                            e.printStackTrace();
                    }
                    } else if (response.code() == 404) {
                    }else {
                        response.code();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<java.util.List<Preferences>> call, Throwable t) {
            }
        });

    }
}
