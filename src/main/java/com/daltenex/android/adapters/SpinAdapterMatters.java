/*
 * Shows matter names in a spinner, both in the closed view and in the drop-down, using
 * drop_down_spinner_layout. getView recycles convertView with a ViewHolder kept in its tag.
 * getDropDownView inflates a new row each time and writes into the shared tvspinner field. The
 * list given to the constructor is also handed to ArrayAdapter, and it supplies both the count and
 * the items.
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
import com.daltenex.android.model.Matters;

import java.util.List;

public class SpinAdapterMatters extends ArrayAdapter<Matters> {
    private Context context;
    /**
     * Holds only the most recent drop-down row's text view; getView uses the ViewHolder instead.
     */
    TextView tvspinner;
    private List<Matters> matters;

    public SpinAdapterMatters(Context context, int textViewResourceId,
                              List<Matters> matters) {
        super(context, textViewResourceId, matters);
        this.context = context;
        this.matters = matters;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner instead of throwing.
        if (matters != null) {
            return matters.size();
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        LayoutInflater layoutInflator = LayoutInflater.from(context);
        // A new row is inflated and tagged with its holder; a recycled row gets its text view back
        // from the tag without another findViewById.
        if (convertView == null) {
            view = layoutInflator.inflate(R.layout.drop_down_spinner_layout, parent, false);
            holder = new ViewHolder();
            holder.tvspinner = view.findViewById(R.id.text_view_drop_down);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only a non-empty name sets the text. An empty name clears any text the view was
        // last bound with.
        if (matters.get(position).getMatterName() != null) {
            if (matters.get(position).getMatterName().toLowerCase().length() > 0 && !matters.get(position).getMatterName().equalsIgnoreCase("")) {
                holder.tvspinner.setTextColor(Color.BLACK);

                holder.tvspinner.setText(matters.get(position).getMatterName());
            } else {
                holder.tvspinner.setText("");
            }
        }


        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // No convertView reuse: each drop-down row is freshly inflated, so a null or empty name
        // leaves the layout's own default text.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.drop_down_spinner_layout, parent, false);

        tvspinner = view.findViewById(R.id.text_view_drop_down);

        if (matters.get(position).getMatterName() != null) {
            if (matters.get(position).getMatterName().length() > 0 && !matters.get(position).getMatterName().equalsIgnoreCase("")) {
                tvspinner.setTextColor(Color.BLACK);
                tvspinner.setText(matters.get(position).getMatterName());
            }
        }

        return view;
    }

    private static class ViewHolder {
        TextView tvspinner;
    }

}
