package com.daltenex.android.realm;

import io.realm.RealmObject;
import io.realm.UsersDropBoxIdRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model pairing a meet string with an int Flag. Accessors delegate to realmGet$/realmSet$ so
 * that managed proxies can override them.
 */
public class UsersDropBoxId extends RealmObject implements UsersDropBoxIdRealmProxyInterface {
    private String meet;
    private int Flag;

    public UsersDropBoxId(){
        // Proxy instances need their object context injected. Unmanaged ones do not.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getFlag(){ return realmGet$Flag();}

    public void setFlag(int Flag){realmSet$Flag(Flag);}

    public String getMeet(){ return realmGet$meet();}

    public void setMeet(String meet){realmSet$meet(meet);}

    @Override
    public int realmGet$Flag() {
        return Flag;
    }

    @Override
    public String realmGet$meet() {
        return meet;
    }

    @Override
    public void realmSet$Flag(int Flag) {
        this.Flag = Flag;
    }

    @Override
    public void realmSet$meet(String meet) {
        this.meet = meet;
    }
}
