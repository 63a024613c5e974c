// Stand-in for the device's calendar provider (authority com.android.calendar), which Robolectric lacks: calendars, events and attendees held in memory.
package com.daltenex.stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Calendars, Events and Attendees take inserts, and updates and deletes of one row by its id
 * (content://com.android.calendar/events/7); deleting an event also drops its attendees. Queries:
 * - calendars: every row;
 * - events: every row, or those with "(( dtstart >= A ) AND ( dtstart <= B ))";
 * - instances/when/BEGIN/END: one row per event overlapping that range, ordered by begin, with
 *   begin, end, event_id and hasAttendeeData;
 * - attendees: those with "event_id = ?".
 * Event and instance rows also carry their calendar's columns (calendar_displayName,
 * account_name, ...). A column no row has reads as null.
 * Register it with Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY).
 */
public class CalendarProvider extends ContentProvider {

    private static final Pattern DTSTART_RANGE = Pattern.compile("\\(\\( dtstart >= (-?\\d+) \\) AND \\( dtstart <= (-?\\d+) \\)\\)");

    private final List<ContentValues> calendars = new ArrayList<>();
    private final List<ContentValues> events = new ArrayList<>();
    private final List<ContentValues> attendees = new ArrayList<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (first) {
            case "calendars":
                return calendars;
            case "events":
                return events;
            case "attendees":
                return attendees;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static Long rowId(Uri uri) {
        return uri.getPathSegments().size() == 2 ? Long.valueOf(uri.getLastPathSegment()) : null;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (sortOrder != null) {
            throw new UnsupportedOperationException("sortOrder is not supported");
        }
        List<ContentValues> out = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 4 && segments.get(0).equals("instances") && segments.get(1).equals("when")) {
            long begin = Long.parseLong(segments.get(2)), end = Long.parseLong(segments.get(3));
            if (selection != null) {
                throw new UnsupportedOperationException("selection is not supported on instances");
            }
            for (ContentValues event : events) {
                long start = event.getAsLong(Events.DTSTART);
                long stop = event.containsKey(Events.DTEND) && event.get(Events.DTEND) != null ? event.getAsLong(Events.DTEND) : start;
                if (start <= end && stop >= begin) {
                    ContentValues row = eventView(event);
                    row.put(Instances.BEGIN, start);
                    row.put(Instances.END, stop);
                    row.put(Instances.EVENT_ID, event.getAsLong(Events._ID));
                    out.add(row);
                }
            }
            Collections.sort(out, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues a, ContentValues b) {
                    return Long.compare(a.getAsLong(Instances.BEGIN), b.getAsLong(Instances.BEGIN));
                }
            });
        } else {
            List<ContentValues> rows = table(uri);
            Long id = rowId(uri);
            Matcher range = selection == null ? null : DTSTART_RANGE.matcher(selection);
            for (ContentValues row : rows) {
                if (id != null && !id.equals(row.getAsLong("_id"))) {
                    continue;
                }
                if (selection == null) {
                    out.add(rows == events ? eventView(row) : row);
                } else if (rows == events && range.matches()) {
                    long start = row.getAsLong(Events.DTSTART);
                    if (start >= Long.parseLong(range.group(1)) && start <= Long.parseLong(range.group(2))) {
                        out.add(eventView(row));
                    }
                } else if (rows == attendees && selection.equals("event_id = ?")) {
                    if (selectionArgs[0].equals(row.getAsString(Attendees.EVENT_ID))) {
                        out.add(row);
                    }
                } else {
                    throw new UnsupportedOperationException("selection not supported: " + selection);
                }
            }
        }
        String[] columns = projection;
        if (columns == null) {
            columns = out.isEmpty() ? new String[]{"_id"} : out.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns, out.size());
        for (ContentValues row : out) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** An event with its calendar's columns and whether it has attendees. */
    private ContentValues eventView(ContentValues event) {
        ContentValues row = new ContentValues();
        for (ContentValues calendar : calendars) {
            if (calendar.getAsLong(Calendars._ID).equals(event.getAsLong(Events.CALENDAR_ID))) {
                row.putAll(calendar);
            }
        }
        row.putAll(event);
        int hasAttendees = 0;
        for (ContentValues attendee : attendees) {
            if (event.getAsLong(Events._ID).equals(attendee.getAsLong(Attendees.EVENT_ID))) {
                hasAttendees = 1;
            }
        }
        row.put(Events.HAS_ATTENDEE_DATA, hasAttendees);
        return row;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues row = new ContentValues(values);
        long id = values.containsKey("_id") ? values.getAsLong("_id") : nextId;
        nextId = Math.max(nextId, id + 1);
        row.put("_id", id);
        rows.add(row);
        Uri base = rows == calendars ? Calendars.CONTENT_URI : rows == events ? Events.CONTENT_URI : Attendees.CONTENT_URI;
        return ContentUris.withAppendedId(base, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = byId(uri, selection);
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = byId(uri, selection);
        if (row == null) {
            return 0;
        }
        table(uri).remove(row);
        if (table(uri) == events) {
            for (ContentValues attendee : new ArrayList<>(attendees)) {
                if (row.getAsLong("_id").equals(attendee.getAsLong(Attendees.EVENT_ID))) {
                    attendees.remove(attendee);
                }
            }
        }
        return 1;
    }

    private ContentValues byId(Uri uri, String selection) {
        Long id = rowId(uri);
        if (id == null || selection != null) {
            throw new UnsupportedOperationException("only updates and deletes of one row by id are supported: " + uri);
        }
        for (ContentValues row : table(uri)) {
            if (id.equals(row.getAsLong("_id"))) {
                return row;
            }
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
