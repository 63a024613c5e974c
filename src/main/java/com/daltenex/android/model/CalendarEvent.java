package com.daltenex.android.model;

import java.util.Date;

/**
 * One event read from the device calendar. Events sort by their start.
 */
public class CalendarEvent implements Comparable<CalendarEvent> {

    private String title;
    private Date begin;
    private Date end;
    private boolean allDay;

    public CalendarEvent(String title, Date begin, Date end, boolean allDay) {
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
    }

    @Override
    public int compareTo(CalendarEvent other) {
        return begin.compareTo(other.begin);
    }

    @Override
    public String toString() {
        return title + " " + begin + " - " + end + (allDay ? " (all day)" : "");
    }
}
