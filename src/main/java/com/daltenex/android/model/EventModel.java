package com.daltenex.android.model;

/**
 * A device calendar id, held in CalendarModel's id list.
 */
public class EventModel {

    private int eventId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
