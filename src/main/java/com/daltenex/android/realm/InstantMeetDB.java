package com.daltenex.android.realm;

import io.realm.InstantMeetDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding the instant meeting state: whether one is on, its meeting JSON and its timer
 * count. Accessors delegate to realmGet$/realmSet$ so that a managed proxy reaches the stored row.
 */
public class InstantMeetDB extends RealmObject implements InstantMeetDBRealmProxyInterface {
    private boolean isMeetingOn;
    private String MeetingObj;
    private int TimerCount;

    public InstantMeetDB(){
        // The context is injected only when this instance is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isMeetingOn(){ return realmGet$isMeetingOn();}

    public void setMeetingOn(boolean isMeetingOn){realmSet$isMeetingOn(isMeetingOn);}

    public String getMeetingObj(){ return realmGet$MeetingObj();}

    public void setMeetingObj(String MeetingObj){realmSet$MeetingObj(MeetingObj);}

    public int getTimerCount(){ return realmGet$TimerCount();}

    public void setTimerCount(int TimerCount){realmSet$TimerCount(TimerCount);}

    @Override
    public String realmGet$MeetingObj() {
        return MeetingObj;
    }

    @Override
    public int realmGet$TimerCount() {
        return TimerCount;
    }

    @Override
    public boolean realmGet$isMeetingOn() {
        return isMeetingOn;
    }

    @Override
    public void realmSet$MeetingObj(String MeetingObj) {
        this.MeetingObj = MeetingObj;
    }

    @Override
    public void realmSet$TimerCount(int TimerCount) {
        this.TimerCount = TimerCount;
    }

    @Override
    public void realmSet$isMeetingOn(boolean isMeetingOn) {
        this.isMeetingOn = isMeetingOn;
    }
}
