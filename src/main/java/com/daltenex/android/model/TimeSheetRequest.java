/*
 * Request holding a user id, an email and a day as a long, all set once by the constructor and
 * exposed through no accessors.
 */
package com.daltenex.android.model;

public class TimeSheetRequest {
    private Integer userId;
    private String email;
    private long day;
    public TimeSheetRequest(Integer userId,String email,long day){
        this.day = day;
        this.email  = email;
        this.userId = userId;
    }

}
