/*
 * Reads upcoming events from the device calendar provider. readCalendar first lists every calendar
 * id. For each id it queries events whose start falls in a window of dayRange days that begins
 * deltaDay days from now, turns each row into a CalendarEvent, sorts them and keeps them in a map
 * by calendar id. The map stays local, so the events reach only standard output. Calls need the
 * calendar read permission, or the provider query throws a SecurityException.
 */
package com.daltenex.android.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.daltenex.android.model.CalendarEvent;
import com.daltenex.android.model.CalendarModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ReadCalendar {

    CalendarModel calendarModel;

    public static final String[] EVENT_PROJECTION = new String[]{

            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT                  // 3
    };

    public ReadCalendar() {
    }


    public static void readCalendar(Context context) {

        // Default window: from now until seven days ahead.
        readCalendar(context, 7, 0);
    }

    public static void readCalendar(Context context, int dayRange, int deltaDay) {

        ContentResolver contentResolver = context.getContentResolver();
        Cursor queryCalResult = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), (new String[]{
                        ReadCalendar.EVENT_PROJECTION[0],
                        ReadCalendar.EVENT_PROJECTION[1],
                        ReadCalendar.EVENT_PROJECTION[2],
                        ReadCalendar.EVENT_PROJECTION[3]}), null, null,
                null);

        HashSet<String> calendarIds = getCalenderIds(queryCalResult);
        if (queryCalResult != null) {
            // The calendars cursor is closed only after getCalenderIds has read it; a null cursor
            // yields no ids.
            queryCalResult.close();
        }



        HashMap<String, List<CalendarEvent>> eventsPerCalendar = new HashMap<String, List<CalendarEvent>>();

        for (String id : calendarIds) {

            Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
            Date fromDate = new Date();
            long dtFromInMillis = fromDate.getTime();

            Calendar calendarStartDate = Calendar.getInstance();
            calendarStartDate.setTimeInMillis(dtFromInMillis);
            // Example: deltaDay -1 and dayRange 7 give a window from this time yesterday to six
            // days ahead, with both bounds inclusive.
            calendarStartDate.add(Calendar.DAY_OF_YEAR, deltaDay);

            Calendar calendarEndDate = Calendar.getInstance();
            calendarEndDate.setTimeInMillis(calendarStartDate.getTimeInMillis());
            calendarEndDate.add(Calendar.DAY_OF_YEAR, dayRange);

            // The bounds are epoch milliseconds written into the text, while the calendar id is
            // bound as the single argument.
            String selectWhere="(( dtstart >= "+calendarStartDate.getTimeInMillis()+" ) AND ( dtstart <= "+calendarEndDate.getTimeInMillis()+" ) AND ( "+CalendarContract.Events.CALENDAR_ID+" = ? ))";
            String projection[] = {CalendarContract.Instances.CALENDAR_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.EVENT_LOCATION};

            Cursor eventCursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, selectWhere, new String[]{id}, null);
            System.out.println( "eventCursor count=" + eventCursor.getCount() );
            // The first row is read before the loop because moveToFirst already positions on it;
            // moveToNext then walks the rest.
            if(eventCursor.getCount() > 0) {
                List<CalendarEvent> eventsOfCal = new ArrayList<>();
                eventCursor.moveToFirst();
                CalendarEvent event = loadEvent(eventCursor);
                eventsOfCal.add(event);
                System.out.println(event.toString());
                while(eventCursor.moveToNext()) {
                    event = loadEvent(eventCursor);
                    eventsOfCal.add(event);
                    System.out.println( event.toString() );
                }

                // Sorting uses CalendarEvent's natural ordering.
                Collections.sort(eventsOfCal);
                eventsPerCalendar.put(id, eventsOfCal);

                System.out.println(eventsPerCalendar.keySet().size() + " " + eventsPerCalendar.values());
            }
            eventCursor.close();

        }

    }

    /**
     * Maps one row by column index from the projection above: 1 title, 3 start, 4 end, 5 all-day
     * flag; start and end are epoch milliseconds.
     */
    private static CalendarEvent loadEvent(Cursor cur) {
        // Column 5 counts as true unless it is exactly "0"; a null there throws.
        CalendarEvent event = new CalendarEvent(cur.getString(1),
                new Date(cur.getLong(3)),
                new Date(cur.getLong(4)),
                !cur.getString(5).equals("0"));
        return event;
    }

    private static HashSet<String> getCalenderIds(Cursor cursor) {


        HashSet<String> calendarIds = new HashSet<String>();
        try {


            // A null cursor throws here and is caught, giving an empty set. Starting from before
            // the first row, moveToNext visits every row.
            if (cursor.getCount() > 0) {


                while (cursor.moveToNext()) {
                    String _id = cursor.getString(0);
                    String displayName = cursor.getString(1);
                    // Column 2 only feeds the log line. A null value there throws, and the catch
                    // returns the ids gathered so far.
                    Boolean selected = !cursor.getString(2).equals("0");


                    System.out.println("Id: " + _id + " Display Name: " + displayName + " Selected: " + selected);
                    calendarIds.add(_id);

                }


            }
        } catch (AssertionError ex) {
            ex.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return calendarIds;
    }

}
