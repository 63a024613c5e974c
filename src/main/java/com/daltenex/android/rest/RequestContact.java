package com.daltenex.android.rest;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.fragment.Calls.CallsFragment;
import com.daltenex.android.fragment.Contacts.ContactAllFragment;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.realm.ClientContactListDB;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads the company contacts and replaces the stored ones: one Realm ClientContact row per
 * contact and one ClientContactListDB row holding the whole list as JSON. Then it reports to the
 * contacts screen (forContactScreen) or to the calls screen: 1 when stored, otherwise the HTTP
 * code, or 0 when the request failed.
 */
public class RequestContact extends AsyncTask<Void, Void, Void> {

    boolean forContactScreen;
    Context context;

    public RequestContact(boolean forContactScreen, Context context) {
        this.forContactScreen = forContactScreen;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        JSONObject filterObj = new JSONObject();
        try {
            filterObj.put("where", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> hashHeader = ApiClient.getHeader(context);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<List<ClientContact>> response = apiInterface.getClientContact(filterObj.toString(), MainActivity.shared_accessToken, hashHeader);

        response.enqueue(new Callback<List<ClientContact>>() {
            @Override
            public void onResponse(@NonNull Call<List<ClientContact>> call, @NonNull Response<List<ClientContact>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        storeContacts(response.body());
                        complete(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        complete(0);
                    }
                } else {
                    complete(response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ClientContact>> call, @NonNull Throwable t) {
                complete(0);
            }
        });

        return null;
    }

    private void storeContacts(List<ClientContact> contacts) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(ClientContact.class).findAll().deleteAllFromRealm();
        realm.where(ClientContactListDB.class).findAll().deleteAllFromRealm();

        for (ClientContact contact : contacts) {
            ClientContact row = realm.createObject(ClientContact.class);
            row.setContactId(contact.getContactId());
            row.setName(contact.getName());
            row.setEmail(contact.getEmail());
            row.setPrimaryPhone(contact.getPrimaryPhone());
            row.setAddress(contact.getAddress());
            row.setImageUrl(contact.getImageUrl());
            row.setTelephoneModel(contact.getTelephoneModel());
            row.setContactModel(contact.getContactModel());
        }

        ClientContactListDB clientContactListDB = realm.createObject(ClientContactListDB.class);
        clientContactListDB.setClientContactList(new Gson().toJson(contacts));
        realm.commitTransaction();
        realm.close();
    }

    private void complete(int result) {
        try {
            if (forContactScreen) {
                ContactAllFragment.contactAllFragment.ContactRequestComplete(result);
            } else {
                CallsFragment.callsFragment.ConactRequestComplete(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
