/*
 * Gson request body for creating or updating a meeting. It holds the matter, title, source,
 * creator, location, time strings, a note and three member lists. Every field has a plain getter
 * and setter. Boxed and object fields stay null until set, and Gson leaves nulls out by default,
 * so only the fields that were set are sent.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MeetingUpdateModel implements Serializable {
    /**
     * Boxed, so null when unset, and then left out of the JSON by default.
     */
    @Expose
    @SerializedName("matterId")
    Integer matterId;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("source")
    String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(Integer creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public String getLocationPoint() {
        return locationPoint;
    }

    public void setLocationPoint(String locationPoint) {
        this.locationPoint = locationPoint;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTimestampEnd() {
        return timestampEnd;
    }

    public void setTimestampEnd(String timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, so changes to it also change this model.
     */
    public List<MeetingMember> getMeetingMembers() {
        return meetingMembers;
    }

    /**
     * Stores the given reference without copying, so later edits to the caller's list appear in
     * this model.
     */
    public void setMeetingMembers(List<MeetingMember> meetingMembers) {
        this.meetingMembers = meetingMembers;
    }

    public List<MeetingMember> getNewMembers() {
        return newMembers;
    }

    public void setNewMembers(List<MeetingMember> newMembers) {
        this.newMembers = newMembers;
    }

    public List<MeetingMember> getRemovedMembers() {
        return removedMembers;
    }

    public void setRemovedMembers(List<MeetingMember> removedMembers) {
        this.removedMembers = removedMembers;
    }

    @Expose
    @SerializedName("locationName")
    String locationName;

    @Expose
    @SerializedName("creatorUserId")
    Integer creatorUserId;

    /**
     * Stored as a single string. No format is checked here.
     */
    @Expose
    @SerializedName("locationPoint")
    String locationPoint;

    /**
     * Date and end time are plain strings, and their format is up to the caller.
     */
    @Expose
    @SerializedName("dateTime")
    String dateTime;

    @Expose
    @SerializedName("timestampEnd")
    String timestampEnd;

    @Expose
    @SerializedName("note")
    String note;

    /**
     * Full member list, sent under its own key. It is kept apart from the new and removed lists
     * below, and none of the three is derived from another.
     */
    @Expose
    @SerializedName("meetingMembers")
    List<MeetingMember> meetingMembers;

    /**
     * Members to add, serialized independently of meetingMembers.
     */
    @Expose
    @SerializedName("newMembers")
    List<MeetingMember> newMembers;

    /**
     * Members to remove. Nothing checks that they also appear in meetingMembers.
     */
    @Expose
    @SerializedName("removedMembers")
    List<MeetingMember> removedMembers;


}
