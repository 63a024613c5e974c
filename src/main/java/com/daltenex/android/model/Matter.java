/*
 * Realm-persisted matter, also filled from JSON by Gson, that holds a name, an id and a list of
 * ClientPogo clients.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class Matter extends RealmObject implements Serializable {
    @SerializedName("matterName")
    @Expose
    private String matterName;
    @SerializedName("matterId")
    @Expose
    private Integer matterId;
    @SerializedName("client")
    @Expose
    private RealmList<ClientPogo> client = null;

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    public RealmList<ClientPogo> getClient() {
        return client;
    }

    public void setClient(RealmList<ClientPogo> client) {
        this.client = client;
    }

}
