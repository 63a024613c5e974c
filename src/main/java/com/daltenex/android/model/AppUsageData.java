package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * One app usage row, stored in SQLite and exchanged with AppUsages. The device is sent as
 * deviceId; appid (the local row id) and selected (list state) are not sent.
 */
public class AppUsageData implements Serializable {

    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("appName")
    @Expose
    private String appName;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("deviceId")
    @Expose
    private String macAddress;
    @SerializedName("packageName")
    @Expose
    private String packageName;
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    private transient int appid;
    private transient boolean selected;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Milliseconds.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * A row is one package's usage starting at one timestamp.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppUsageData)) return false;
        AppUsageData that = (AppUsageData) o;
        return Objects.equals(timestamp, that.timestamp) && Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, packageName);
    }
}
