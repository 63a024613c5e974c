/*
 * Pairs a call id with the matter it is classified under, plus an optional app title, for JSON
 * through Gson. The nested wrapper carries a list of such pairs under the key "data".
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CallsClassifyModel implements Serializable {
    @Expose
    @SerializedName("callId")
    private Integer callId;
    @Expose
    @SerializedName("matterId")
    private Integer matterId;

    @Expose
    @SerializedName("appTitle")
    private String appTitle;

    public CallsClassifyModel() {
    }

    /**
     * Leaves appTitle null, and Gson omits null fields unless built with serializeNulls.
     */
    public CallsClassifyModel(Integer callId, Integer matterId) {
        this.callId = callId;
        this.matterId = matterId;
    }

    public Integer getCallId() {
        return callId;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }


    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    /**
     * Has no getter, so its list is reached only through reflection such as Gson's.
     */
    public static class CallsClassifyServermodle implements Serializable {
        @Expose
        @SerializedName("data")
        private List<CallsClassifyModel> data;

        public CallsClassifyServermodle(List<CallsClassifyModel> data) {
            this.data = data;
        }
    }
}
