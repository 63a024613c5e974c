/*
 * Lists meeting members by email with a running number, a delete button and, on feedback screens,
 * a per-member attendance icon. The fragName string passed in chooses the mode. feedbackSchedule
 * and feedbackCompleted hide deletion and show status, while other names allow deletion. Deleting
 * removes the member from the adapter's list in place and hands that same list to
 * MainActivity.meetingMembers.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fragment.Meeting.CreateMeetingFragment;
import com.daltenex.android.model.MeetingMember;

import java.util.ArrayList;
import java.util.List;

public class AssociateOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    MeetingMember associateOtherModel;
    private List<MeetingMember> meetingMemberAL;
    private boolean isDeleteBtnVisiable=false;
    private String fragName;
   Context c;





    public static class AssociateOtherViewHolder extends RecyclerView.ViewHolder {
        TextView email_id;
        ImageView delete_btn;
        TextView number_count;
        ImageView status_img;


        public AssociateOtherViewHolder(View view) {
            super(view);

            email_id = (TextView) view.findViewById(R.id.txt_email_id);
            delete_btn = (ImageView) view.findViewById(R.id.delete_img);
            status_img=(ImageView)view.findViewById(R.id.status_img);
            number_count =(TextView)view.findViewById(R.id.txt_count);
        }
    }

    /**
     * The list is kept by reference, so removals here change the caller's list too.
     */
    public AssociateOtherAdapter(ArrayList<MeetingMember> meetingMemberAL,Context c,String fragName) {
        this.meetingMemberAL = meetingMemberAL;
        this.fragName=fragName;
        this.c=c;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_associate_other, parent, false);
        return new AssociateOtherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AssociateOtherViewHolder mholder = (AssociateOtherViewHolder) holder;

        mholder.email_id.setText(meetingMemberAL.get(position).getEmail());
        // Numbers are 1-based, so position 0 shows "1. ".
        mholder.number_count.setText((position+1)+". ");

        // Visibility is set again on each bind because rows are recycled; the checks run in order
        // and a later one overrides an earlier one, so the last matching rule wins.
        if(!fragName.equalsIgnoreCase("feedbackSchedule")){
            mholder.delete_btn.setVisibility(View.VISIBLE);
        }

        if(isDeleteBtnVisiable){
            mholder.delete_btn.setVisibility(View.VISIBLE);
        }

        if(fragName.equalsIgnoreCase("feedbackSchedule")|| fragName.equalsIgnoreCase("feedbackCompleted")) {
            mholder.delete_btn.setVisibility(View.GONE);
            mholder.status_img.setVisibility(View.VISIBLE);

            // Only status "0" or "1" sets an icon. A null or any other value clears the background,
            // so nothing is left over from a recycled row.
            if(meetingMemberAL.get(position).getStatusOfEachMember()!=null&&
                    meetingMemberAL.get(position).getStatusOfEachMember().equalsIgnoreCase("0")){
                mholder.status_img.setBackground(c.getDrawable(R.drawable.ic_not_attending));

            }
            else  if(meetingMemberAL.get(position).getStatusOfEachMember()!=null&&
                    meetingMemberAL.get(position).getStatusOfEachMember().equalsIgnoreCase("1")){
                mholder.status_img.setBackground(c.getDrawable(R.drawable.ic_status_attending));

            }
            else {
                mholder.status_img.setBackground(null);
            }
        }
        else{

            if (meetingMemberAL.size() > 1&&(fragName.equalsIgnoreCase("associateFrag"))) {

                mholder.delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAt(position);
                    }
                });
            }
        }

        // This listener is set for every row and replaces any listener set in the branch above; it
        // removes the position captured at bind time.
        mholder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAt(position);
            }
        });

        // Outside the create-meeting flow, read from a static flag at bind time, the first
        // member's delete button is hidden.
        if(!CreateMeetingFragment.isfromCreateMeeting) {

            if(position==0) {
                mholder.delete_btn.setVisibility(View.GONE);
            }
        }

      associateOtherModel = new MeetingMember();
    }



    @Override
    public int getItemCount() {
        return meetingMemberAL.size();
    }

    public void removeAt(int position) {
        meetingMemberAL.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed position to the end refreshes the numbers and the positions
        // captured in later rows' click listeners. For example, removing index 1 of 4 makes the
        // old rows 2 and 3 show "2. " and "3. " and delete the right member.
        notifyItemRangeChanged(position, meetingMemberAL.size());

        // Publishes the shortened list through a static field, so MainActivity sees the same
        // object this adapter edits.
        MainActivity. meetingMembers=meetingMemberAL;
    }


}
