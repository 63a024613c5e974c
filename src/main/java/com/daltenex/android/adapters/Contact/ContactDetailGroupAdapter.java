/*
 * Binds a list of ContactGCM entries into contact_details_gcm_child rows, one per entry, showing
 * only each entry's group name.
 */
package com.daltenex.android.adapters.Contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.ContactGCM;

import java.util.List;

public class ContactDetailGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ContactGCM> contact_number_List;

    public ContactDetailGroupAdapter(List<ContactGCM> contact_number_List) {
        this.contact_number_List = contact_number_List;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_details_gcm_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupHolder groupHolder = (GroupHolder) holder;
        final ContactGCM contactObj = contact_number_List.get(position);
        // Only the group text is set. The client and matter views keep whatever the layout
        // inflated, and no visibility is changed here.
        groupHolder.group.setText(contactObj.getGroup());

    }

    @Override
    public int getItemCount() {
        return contact_number_List.size();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private TextView client, matter, group;
        View view;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            // The group and matter fields are looked up from each other's view ids. The group name
            // set in onBindViewHolder therefore lands in the contact_child_matter_text view.
            group = itemView.findViewById(R.id.contact_child_matter_text);
            client = itemView.findViewById(R.id.contact_child_client_text);
            matter = itemView.findViewById(R.id.contact_child_group_text);
            view = itemView;
        }
    }
}
