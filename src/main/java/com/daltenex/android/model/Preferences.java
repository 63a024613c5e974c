/*
 * Gson model of one user preference: a typed on/off status for a user, plus a server id.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Preferences implements Serializable {

    @Expose
    @SerializedName("preferenceId")
    private Integer preferenceId;
    @Expose
    @SerializedName("userId")
    private  Integer userId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * preferenceId is left null, so a default Gson omits it when this object is sent.
     */
    public Preferences(Integer userId, String type, boolean status){
        this.userId = userId;
        this.type = type;
        this.status = status;
    }
    public String getType(){
        return type;
    }
    public boolean getStatus(){
        return status;
    }
}
