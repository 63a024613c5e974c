/*
 * Binds a list of ContactGCM entries into contact_details_gcm_child rows, one per entry, each
 * showing a matter name together with its client and group.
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

public class ContactDetailMatterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference. getItemCount returns its size, so entries added later appear only after a
     * notify call.
     */
    public List<ContactGCM> contact_number_List;

    public ContactDetailMatterAdapter(List<ContactGCM> contact_number_List) {
        this.contact_number_List = contact_number_List;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MatterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_details_gcm_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MatterHolder rows.
        MatterHolder matterHolder = (MatterHolder) holder;
        final ContactGCM contactObj = contact_number_List.get(position);
        matterHolder.matter.setText(contactObj.getMatter());
        // The client and group views are made visible on every bind, so each row shows all three
        // texts whatever visibility the layout gives them by default.
        matterHolder.client.setVisibility(View.VISIBLE);
        matterHolder.client.setText(contactObj.getClient());
        matterHolder.group.setVisibility(View.VISIBLE);
        matterHolder.group.setText(contactObj.getGroup());
    }

    @Override
    public int getItemCount() {
        return contact_number_List.size();
    }

    public class MatterHolder extends RecyclerView.ViewHolder {
        private TextView client, matter, group;
        View view;

        public MatterHolder(@NonNull View itemView) {
            super(itemView);

            group = itemView.findViewById(R.id.contact_child_group_text);
            client = itemView.findViewById(R.id.contact_child_client_text);
            matter = itemView.findViewById(R.id.contact_child_matter_text);
            view = itemView;
        }
    }
}
