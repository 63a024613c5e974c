/*
 * Binds a list of ContactGCM entries into rows inflated from contact_details_gcm_child, one row
 * per entry, each showing a client name with its group beneath it.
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

public class ContactDetailClientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and not copied. Both getItemCount and onBindViewHolder read it, so after
     * the caller changes it the rows update only once a notify method is called.
     */
    public List<ContactGCM> contact_number_List;

    public ContactDetailClientAdapter(List<ContactGCM> contact_number_List) {
        this.contact_number_List = contact_number_List;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClientHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_details_gcm_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ClientHolder instances.
        ClientHolder clientHolder = (ClientHolder) holder;
        final ContactGCM contactObj = contact_number_List.get(position);
        // The client name goes into the view held as matter, and the group goes into the view held
        // as client. The group view is left as the layout inflated it.
        clientHolder.matter.setText(contactObj.getClient());
        clientHolder.client.setVisibility(View.VISIBLE);
        clientHolder.client.setText(contactObj.getGroup());

    }

    @Override
    public int getItemCount() {
        return contact_number_List.size();
    }

    public class ClientHolder extends RecyclerView.ViewHolder {
        private TextView client, matter, group;
        View view;

        public ClientHolder(@NonNull View itemView) {
            super(itemView);

            group = itemView.findViewById(R.id.contact_child_group_text);
            client = itemView.findViewById(R.id.contact_child_client_text);
            matter = itemView.findViewById(R.id.contact_child_matter_text);
            view = itemView;
        }
    }
}
