/*
 * Shows a list of MatterModel rows in one of three modes, picked by the fragName string given at
 * construction. "locationTwo" shows a location name. "attendeeFrag" shows a person's name and
 * email with a selection tick. "GCMFrag" shows a matter name with its group and client. The same
 * mode string decides the holder's layout, what bind writes, which fields the search filter
 * matches and what a click does. itemList keeps every item, while contactListFiltered is what the
 * RecyclerView counts, binds and clicks against. The filter swaps that list and redraws, and in
 * the two person modes a click flips the item's selected flag and reports the new state.
 */
package com.daltenex.android.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.MatterModel;

import java.util.ArrayList;
import java.util.List;

public class RecentLocationAdapter extends RecyclerView.Adapter<RecentLocationAdapter.NoteVh> implements Filterable {

    private static final String TAG = RecentLocationAdapter.class.getCanonicalName();
    /**
     * Full list. The filter always searches this one, so narrowing a query and then widening it
     * never loses items.
     */
    private List<MatterModel> itemList;
    /**
     * List on screen; getItemCount, binding and clicks all index into it. At construction it is
     * the same list object as itemList, and an empty query sets it back to that object.
     */
    private List<MatterModel> contactListFiltered;
    private Context context;
    /**
     * Receives row clicks. When null, a click neither calls back nor toggles selection.
     */
    RecentLocItemClickListener mClickListener;
    /**
     * Mode key, compared ignoring case with "locationTwo", "attendeeFrag" and "GCMFrag". Any other
     * value leaves rows unfilled, makes every non-empty search return nothing and makes clicks do
     * nothing.
     */
    private String fragName;


