/*
 * Client record that is stored in Realm and mapped by Gson from the clientName, clientId and group
 * JSON keys. It carries its groups as a RealmList.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class ClientPogo extends RealmObject implements Serializable {

    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;

    /**
     * Starts as null, and stays null when the JSON has no group key, so callers of getGroup must
     * handle a null list.
     */
    @SerializedName("group")
    @Expose
    private RealmList<Group> group = null;

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public RealmList<Group> getGroup() {
        return group;
    }

    /**
     * Replaces the list reference outright. On a managed object this must run inside a Realm write
     * transaction.
     */
    public void setGroup(RealmList<Group> group) {
        this.group = group;
    }


}
