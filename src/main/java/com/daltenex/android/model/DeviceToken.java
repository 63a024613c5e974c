/*
 * Gson-serializable payload that ties a token to a device id and a user id under the keys
 * "deviceId", "token" and "userId". The constructor sets all three, and the class has no
 * accessors.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceToken implements Serializable {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("userId")
    @Expose
    private Integer userId;

    public DeviceToken(String deviceId, String token, Integer userId) {
        this.deviceId = deviceId;
        this.token = token;
        this.userId = userId;
    }

}
