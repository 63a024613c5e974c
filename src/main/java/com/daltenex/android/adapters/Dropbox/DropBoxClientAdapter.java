/*
 * Feeds a spinner with Dropbox client names from a list of ClientNameDropBox, showing each item's
 * name in a row layout with one text view. The closed view reuses rows through a ViewHolder kept
 * in the view tag, while each drop-down row is inflated new on every call.
 */
package com.daltenex.android.adapters.Dropbox;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.flowace.android.R;
import com.daltenex.android.model.ClientNameDropBox;

import java.util.List;

public class DropBoxClientAdapter extends ArrayAdapter<ClientNameDropBox> {

    private Context context;
    private List<ClientNameDropBox> matterList;
    String tag;

    public DropBoxClientAdapter(Context context, int resource, List<ClientNameDropBox> matterList, String tag) {
        super(context, resource, matterList);
        this.context = context;
        this.matterList = matterList;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        if (null != matterList)
            return (int) matterList.size();
        else
            return 0;
    }

    private static class ViewHolder {


        TextView tvspinner;


    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }


    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        LayoutInflater inflator = LayoutInflater.from(this.context);

        // A new row stores its holder as the view tag, so a recycled row finds its text view
        // without another lookup.
        if (view == null) {
            view = inflator.inflate(R.layout.drop_down_spinner_layout, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.tvspinner = view.findViewById(R.id.text_view_drop_down);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Only a non-null item sets its name, in black. For a null item the row keeps whatever
        // text it already had.
        if (matterList.get(postion) != null && matterList.size() > 0) {
            viewHolder.tvspinner.setTextColor(Color.BLACK);
            viewHolder.tvspinner.setText(matterList.get(postion).name);


        }

        return view;
    }

    /**
     * Text view of the most recently built drop-down row, overwritten on each getDropDownView
     * call.
     */
    TextView tvspinner;

    @Override
    public View getDropDownView(int postion, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reassigning convertView discards the recycled row, so each drop-down row is freshly
        // inflated and does not get the black text color set in getView.
        convertView = inflator.inflate(R.layout.drop_down_spinner_layout, viewGroup, false);

        tvspinner = convertView.findViewById(R.id.text_view_drop_down);


        if (matterList.get(postion) != null && matterList.size() > 0) {
            tvspinner.setText(matterList.get(postion).name);
        }

        return convertView;
    }
}
