package com.daltenex.android.realm;

import io.realm.RealmObject;

/**
 * Realm model holding whether this user hosts the current instant meeting.
 */
public class IsHostDB extends RealmObject {
    private boolean host;

    public boolean isHost(){ return host;}

    public void setHost(boolean host){this.host = host;}
}
