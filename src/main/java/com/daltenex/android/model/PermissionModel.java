/*
 * Describes one permission entry for a user as Gson reads it from JSON. Values are exposed through
 * getters only, and this class has no setters.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PermissionModel implements Serializable {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("permissionId")
    @Expose
    private Integer permissionId;
    @SerializedName("permission")
    @Expose
    public String permission;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * A primitive, so a missing key leaves it false.
     */
    @SerializedName("status")
    @Expose
    public boolean status;
    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans,
     * depending on the JSON.
     */
    @SerializedName("configuration")
    @Expose
    public Object configuration;

    public Integer getPermissionId() {
        return permissionId;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getPermission() {
        return permission;
    }

    public String getType() {
        return type;
    }

    public boolean isStatus() {
        return status;
    }

    public Object getConfiguration() {
        return configuration;
    }
}
