/*
 * Shows a list of strings as a single-choice radio list and reports the picked string to a
 * MyCommunicator. The chosen row lives only in lastCheckedPosition. Each click stores it and
 * rebinds every row, so only the matching row is checked.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;

import java.util.List;

public class ClassifiedOrPersonalAdapter extends RecyclerView
        .Adapter<RecyclerView.ViewHolder> {
    int listPositionOfCallHistory,  mainListPosition;

    Context context;
    List<String> list;
    MyCommunicator readCommunicator;
    /**
     * Called on each radio click with listPositionOfCallHistory, the clicked string and the
     * mainListPosition given to the constructor.
     */
    public interface MyCommunicator {
        public void setOnClickListener(int callhistoryPostion, String classified_personal, int mainListPosition);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        TextView account_name;
        RadioButton radioButton;


        public MyViewHolder(View v) {
            super(v);

            account_name = (TextView) v.findViewById(R.id.matter_name);
            radioButton = (RadioButton) v.findViewById(R.id.radio_box);
        }
    }

    public ClassifiedOrPersonalAdapter(Context context, List<String> list, int mainListPosition, MyCommunicator readCommunicator) {
        this.list = list;
        this.context = context;
        this.mainListPosition = mainListPosition;
        this.readCommunicator = readCommunicator;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_matter_layout, parent, false);
        return new MyViewHolder(v);
    }


    /**
     * -1 means no row is checked yet, since no position equals it.
     */
    private int lastCheckedPosition = -1;
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        mholder.account_name.setText(list.get(position));
        mholder.radioButton.setTag(position);
        // The checked state comes from the stored position rather than the view, so a recycled
        // radio button cannot carry a tick to another row.
        mholder.radioButton.setChecked(position == lastCheckedPosition);
        mholder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save the position of the current radio button(To Be Checked)
                lastCheckedPosition = position;
                // The communicator is told of the choice before the rows are rebound.
                readCommunicator.setOnClickListener(listPositionOfCallHistory, list.get(position),mainListPosition);

                // Rebinding all rows unchecks the previous choice: after tapping row 2 then row 4,
                // lastCheckedPosition is 4 and row 2 rebinds unchecked.
                notifyDataSetChanged();


            }
        });



    }


    @Override
    public int getItemCount() {
        return list.size();
    }


}
