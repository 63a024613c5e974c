/*
 * Gson body carrying a matterId and a type under those JSON keys; the constructor takes only
 * matterId.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassifyObject implements Serializable {

    @SerializedName("matterId")
    @Expose
    public Integer matterId;

    @SerializedName("type")
    @Expose
    public String type;

    public ClassifyObject(Integer matterId){
        this.matterId = matterId;
        this.type = type;
    }
}
