/*
 * Shows a day's calendar entries in a RecyclerView and lets the user pick ended meetings for
 * classification. onBindViewHolder picks one of three sections of a shared card layout from the
 * entry's type and fills the meeting card. Tapping or long-pressing an ended, unclassified meeting
 * puts it in the static MatterClassificationData.meetingclassificationlist and updates static
 * views on CalenderMeetingsFragment. A long press on an empty selection turns on the static
 * ismultyselect mode, in which taps toggle items. Otherwise a single tap opens
 * ClassifyMeetingFragment for that meeting.
 */
package com.daltenex.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Meeting.ClassifyMeetingFragment;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.myservice.ConfigurationService;
import com.daltenex.android.utility.AppContantMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    /**
     * Static, so it is shared by every adapter instance. A long press sets it when the selection
     * is empty. A tap clears it when removing the last selected meeting, and the constructor
     * clears it too.
     */
    public static boolean ismultyselect =false;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss aa", Locale.getDefault());
    Context context;
    List<Meetings> meetingsList;
    Activity activity;

    public MeetingAdapter(Context context, List<Meetings> meetingsList,Activity activity) {

        this.context = context;
        this.meetingsList = meetingsList;
        this.activity = activity;
        ismultyselect =false;
        // Each new adapter starts with no selection. The shared list is cleared here so entries
        // from an earlier adapter cannot still be counted.
        MatterClassificationData.meetingclassificationlist.clear();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meetings_card_layout_1, parent, false);
        return new MeetingViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index)
    {
        try {
            final MeetingViewHolder itemHolder = (MeetingViewHolder) holder;
            final Meetings meetings= meetingsList.get(index);
            String type = "";

            if (index < meetingsList.size()) {
                type = meetings.getType();
            }

            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            // here is output date
            SimpleDateFormat sdfOutput = new SimpleDateFormat("hh:mm a");

            // Only these types get the full meeting card. Contacts and holiday entries get a
            // header row, and any other type hides every section.
            if (type.equalsIgnoreCase("S_meet") || type.equalsIgnoreCase("schedule") || type.equalsIgnoreCase("I_meet") || type.equalsIgnoreCase(AppContantMethod.CONSTANT_MEET_TYPE) || type.equalsIgnoreCase("Umeet")) {
                try{
                    itemHolder.Ucard_view.setVisibility(View.GONE);
                    itemHolder.rl_Bevents.setVisibility(View.GONE);
                    itemHolder.card_view.setVisibility(View.VISIBLE);
                    // Holders are recycled, so the background is set again on every bind from the
                    // model's selected flag. Without this, a reused card could show another row's
                    // grey highlight.
                    itemHolder.card_view.setBackgroundColor(ContextCompat.getColor(context, meetings.isSelected() ? R.color.colorLightGray : R.color.mdtp_white));

                    itemHolder.card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only meetings whose end time has already passed can be selected or
                            // classified. Later meetings get a toast.
                            if(DateTimeParser.getTimeInMillisWith(meetingsList.get(index).getTimestampEnd())<System.currentTimeMillis())
                            {

                                if (ismultyselect) {
                                    // tv_status is shown by setMeetingsData only for meetings with
                                    // a non-zero matter id, so its visibility marks the meeting as
                                    // already classified.
                                    if (itemHolder.tv_status.getVisibility() != View.VISIBLE) {

                                        if (meetingsList.get(index).isSelected()) {

                                            itemHolder.card_view.setBackgroundColor(ContextCompat.getColor(context, R.color.mdtp_white));
                                            MatterClassificationData.meetingclassificationlist.remove(meetingsList.get(index));
                                            meetingsList.get(index).setSelected(false);

                                            // Removing the last selected meeting ends multi-select
                                            // mode and hides the fragment's bulk-action bar. After
                                            // that, taps go back to opening the classify screen.
                                            if (MatterClassificationData.meetingclassificationlist.size() == 0) {
                                                ismultyselect = false;
                                                CalenderMeetingsFragment.rl_multilogslayout.setVisibility(View.GONE);

                                            }

                                        } else {

                                            itemHolder.card_view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGray));
                                            MatterClassificationData.meetingclassificationlist.add(meetingsList.get(index));
                                            meetingsList.get(index).setSelected(true);

                                        }


                                       // The count label is refreshed after every toggle. For
                                       // example, selecting a third meeting shows "3".
                                       CalenderMeetingsFragment.tv_countofcalllogslist.setText(MatterClassificationData.meetingclassificationlist.size() + "");
                                    } else {
                                        Toast.makeText(context, "This Meeting already classified", Toast.LENGTH_SHORT).show();
                                    }


                                } else
                                {
                                    if (itemHolder.tv_status.getVisibility() != View.VISIBLE) {

                                        //set Fragment to ClasifyMeeting
                                        MatterClassificationData.meetingclassificationlist.add(meetingsList.get(index));
                                        // A single tap puts just this meeting in the shared list,
                                        // which ClassifyMeetingFragment then reads. The activity
                                        // must be a FragmentActivity for the cast to succeed.
                                        // Adding the transaction to the back stack lets Back
                                        // return to the calendar.
                                        ClassifyMeetingFragment classifyMeetingFragment = new ClassifyMeetingFragment();
                                        FragmentTransaction fragmentTransaction1 = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                                        fragmentTransaction1.replace(R.id.frame, classifyMeetingFragment, ClassifyMeetingFragment.Fragment_TAG);
                                        fragmentTransaction1.addToBackStack(ClassifyMeetingFragment.Fragment_TAG).commit();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, "Meeting already classified", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(context, "You can't classify future meetings", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                // Returning true consumes the long press, so the click listener does not also run
                // for the same gesture.
                itemHolder.card_view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            if(DateTimeParser.getTimeInMillisWith(meetingsList.get(index).getTimestampEnd())<System.currentTimeMillis()) {
                                    if (itemHolder.tv_status.getVisibility() != View.VISIBLE) {

                                        // A long press only starts multi-select when nothing is
                                        // selected yet. During multi-select it changes nothing,
                                        // and items are then toggled by plain taps.
                                        if (MatterClassificationData.meetingclassificationlist.size() == 0) {

                                            CalenderMeetingsFragment.rl_multilogslayout.setVisibility(View.VISIBLE);

                                            itemHolder.card_view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLightGray));
                                            MatterClassificationData.meetingclassificationlist.add(meetingsList.get(index));
                                            CalenderMeetingsFragment.tv_countofcalllogslist.setText(MatterClassificationData.meetingclassificationlist.size() + "");
                                            meetingsList.get(index).setSelected(true);
                                            ismultyselect = true;

                                        }
                                    } else {

                                        Toast.makeText(context, "Meeting already classified", Toast.LENGTH_SHORT).show();
                                    }

                            } else {
                                Toast.makeText(context, "You Cant classify future meetings", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });


                // The full path needs a non-null client and a non-empty group; the matter name is
                // not checked. For example, matter "A", client "B" and group "C" show "A/B/C".
                if (meetings.getGroupName() != null && meetings.getClientName() != null && !meetings.getGroupName().equals("")) {
                    itemHolder.tv_groupClientName.setText((meetings.getMatterName() + "/" + meetings.getClientName() + "/" + meetings.getGroupName()));
                }
                else {
                    itemHolder.tv_groupClientName.setText("No "+ ConfigurationService.config3+" Selected");
                }

                itemHolder.tv_matterName.setText(meetings.getTitle());

                String location = meetings.getLocationName();
                // The literal text "null" is treated the same as a missing location.
                if (location == null || location.equals("null") || location.equalsIgnoreCase("")) {
                    itemHolder.tv_locationName.setText("No Location");
                }
                else {
                    itemHolder.tv_locationName.setText(meetings.getLocationName());
                }

                // The logo is only made visible here for entries whose source is outlook.
                if(meetings.getSource()!=null) {
                    if(meetings.getSource().equals("outlook")){
                        itemHolder.outlooklogo.setVisibility(View.VISIBLE);
                    }
                }


                // sdfInput matches the trailing Z as a literal, so the time is read in the
                // device's zone with no offset applied. For example, a start of T14:30:00.000Z is
                // shown as 02:30 PM.
                String inputDateStr = null, outputDateStr = null;
                try {
                    inputDateStr = meetings.getTimeStampStart();
                    Date date = sdfInput.parse(inputDateStr);
                     inputDateStr = sdfOutput.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                    inputDateStr = null;
                }
                try {
                    outputDateStr = meetings.getTimestampEnd();
                    Date date = sdfInput.parse(outputDateStr);
                     outputDateStr = sdfOutput.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    outputDateStr = null;
                }

                itemHolder.tv_time.setText(inputDateStr +" - "+ outputDateStr);

                // A non-zero matter id means the meeting is linked to a matter. It gets the
                // COMPLETED styling, which also shows tv_status and so blocks selecting it again.
                if (meetings.getMatterId() != null && meetings.getMatterId() != 0) {

                    setMeetingsData(itemHolder, "COMPLETED", context.getResources().getColor(R.color.completedColor), context.getResources().getColor(R.color.matter_location), context.getResources().getColor(R.color.matter_location), context.getResources().getColor(R.color.group_client), context.getResources().getColor(R.color.greenColor));

                }
                else {
                    setMeetingsData(itemHolder, "ATTENDING", context.getResources().getColor(R.color.colorBlack), context.getResources().getColor(R.color.colorBlack), context.getResources().getColor(R.color.matter_location), context.getResources().getColor(R.color.group_client), context.getResources().getColor(R.color.dark_blue));
                }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } else if (type.equalsIgnoreCase("Contacts") || type.equalsIgnoreCase("Holidays in India")) {
                itemHolder.Ucard_view.setVisibility(View.GONE);
                itemHolder.card_view.setVisibility(View.GONE);
                itemHolder.rl_Bevents.setVisibility(View.VISIBLE);
                itemHolder.headerTitle.setText(meetings.getTitle());

            } else {
                itemHolder.Ucard_view.setVisibility(View.GONE);
                itemHolder.rl_Bevents.setVisibility(View.GONE);
                itemHolder.card_view.setVisibility(View.GONE);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        try{
          // A null list makes size() throw. The exception is logged and the count falls back to 0.
          return meetingsList.size();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * One inflated layout holds alternative sections: card_view for meetings, rl_Bevents for
     * contact and holiday entries, and Ucard_view. onBindViewHolder shows at most one of them per
     * row.
     */
    public class MeetingViewHolder extends RecyclerView.ViewHolder
    {

        CardView card_view;

        public TextView tv_groupClientName,tv_matterName,tv_time;

        public TextView tv_locationName;
        ImageView tv_status;
        View viewStatus;
        ImageView outlooklogo;
        TextView headerTitle,footerText,footerTime;
        RelativeLayout rl_Bevents;
        LinearLayout ll_ArroundText,ll_time;
        CardView Ucard_view;
        public MeetingViewHolder(View itemView)
        {
            super(itemView);
            card_view  = (CardView) itemView.findViewById(R.id.card_view_meeting);
            tv_groupClientName =  (TextView)itemView.findViewById(R.id.tv_client_group_name);
            tv_matterName =  (TextView)itemView.findViewById(R.id.tv_matter_name);
            tv_time =  (TextView)itemView.findViewById(R.id.tv_meeting_time);
            viewStatus = itemView.findViewById(R.id.statusdivider);
            tv_status = (ImageView) itemView.findViewById(R.id.img_status);
            tv_locationName = (TextView)itemView.findViewById(R.id.tv_location_name);
            outlooklogo=itemView.findViewById(R.id.outlook_logo);

            headerTitle=itemView.findViewById(R.id.tv_title_Bevent);
            rl_Bevents=itemView.findViewById(R.id.rl_Bevents);

            footerText=itemView.findViewById(R.id.tv_Umatter_name);
            footerTime=itemView.findViewById(R.id.tv_Umeeting_time);
            Ucard_view=itemView.findViewById(R.id.Ucard_view);
            ll_ArroundText=itemView.findViewById(R.id.ll_ArroundText);
            ll_time=itemView.findViewById(R.id.ll_time);
        }


    }
    /**
     * The colours are applied in order to the time, title, location and client texts, then to the
     * status divider. The status decides the classified badge and the strike-through.
     */
    public void setMeetingsData(MeetingViewHolder holder, String status, int timecolor, int mattercolor, int locationcolor, int clientcolor, int statusbackgroundcolor)
    {
        try {
            // This comparison ignores case, but the NOT ATTENDING check below needs an exact
            // match.
            if (status.compareToIgnoreCase("COMPLETED")==0) {
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
            if ("NOT ATTENDING".equals(status)) {

                // setPaintFlags replaces the whole flag set with just the strike-through flag.
                holder.tv_time.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.tv_time.setTextColor(timecolor);
            holder.tv_matterName.setTextColor(mattercolor);
            holder.tv_locationName.setTextColor(locationcolor);
            holder.tv_groupClientName.setTextColor(clientcolor);
            holder.viewStatus.setBackgroundColor(statusbackgroundcolor);
        }
        catch (Exception e){

            e.printStackTrace();
        }


    }
}
