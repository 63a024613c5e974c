package com.daltenex.android.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;

import java.util.ArrayList;

/**
 * Rows of Places predictions; a tap hands the prediction text to the listener.
 */
public class GPlaceAdapter extends RecyclerView.Adapter<GPlaceAdapter.PlaceVh> {

    private Context context;
    private GPlaceItemClickListener mClickListener;
    private ArrayList<GPlace> places = new ArrayList<>();

    public interface GPlaceItemClickListener {
        void onItemClickGplace(View view, String place);
    }

    public GPlaceAdapter(Context context, GPlaceItemClickListener listener) {
        this.context = context;
        this.mClickListener = listener;
    }

    public void updateData(ArrayList<GPlace> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public PlaceVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceVh(LayoutInflater.from(context).inflate(R.layout.single_row_recent_used_place, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceVh holder, int position) {
        final String place = places.get(position).getDescription();
        holder.locationTv.setText(place);
        holder.locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClickGplace(v, place);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    static class PlaceVh extends RecyclerView.ViewHolder {
        TextView locationTv;

        PlaceVh(View itemView) {
            super(itemView);
            locationTv = itemView.findViewById(R.id.location_txt);
        }
    }
}
