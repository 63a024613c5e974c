/*
 * Contact record exchanged with the server through Gson and also Java-serializable. It holds
 * names, phones, email, company, source, the owning user and the phone's own contact id, and lists
 * of group, client, matter and tag links. Getters and setters cover only some fields; the rest are
 * reached through public fields or deserialization. PhoneNumbers pairs a number with its type.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostContactModel implements Serializable {

    /**
     * Primitive long, so an absent id reads as 0.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("lastUpdated")
    public String lastUpdated;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("primaryPhone")
    private String primaryPhone;

    /**
     * Raw List: Gson deserializes the elements without type information, so objects arrive as maps
     * and numbers as doubles. Starting with an empty list makes a new contact serialize [] rather
     * than omit the key.
     */
    @Expose
    @SerializedName("groups")
    public List groups = new ArrayList<>();

    @Expose
    @SerializedName("clients")
    public List clients = new ArrayList<>();

    @Expose
    @SerializedName("matters")
    public List matters = new ArrayList<>();

    @Expose
    @SerializedName("normalizeNumber")
    public String normalizeNumber;

    /**
     * Defaults to an empty string, so it is always sent as a value rather than dropped as null.
     */
    @Expose
    @SerializedName("newNumber")
    public String newNumber = "";

    @Expose
    @SerializedName("removedGCMs")
    public List removedGCMs = new ArrayList<>();

    @Expose
    @SerializedName("telephone")
    private String telephone;

    /**
     * Unlike the other lists this starts null, so it is omitted from output unless the serializer
     * includes nulls.
     */
    @Expose
    @SerializedName("tags")
    public List tags;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("dob")
    private String dob;

    /**
     * Serialized like the data fields, so the UI selection state also travels with the payload.
     */
    @Expose
    @SerializedName("isSelected")
    private boolean isSelected;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("secondaryEmail")
    private String secondaryEmail;

    @Expose
    @SerializedName("secondaryAddress")
    private String secondaryAddress;

    @Expose
    @SerializedName("isSynced")
    private boolean isSynced;

    @Expose
    @SerializedName("userId")
    private Integer userId;

    @Expose
    @SerializedName("contactId")
    private Integer contactId;

    @Expose
    @SerializedName("phoneContactId")
    private String phoneContactId;

    @Expose
    @SerializedName("company")
    private String company;

    @Expose
    @SerializedName("timestampCreate")
    public String timestampCreate;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("profession")
    private String profession;

    /**
     * Returns only firstName; lastName is not combined in.
     */
    public String getName() {
        return firstName;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public String getSource() {
        return source;
    }

    public void setFirstName(String firstName){
        this.firstName = firstName;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setLastName(String lastName){
        this.lastName = lastName;
    }

    public void setCompany(String company){
        this.company = company;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public void setSource(String source){
        this.source = source;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhoneContactId(String phoneContactId) {
        this.phoneContactId = phoneContactId;
    }

    public String getPhoneContactId() {
        return  phoneContactId;
    }

    /**
     * Boxed Integer with no getter here, read only through serialization.
     */
    public void setUserId(Integer userId) {
        this. userId = userId;
    }

    /**
     * Carries the number in the form used to match contacts, kept apart from primaryPhone and
     * telephone.
     */
    public String getNormalizeNumber() {
        return normalizeNumber;

    }
    public void setNormalizeNumber(String normalizeNumber) {
        this.normalizeNumber = normalizeNumber;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public String getTelephone() { return telephone; }

    public void setTelephone(String telephone) { this.telephone = telephone; }


    public class PhoneNumbers {

        @Expose
        @SerializedName("number")
        public String number;

        @Expose
        @SerializedName("type")
        public String type;

        public String getNumber() { return number; }

        public void setNumber(String number) { this.number = number; }
    }
}
