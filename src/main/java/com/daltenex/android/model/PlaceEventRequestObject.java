/*
 * Builds a request body that Gson turns into JSON, filled only through setters. It holds location
 * entries, a timesheet source value, a user id and a matter id. Each LocationData pairs an address
 * and coordinates with a list of PlacesObject.TransitData.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaceEventRequestObject implements Serializable {

    @SerializedName("locationData")
    @Expose
    private List<LocationData> locationData;
    /**
     * Declared as Object, so when writing JSON Gson serializes whatever is assigned according to
     * that value's runtime type.
     */
    @SerializedName("timesheetSourceList")
    @Expose
    private Object timesheetSourceList;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("matterId")
    @Expose
    private Integer matterId;

    public void setLocationData(List<LocationData> locationData) {
        this.locationData = locationData;
    }

    public void setTimesheetSourceList(Object timesheetSourceList) {
        this.timesheetSourceList = timesheetSourceList;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    /**
     * A static nested class, so entries are created without an enclosing request object. Like the
     * outer class, it only has setters.
     */
    public static class LocationData {

        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("list")
        @Expose
        private List<PlacesObject.TransitData> list;
        @SerializedName("coordinates")
        @Expose
        private LocationLatLng coordinates;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setList(List<PlacesObject.TransitData> list) {
            this.list = list;
        }

        public void setCoordinates(LocationLatLng coordinates) {
            this.coordinates = coordinates;
        }




    }
}
