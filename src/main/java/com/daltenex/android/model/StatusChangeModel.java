package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a meeting status change, sent to MeetingMembers/{id} and Meetings/meeting.
 */
public class StatusChangeModel implements Serializable {

    @SerializedName("meetingId")
    @Expose
    private Integer meetingId;
    @SerializedName("creatorUserId")
    @Expose
    private Integer creatorUserId;
    @SerializedName("timestampStart")
    @Expose
    private String timestampStart;
    @SerializedName("timestampEnd")
    @Expose
    private String timestampEnd;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("matterId")
    @Expose
    private Integer matterId;

    public StatusChangeModel(Integer meetingId, Integer creatorUserId, String timestampStart, String timestampEnd,
                             String status, Integer userId, String source, Integer matterId) {
        this.meetingId = meetingId;
        this.creatorUserId = creatorUserId;
        this.timestampStart = timestampStart;
        this.timestampEnd = timestampEnd;
        this.status = status;
        this.userId = userId;
        this.source = source;
        this.matterId = matterId;
    }

    public Integer getMeetingId() {
        return meetingId;
    }
}
