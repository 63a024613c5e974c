// Stand-in helper for the device's providers that Robolectric lacks: rows held in memory, answered as cursors.
package com.daltenex.stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows a provider holds, each an array in the order of its columns.
 */
abstract class RowsProvider extends ContentProvider {

    private final List<String> columns;
    protected final List<Object[]> rows = new ArrayList<>();

    RowsProvider(String[] columns) {
        this.columns = Arrays.asList(columns);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** These rows as a cursor over the projection's columns, all of them when it is null. */
    protected Cursor cursor(String[] projection, List<Object[]> found) {
        String[] wanted = projection != null ? projection : columns.toArray(new String[0]);
        int[] index = new int[wanted.length];
        for (int i = 0; i < wanted.length; i++) {
            index[i] = columns.indexOf(wanted[i]);
            if (index[i] < 0) {
                throw new IllegalArgumentException("Unknown column " + wanted[i]);
            }
        }
        MatrixCursor cursor = new MatrixCursor(wanted, found.size());
        for (Object[] row : found) {
            Object[] out = new Object[wanted.length];
            for (int i = 0; i < wanted.length; i++) {
                out[i] = row[index[i]];
            }
            cursor.addRow(out);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
