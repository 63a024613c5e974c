// Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric lacks: phone rows of ContactsContract.Data held in memory.
package com.daltenex.stubs.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers queries on ContactsContract.Data.CONTENT_URI with every phone row it holds, in insert
 * order, or with the rows of one MIMETYPE given as "mimetype=?", and inserts on the same URI. An insert takes DISPLAY_NAME and NUMBER, optionally TYPE,
 * CONTACT_ID (a new contact otherwise) and NORMALIZED_NUMBER; as on the device, a missing
 * NORMALIZED_NUMBER is worked out from NUMBER (E.164 for the default locale's country, null when
 * the number is not valid).
 * Register it with Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
 */
public class ContactsProvider extends RowsProvider {

    private static final String[] COLUMNS = {ContactsContract.Data._ID, Phone.CONTACT_ID, ContactsContract.Data.MIMETYPE,
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.NORMALIZED_NUMBER, Phone.HAS_PHONE_NUMBER};

    private long nextContactId = 1;

    public ContactsProvider() {
        super(COLUMNS);
    }

    private static boolean isData(Uri uri) {
        return ContactsContract.AUTHORITY.equals(uri.getAuthority()) && ContactsContract.Data.CONTENT_URI.getPath().equals(uri.getPath());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isData(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if ((selection != null && !selection.equals(ContactsContract.Data.MIMETYPE + "=?")) || sortOrder != null) {
            throw new UnsupportedOperationException("only a mimetype selection is supported, and no sortOrder");
        }
        List<Object[]> found = new ArrayList<>();
        for (Object[] row : rows) {
            if (selection == null || row[2].equals(selectionArgs[0])) {
                found.add(row);
            }
        }
        return cursor(projection, found);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!isData(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String number = values.getAsString(Phone.NUMBER);
        String country = Locale.getDefault().getCountry().isEmpty() ? "US" : Locale.getDefault().getCountry();
        long contactId = values.containsKey(Phone.CONTACT_ID) ? values.getAsLong(Phone.CONTACT_ID) : nextContactId;
        nextContactId = Math.max(nextContactId, contactId + 1);
        long id = rows.size() + 1;
        rows.add(new Object[]{id, contactId, Phone.CONTENT_ITEM_TYPE, values.getAsString(Phone.DISPLAY_NAME), number,
                values.containsKey(Phone.TYPE) ? values.getAsInteger(Phone.TYPE) : Phone.TYPE_MOBILE,
                values.containsKey(Phone.NORMALIZED_NUMBER) ? values.getAsString(Phone.NORMALIZED_NUMBER)
                        : number == null ? null : PhoneNumberUtils.formatNumberToE164(number, country), 1});
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
    }
}
