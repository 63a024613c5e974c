package com.daltenex.android.realm;

import io.realm.PersonalMeetingsDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding one calendar event id. The accessors go through the realmGet$/realmSet$ pair
 * so that a managed proxy can serve the stored row.
 */
public class PersonalMeetingsDB extends RealmObject implements PersonalMeetingsDBRealmProxyInterface {
    private String CalendarEventId;

    public PersonalMeetingsDB(){
        // Only proxy instances need their object context injected here. Unmanaged instances keep
        // their values in plain fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCalendarEventId(){ return realmGet$CalendarEventId();}
    public void setCalendarEventId(String CalendarEventId){realmSet$CalendarEventId(CalendarEventId);}


    @Override
    public String realmGet$CalendarEventId() {
        return CalendarEventId;
    }

    @Override
    public void realmSet$CalendarEventId(String CalendarEventId) {
        this.CalendarEventId = CalendarEventId;
    }
}
