package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user of the company as listed by Users/employees. deletedBy is null for active users.
 */
public class Employee implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("deletedBy")
    @Expose
    private Integer deletedBy;

    public Employee(String firstName, String lastName, Integer id, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.email = email;
    }

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public Integer getDeletedBy() {
        return deletedBy;
    }

    /**
     * The display name shown in the user pickers.
     */
    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}
