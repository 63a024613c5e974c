/*
 * Shows device contacts as selectable rows and narrows them with a search filter. Two list
 * references are kept: the full list, which selection writes to and every filter pass scans, and
 * the displayed list, which the filter replaces and which binding and counting read. A tap on an
 * unsynced row flips its selected flag in the full list and adds it to or removes it from
 * ContactSyncActivity's static post_contact_list, keyed by normalized number. publishResults
 * stores the lowercased query that binding uses to bold matches, and toggles the activity's
 * loader, list and no-data views.
 */
package com.daltenex.android.adapters.Contact;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.ContactSyncActivity;
import com.daltenex.android.model.PostContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public List<PostContactModel> contact_number_List;
    /**
     * Starts as the same list object as the full list and is replaced by each published filter
     * result.
     */
    public List<PostContactModel> contact_number_List_search;
    public Context context;
    /**
     * Set to true when the last non-empty query was all digits. It switches performFiltering
     * between phone matching and name matching.
     */
    public boolean isallNumber = false;
    /**
     * Holds the lowercased query from the last published filter and stays empty until then.
     * Binding uses it to choose the text to bold.
     */
    String search_str = "";

    public ContactSyncAdapter(List<PostContactModel> argcontact_number_List, Context context) {
        this.contact_number_List = argcontact_number_List;
        contact_number_List_search = argcontact_number_List;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_sync_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ContactHolder contactHolder = (ContactHolder) holder;
        final PostContactModel postContactModel = contact_number_List_search.get(position);
        StyleSpan highlightSpan = new StyleSpan(Typeface.BOLD);
        // A selected row shows the check icon in place of the person icon. The synced branch below
        // runs afterwards and overrides this, so a synced row always shows the person icon and no
        // check.
        if (postContactModel.isSelected()) {
            contactHolder.checkBox.setVisibility(View.VISIBLE);
            contactHolder.person.setVisibility(View.GONE);
        } else {
            contactHolder.person.setVisibility(View.VISIBLE);
            contactHolder.checkBox.setVisibility(View.GONE);
        }
        if (postContactModel.isSynced()) {
            contactHolder.contact_synced.setVisibility(View.VISIBLE);
            contactHolder.person.setVisibility(View.VISIBLE);
            contactHolder.checkBox.setVisibility(View.GONE);
        } else {
            contactHolder.contact_synced.setVisibility(View.GONE);
        }
        contactHolder.displayname.setText(postContactModel.getName());


        //Highlight name strings
        try {
            String temp = contact_number_List_search.get(position).getName().toLowerCase(Locale.getDefault());
            if (temp.contains(search_str)) {
                int startPos = temp.indexOf(search_str);
                // When the match is not at the start, the span moves to the first word that begins
                // with the query. For "sanjay anand" and the query "an", indexOf gives 1, inside
                // "sanjay", while indexOf(" an") gives 6. The span then covers 7 to 9, the "an" of
                // "anand".
                if (startPos != 0) {
                    startPos = temp.indexOf(" " + search_str) + 1;
                }
                int endPos = startPos + search_str.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(contact_number_List_search.get(position).getName());
                spanText.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contactHolder.displayname.setText(spanText, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            // Any failure here, such as a null name, is caught, and the plain name set above stays
            // shown.
            e.printStackTrace();
        }
        contactHolder.phone.setText(postContactModel.getPrimaryPhone());
        //Highlight phone number strings
        try {
            String temp = contact_number_List_search.get(position).getPrimaryPhone().toLowerCase(Locale.getDefault());
            if (temp.contains(search_str)) {
                int startPos = temp.indexOf(search_str);
                int endPos = startPos + search_str.length();
                // The span is built on the lowercased phone text, so a matching number is shown as
                // that lowercased copy.
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(temp);
                spanText.setSpan(highlightSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contactHolder.phone.setText(spanText, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contactHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Synced contacts cannot be toggled. Tapping one only shows a toast.
                    if (!postContactModel.isSynced()) {
                        String number = contact_number_List_search.get(position).getNormalizeNumber();
                        // The map gives the contact's index in the full list, because position
                        // here indexes the filtered list. A number missing from the map fails when
                        // it is unboxed, and the catch below leaves the selection unchanged.
                        int contact_index = ContactSyncActivity.contact_Index.get(number);
                        //toggle selection for contact
                        if (postContactModel.isSelected()) {
                            contact_number_List.get(contact_index).setSelected(false);
                            ContactSyncActivity.post_contact_list.remove(number);
                            contactHolder.checkBox.setVisibility(View.GONE);
                            contactHolder.person.setVisibility(View.VISIBLE);
                        } else {
                            contact_number_List.get(contact_index).setSelected(true);
                            ContactSyncActivity.post_contact_list.put(number, contact_number_List.get(contact_index));
                            contactHolder.checkBox.setVisibility(View.VISIBLE);

                            contactHolder.person.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(context, "contact already synced", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return contact_number_List_search.size();
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching ignores case: the query here and each name below are both lowercased
                // with the default locale.
                String charString = charSequence.toString().toLowerCase(Locale.getDefault());
                List<PostContactModel> resultList;
                if (charString.isEmpty()) {

                    resultList = contact_number_List;
                } else {
                    try {
                        //check given search query is only digits
                        if (charString.matches("^[0-9]+")) {
                            isallNumber = true;
                        } else {
                            isallNumber = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<PostContactModel> filteredList = new ArrayList<>();
                    for (int i = 0; i < contact_number_List.size(); i++) {
                        try {
                            if (!isallNumber) {
                                String string_contact = contact_number_List.get(i).getName().toLowerCase(Locale.getDefault());
                                // name search
                                if (string_contact.contains(charString)) {
                                    //query with spaces must match the start of the name
                                    if (charString.contains(" ") && (string_contact.length() >= charSequence.length())) {
                                        // A query that contains a space must be a prefix of the
                                        // name, so "jo s" matches "jo smith" but not "ann jo s".
                                        // The length check stops substring from running past the
                                        // end of the name.
                                        if ((string_contact.substring(0, charString.length()).compareTo(charString) == 0)) {
                                            filteredList.add(contact_number_List.get(i));
                                        }
                                    } else {
                                        // word search from name
                                        if (string_contact.indexOf(charString) == 0 || string_contact.contains(" " + charString)) {
                                            filteredList.add(contact_number_List.get(i));
                                        }
                                    }
                                }
                            } else {
                                //If search string contains all digits search in phone
                                if (contact_number_List.get(i).getNormalizeNumber().contains(charSequence)) {
                                    filteredList.add(contact_number_List.get(i));
                                }
                            }
                        } catch (Exception e) {
                            // A contact with a null name or number is skipped, and the scan goes
                            // on.
                            e.printStackTrace();
                        }

                    }
                    // Filtering runs on the filter's worker thread. The displayed list is
                    // reassigned only when results are published.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                try {
                    // The query is saved on the UI thread together with the list it produced. A
                    // later rebind therefore highlights against the same query that filtered the
                    // rows.
                    search_str = charSequence.toString().toLowerCase(Locale.getDefault());
                    contact_number_List_search = (ArrayList<PostContactModel>) results.values;
                    notifyDataSetChanged();
                    // The loader is hidden in both branches. The list shows when there are
                    // results, and the no-data view shows when there are none.
                    if (contact_number_List_search.size() > 0) {
                        ContactSyncActivity.lottie_loader.setVisibility(View.GONE);
                        ContactSyncActivity.recyclerView.setVisibility(View.VISIBLE);
                        ContactSyncActivity.lottie_nodata.setVisibility(View.GONE);
                    } else {
                        ContactSyncActivity.lottie_loader.setVisibility(View.GONE);
                        ContactSyncActivity.recyclerView.setVisibility(View.GONE);
                        ContactSyncActivity.lottie_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private class ContactHolder extends RecyclerView.ViewHolder {
        TextView displayname, phone;
        ImageView checkBox;
        ImageView person;
        View view;
        LinearLayout contact_synced;

        public ContactHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_select);
            displayname = itemView.findViewById(R.id.displayName);
            phone = itemView.findViewById(R.id.phone_number_contactSync);
            person = itemView.findViewById(R.id.check_done);
            view = itemView;
            contact_synced = itemView.findViewById(R.id.contact_synced);
        }
    }
}
