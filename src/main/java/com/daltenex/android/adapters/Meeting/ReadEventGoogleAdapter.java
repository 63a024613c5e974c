/*
 * Lists CalendarModel account names as radio-button rows and keeps one selection in static fields
 * that every adapter instance shares. The constructor overwrites lastCheckedPosition. Binding the
 * row at that position checks it and reports its account to AppContantMethod.account_selected and
 * to the ReadCalendarInterface callback. A click reports the clicked row the same way, then
 * redraws every row so only the new position stays checked.
 */
package com.daltenex.android.adapters.Meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.CalendarModel;
import com.daltenex.android.utility.AppContantMethod;

import java.util.List;

public class ReadEventGoogleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

 Context                  context;
    List<CalendarModel>      list;
    /**
     * Public and static, so every instance and caller sees one value; -1 matches no row, so
     * nothing starts checked.
     */
    public static int       lastCheckedPosition = -1;
    private static String lastCheckedText    = "";
    int                      listPositionOfCallHistory;
    ReadCalendarInterface    readCommunicator;
    /**
     * Set to true after a user click; nothing in this class sets it back to false.
     */
    public static boolean fromReadGoogleCal = false;

    public interface ReadCalendarInterface {
        void setOnClickListener(int listPositionOfCallHistory, String call_summery,
                                int first_lately_select);
    }

    public ReadEventGoogleAdapter(Context context, List<CalendarModel> list,
                                  ReadCalendarInterface readCommunicator,
                                  int lastCheckedPosition) {
        this.list = list;
        this.context = context;
        this.readCommunicator =readCommunicator;
        ReadEventGoogleAdapter.lastCheckedPosition = lastCheckedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_matter_layout, parent, false);
        RecyclerView.ViewHolder holder = new CalendarViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final CalendarViewHolder contactHolder = (CalendarViewHolder) holder;
        contactHolder.account_name.setText(list.get(position).getAccountName());
        // The position also becomes the button's view id, so the click handler's RadioGroup.check
        // call can select the button by that id.
        contactHolder.radioButton.setTag(new Integer(position));
        contactHolder.radioButton.setId(position);
        // A recycled holder may carry an old check state, so every bind sets it. With
        // lastCheckedPosition 2, binding rows 0 to 4 checks only row 2.
        contactHolder.radioButton.setChecked(position == lastCheckedPosition);
        // Runs on every bind of the checked row, so the callback fires again whenever that row is
        // rebound, for example after scrolling back or after notifyDataSetChanged.
        if (contactHolder.radioButton.isChecked()) {
            lastCheckedText = list.get(position).getAccountName();
            AppContantMethod.account_selected = lastCheckedText;
            readCommunicator.setOnClickListener(listPositionOfCallHistory,list.get(position).getAccountName(), position);
            lastCheckedPosition = position;
        }
        contactHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    lastCheckedText = list.get(position).getAccountName();
                    AppContantMethod.account_selected = lastCheckedText;
                    readCommunicator.setOnClickListener(listPositionOfCallHistory,list.get(position).getAccountName(), position);
                    // notifyDataSetChanged only schedules rebinding. By the time rows rebind,
                    // lastCheckedPosition already holds this position, so the old row unchecks and
                    // this one stays checked.
                    notifyDataSetChanged();
                    lastCheckedPosition = position;
                    fromReadGoogleCal = true;
                    // Clearing, then checking by the id set at bind time, leaves this row's group
                    // with this button selected.
                    contactHolder.RG_radio_box.clearCheck();
                    contactHolder.RG_radio_box.check(contactHolder.radioButton.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        TextView account_name, date_txt, description;
        RadioButton radioButton;
        RadioGroup RG_radio_box;
        View divider;

        public CalendarViewHolder(View v) {
            super(v);
            account_name  = (TextView) v.findViewById(R.id.matter_name);
            radioButton   = (RadioButton) v.findViewById(R.id.radio_box);
            RG_radio_box  = (RadioGroup) v.findViewById(R.id.RG_radio_box);
            description   = (TextView) v.findViewById(R.id.descr_id);
            date_txt      =(TextView)v.findViewById(R.id.date_txt);
            divider = (View) v.findViewById(R.id.divider);
        }
    }
}
