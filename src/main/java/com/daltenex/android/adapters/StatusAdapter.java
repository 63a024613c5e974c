/*
 * Shows meeting statuses in a spinner using drop_down_spinner_layout. getView recycles rows
 * through a ViewHolder tag and dims statuses that are not active. getDropDownView inflates each
 * row anew. isEnabled reports inactive statuses as disabled, so the drop-down list does not let
 * them be chosen.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flowace.android.R;
import com.daltenex.android.model.StatusOfMeetingModel;

import java.util.List;

public class StatusAdapter extends ArrayAdapter<StatusOfMeetingModel> {
    private Context context;
    /**
     * Holds only the most recent drop-down row's text view.
     */
    TextView tvspinner;
    private List<StatusOfMeetingModel> statusList;

    public StatusAdapter(Context context, int textViewResourceId,
                         List<StatusOfMeetingModel> statusList) {
        super(context, textViewResourceId, statusList);
        this.context = context;
        this.statusList = statusList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner instead of throwing.
        if (statusList != null) {
            return statusList.size();
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        LayoutInflater layoutInflator = LayoutInflater.from(context);
        // A new row is inflated and tagged with its holder; a recycled row reuses the tagged
        // holder.
        if (convertView == null) {
            view = layoutInflator.inflate(R.layout.drop_down_spinner_layout, parent, false);
            holder = new ViewHolder();
            holder.tvspinner = view.findViewById(R.id.text_view_drop_down);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (statusList.get(position).getName() != null) {
            // Full opacity only for an active status with a non-empty name; inactive or
            // empty-named statuses are drawn at alpha 0.3 with their name still set. Resetting
            // alpha to 1 matters because a recycled row may have been dimmed before.
            if (statusList.get(position).getName().toLowerCase().length() > 0 && statusList.get(position).isActive()) {
                holder.tvspinner.setAlpha(1);
                holder.tvspinner.setTextColor(Color.BLACK);
                holder.tvspinner.setText(statusList.get(position).getName());
            } else {
                holder.tvspinner.setAlpha(0.3f);
                holder.tvspinner.setTextColor(Color.BLACK);
                holder.tvspinner.setText(statusList.get(position).getName());
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.drop_down_spinner_layout, parent, false);

        tvspinner = view.findViewById(R.id.text_view_drop_down);

        // Shows any non-empty name at full opacity whatever its active flag. Inactive rows are
        // blocked through isEnabled, not drawn differently.
        if (statusList.get(position).getName() != null) {
            if (statusList.get(position).getName().length() > 0) {
                tvspinner.setTextColor(Color.BLACK);
                tvspinner.setText(statusList.get(position).getName());
            }
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position indexes the same list that getCount measures.
        if (statusList.get(position).isActive())
            return true;
        else
            return false;
    }

    private static class ViewHolder {
        TextView tvspinner;
    }

}
