package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskupdateModel implements Serializable {
    @Expose
    @SerializedName("updatedByUserId")
    public Integer updatedByUserId;
    @Expose
    @SerializedName("state")
    private Integer state;
    /**
     * The key is "timeStampCreate" with a capital S. All three values come only from the
     * constructor.
     */
    @Expose
    @SerializedName("timeStampCreate")
    private String timeStampCreate;

    public TaskupdateModel(Integer state, String timeStampCreate, Integer updatedByUserId) {
        this.state = state;
        this.timeStampCreate = timeStampCreate;
        this.updatedByUserId = updatedByUserId;
    }
}
