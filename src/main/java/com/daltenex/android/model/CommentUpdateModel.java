/*
 * Holds one comment entry with its timestamp string and matter id. Gson maps each field to the
 * JSON key in its annotation, and Serializable lets the object be passed whole between components.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentUpdateModel implements Serializable
{
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("entryTimestamp")
    @Expose
    private String entryTimestamp;
    @SerializedName("matterId")
    @Expose
    public Integer matterId;

    public CommentUpdateModel(String comment, String entryTimestamp, Integer matter_id) {
        this.comment = comment;
        this.entryTimestamp = entryTimestamp;
        this.matterId = matter_id;
    }

}
