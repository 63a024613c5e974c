package com.daltenex.android.realm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.TagDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model that Gson also parses. The SerializedName values are the JSON keys, and Expose marks
 * both fields for Gson builders that honour it.
 */
public class TagData extends RealmObject implements Serializable,TagDataRealmProxyInterface {


    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("tagName")
    @Expose
    private String tagName;

    /**
     * Proxy instances need their object context before use.
     */
    public TagData(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * There are no plain getters, so callers read through the realmGet$ methods.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$tagName() {
        return tagName;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$tagName(String tagName) {
        this.tagName = tagName;
    }
}
