/*
 * Displays a searchable list of matters with three row kinds chosen by getType: 0 is a "Recent"
 * header, 1 is an "All" header with a total count, and 2 is a matter row with the search text in
 * bold. itemList keeps the list given to the constructor, while contactListFiltered is what the
 * rows show. The Filter builds a new list from the query, and publishResults swaps it in and
 * redraws. searchText carries the last query into binding, where it drives both highlighting and
 * divider choice. Taps on matter rows go to the MatterItemClickListener.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fragment.Calls.ChooseMatterFragment;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.myservice.ConfigurationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MatterAdapter extends RecyclerView.Adapter<MatterAdapter.MatterVh> implements Filterable {

    private Context context;
    private List<MatterModel> contactListFiltered;
    MatterItemClickListener mClickListener;
    private List<MatterModel> itemList;
    private String fragName;
    public String searchText="";
    TextView mattercount;
    /**
     * Both lists start as the same reference, so until a filter runs the adapter shows exactly the
     * given list; fragName picks the search branch in getFilter, compared ignoring case.
     */
    public MatterAdapter(Context ctx, List<MatterModel> recentPlacesList, MatterItemClickListener itemClickListener, String frag) {
        this.context = ctx;
        this.mClickListener = itemClickListener;
        this.itemList = recentPlacesList;
        this.contactListFiltered = recentPlacesList;
        this.fragName = frag;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, an id is just its position, so it names a slot in the current list
        // rather than a particular matter.
        return  position;
    }

    public interface MatterItemClickListener {
        public void onItemClickRecentPlace(View view, Object recentPlacesModel);
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on the Filter's worker thread, yet writes searchText directly. The filtered
                // list is built locally and handed to publishResults, which runs on the UI thread.
                String charString = charSequence.toString();
                List<MatterModel> result;
                searchText = charString;
                // An empty query returns a list under 500 rows whole, and cuts one of 500 or more
                // to a subList view of its first 100 rows; 499 rows show 499, while 500 show 100.
                if (charString.isEmpty()) {
                    if (itemList.size()<500){
                        result = itemList;
                    }
                    else{
                        result = itemList.subList(0,100);
                    }
                } else {
                    List<MatterModel> filteredList = new ArrayList<>();

                    // Every branch keeps rows whose matter, group or client name contains the
                    // query, ignoring case; a row whose check throws, for example on a null name,
                    // is logged and left out.
                    if(fragName.equalsIgnoreCase("GCMFrag")) {
                        // Rows up to and including the "All" header (type 1) are skipped
                        boolean oncegroup = false;
                        for (MatterModel row : itemList) {
                            try {

                                // Nothing is tested until the first type 1 row; that row only
                                // flips the flag and is not added, so matches come only from rows
                                // after it.
                                if (oncegroup == false) {
                                    if (row.getType() == 1) {
                                        oncegroup = true;
                                    }
                                } else if (row.getMatterName().toLowerCase().contains(charString.toLowerCase()) || row.getGroupName().toLowerCase().contains(charString.toLowerCase()) || row.getClientName().toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }
                    else if(fragName.equalsIgnoreCase("MatterActivity")) {
                        // This branch searches MainActivity.matterlist_fordisplay instead of
                        // itemList, and because the size check follows each add the loop stops at
                        // 101 matches.
                        for (MatterModel row : MainActivity.matterlist_fordisplay) {
                            try {
                                if (row.getMatterName().toLowerCase().contains(charString.toLowerCase())||row.getGroupName().toLowerCase().contains(charString.toLowerCase())||row.getClientName().toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                                if (filteredList.size()>100){
                                    break;
                                }
                            }catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    }else{
                        // Any other fragName searches all of itemList with no cap on matches.
                        for (MatterModel row : itemList) {
                            try {

                                if (row.getMatterName().toLowerCase().contains(charString.toLowerCase())||row.getGroupName().toLowerCase().contains(charString.toLowerCase())||row.getClientName().toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }catch (Exception e) {
                                e.printStackTrace();

                            }
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    contactListFiltered = (List<MatterModel>) filterResults.values;
                    searchText = charSequence.toString();
                    // The label is a static view held by ChooseMatterFragment and is updated only
                    // when it exists; 7 filtered rows show the config3 label followed by " (7)".
                    if (ChooseMatterFragment.matter_count != null) {
                        ChooseMatterFragment.matter_count.setText(ConfigurationService.config3 + " (" + contactListFiltered.size() + ")");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This sits outside the try, so the list redraws even when the label update
                // throws.
                notifyDataSetChanged();
            }
        };


    }

    @Override
    public MatterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MatterVh(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MatterVh holder, int position) {
        try {
            // The last row loses its divider; the row at recentmattercount also loses it while
            // searchText is empty, so with recentmattercount 3 and no query row 3 hides its
            // divider.
            if(contactListFiltered.size()-1==position){
                holder.divider.setVisibility(View.GONE);
            }
            if (ChooseMatterFragment.recentmattercount >0&&ChooseMatterFragment.recentmattercount==position&&searchText.length()==0){
                holder.divider.setVisibility(View.GONE);
            }
            else if (contactListFiltered.size()-1!=position){
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.bind(contactListFiltered.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    protected class MatterVh extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * These initializers run after super() has stored the inflated row in itemView, so
         * findViewById already sees the row layout.
         */
        private TextView matterName = (TextView) itemView.findViewById(R.id.matter_name_txt);
        private TextView groupName = (TextView) itemView.findViewById(R.id.group_name);
        private TextView clientName = (TextView) itemView.findViewById(R.id.client_name);
        private TextView description = (TextView) itemView.findViewById(R.id.tagtitle);
        private LinearLayout matterLl = (LinearLayout) itemView.findViewById(R.id.matter_ll);
        private View divider=(View)itemView.findViewById(R.id.matter_divider);
        RelativeLayout item_rltive=(RelativeLayout)itemView.findViewById(R.id.item_relative);
        RelativeLayout details=(RelativeLayout)itemView.findViewById(R.id.detaillayout);
        private MatterVh(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_row_matter, parent, false));

            // Only the inner matter_ll layout takes clicks, not the whole item view.
            matterLl.setOnClickListener(this);
        }

        private void bind(MatterModel matter) {
            // Both containers get their visibility on every bind because a recycled holder may
            // last have shown the other row kind.
            if (matter.getType() == 2) {
                item_rltive.setVisibility(View.VISIBLE);
                details.setVisibility(View.GONE);
                // Plain text is set first, so the name still shows if highlighting throws, and any
                // span from an earlier bind is replaced.
                matterName.setText(matter.getMatterName());
                StyleSpan bss = new StyleSpan(Typeface.BOLD);
                try {
                    String text = matter.getMatterName().toLowerCase(Locale.getDefault());
                    String query = searchText.toLowerCase(Locale.getDefault());
                    // Only the first match is bolded: "North Lease" with query "lease" gives
                    // startPos 6 and endPos 11, so "Lease" is bold, while an empty query spans 0
                    // to 0 and bolds nothing.
                    if (text.contains(query)) {
                        int startPos = text.indexOf(query);
                        int endPos = startPos + query.length();
                        // The span is laid on the original text to keep its case, using positions
                        // found in the lowercased copy.
                        Spannable spanString = Spannable.Factory.getInstance().newSpannable(matter.getMatterName());
                        spanString.setSpan(bss, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        matterName.setText(spanString, TextView.BufferType.SPANNABLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                clientName.setText(matter.getClientName());
                try {
                    String text = matter.getClientName().toLowerCase(Locale.getDefault());
                    String query = searchText.toLowerCase(Locale.getDefault());
                    if (text.contains(query)) {
                        int startPos = text.indexOf(query);
                        int endPos = startPos + query.length();
                        Spannable spanString = Spannable.Factory.getInstance().newSpannable(matter.getClientName());
                        spanString.setSpan(bss, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        clientName.setText(spanString, TextView.BufferType.SPANNABLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                groupName.setText(matter.getGroupName());
                try {
                    String text = matter.getGroupName().toLowerCase(Locale.getDefault());
                    String query = searchText.toLowerCase(Locale.getDefault());
                    if (text.contains(query)) {
                        int startPos = text.indexOf(query);
                        int endPos = startPos + query.length();
                        Spannable spanString = Spannable.Factory.getInstance().newSpannable(matter.getGroupName());
                        spanString.setSpan(bss, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        groupName.setText(spanString, TextView.BufferType.SPANNABLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
            else if(matter.getType() == 0) {
                item_rltive.setVisibility(View.GONE);
                details.setVisibility(View.VISIBLE);
                description.setText("Recent");
            }
            else if(matter.getType() == 1){
                item_rltive.setVisibility(View.GONE);
                details.setVisibility(View.VISIBLE);
                // The count comes from MainActivity.mattercount rather than the filtered size, so
                // a mattercount of 250 shows "All", the config3 label and " (250)".
                description.setText("All " +ConfigurationService.config3 +" ("+ MainActivity.mattercount+")");
            }
        }


        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                try {
                    // Only type 2 rows reach the listener; when the holder has no adapter
                    // position, get(-1) throws, the exception is caught, and the click is dropped.
                    if (contactListFiltered.get(getAdapterPosition()).getType() == 2)
                        mClickListener.onItemClickRecentPlace(view, contactListFiltered.get(getAdapterPosition()));
                }catch (Exception err){
                    err.printStackTrace();
                }
            }
        }
    }

}
