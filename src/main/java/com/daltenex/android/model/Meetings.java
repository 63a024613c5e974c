/*
 * Holds one meeting record that Gson maps to and from JSON; it is declared a Realm model and is
 * Serializable. Five constructors besides the no-argument one each fill a different subset of
 * fields. Three take server-style values such as user, matter, location and status. Two build an
 * entry from calendar data and keep the start both as milliseconds and as a formatted string. The
 * note accessors read and write the description field, and timestampStart is reached through
 * getTimeStampStart and setTimeStampStart. Fields without @Expose are dropped whenever Gson is
 * built to require that annotation.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daltenex.android.utility.AppContantMethod;

import io.realm.RealmModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Meetings implements  Serializable , RealmModel {

    @SerializedName("")
    private List<Meetings> results;

    @SerializedName (value = "meetingMembers", alternate = "meetingMember")
    private List<MeetingMember> meetingMember = null;

    @SerializedName( "type")
    private String type;

    public void setMeetingId(Integer meetingId) {
        this.meetingId = meetingId;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }
    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public String getDeviceId() {
        return deviceId;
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
     * The start time as a string. Server constructors copy their dateTime argument here unchanged,
     * while calendar constructors store AppContantMethod.getFormatdateForCalendar(startTime), so
     * the format depends on how the object was built.
     */
    @Expose
    @SerializedName("timestampStart")
    private String timestampStart;

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * Backs getNote and setNote and is serialized as "description". MeetingsLists carries the same
     * value under the key "note".
     */
    @Expose
    @SerializedName("description")
    private String description;


    /**
     * Public and also assignable directly. It can hold server JSON text, the converted value from
     * the first calendar constructor, or plain millisecond digits from the second one.
     */
    @Expose
    @SerializedName("timestampEnd")
    public String timestampEnd;

    @Expose
    @SerializedName("creatorUserId")
    public String creatorUserId;

    /**
     * Assigned only by the constructor whose first argument is status. It has no getter, so it
     * leaves this object only through serialization.
     */
    @Expose
    @SerializedName("dateExtremes")
    private List<Long> dateExtremes;

    /**
     * The Java name and the JSON key differ: this is read and written as "calendarEventId",
     * whereas MeetingsLists uses "eventId".
     */
    @Expose
    @SerializedName("calendarEventId")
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

    /**
     * Writes description; the class has no separate note field.
     */
    public void setNote(String description) {
        this.description = description;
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
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("calendarId")
    private String calendarId;
    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }






    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Null unless setRemovedMembers is called; Gson leaves null fields out of its output by
     * default.
     */
    @Expose
    @SerializedName("removedMembers")
    private List<MeetingMember> removedMembers;


    public void setRemovedMembers(List<MeetingMember> removedMembers) {
        this.removedMembers = removedMembers;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Expose
    @SerializedName("isSelected")
    public boolean isSelected;
    /**
     * Null unless setNewMembers is called, so by default Gson leaves it out of its output.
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
     * Gson fills lat and lng, but the class has no accessors for either of them.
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
     * Gson uses this constructor when it builds instances. Every field keeps its default value, so
     * meetingMember and the other references are null and startTimemilles is 0.
     */
    public Meetings() {

    }

    /**
     * Full server-style constructor. The dateTime argument goes into timestampStart and note goes
     * into description. The fields id, deviceId, calendarId, dateExtremes, lat, lng and both
     * member-change lists stay null.
     */
    public Meetings(Integer userId, Integer meetingId, String groupName, String clientName, String matterName, Integer matterId,
                    String locationName, String locationPoint, String dateTime, Integer status, String note, String timestampEnd,
                    List<MeetingMember> meetingMember,
                    String creatorUserId,String type,String eventId,String title,String source) {
        super();
        this.userId = userId;
        this.meetingId = meetingId;
        this.groupName = groupName;
        this.clientName = clientName;
        this.matterName = matterName;
        this.matterId = matterId;
        this.locationName = locationName;
        this.locationPoint = locationPoint;
        this.timestampStart = dateTime;
        this.status = status;
        this.description = note;
        this.timestampEnd = timestampEnd;
        this.meetingMember = meetingMember;
        this.creatorUserId = creatorUserId;
        this.type = type;
        this.eventId = eventId;
        this.title = title;
        this.source = source;
    }




    /**
     * Sets only user, matter, location, times, status and creator. meetingId, the names and
     * description stay null, so getMeetingId returns null for objects built here.
     */
    public Meetings(Integer userId, Integer matterId, String locationName, String locationPoint, String dateTime, String timestampEnd,
                    Integer status, String locationName1, String creatorUserId) {
        super();
        this.userId = userId;
        this.matterId = matterId;
        this.locationName = locationName;
        this.locationPoint = locationPoint;
        this.timestampStart = dateTime;
        this.timestampEnd = timestampEnd;
        this.status = status;
        this.creatorUserId = creatorUserId;
    }


    /**
     * Carries no annotations, so Gson in expose-only mode skips it, but Java serialization still
     * includes it. It stays 0 unless a calendar constructor or setStartTimemilles sets it.
     */
    private long startTimemilles;


    /**
     * The int userId and matterId are boxed, so on this path those two are never null. The
     * dateExtremes reference is stored as given, so later changes to the caller's list show
     * through here.
     */
    public Meetings(Integer status, String note, String source, String timestampEnd, int userId, List<Long> dateExtremes, int matterId, String dateTime,
    String locationName) {
        super();

        this.status = status;
        this.description = note;
        this.source= source;
        this.timestampEnd = timestampEnd;
        this.userId = userId;
        this.dateExtremes = dateExtremes;
        this.matterId = matterId;
        this.timestampStart = dateTime;
        this.locationName = locationName;
    }
    /**
     * Builds a meeting from calendar values. Integer ids are turned into strings, e.g. calendarID
     * 7 gives calendarId "7" and eventId 42 gives "42". endTime goes through
     * DateTimeParser.convertIntoMeetingFormat. This is the only constructor that sets
     * CalendarEventName.
     */
    public Meetings(String description, String title, long startTimeInMillis, Date startTime, long endTime, String location,
                    int meetingId, int calendarID, int eventId, String calendarEventName,String type) {

        this.description = description;
        this.title = title;
        this.startTimemilles = startTimeInMillis;
        this.timestampStart = AppContantMethod.getFormatdateForCalendar(startTime);
        this.timestampEnd = DateTimeParser.convertIntoMeetingFormat(endTime);
        this.locationName = location;
        this.meetingId = meetingId;
        this.calendarId = String.valueOf(calendarID);
        this.eventId = String.valueOf(eventId);
        this.CalendarEventName = calendarEventName;
        this.type = type;
    }
    /**
     * Takes the same inputs without the event name, but stores timestampEnd as the plain decimal
     * of endTime, e.g. 90000 becomes "90000". A caller of getTimestampEnd therefore gets a
     * different form depending on which constructor ran.
     */
    public Meetings(String type, String description, String title, long startTimemilles, Date startTime, long endTime, String location,
                    int meetingId, int calendarID, int eventId) {

        this.type = type;
        this.description = description;
        this.title = title;
        this.startTimemilles = startTimemilles;
        this.timestampStart = AppContantMethod.getFormatdateForCalendar(startTime);
        this.timestampEnd = Long.toString(endTime);
        this.locationName = location;
        this.meetingId = meetingId;
        this.calendarId = String.valueOf(calendarID);
        this.eventId = String.valueOf(eventId);

    }


    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type)
    {
        this.type= type;
    }

    public long getStartTimemilles() {
        return startTimemilles;
    }

    public void setStartTimemilles(long startTimemilles) {
        this.startTimemilles = startTimemilles;
    }

    /**
     * Has no serialization annotations. Only the first calendar constructor or
     * setCalendarEventName assigns it.
     */
    private String CalendarEventName;

    public String getCalendarEventName() {
        return CalendarEventName;
    }

    public void setCalendarEventName(String calendarEventName) {
        CalendarEventName = calendarEventName;
    }




    /**
     * Gson does not call these accessors; it reads and writes the field directly under the key
     * "timestampStart".
     */
    public void setTimeStampStart(String TimestampStart) {
        this.timestampStart = TimestampStart;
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


    public String getTimeStampStart() {
        return timestampStart;
    }

    public Integer getStatus() {
        return status;
    }




    public String getNote() {
        return description;
    }


}
