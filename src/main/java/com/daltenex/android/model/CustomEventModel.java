/*
 * Describes one calendar event: its type, name, description, title, location, date, start and end
 * times as long values, and its meeting, calendar and event ids. Equality and hashing look only at
 * type, description, name and date. Two events that differ only in ids, times, location or title
 * therefore count as the same, which affects sets and maps holding them.
 */
package com.daltenex.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class CustomEventModel implements Serializable {
    private int calendarId;
    private long startMeetingTimeMillis;
    private long endMeetingTimeMillis;
    private Date dateOfEvent;
    private String location;
    private int meetingId;
    private int eventId;
    private String title;
    private String type;
    private String description, name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(int meetingId) {
        this.meetingId = meetingId;
    }

    public long getStartMeetingTimeMillis() {
        return startMeetingTimeMillis;
    }

    public void setStartMeetingTimeMillis(long startMeetingTimeMillis) {
        this.startMeetingTimeMillis = startMeetingTimeMillis;
    }

    public long getEndMeetingTimeMillis() {
        return endMeetingTimeMillis;
    }

    public void setEndMeetingTimeMillis(long endMeetingTimeMillis) {
        this.endMeetingTimeMillis = endMeetingTimeMillis;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getDateOfEvent() {
        return dateOfEvent;
    }

    public void setDateOfEvent(Date dateOfEvent) {
        this.dateOfEvent = dateOfEvent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves title null. Its argument list starts with type, unlike the constructor below, which
     * takes type last.
     */
    public CustomEventModel(String type, String description, String name,
                            long startMeetingTimeMillis, Date dateOfEvent, long endMeetingTimeMillis, String location,
                            int meetingId, int calendarId, int eventId) {
        this.type = type;
        this.description = description;
        this.name = name;
        this.startMeetingTimeMillis = startMeetingTimeMillis;
        this.dateOfEvent = dateOfEvent;
        this.endMeetingTimeMillis = endMeetingTimeMillis;
        this.location = location;
        this.meetingId = meetingId;
        this.calendarId = calendarId;
        this.eventId = eventId;
    }

    public CustomEventModel(String description, String name,
                            long startMeetingTimeMillis, Date dateOfEvent, long endMeetingTimeMillis, String location,
                            int meetingId, int calendarId, int eventId, String title, String type) {
        this.description = description;
        this.name = name;
        this.startMeetingTimeMillis = startMeetingTimeMillis;
        this.dateOfEvent = dateOfEvent;
        this.endMeetingTimeMillis = endMeetingTimeMillis;
        this.location = location;
        this.meetingId = meetingId;
        this.calendarId = calendarId;
        this.eventId = eventId;
        this.title = title;
        this.type = type;
    }

    /**
     * Leaves every other field at its default, so type, description, name and date are null. Any
     * two objects built this way are equal with hash 0, whatever title or id they carry.
     */
    public CustomEventModel(String title, int eventId) {
        this.title = title;
        this.eventId = eventId;
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, because instanceof is false for null.
        if (!(obj instanceof CustomEventModel)) {
            return false;
        }
        CustomEventModel entryObj = (CustomEventModel) obj;
        // Objects.equals treats two nulls as equal and avoids a null pointer on either side.
        return Objects.equals(this.type, entryObj.type) && Objects.equals(this.description, entryObj.description) && Objects.equals(this.name, entryObj.name) && Objects.equals(this.dateOfEvent, entryObj.dateOfEvent);
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same four fields that equals compares, so equal objects always
        // give equal hashes. Objects.hashCode returns 0 for null, and int addition wraps on
        // overflow.
        return Objects.hashCode(this.type) + Objects.hashCode(this.description) + Objects.hashCode(this.name) + Objects.hashCode(this.dateOfEvent);
    }
}
