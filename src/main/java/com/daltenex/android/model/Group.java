package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-persisted group of a ClientPogo, parsed from the "group" JSON list. Nothing reads its
 * fields yet.
 */
public class Group extends RealmObject implements Serializable {

    @SerializedName("groupId")
    @Expose
    private Integer groupId;
    @SerializedName("groupName")
    @Expose
    private String groupName;
}
