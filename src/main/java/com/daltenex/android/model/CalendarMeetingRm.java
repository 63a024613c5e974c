/*
 * Realm-stored link between a calendar id and a meeting id, also mapped by Gson, where meetingId
 * uses the JSON name "meetinglist".
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.CalendarMeetingRmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class CalendarMeetingRm extends RealmObject implements Serializable, CalendarMeetingRmRealmProxyInterface {
    @Expose
    @SerializedName("calendarId")
    String calendarId;

    @Expose
    @SerializedName("meetinglist")
    public int meetingId;

    /**
     * A Realm proxy instance sets up its object context here; a plain new instance skips this.
     */
    public CalendarMeetingRm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors go through realmGet$ and realmSet$ so a Realm proxy can override them to read and
     * write stored data. On an unmanaged object they just use the fields.
     */
    public String getCalendarId(){
        return realmGet$calendarId();
    }

    public void setCalendarId(String calendarId){
        realmSet$calendarId(calendarId);

    }

    public int getMeetingId(){
        return realmGet$meetingId();
    }

    public void setMeetingId(int meetingId){
        realmSet$meetingId(meetingId);
    }

    @Override
    public String realmGet$calendarId() {
        return calendarId;
    }

    @Override
    public int realmGet$meetingId() {
        return meetingId;
    }

    @Override
    public void realmSet$calendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    @Override
    public void realmSet$meetingId(int meetingId) {
        this.meetingId = meetingId;
    }
}
