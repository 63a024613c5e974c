package com.daltenex.android.utility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of a server error response (APIError).
 */
public class Error {

    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("message")
    @Expose
    private String message;

    @Override
    public String toString() {
        return "Error{statusCode=" + statusCode + ", name='" + name + "', message='" + message + "'}";
    }
}
