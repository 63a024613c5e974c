// Stand-in for the device's call log provider (authority call_log), which Robolectric lacks: CallLog.Calls rows held in memory.
package com.daltenex.stubs.host;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers queries on CallLog.Calls.CONTENT_URI with the rows it holds: any projection of its
 * columns (all when null), no selection or "date BETWEEN ? AND ?", sorted by "date DESC" or in
 * insert order. An insert on the same URI takes NUMBER, TYPE, DATE and DURATION, optionally
 * CACHED_NAME and VIA_NUMBER.
 * Register it with Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY).
 */
public class CallLogProvider extends RowsProvider {

    private static final String[] COLUMNS = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME, CallLog.Calls.VIA_NUMBER};
    private static final int DATE = 3;


    public CallLogProvider() {
        super(COLUMNS);
    }

    private static boolean isCalls(Uri uri) {
        return CallLog.AUTHORITY.equals(uri.getAuthority()) && CallLog.Calls.CONTENT_URI.getPath().equals(uri.getPath());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isCalls(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        List<Object[]> found = new ArrayList<>();
        if (selection == null) {
            found.addAll(rows);
        } else if (selection.equals(CallLog.Calls.DATE + " BETWEEN ? AND ?")) {
            long from = Long.parseLong(selectionArgs[0]), to = Long.parseLong(selectionArgs[1]);
            for (Object[] row : rows) {
                long date = (Long) row[DATE];
                if (date >= from && date <= to) {
                    found.add(row);
                }
            }
        } else {
            throw new UnsupportedOperationException("Unsupported selection " + selection);
        }
        if (sortOrder != null) {
            if (!sortOrder.equals(CallLog.Calls.DATE + " DESC")) {
                throw new UnsupportedOperationException("Unsupported sort order " + sortOrder);
            }
            Collections.sort(found, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Long.compare((Long) b[DATE], (Long) a[DATE]);
                }
            });
        }
        return cursor(projection, found);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!isCalls(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.getAsString(CallLog.Calls.NUMBER), values.getAsInteger(CallLog.Calls.TYPE),
                values.getAsLong(CallLog.Calls.DATE), values.getAsLong(CallLog.Calls.DURATION),
                values.getAsString(CallLog.Calls.CACHED_NAME), values.getAsString(CallLog.Calls.VIA_NUMBER)});
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }
}
