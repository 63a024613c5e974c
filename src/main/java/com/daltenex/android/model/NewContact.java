/*
 * Carries a contact's name, email, company, address and telephone plus its group, client and
 * matter links, as a Gson-mapped body that is also a Realm model and Serializable. Every field
 * starts as an empty string or a new empty ArrayList. A fresh object therefore serializes every
 * key with an empty value, where Gson would drop the key if the value were null.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewContact implements Serializable, RealmModel {
    @SerializedName ("firstName")
    @Expose
    public String firstName = "";
    @SerializedName ("lastName")
    @Expose
    public String lastName = "";
    @SerializedName ("email")
    @Expose
    public String email = "";
    @SerializedName ("company")
    @Expose
    public String company= "";
    @SerializedName ("address")
    @Expose
    public String address = "";
    @SerializedName ("telephone")
    @Expose
    public String telephone = "";
    /**
     * A raw List, so Gson fills it with its default types, such as Double for numbers and maps for
     * JSON objects, rather than a specific element class.
     */
    @SerializedName ("groups")
    @Expose
    public List groups= new ArrayList<>();
    @SerializedName ("clients")
    @Expose
    public List clients= new ArrayList<>();
    @SerializedName ("matters")
    @Expose
    public List matters= new ArrayList<>();


    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List getGroups() {
        return groups;
    }

    /**
     * The list setters accept null, which replaces the empty default; Gson then leaves the key out
     * unless it is configured to write nulls.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    public List getClients() {
        return clients;
    }

    public void setClients(List clients) {
        this.clients = clients;
    }

    public List getMatters() {
        return matters;
    }

    public void setMatters(List matters) {
        this.matters = matters;
    }

    /**
     * Starts empty like the other fields, so it is always present in the output unless it is set
     * to null.
     */
    @SerializedName("newNumber")
    @Expose
    public String newNumber = "";
    /**
     * Also a raw List, so its elements read from JSON take Gson's default types.
     */
    @SerializedName("removedGCMs")
    @Expose
    public List removedGCMs= new ArrayList<>();

    public String getNewNumber() {
        return newNumber;
    }

    public void setNewNumber(String newNumber) {
        this.newNumber = newNumber;
    }

    public List getRemovedGCMs() {
        return removedGCMs;
    }

    public void setRemovedGCMs(List removedGCMs) {
        this.removedGCMs = removedGCMs;
    }
}
