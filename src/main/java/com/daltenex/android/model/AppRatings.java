package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of Tickets/replaceOrCreate: the user's rating of the app with a comment.
 */
public class AppRatings {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("rating")
    @Expose
    private float rating;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("type")
    @Expose
    private String type;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
