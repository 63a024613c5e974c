package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A meeting attendee. Gson fills id, names and deletedBy from the Users list; the meeting bodies
 * carry userId, email, status, meetingMemberId and the member's own start and end times.
 */
public class MeetingMember implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("deletedBy")
    @Expose
    private Integer deletedBy;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("meetingMemberId")
    @Expose
    private Integer meetingMemberId;
    @SerializedName("status")
    @Expose
    private String statusOfEachMember;
    @SerializedName("timestampStart")
    @Expose
    private String personalStartTimeStamp;
    @SerializedName("timestampEnd")
    @Expose
    private String personalEndTimeStamp;

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Integer getDeletedBy() {
        return deletedBy;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMeetingMemberId() {
        return meetingMemberId;
    }

    public void setMeetingMemberId(Integer meetingMemberId) {
        this.meetingMemberId = meetingMemberId;
    }

    public String getStatusOfEachMember() {
        return statusOfEachMember;
    }

    public void setStatusOfEachMember(String statusOfEachMember) {
        this.statusOfEachMember = statusOfEachMember;
    }

    public void setPersonalStartTimeStamp(String personalStartTimeStamp) {
        this.personalStartTimeStamp = personalStartTimeStamp;
    }

    public void setPersonalEndTimeStamp(String personalEndTimeStamp) {
        this.personalEndTimeStamp = personalEndTimeStamp;
    }
}
