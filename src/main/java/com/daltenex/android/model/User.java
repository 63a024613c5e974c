package com.daltenex.android.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user record returned by Users/{id}. mobileServices stays raw JSON, so its toString() is the
 * array text.
 */
public class User implements Serializable {

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("mobileServices")
    @Expose
    private JsonElement mobileServices;
    @SerializedName("roleId")
    @Expose
    private Integer roleId;
    @SerializedName("allCallSync")
    @Expose
    private Boolean allCallSync;

    public String getImageUrl() {
        return imageUrl;
    }

    public JsonElement getMobileServices() {
        return mobileServices;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public Boolean getAllCallSync() {
        return allCallSync;
    }
}
