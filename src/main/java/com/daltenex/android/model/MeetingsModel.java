/*
 * Stores the id, meeting id and end timestamp of a meeting as a Realm object, with Gson mapping
 * meetingId and timestampEnd. Each public getter and setter goes through the realmGet$/realmSet$
 * methods rather than the fields. A subclass that overrides those methods therefore decides where
 * the values live, while a plain instance uses its own fields. The constructor injects the Realm
 * object context only when the instance is a RealmObjectProxy.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.MeetingsModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class MeetingsModel  extends RealmObject implements  Serializable, MeetingsModelRealmProxyInterface {

    private Integer id;

    /**
     * The instanceof check keeps the context call off plain instances, which do not implement
     * RealmObjectProxy.
     */
    public MeetingsModel()
    {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }
    @Expose
    @SerializedName("timestampEnd")
    private String timestampEnd;
    @Expose
    @SerializedName("meetingId")
    private Integer meetingId;

    public Integer getMeetingId() {
        return realmGet$meetingId();
    }

    public void setMeetingId(Integer meetingId) {
        realmSet$meetingId(meetingId);
    }
    public String getTimestampEnd() {
        return realmGet$timestampEnd();
    }

    public void setTimestampEnd(String timestampEnd) {
        realmSet$timestampEnd(timestampEnd);
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$meetingId() {
        return meetingId;
    }

    @Override
    public String realmGet$timestampEnd() {
        return timestampEnd;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$meetingId(Integer meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public void realmSet$timestampEnd(String timestampEnd) {
        this.timestampEnd = timestampEnd;
    }
}
