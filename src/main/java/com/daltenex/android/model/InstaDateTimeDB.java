package com.daltenex.android.model;

import io.realm.InstaDateTimeDBRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding the start date and time of an instant meeting. Accessors delegate to
 * realmGet$/realmSet$ so that a managed proxy reaches the stored row.
 */
public class InstaDateTimeDB extends RealmObject implements InstaDateTimeDBRealmProxyInterface {
    private String InstaStartDateTime;

    public InstaDateTimeDB(){
        // The context is injected only when this instance is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getInstaStartDateTime(){ return realmGet$InstaStartDateTime();}

    public void setInstaStartDateTime(String InstaStartDateTime){realmSet$InstaStartDateTime(InstaStartDateTime);}

    @Override
    public String realmGet$InstaStartDateTime() {
        return InstaStartDateTime;
    }

    @Override
    public void realmSet$InstaStartDateTime(String InstaStartDateTime) {
        this.InstaStartDateTime = InstaStartDateTime;
    }
}
