/*
 * Loads the device's phone-number contacts into a LiveData list for an activity to observe, one
 * entry per distinct last-10-digit number. getContactList creates the LiveData on its first call
 * and schedules loadContact, which waits one second on a Handler and then runs retrieveContactName
 * on the same thread. Loading reads and rewrites static state held by ContactSyncActivity: it
 * clears post_contact_list and contact_Index, fills contact_Index with each number it keeps, and
 * reads synced_contact to flag entries. It also parses MainActivity.shared_userId, so that value
 * must be a numeric string before the load runs.
 */
package com.daltenex.android.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.daltenex.android.activity.ContactSyncActivity;
import com.daltenex.android.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivityViewModel extends ViewModel {

    /**
     * Stays null until the first getContactList call. After that, the same instance is returned
     * and no second load is started.
     */
    private MutableLiveData<List<PostContactModel>> contactList;
    Uri dataContentUri = ContactsContract.Data.CONTENT_URI;
    private String TAG = MainActivityViewModel.class.getSimpleName();

    /**
     * Returns at once with an empty LiveData; the list arrives about one second later. Only the
     * context from the first call is used for the query, because later calls skip loadContact.
     */
    public LiveData<List<PostContactModel>> getContactList(final Context context) {
        if (contactList == null) {
            contactList = new MutableLiveData<List<PostContactModel>>();
            loadContact(context);
        }
        return contactList;
    }


    private void loadContact(final Context context) {
        // load the contacts after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<PostContactModel> list1 = retrieveContactName(context);
                contactList.setValue(list1);
            }
        }, 1000);


    }


    //Retrieve the contacts from the phone book
    private List<PostContactModel> retrieveContactName(Context context) {
        PostContactModel postContactModel;
        List<PostContactModel> post_contact_list = new ArrayList<>();
        // This shared static list is only emptied here. The method builds and returns its own new
        // list instead.
        ContactSyncActivity.post_contact_list.clear();

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
        Cursor c;

        // Emptied so that de-duplication starts fresh on each load; the loop below both checks and
        // fills this map.
        ContactSyncActivity.contact_Index.clear();
        // The MIME type filter keeps only phone-number rows in the Data table. A contact with
        // several numbers gives one row per number, so the same CONTACT_ID can appear more than
        // once.
        c = context.getContentResolver().query(dataContentUri, projection,
                ContactsContract.Data.MIMETYPE + "=?",
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null);

        // moveToFirst is false for an empty result, which gives an empty list.
        if (c.moveToFirst()) {
            do {
                long id = c.getLong(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));

                // Rows with no normalized number, whether null or the literal text "null", are
                // skipped. The raw NUMBER column is not used as a fallback.
                if (phoneNumber == null || phoneNumber.equalsIgnoreCase("null")) {

                    continue;
                }

                postContactModel = new PostContactModel();
                postContactModel.setPrimaryPhone(phoneNumber);
                postContactModel.setFirstName(name);
                postContactModel.setLastName("");
                postContactModel.setTelephone("[]");
                postContactModel.setId(id);
                // Throws NumberFormatException if shared_userId is not a numeric string, and that
                // ends the whole load.
                postContactModel.setUserId(Integer.parseInt(MainActivity.shared_userId));
                postContactModel.setSource("Android");
                postContactModel.setCompany("Sync from phone");
                // A number shorter than 10 characters is dropped here, after its model was built,
                // so that model is discarded.
                if (phoneNumber.length() < 10)
                    continue;
                // the last 10 digits are used as the key for de-duplication and sync state
                phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
                // Keeps the first row for each key and skips the rest. Example: "+14155550123" and
                // a later "+04155550123" both give "4155550123", so only the first one is added.
                if (!ContactSyncActivity.contact_Index.containsKey(phoneNumber)) {
                    ContactSyncActivity.contact_Index.put(phoneNumber, 1);
                    // The contact is flagged as synced when its 10-digit key is already in the
                    // synced_contact map.
                    if (ContactSyncActivity.synced_contact.containsKey(phoneNumber))
                        postContactModel.setSynced(true);
                    else
                        postContactModel.setSynced(false);
                    // The 10-digit key goes here, while primaryPhone keeps the full normalized
                    // number that was set earlier.
                    postContactModel.setNormalizeNumber(phoneNumber);
                    post_contact_list.add(postContactModel);


                }
            } while (c.moveToNext());
        }
        c.close();

        return post_contact_list;
    }

    @Override
    protected void onCleared() {
        // Only logs the event. The pending Handler callback is not removed, so it can still run
        // after the ViewModel is cleared.
        super.onCleared();
        Log.d(TAG, "on cleared called");
    }
}