    public RecentLocationAdapter(Context context, List<MatterModel> itemList, RecentLocItemClickListener listener, String fragName) {

        this.context = context;
        mClickListener = listener;
        this.itemList = itemList;
        this.contactListFiltered = itemList;
        this.fragName = fragName;
        // getItemId returns the row position, so an id follows the slot, not the MatterModel in
        // it.
        setHasStableIds(true);
    }
    /*
        * Used as Listener when user clicks over the  `item`
            * */
    public interface RecentLocItemClickListener {
        /**
         * flag is true for a location pick and for an item becoming selected, and false for an
         * item being deselected. object is the clicked row's MatterModel.
         */
        void onItemClickRecentPlace(View view, Object object, boolean flag);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<MatterModel> resultList;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself rather than a copy.
                    resultList = itemList;
                } else {
                    List<MatterModel> filteredList = new ArrayList<>();
                    for (MatterModel data : itemList) {
                        // Mode and match are tested in one condition. An unmatched location item
                        // falls to the later branches, whose mode checks fail, so it is skipped.
                        if (fragName.equalsIgnoreCase("locationTwo") && data.getLocationName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        } else if (fragName.equalsIgnoreCase("attendeeFrag")) {
                            if (data.getPersonName().toLowerCase().contains(charString.toLowerCase()) || data.getPersonEmail().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(data);
                            }
                        } else if (fragName.equalsIgnoreCase("GCMFrag")) {
                            if (data.getMatterName().toLowerCase().contains(charString.toLowerCase()) || data.getGroupName().toLowerCase().contains(charString.toLowerCase())||data.getClientName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(data);
                            }
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread. The whole list is redrawn because no per-item change is
                // worked out.
                contactListFiltered = (ArrayList<MatterModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
    @Override
    public NoteVh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteVh(parent);
    }

    @Override
    public void onBindViewHolder(NoteVh holder, int position) {
        // Any exception while binding is printed, and the row keeps whatever it showed before.
        try {
            holder.bind(contactListFiltered.get(position));
            // In person modes, the first LinearLayout inside personRl holds two children: index 0
            // is shown for selected items and index 1 for unselected ones. Recycled holders keep
            // the last item's state, so both are set on every bind.
            if(fragName.equalsIgnoreCase("GCMFrag")||fragName.equalsIgnoreCase("attendeeFrag")){
                if(!contactListFiltered.get(position).isIsselected()) {
                    ((LinearLayout) holder.personRl.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                    ((LinearLayout) holder.personRl.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                }else{
                    ((LinearLayout) holder.personRl.getChildAt(0)).getChildAt(0).setVisibility(View.VISIBLE);
                    ((LinearLayout) holder.personRl.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views. It reads the adapter's fragName to choose its layout, click target
     * and fill rules.
     */
    protected class NoteVh extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView locationTv,personNameTv,personEmailTv;
        private LinearLayout locationLl;
        private RelativeLayout personRl;
        private ImageView img_tick;
        private NoteVh(ViewGroup parent) {
            // Inflated against the parent without attaching, because RecyclerView attaches rows
            // itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_recent_used_place, parent, false));
            locationTv = itemView.findViewById(R.id.location_txt);
            personNameTv = itemView.findViewById(R.id.nameOfPerson);
            personEmailTv = itemView.findViewById(R.id.email_id);
            locationLl = itemView.findViewById(R.id.location_ll);
            personRl = itemView.findViewById(R.id.person_rl);
            img_tick = itemView.findViewById(R.id.member_selected);
            // Only one section is shown. Location mode takes clicks on the text, while person
            // modes take them on the whole person block, which onClick then casts to
            // RelativeLayout.
            if(fragName.equalsIgnoreCase("locationTwo")) {
                locationLl.setVisibility(View.VISIBLE);
                personRl.setVisibility(View.GONE);
                locationTv.setOnClickListener(this);
            }else if(fragName.equalsIgnoreCase("attendeeFrag")||fragName.equalsIgnoreCase("GCMFrag")){
                personRl.setVisibility(View.VISIBLE);
                personRl.setOnClickListener(this);
                locationLl.setVisibility(View.GONE);
            }
        }

        /**
         * Writes the item's fields into the mode's views. In "GCMFrag" the second line reads group
         * then client, such as "Sales > Acme". Exceptions are swallowed, leaving any views not yet
         * set as they were.
         */
        private void bind(final MatterModel item) {
            try {
                if (fragName.equalsIgnoreCase("attendeeFrag")) {
                    personNameTv.setText(item.getPersonName());
                    personEmailTv.setText(item.getPersonEmail());
                    if(item.isIsselected()){
                        img_tick.setVisibility(View.VISIBLE);
                    }else{
                        img_tick.setVisibility(View.GONE);
                    }
                } else if (fragName.equalsIgnoreCase("locationTwo")) {
                    locationTv.setText(item.getLocationName());

                } else if (fragName.equalsIgnoreCase("GCMFrag")) {
                    personNameTv.setText(item.getMatterName());
                    personEmailTv.setText(item.getGroupName()+" > "+item.getClientName());

                }
            }catch (Exception e){

            }

        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                if(fragName.equalsIgnoreCase("locationTwo")) {

                    mClickListener.onItemClickRecentPlace(v, contactListFiltered.get(getAdapterPosition()-1), true);
                }else if(fragName.equalsIgnoreCase("GCMFrag")||fragName.equalsIgnoreCase("attendeeFrag")){
                    // The listener gets the new state first, then the flag flips and the block's
                    // two children swap, so the row changes without a rebind. For example,
                    // clicking an unselected item reports true and shows child 0, and clicking it
                    // again reports false and shows child 1.
                    if(contactListFiltered.get(getAdapterPosition()).isIsselected()) {
                        mClickListener.onItemClickRecentPlace(v, contactListFiltered.get(getAdapterPosition()), false);
                        contactListFiltered.get(getAdapterPosition()).setIsselected(false);
                        ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
                        ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                    }else{
                        mClickListener.onItemClickRecentPlace(v, contactListFiltered.get(getAdapterPosition()), true);
                        contactListFiltered.get(getAdapterPosition()).setIsselected(true);
                        ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(0).setVisibility(View.VISIBLE);
                        ((LinearLayout) ((RelativeLayout) v).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                    }
                }

            }
        }
    }
}
