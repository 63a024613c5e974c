/*
 * Binds place visits with their transit legs and lets the user tick up to five unclassified visits
 * into the static PlacesActivity.placesToClassify list. The floating action button is shown while
 * this adapter's count of ticks is above zero. With isrowData true, rows are left as inflated.
 * With readOnly true, the badge, checkbox and transit row are hidden. The last row hides its
 * transit leg, and its checkbox is disabled when the visit falls on today's date.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.PlacesActivity;
import com.daltenex.android.model.PlacesObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PlacesObject.TransitData> transitDataList;
    Context context;
    /**
     * Number of visits ticked through this adapter. The checkbox listener raises it on each tick,
     * lowers it on each untick, and refuses to add once it reaches 5.
     */
    int count = 0;
    boolean isrowData;
    boolean readOnly;
    /**
     * Formats the current date so it can be compared with the first ten characters of locTime on
     * the last row.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public PlacesAdapter(Context context, List<PlacesObject.TransitData> transitDataList, boolean isrowData, boolean readOnly){
        this.context = context;
        this.transitDataList = transitDataList;
        this.isrowData = isrowData;
        this.readOnly = readOnly;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.places_child, parent, false);
        return new PlacesAdapter.PlacesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try{
            final PlacesViewHolder placesViewHolder = (PlacesViewHolder) holder;
            final PlacesObject.TransitData transitData = transitDataList.get(position);
            // When isrowData is true nothing is bound, and the row keeps the layout's default
            // content.
            if (!isrowData) {

                if(readOnly)
                {
                    placesViewHolder.classified.setVisibility(View.GONE);
                    placesViewHolder.selected.setVisibility(View.GONE);
                    placesViewHolder.ll_transitView.setVisibility(View.GONE);
                }else {
                    if (transitData.isClassified()) {

                        placesViewHolder.classified.setVisibility(View.VISIBLE);
                        placesViewHolder.selected.setVisibility(View.GONE);
                        placesViewHolder.matterName.setVisibility(View.VISIBLE);

                        // Classified visits show the matter, client and group joined by " / ". For
                        // example, "M / C / G".
                        String s = transitData.getPlaceEvent().getMatter().getMatterName()
                                + " / " + transitData.getPlaceEvent().getMatter().getClient().getClientName() + " / " +
                                transitData.getPlaceEvent().getMatter().getClient().getGroup().getGroupName();

                        placesViewHolder.matterName.setText(s);



                    } else {
                        placesViewHolder.classified.setVisibility(View.GONE);
                        placesViewHolder.selected.setVisibility(View.VISIBLE);
                        placesViewHolder.matterName.setVisibility(View.GONE);
                    }

                    // The listener is set before the checked state is restored below, so restoring
                    // it fires this callback. The isSelected guards turn that into a no-op and
                    // keep count from being bumped twice.
                    placesViewHolder.selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                            // the limit of 5 applies to adding; unchecking is always allowed
                            if (count < 5 || !isChecked) {

                                if (isChecked && !transitData.isSelected()) {
                                    transitDataList.get(position).setSelected(true);
                                    PlacesActivity.placesToClassify.add(transitData);
                                    count++;
                                } else if (!isChecked && transitData.isSelected()) {
                                    PlacesActivity.placesToClassify.remove(transitData);
                                    transitDataList.get(position).setSelected(false);
                                    count--;
                                }

                                if (count > 0) {
                                    PlacesActivity.floatingActionButton.setVisibility(View.VISIBLE);
                                } else {
                                    PlacesActivity.floatingActionButton.setVisibility(View.GONE);
                                }

                            } else {

                                if (isChecked && !transitData.isSelected()) {

                                    Toast.makeText(context, "You can classify only 5 entries at a time", Toast.LENGTH_SHORT).show();
                                    placesViewHolder.selected.setChecked(false);

                                }

                            }


                        }
                    });
                }

                if (transitDataList.get(position).isSelected()) {
                    placesViewHolder.selected.setChecked(true);
                } else {
                    placesViewHolder.selected.setChecked(false);
                }

                // Visits with no event timestamp fall back to the raw timestamp and hide the
                // checkbox, so they cannot be ticked.
                if (transitData.getEventTimestamp() != null && transitData.getEventTimestamp().length() > 0) {
                    placesViewHolder.place_time.setText(transitData.getEventTimestamp());
                    if (!transitData.isClassified()) {

                        if(!readOnly) {
                            placesViewHolder.selected.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    placesViewHolder.place_time.setText(transitData.getTimestamp());
                    placesViewHolder.selected.setVisibility(View.GONE);
                }

                if (transitData.getEventDuration() != null)
                    placesViewHolder.duration.setText("" + transitData.getEventDuration());
                else
                    placesViewHolder.duration.setText("");

                if (transitData.getAddress() != null)
                    placesViewHolder.address.setText("" + transitData.getAddress());
                else
                    placesViewHolder.address.setText("Address not found.");

                placesViewHolder.transitTime.setText(transitData.getTransitDuration());

                // Re-enabled on every bind, because a recycled holder may still be disabled from
                // having shown the last row.
                placesViewHolder.selected.setEnabled(true);
                if (position == transitDataList.size() - 1) {
                    placesViewHolder.ll_transitView.setVisibility(View.GONE);

                    // locTime must hold at least ten characters in yyyy-MM-dd form; a shorter
                    // value makes substring throw, and the catch below logs it. When it matches
                    // today's date, the last row cannot be ticked.
                    String date = transitData.locTime.substring(0, 10);
                    Date d = new Date();

                    if (dateFormat.format(d).equalsIgnoreCase(date))
                        placesViewHolder.selected.setEnabled(false);
                } else if (!readOnly) {
                    placesViewHolder.ll_transitView.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return transitDataList.size();
    }

    public class PlacesViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView place_time,address,transitTime;
        TextView duration;
        ImageView classified;
        CheckBox selected;
        LinearLayout ll_transitView;
        TextView matterName;
        public PlacesViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.place_time = (TextView)itemView.findViewById(R.id.places_time);
            this.duration = (TextView)itemView.findViewById(R.id.place_duration);
            this.address = (TextView)itemView.findViewById(R.id.places_address);
            this.transitTime = (TextView)itemView.findViewById(R.id.transit_duration);
            this.classified = itemView.findViewById(R.id.places_classified);
            this.selected = itemView.findViewById(R.id.checkPlace);
            ll_transitView = itemView.findViewById(R.id.ll_transitView);
            matterName = itemView.findViewById(R.id.matter_name);
        }
    }
}
