/*
 * Contact record that serves both as a Realm object stored on the device and as a Gson model of
 * the server's contact JSON. Scalar fields map one-to-one to JSON keys. Tags, phone numbers and
 * the gcms entries are RealmLists, so Realm stores them as linked objects. tumbnailColor has no
 * JSON annotation and is a value set on the device. Serializable lets an instance go into an
 * Intent or Bundle.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daltenex.android.realm.TagData;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Extends RealmObject, so an instance read from a Realm is managed and can be used only on the
 * thread that opened that Realm.
 */
public class ClientContact extends RealmObject implements Serializable {

    /**
     * Primitive int, so a contact whose JSON has no contactId ends up with 0, not null.
     */
    @SerializedName("contactId")
    @Expose
    private int contactId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("profession")
    @Expose
    private String profession;
    @SerializedName("primaryPhone")
    @Expose
    private String primaryPhone;
    @SerializedName("secondaryEmail")
    @Expose
    private String secondaryEmail;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("secondaryAddress")
    @Expose
    private String secondaryAddress;
    @SerializedName("timestampCreate")
    @Expose
    private String timestampCreate;

    /**
     * A RealmList, so Realm stores these tags as linked TagData objects rather than inside this
     * row.
     */
    @SerializedName("tags")
    @Expose
    private RealmList<TagData> tags;

    /**
     * The JSON key phoneNumbers maps to telephoneModel.
     */
    @SerializedName("phoneNumbers")
    @Expose
    private RealmList<TelephoneModel> telephoneModel;

    /**
     * The JSON key gcms maps to this public field. Code can reach the list directly as well as
     * through getContactModel.
     */
    @SerializedName("gcms")
    @Expose
    public RealmList<GCMModel> contactModel;
    /**
     * Has no SerializedName or Expose. Gson skips it only when set to require Expose, and
     * otherwise maps it under its own name.
     */
    public int tumbnailColor;


    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public String getCompany() {
        return company;
    }

    public String getGender() {
        return gender;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    /**
     * Replaces the whole list reference; the entries of the old list are not merged into the new
     * one.
     */
    public void setTelephoneModel(RealmList<TelephoneModel> telephoneModel) {
        this.telephoneModel = telephoneModel;
    }

    public RealmList<GCMModel> getContactModel() {
        return contactModel;
    }

    public void setContactModel(RealmList<GCMModel> contactModel) {
        this.contactModel = contactModel;
    }

    public RealmList<TelephoneModel> getTelephoneModel() {
        return telephoneModel;
    }

    public int getTumbnailColor() {
        return tumbnailColor;
    }

    public void setTumbnailColor(int tumbnailColor) {
        this.tumbnailColor = tumbnailColor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
