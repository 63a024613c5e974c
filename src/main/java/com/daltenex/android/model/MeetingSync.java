/*
 * Holds one pending meeting status change: the meeting and member ids, the previous and next
 * status, a start string and the StatusChangeModel to send. Most fields are public and can be
 * changed after construction. statusChangeModel can only be set through the constructor.
 */
package com.daltenex.android.model;

public class MeetingSync {

    public Integer getMeetingId() {
        return meetingId;
    }

    public Integer getMeetingMamberId() {
        return meetingMamberId;
    }

    public Integer getMeeting_previous_status() {
        return meeting_previous_status;
    }

    public Integer getNext_status() {
        return next_status;
    }

    public Integer meetingId;

    public String getStart() {
        return start;
    }

    public String start;

    public Integer meeting_previous_status;

    public StatusChangeModel getStatusChangeModel() {
        return statusChangeModel;
    }

    private StatusChangeModel statusChangeModel;
    public Integer next_status;
    public Integer meetingMamberId;
    /**
     * The argument order differs from the field order: next_status comes second and the previous
     * status third, so call sites must pass them in that order.
     */
    public MeetingSync(Integer meeting_id ,Integer next_status,Integer meeting_previous_status,Integer meetingMamberId,String start,StatusChangeModel statusChangeModel)
    {
        this.meetingId = meeting_id;
        this.meeting_previous_status = meeting_previous_status;
        this.meetingMamberId = meetingMamberId;
        this.next_status = next_status;
        this.statusChangeModel = statusChangeModel;
        this.start = start;
    }
}
