/*
 * Gson-mapped device record: each field is read from and written to JSON under its @SerializedName
 * key. Accessor names differ from the keys: getMacId and setMacId hold "deviceId", and the user_id
 * and device_name pairs hold "userId" and "deviceName".
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {


    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("sessions")
    @Expose
    private String sessions;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("appversion")
    @Expose
    private String appversion;
    /**
     * Nested DeviceMetadata object, serialized under "metadata".
     */
    @SerializedName("metadata")
    @Expose
    private DeviceMetadata metadata;


    /**
     * @return The deviceId
     */
    public String getMacId() {
        return deviceId;
    }

    /**
     * @param deviceId The deviceId
     */
    public void setMacId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return The userId
     */
    public Integer getUser_id() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUser_id(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return The sessions
     */
    public String getSessions() {
        return sessions;
    }

    /**
     * @param sessions The sessions
     */
    public void setSessions(String sessions) {
        this.sessions = sessions;
    }

    /**
     * @return The deviceName
     */
    public String getDevice_name() {
        return deviceName;
    }

    /**
     * @param deviceName The device_name
     */
    public void setDevice_name(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * appversion has a setter but no getter; toString reads it.
     */
    public void setAppversion(String appVersion) {
        this.appversion = appVersion;
    }


    public DeviceMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(DeviceMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Joins the device name and app version with a space; a null field prints as "null".
     */
    @Override
    public String toString() {
        return deviceName + " " + appversion;
    }

}
