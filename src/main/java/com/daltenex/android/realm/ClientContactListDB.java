package com.daltenex.android.realm;

import io.realm.RealmObject;

/**
 * Realm model holding the company contact list as the JSON text of a List<ClientContact>.
 */
public class ClientContactListDB extends RealmObject {
    private String clientContactList;

    public String getClientContactList(){ return clientContactList;}

    public void setClientContactList(String clientContactList){this.clientContactList = clientContactList;}
}
