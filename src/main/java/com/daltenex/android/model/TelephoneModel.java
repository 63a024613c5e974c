package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class TelephoneModel extends RealmObject implements Serializable {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("number")
    private String number;

    /**
     * Realm needs a public no-argument constructor to create managed instances. Keep it if other
     * constructors are added.
     */
    public TelephoneModel() {
    }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }
}
