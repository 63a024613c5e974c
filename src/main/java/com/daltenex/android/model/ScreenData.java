/*
 * Serializable pair of a screen name and its URL, both fixed at construction.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScreenData implements Serializable {
    @Expose
    @SerializedName("screenName")
    private String screenName;

    @Expose
    @SerializedName("url")
    private String url;

    public ScreenData(String screen_name,String url){
        this.screenName = screen_name;
        this.url = url;
    }
    public String getScreenName(){
        return screenName;
    }
    public String getUrl(){
        return url;
    }

}
