/*
 * Gson model of one comment on a matter or a matter task, with its text, timestamp and user IDs.
 * One constructor builds a new comment from the text, timestamp, author and matter. The no-arg
 * constructor is for Gson. isEditing sits beside the server fields and is serialized under its own
 * key. userId, createdByUserId and matterId are public, so code can set them directly as well as
 * through the setters.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {

    @SerializedName("matterTaskCommentId")
    @Expose
    private Integer matterTaskCommentId;
    @SerializedName("matterTaskId")
    @Expose
    private Integer matterTaskId;
    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * Primitive boolean, so it reads false unless the JSON or setEditing sets it. It is also
     * written out whenever a Comment is serialized.
     */
    @SerializedName("isEditing")
    @Expose
    private boolean isEditing;

    @SerializedName("entryTimestamp")
    @Expose
    private String entryTimestamp;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("userId")
    @Expose
    public Integer userId;

    @SerializedName("createdByUserId")
    @Expose
    public Integer createdByUserId;

    @SerializedName("matterId")
    @Expose
    public Integer matterId;

    /**
     * The userId argument is stored in createdByUserId; the userId field stays null, so getUserId
     * returns null for a comment built here. matterTaskId and username stay null as well.
     */
    public Comment(String comment, String timestamp, Integer userId, Integer matterId) {
        this.comment = comment;
        this.entryTimestamp = timestamp;
        this.createdByUserId = userId;
        this.matterId = matterId;
    }

    /**
     * Empty constructor that Gson uses when it builds comments from JSON.
     */
    public Comment() {
    }

    public Integer getMatterTaskCommentId() {
        return matterTaskCommentId;
    }

    public void setMatterTaskCommentId(Integer matterTaskCommentId) {
        this.matterTaskCommentId = matterTaskCommentId;
    }

    public Integer getMatterTaskId() {
        return matterTaskId;
    }

    public void setMatterTaskId(Integer matterTaskId) {
        this.matterTaskId = matterTaskId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEntryTimestamp() {
        return entryTimestamp;
    }

    public void setEntryTimestamp(String entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCreatedByUserId() {
        return createdByUserId;
    }

    /**
     * Writes createdByUserId, not userId, even though the parameter is named userId.
     */
    public void setCreatedByUserId(Integer userId) {
        this.createdByUserId = userId;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }
}
