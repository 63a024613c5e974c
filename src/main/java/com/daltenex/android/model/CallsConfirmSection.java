/*
 * A section for a sectioned RecyclerView adapter that shows one header with a fixed title and one
 * row per call history entry. The constructor gives the library the row and header layouts. The
 * library then asks getContentItemsTotal for the row count, builds holders through the two holder
 * factories, and calls the bind methods to fill them. Each row shows the duration as text, the
 * name, the number, the formatted start time and an icon picked from the call type.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class CallsConfirmSection extends StatelessSection {

    String title;
    Context context;

    List<CallHistoryModel> callHistoryList;

    public CallsConfirmSection(String title, List<CallHistoryModel> list,Context context) {
        // The library inflates single_call_row for each row and contact_header for the header,
        // then passes the inflated views to getItemViewHolder and getHeaderViewHolder.
        super(new SectionParameters.Builder(R.layout.single_call_row)
                .headerResourceId(R.layout.contact_header)

                .build());

        this.title = title;
        this.context = context;
        // The list is kept as passed, not copied, so the caller and this section share the same
        // list instance.
        this.callHistoryList = list;
    }

    @Override
    public int getContentItemsTotal() {
        // The library binds rows at positions 0 to size minus 1 from this count, so the list must
        // be non-null before the section is first laid out.
        return callHistoryList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallHistoryModel itemModel = callHistoryList.get(position);
        // This cast holds because getItemViewHolder only ever returns an ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String callDuration = DateTimeParser.convertdurationToText(itemModel.getDuration());
        itemViewHolder.callduration.setText(callDuration);

        itemViewHolder.contactPersonName.setText(itemModel.getContactPersonName());
        itemViewHolder.mobile_nmbr.setText(itemModel.getPhonenumber());

        String dateTime = DateTimeParser.getTime(itemModel.getTimestampStart());
        itemViewHolder.calldatetime.setText(dateTime);
        // Call types are compared ignoring case. INCOMING and a null type both get the incoming
        // icon, OUTGOING gets the outgoing icon, and MISSED CALL gets the missed icon.
        if(itemModel.getCallType()!= null && itemModel.getCallType().equalsIgnoreCase("INCOMING")) {
            itemViewHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_incoming_call));
        } else if(itemModel.getCallType()== null){
            itemViewHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_incoming_call));

            }
        else if(itemModel.getCallType()!= null && itemModel.getCallType().equalsIgnoreCase("OUTGOING")) {
            itemViewHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_outgoing_call));
        } else if(itemModel.getCallType()!= null && itemModel.getCallType().equalsIgnoreCase("MISSED CALL")) {
            itemViewHolder.callTypeImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call_missed_black_24dp));
            // This replaces the duration text set above, so a missed call shows 0 sec whatever
            // duration its model holds.
            itemViewHolder.callduration.setText("0 sec");

        }

    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // This cast holds because getHeaderViewHolder only ever returns a HeaderViewHolder.
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvTitle.setText(title);
    }



    /**
     * Looks up the row's views once for each inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mobile_nmbr, contactPersonName,callduration,calldatetime,divider;
        ImageView callTypeImg;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mobile_nmbr = (TextView)itemView.findViewById(R.id.mobile_nmbr_confirm);
            contactPersonName = (TextView)itemView.findViewById(R.id.my_client_name_confirm);
            callduration = (TextView)itemView.findViewById(R.id.time_duration_txt_confirm);
            calldatetime = (TextView)itemView.findViewById(R.id.date_time_confirm);
            divider = (TextView)itemView.findViewById(R.id.empty_view_confirm);
            callTypeImg = (ImageView) itemView.findViewById(R.id.call_type1);


        }
    }
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        HeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

}
