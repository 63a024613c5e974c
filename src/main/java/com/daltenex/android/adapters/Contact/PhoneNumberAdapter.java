/*
 * Lists a contact's phone numbers with an uppercased type label and places a call when a row is
 * tapped. Each tap first checks the CALL_PHONE permission. Without it, the adapter requests the
 * permission through the hosting activity, shows a toast and places no call, so the user must tap
 * again after granting it.
 */
package com.daltenex.android.adapters.Contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.PhoneNumber;

import java.util.List;

public class PhoneNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PhoneNumber> contact_number_List;
    /**
     * Must be an Activity, because the permission request casts it. A failed cast is caught in the
     * click handler, and then nothing happens.
     */
    public Context context;
    /**
     * Request code passed to requestPermissions. The hosting activity's permission callback
     * receives it along with the result.
     */
    public final static int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public PhoneNumberAdapter(List<PhoneNumber> contact_number_List, Context context) {
        this.contact_number_List = contact_number_List;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_number_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NumberHolder numberHolder = (NumberHolder) holder;
        final PhoneNumber phoneNumber = contact_number_List.get(position);

        numberHolder.number.setText(phoneNumber.getContact_number());
        // A missing type fails here and is caught. The label is then cleared so a recycled holder
        // does not show its previous label.
        try {
            numberHolder.lable.setText(phoneNumber.getType().toUpperCase() + "");
        } catch (Exception e) {
            e.printStackTrace();
            numberHolder.lable.setText("");
        }

        numberHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String my_phone_number = phoneNumber.getContact_number();

                    // The check runs on every tap, so a permission revoked later is requested
                    // again.
                    if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), android.Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(((Activity) context),
                                new String[]{android.Manifest.permission.CALL_PHONE},
                                REQUEST_ID_MULTIPLE_PERMISSIONS);
                        Toast.makeText(context, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_CALL dials the number straight away instead of opening the
                        // dialer. The tel: URI carries the number exactly as stored.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + my_phone_number));
                        // setFlags first replaces any existing flags, then addFlags adds
                        // single-top, so the intent ends with exactly these two flags.
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(callIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return contact_number_List.size();
    }

    public class NumberHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView lable;
        View view;

        public NumberHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.mobile_number);
            lable = itemView.findViewById(R.id.mobile_label_child);
            view = itemView;
        }
    }
}
