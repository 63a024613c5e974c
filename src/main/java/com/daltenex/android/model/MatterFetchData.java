/*
 * Gson response for a matter fetch. It holds the current matters and the records of deleted
 * matters as two separate lists. Each list is read through its getter. A list whose key is missing
 * from the JSON stays null, because neither field has an initializer.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatterFetchData implements Serializable {

    /**
     * Null if the response has no "matters" key.
     */
    public List<MatterData> getMatters() {
        return matters;
    }

    @Expose
    @SerializedName("matters")
    private List<MatterData> matters;

    /**
     * Null if the response has no "deletedMatters" key.
     */
    public List<MatterDelete> getDeletedMatters() {
        return deletedMatters;
    }

    @Expose
    @SerializedName("deletedMatters")
    private List<MatterDelete> deletedMatters;

    /**
     * One matter row that carries its group and client names, so no separate lookup is needed to
     * show the full group, client and matter path.
     */
    public class MatterData {

        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("groupName")
        @Expose
        private String groupName;
        @Expose
        @SerializedName("clientId")
        private Integer clientId;
        @Expose
        @SerializedName("clientName")
        private String clientName;
        @Expose
        @SerializedName("matterId")
        private Integer matterId;
        @Expose
        @SerializedName("matterName")
        private String matterName;
        /**
         * The initializer sets true, and a JSON "active" value replaces it. Boxed, so an explicit
         * JSON null gives null.
         */
        @Expose
        @SerializedName("active")
        private Boolean active = true;
        /**
         * Kept as the raw JSON string. It is not parsed into a time.
         */
        @Expose
        @SerializedName("matterLastUpdated")
        private String matterLastUpdated;

        public Integer getMatterId() {
            return matterId;
        }

        public String getMatterName() {
            return matterName;
        }

        public String getClientName() {
            return clientName;
        }

        public String getGroupName() {
            return groupName;
        }

        public Boolean getActive() {
            return active;
        }
    }

    /**
     * Deletion record. Only matterId and action have getters; the other fields are filled but have
     * no accessor.
     */
    public class MatterDelete {
        @SerializedName("matterId")
        @Expose
        private Integer matterId;
        @SerializedName("action")
        @Expose
        private String action;
        @SerializedName("userId")
        @Expose
        private Integer userId;
        @SerializedName("clientId")
        @Expose
        private Integer clientId;
        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("reason")
        @Expose
        private String reason;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("timestampCreate")
        @Expose
        private String timestampCreate;

        public Integer getMatterId() {
            return matterId;
        }
        public String getAction() {
            return action;
        }
    }

    /**
     * Per-matter counts, with the invoice and meeting lists kept as untyped Objects.
     */
    public class Metadata {

        @SerializedName("totalInvoices")
        @Expose
        private Integer totalInvoices;
        @SerializedName("invoices")
        @Expose
        private List<Object> invoices = null;
        @SerializedName("totalMeetings")
        @Expose
        private Integer totalMeetings;
        @SerializedName("meetings")
        @Expose
        private List<Object> meetings = null;
        @SerializedName("totalTimesheetEntries")
        @Expose
        private Integer totalTimesheetEntries;
        @SerializedName("totalTimesheetTracked")
        @Expose
        private Integer totalTimesheetTracked;
        @SerializedName("matterId")
        @Expose
        private Integer matterId;
        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("clientId")
        @Expose
        private Integer clientId;

        public Integer getMatterId() {
            return matterId;
        }

    }


}
