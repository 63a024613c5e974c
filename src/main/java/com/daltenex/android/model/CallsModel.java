/*
 * Gson model of one call record, mapping JSON keys to fields through SerializedName. Expose
 * matters only when the Gson instance is built to exclude fields without it. One constructor fills
 * a call entry for upload. The other carries only a device ID and a date range. A response can
 * also nest matter, then client, then group objects, reached through getMatter, beside the flat
 * matterId, clientName and groupName fields. Serializable lets the whole object, nested objects
 * included, go into an Intent or Bundle.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CallsModel implements Serializable {
    /**
     * The JSON key calleeName maps to contactPersonName, so the Java name and the wire name
     * differ.
     */
    @SerializedName("calleeName")
    @Expose
    private String contactPersonName;
    @SerializedName("calleeNumber")
    @Expose
    private String calleeNumber;
    @SerializedName("callerNumber")
    @Expose
    private String callerNumber;
    @SerializedName("contactId")
    @Expose
    private Integer contactId;
    @SerializedName("matterId")
    @Expose
    private Integer matterId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("matterName")
    @Expose
    private String matterName;
    /**
     * Boxed Integer, so a missing duration stays null and unboxing getDuration() into an int would
     * throw a NullPointerException.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Kept as the raw string from JSON; nothing here parses or checks its format.
     */
    @SerializedName("callTimestamp")
    @Expose
    private String callTimestamp;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("timesheetId")
    @Expose
    private Integer timesheetId;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    @SerializedName("groupId")
    @Expose
    private Integer groupId;
    @SerializedName("callId")
    @Expose
    private Integer callId;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    /**
     * Nested matter object, filled only when the JSON has a matter key. It is separate from the
     * flat matterId and matterName fields, and the two are not kept in step.
     */
    @SerializedName("matter")
    @Expose
    private Matter matter;

    /**
     * Set only by the three-argument constructor, together with endDate, for a date-range request.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;

    @SerializedName("endDate")
    @Expose
    private String endDate;

    /**
     * Empty constructor, which Gson uses when it creates instances during deserialization.
     */
    public CallsModel() {
    }

    /**
     * userId, contactId and duration are primitive ints, so after this constructor they are never
     * null. timesheetId and matterId may be null. timestampEntry is stored as callTimestamp and
     * callType as type. callerNumber, the client and group fields, and the date range stay null.
     */
    public CallsModel(Integer timesheetId,int userId, int contactId,String name, int duration, Integer matterId, String calleeNumber, String timestampEntry, String callType,String timeZone,String deviceId) {
        this.contactId = contactId;
        this.contactPersonName = name;
        this.duration = duration;
        this.calleeNumber = calleeNumber;
        this.timesheetId = timesheetId;
        this.callTimestamp = timestampEntry;
        this.type = callType;
        this.timezone = timeZone;
        this.matterId = matterId;
        this.deviceId = deviceId;
        this.userId = userId;
    }


    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    public Integer getCallId() {
        return callId;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getContactId() {
        return contactId;
    }

    public String getType() {
        return type;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getCallTimestamp() {
        return callTimestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public Integer getTimesheetId() {
        return timesheetId;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public Matter getMatter() {
        return matter;
    }

    /**
     * Sets only the device ID and the date range and leaves every call field null.
     */
    public CallsModel(String deviceId, String startDate, String endDate) {
        this.deviceId = deviceId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Non-static inner class, so each Matter holds a reference to a CallsModel. Java serialization
     * of a Matter therefore writes that outer object as well.
     */
    public class Matter implements Serializable {

        @SerializedName("matterName")
        @Expose
        private String matterName;
        @SerializedName("matterId")
        @Expose
        private Integer matterId;
        /**
         * Next link in the chain: matter to client, then client to group.
         */
        @SerializedName("client")
        @Expose
        private Client client;
        @SerializedName("clientId")
        @Expose
        private Integer clientId;

        public Integer getMatterId() {
            return matterId;
        }

        public String getMatterName() {
            return matterName;
        }
        public Integer getClientId() {
            return clientId;
        }
        public Client getClient() {
            return client;
        }
    }
    /**
     * Client nested inside a Matter. It carries its own group object and groupId.
     */
    public class Client implements Serializable {

        @SerializedName("clientName")
        @Expose
        private String clientName;
        @SerializedName("clientId")
        @Expose
        private Integer clientId;
        @SerializedName("group")
        @Expose
        private Group group;
        @SerializedName("groupId")
        @Expose
        private Integer groupId;

        public Integer getClientId() {
            return clientId;
        }

        public String getClientName() {
            return clientName;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public Group getGroup() {
            return group;
        }
    }
    /**
     * Last link of the matter to client to group chain. It holds only a name and an ID.
     */
    public class Group implements Serializable {

        @SerializedName("groupName")
        @Expose
        private String groupName;
        @SerializedName("groupId")
        @Expose
        private Integer groupId;

        public Integer getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
