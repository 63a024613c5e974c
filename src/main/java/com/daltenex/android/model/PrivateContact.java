/*
 * Serializable Gson model tying a phone number to a user under a personal-number id.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateContact implements Serializable{
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("userId")
    private  Integer userId;
    @Expose
    @SerializedName("personalNumberId")
    private Integer personalNumberId;

    /**
     * The int userId autoboxes into the Integer field.
     */
    public PrivateContact(Integer personalNumberId,String contact,int userId){
        this.contact = contact;
        this.userId = userId;
        this.personalNumberId = personalNumberId;
    }
    /**
     * Unboxes the Integer, so a null id, from a null constructor argument or a missing JSON key,
     * throws NullPointerException.
     */
    public int getPersonalNumberId(){
        return personalNumberId;
    }
    public void setPersonalNumberId(int personalNumberId){
        this.personalNumberId = personalNumberId;
    }

    public String getNumber(){
        return contact;
    }
    /**
     * Unboxes like getPersonalNumberId and throws on null in the same way.
     */
    public int getUserId(){
        return userId;
    }
}
