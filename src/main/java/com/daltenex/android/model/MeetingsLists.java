/*
 * Holds a meeting record in a flatter JSON shape that Gson maps; it is declared a Realm model and
 * is Serializable. It matches Meetings in most fields but uses different keys. The start time is
 * "dateTime", the note is "note", the event id is "eventId", and members are read only under
 * "meetingMember". Three constructors fill server-style subsets of fields. It has no
 * calendar-based constructor, no type and no millisecond start time.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;

import java.io.Serializable;
import java.util.List;

public class MeetingsLists  implements  Serializable , RealmModel {

    @SerializedName("")
    private List<MeetingsLists> results;
    @Expose
    @SerializedName("meetingMember")
    private List<MeetingMember> meetingMember = null;
    public Integer getMatterId() {
        return matterId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }
    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("meetingId")
    private Integer meetingId;

    @Expose
    @SerializedName("groupName")
    private String groupName;

    @Expose
    @SerializedName("clientName")
    private String clientName;

    @Expose
    @SerializedName("matterName")
    private String matterName;

    @Expose
    @SerializedName("matterId")
    private Integer matterId;

    @Expose
    @SerializedName("locationName")
    private String locationName;

    @Expose
    @SerializedName("locationPoint")
    public  String locationPoint;

    /**
     * The start time, stored exactly as given to a constructor or to setDateTime; no formatting is
     * applied here.
     */
    @Expose
    @SerializedName("dateTime")
    private String dateTime;

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * Serialized under "note", where Meetings writes the same content as "description".
     */
    @Expose
    @SerializedName("note")
    private String note;


    @Expose
    @SerializedName("timestampEnd")
    public String timestampEnd;

    @Expose
    @SerializedName("creatorUserId")
    public String creatorUserId;

    /**
     * Both accessors are plain, and nothing in this class converts the value. Meetings builds its
     * equivalent from an int via String.valueOf.
     */
    @Expose
    @SerializedName("calendarId")
    private String calendarId;

    @Expose
    @SerializedName("source")
    private String source;


    /**
     * Assigned only by the constructor whose first argument is status. It has no getter, so it is
     * sent out only through serialization.
     */
    @Expose
    @SerializedName("dateExtremes")
    private List<Long> dateExtremes;

    /**
     * Uses the JSON key "eventId", while Meetings maps its event id to "calendarEventId".
     */
    @Expose
    @SerializedName("eventId")
    private String eventId;

    public void setTimestampEnd(String timestampEnd) {
        this.timestampEnd = timestampEnd;
    }


    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLocationPoint(String locationPoint) {
        this.locationPoint = locationPoint;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }



    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Null until setRemovedMembers is called, so by default Gson omits the key.
     */
    @Expose
    @SerializedName("removedMembers")
    private List<MeetingMember> removedMembers;


    public void setRemovedMembers(List<MeetingMember> removedMembers) {
        this.removedMembers = removedMembers;
    }

    /**
     * Null until setNewMembers is called, so by default Gson omits the key.
     */
    @Expose
    @SerializedName("newMembers")
    private List<MeetingMember> newMembers;

    public void setNewMembers(List<MeetingMember> newMembers) {
        this.newMembers = newMembers;
    }


    public String getTitle() {
        return title;
    }

    public List<MeetingMember> getRemovedMembers() {
        return removedMembers;
    }

    public List<MeetingMember> getNewMembers() {
        return newMembers;
    }
    /**
     * Gson fills lat and lng, but no accessor in this class reads or writes them.
     */
    @Expose
    @SerializedName("lng")
    private Double lng;
    @Expose
    @SerializedName("lat")
    private Double lat;


    public List<MeetingMember> getMeetingMember() {
        return meetingMember;
    }

    public void setMeetingMember(List<MeetingMember> meetingMember) {
        this.meetingMember = meetingMember;
    }


    /**
     * Used by Gson to create instances; every field keeps its default, with references null.
     */
    public MeetingsLists() {

    }

    /**
     * Full server-style constructor. Compared with Meetings it takes no type, eventId, title or
     * source, and it stores dateTime and note under their own fields.
     */
    public MeetingsLists(Integer userId, Integer meetingId, String groupName, String clientName, String matterName, Integer matterId,
                         String locationName, String locationPoint, String dateTime, Integer status, String note, String timestampEnd,
                         List<MeetingMember> meetingMember,
                         String creatorUserId) {
        super();
        this.userId = userId;
        this.meetingId = meetingId;
        this.groupName = groupName;
        this.clientName = clientName;
        this.matterName = matterName;
        this.matterId = matterId;
        this.locationName = locationName;
        this.locationPoint = locationPoint;
        this.dateTime = dateTime;
        this.status = status;
        this.note = note;
        this.timestampEnd = timestampEnd;
        this.meetingMember = meetingMember;
        this.creatorUserId = creatorUserId;
    }




    /**
     * Sets only user, matter, location, times, status and creator. meetingId, the names and note
     * stay null.
     */
    public MeetingsLists(Integer userId, Integer matterId, String locationName, String locationPoint, String dateTime, String timestampEnd,
                         Integer status, String locationName1, String creatorUserId) {
        super();
        this.userId = userId;
        this.matterId = matterId;
        this.locationName = locationName;
        this.locationPoint = locationPoint;
        this.dateTime = dateTime;
        this.timestampEnd = timestampEnd;
        this.status = status;
        this.creatorUserId = creatorUserId;
    }

    /**
     * The boxed int userId and matterId can never be null on this path. The dateExtremes list
     * reference is kept as passed in.
     */
    public MeetingsLists(Integer status, String note, String source, String timestampEnd, int userId, List<Long> dateExtremes, int matterId, String dateTime,
                         String locationName) {
        super();

        this.status = status;
        this.note = note;
        this.source= source;
        this.timestampEnd = timestampEnd;
        this.userId = userId;
        this.dateExtremes = dateExtremes;
        this.matterId = matterId;
        this.dateTime = dateTime;
        this.locationName = locationName;
    }



    /**
     * Stores the string as given, with no parsing or check of its format.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTimestampEnd()
    {
        return timestampEnd;
    }

    public String getLocationPoint() {
        return locationPoint;
    }

    public Integer getMeetingId()
    {
        return meetingId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }


    public String getGroupName() {
        return groupName;
    }

    public String getClientName() {
        return clientName;
    }
    public String getCreatorUserId() {
        return creatorUserId;
    }

    public String getMatterName() {
        return matterName;
    }


    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }


    public String getDateTime() {
        return dateTime;
    }

    public Integer getStatus() {
        return status;
    }




    public String getNote() {
        return note;
    }


}
