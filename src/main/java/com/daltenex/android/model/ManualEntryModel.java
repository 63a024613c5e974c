/*
 * Gson request body for a manually entered time or event record. It has setters only, and each
 * field is sent under the JSON key named in its SerializedName. Boxed Integer fields stay null
 * when never set, and Gson leaves nulls out by default. The long and boolean fields always have a
 * value.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManualEntryModel implements Serializable {
    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Writes the appTitle field, the same field setAppTitle writes, so the later call of the two
     * wins.
     */
    public void setEntryName(String appTitle) {
        this.appTitle = appTitle;
    }

    @Expose
    @SerializedName("appId")
    private Integer appId;
    @Expose
    @SerializedName("matterId")
    private Integer matterId;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("requestType")
    private String requestType;
    @Expose
    @SerializedName("source")
    private String source;
    @Expose
    @SerializedName("appTitle")
    private String appTitle;
    /**
     * Boxed type, so an unset rate is null rather than zero.
     */
    @Expose
    @SerializedName("userRate")
    private Integer userRate;

    public void setTimestampEnd(long timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public void setTimestampStart(long timestampStart) {
        this.timestampStart = timestampStart;
    }

    /**
     * Primitive long, so an unset timestamp is sent as 0 instead of being left out. The unit is
     * whatever the caller supplies.
     */
    @Expose
    @SerializedName("timestampEnd")
    private long timestampEnd;
    @Expose
    @SerializedName("timestampStart")
    private long timestampStart;
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("updatedByUserId")
    private Integer updatedByUserId;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedByUserId(Integer updatedByUserId) {
        this.updatedByUserId = updatedByUserId;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }


    public void setClassifyEvent(boolean classifyEvent) {
        this.classifyEvent = classifyEvent;
    }

    @Expose
    @SerializedName("placeEventId")
    private Integer placeEventId;
    /**
     * Defaults to false when setClassifyEvent is never called.
     */
    @Expose
    @SerializedName("classifyEvent")
    private boolean classifyEvent;
   @Expose
    @SerializedName("subTypeId")
    private Integer subTypeId;

    public void setPlaceEventId(Integer placeEventId) {
        this.placeEventId = placeEventId;
    }

    public void setSubTypeId(Integer subTypeId) {
        this.subTypeId = subTypeId;
    }

    public void setUserRate(Integer userRate) {
        this.userRate = userRate;
    }
}
