package com.daltenex.android.realm;

import io.realm.RealmObject;
import io.realm.ServerConfigCountDBRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model pairing a server count with an L3Name. Accessors delegate to realmGet$/realmSet$ so
 * that a managed proxy reads the stored row instead of these fields.
 */
public class ServerConfigCountDB extends RealmObject implements ServerConfigCountDBRealmProxyInterface {
    private int servercount;
    private String L3Name;

    public ServerConfigCountDB(){
        // The context is injected only when this instance is a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Reads 0, the int default, until a count is set.
     */
    public int getServercount(){ return realmGet$servercount();}
    public void setServercount(int servercount){realmSet$servercount(servercount);}

    public String getL3Name(){ return realmGet$L3Name();}
    public void setL3Name(String L3Name){realmSet$L3Name(L3Name);}

    @Override
    public String realmGet$L3Name() {
        return L3Name;
    }

    @Override
    public int realmGet$servercount() {
        return servercount;
    }

    @Override
    public void realmSet$L3Name(String L3Name) {
        this.L3Name = L3Name;
    }

    @Override
    public void realmSet$servercount(int servercount) {
        this.servercount = servercount;
    }
}
