package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One timesheet row for display and upload: an app or place activity with its title, duration,
 * time text and long timestamp, plus selection and classification flags. Group, client and matter
 * names start null and are filled in later through setters.
 */
public class TimeSheetObject implements Serializable {

    /**
     * Boxed, so it can return null when no duration was given.
     */
    public Integer getDuration() {
        return duration;
    }
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("appName")
    public String appName;
    @Expose
    @SerializedName("timesheetId")
    public Integer timesheetId;
    /**
     * The JSON key is capitalized "AppTitle", unlike the camelCase keys around it.
     */
    @Expose
    @SerializedName("AppTitle")
    public String appTitle;
    @Expose
    @SerializedName("duration")
    public Integer duration;
    @Expose
    @SerializedName("time")
    public  String time;
    @Expose
    @SerializedName("isSelected")
    public  boolean isSelected;
    @Expose
    @SerializedName("isClassified")
    public  boolean isClassified;
    @Expose
    @SerializedName("groupName")
    public  String groupName;
    @Expose
    @SerializedName("clientName")
    public  String clientName;
    @Expose
    @SerializedName("matterName")
    public  String matterName;
    @Expose
    @SerializedName("placeEventId")
    public Integer placeEventId;
    /**
     * Primitive long, so it reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("timestamp")
    public long timestamp;
    @Expose
    @SerializedName("isTypeUnclassified")
    public boolean isTypeUnclassified;

    /**
     * isClassified is seeded from isTypeUnclassified: passing true makes isClassified() return
     * true until setClassified(false) is called.
     */
    public TimeSheetObject(Integer timesheetId, String appName, String time,long timestamp, String appTitle, Integer duration, boolean isSelected, Integer placeEventId, String type,  boolean isTypeUnclassified){
        this.timesheetId = timesheetId;
        this.appName=appName;
        this. appTitle= appTitle;
        this.duration = duration;
        this.isSelected = isSelected;
        this.time = time;
        this.type = type;
        this.timestamp = timestamp;
        this.placeEventId = placeEventId;
        this.isTypeUnclassified = isTypeUnclassified;
        this.isClassified = isTypeUnclassified;
    }
    public void setMatterName(String matterName){
        this.matterName = matterName;
    }
    public void setClassified(boolean isClassified){
        this.isClassified = isClassified;
    }
    public void setClientName(String clientName){
        this.clientName = clientName;
    }
    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getGroupName() {
        return groupName;
    }

    public  long getTimestamp(){return timestamp;}
    public  boolean isClassified(){return isClassified;}

    public String getMatterName() {
        return matterName;
    }

    public Integer getTimesheetId() {
        return timesheetId;
    }
    public String getAppName() {
        return appName;
    }
    public String getTime() {
        return time;
    }
    public String getAppTitle() {
        return appTitle;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public Integer getPlaceEventId() {
        return placeEventId;
    }
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
}
