/*
 * Feeds a spinner with names from a list of GroupDropBoxPogo, one text view per row. The closed
 * view recycles rows through a ViewHolder in the view tag and sets the text black. Drop-down rows
 * are inflated new on each call. update lets callers redraw after changing the held list and also
 * replaces the tag.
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
import com.daltenex.android.model.GroupDropBoxPogo;

import java.util.List;

public class DropBoxGCMAdapter extends ArrayAdapter<GroupDropBoxPogo> {

    private Context context;
    private List<GroupDropBoxPogo> matterList;
    String tag;

    public DropBoxGCMAdapter(Context context, int resource, List<GroupDropBoxPogo> matterList, String tag) {
        super(context, resource, matterList);
        this.context = context;
        this.matterList = matterList;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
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
        return i;
    }


    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        LayoutInflater inflator = LayoutInflater.from(this.context);

        // A new row stores its holder as the view tag so a recycled row skips the lookup.
        if (view == null) {
            view = inflator.inflate(R.layout.drop_down_spinner_layout, viewGroup, false);

            viewHolder = new ViewHolder();

            viewHolder.tvspinner = view.findViewById(R.id.text_view_drop_down);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Only a non-null item sets its name. A null one leaves the row's text as it was.
        if (matterList.get(postion) != null && matterList.size() > 0) {
            viewHolder.tvspinner.setTextColor(Color.BLACK);
            viewHolder.tvspinner.setText(matterList.get(postion).name);


        }

        return view;
    }

    /**
     * Text view of the latest drop-down row, replaced on each getDropDownView call.
     */
    TextView tvspinner;

    @Override
    public View getDropDownView(int postion, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflator.inflate(R.layout.drop_down_spinner_layout, viewGroup, false);

        tvspinner = convertView.findViewById(R.id.text_view_drop_down);

        // Any exception here, such as an index past the end, is swallowed, and the fresh row is
        // returned with no text set.
        try {
            if (matterList.get(postion) != null && matterList.size() > 0) {
                tvspinner.setText(matterList.get(postion).name);
            }
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * The list argument is not read. The redraw uses the list held since construction, so new rows
     * must already be in that list. The method stores the new tag and returns the held list.
     */
    public List<GroupDropBoxPogo> update(List<GroupDropBoxPogo> matterList, String tag) {
        notifyDataSetChanged();
        this.tag = tag;
        return this.matterList;
    }
}
