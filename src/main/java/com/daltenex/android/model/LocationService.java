package com.daltenex.android.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * One recorded location fix, kept in SQLite and sent to UserLocations. metadata is held as a Gson
 * JsonObject so that both toString() and the request body carry it as plain JSON. locationId is
 * the local row id and is not sent.
 */
public class LocationService {

    @SerializedName("userId")
    @Expose
    public int userId;
    @SerializedName("location")
    @Expose
    public LocationLatLng location;
    @SerializedName("macAddress")
    @Expose
    public String macAddress;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("createdAt")
    @Expose
    public String createdAt;
    @SerializedName("locTime")
    @Expose
    public String locTime;
    @SerializedName("accuracy")
    @Expose
    public String accuracy;
    @SerializedName("metaData")
    @Expose
    public JsonObject metadata;

    private transient int locationId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public LocationLatLng getLocation() {
        return location;
    }

    public void setLocation(LocationLatLng location) {
        this.location = location;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = new JsonParser().parse(metadata.toString()).getAsJsonObject();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The stored time of the fix; it is the location time as well.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        this.locTime = createdAt;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }
}
