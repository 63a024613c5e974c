/*
 * Gson-mapped response model for place and transit data. The top level holds a failure flag and a
 * list of per-device entries, and each entry carries an app version, a name, and lists of transit
 * and raw records. Each TransitData record describes a stay or a movement with times, durations,
 * location, address and accuracy, plus a linked PlaceEvent whose matter is read through getMatter.
 * Fields marked @Expose survive a Gson instance built with excludeFieldsWithoutExposeAnnotation,
 * while the unannotated fields are filled only by a default Gson.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlacesObject {
    private boolean failed;
    /**
     * Stays null when the payload lacks the key, so callers of getSelectedUserDeviceList must
     * check before iterating.
     */
    private List<SelectedUserDeviceList> selectedUserDeviceList;
    public class SelectedUserDeviceList{
        private String appVersion;
        private String name;
        private List<TransitData> transitData;
        /**
         * RawData declares no fields, so each entry deserializes to an empty object.
         */
        private List<RawData> rawData;

        public List<TransitData> getTransitData() {
            return transitData;
        }
        public String getAppVersion() {
            return appVersion;
        }
        public String getName() {
            return name;
        }
    }
   public class TransitData{

       private boolean transit;
       private String eventDuration;
       @Expose
       @SerializedName("placeEventId")
       public Integer placeEventId;
       /**
        * Boxed, so a missing value stays null, unlike the primitive accuracy below, which falls
        * back to 0.0.
        */
       private Integer duration;
       private String endedAt;
       private String eventTimestamp;
       private String eventEndTime;
       private String transitDuration;

       @Expose
       @SerializedName("placeEvent")
       public PlaceEvent placeEvent;
       private Integer userLocationId;
       @Expose
       @SerializedName("location")
       public LocationLatLng location;
       @Expose
       @SerializedName("userId")
       public Integer userId;
       @Expose
       @SerializedName("createdAt")
       public String createdAt;
       @Expose
       @SerializedName("locTime")
       public String locTime;
       @Expose
       @SerializedName("accuracy")
       public double accuracy;
       @Expose
       @SerializedName("macAddress")
       public String macAddress;
       @Expose
       @SerializedName("address")
       public String address;
       @Expose
       @SerializedName("timestamp")
       public String timestamp;
       /**
        * Declared as Object, so Gson builds maps, lists, strings, doubles or booleans to match
        * whatever JSON shape arrives.
        */
       @Expose
       @SerializedName("metaData")
       public Object metadata;
       private boolean selected;
       private boolean classified;
       private String glink;
       private boolean noAddress;

       public PlaceEvent getPlaceEvent() {
           return placeEvent;
       }

       public Integer getUserLocationId() {
           return userLocationId;
       }

       public LocationLatLng getLocation() {
           return location;
       }

       public Integer getUserId() {
           return userId;
       }

       public String getAddress() {
           return address;
       }

       /**
        * Changes only this in-memory record and is read back through isSelected.
        */
       public void setSelected(boolean selected) {
           this.selected = selected;
       }
       public double getAccuracy() {
           return accuracy;
       }

       public String getTimestamp() {
           return timestamp;
       }

       /**
        * Overwrites the server-provided address on this record.
        */
       public void setAddress(String address) {
           this.address = address;
       }

       public boolean isClassified() {
           return classified;
       }
       public boolean isSelected() {
           return selected;
       }

       public String getGlink() {
           return glink;
       }
       public boolean isNoAddress() {
           return noAddress;
       }

       public boolean isTransit() {
           return transit;
       }
       public String getEventDuration() {
           return eventDuration;
       }

       public Integer getPlaceEventId() {
           return placeEventId;
       }

       public Integer getDuration() {
           return duration;
       }

       public String getEndedAt() {
           return endedAt;
       }

       public String getEventTimestamp() {
           return eventTimestamp;
       }

       public String getEventEndTime() {
           return eventEndTime;
       }

       public String getTransitDuration() {
           return transitDuration;
       }
   }
    public class RawData{

    }
    public class PlaceEvent{
        /**
         * Private and read by no accessor here, so it is filled only by deserialization.
         */
        private Integer id;
        @Expose
        @SerializedName("matter")
        public MatterAssociateModel.Matter matter;

        public MatterAssociateModel.Matter getMatter() {
            return matter;
        }
    }

    public List<SelectedUserDeviceList> getSelectedUserDeviceList() {
        return selectedUserDeviceList;
    }
}
