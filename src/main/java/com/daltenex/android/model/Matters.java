/*
 * Gson model of a matter whose identity is its name, ignoring case: equals and hashCode both
 * compare only matterName, so "Acme" and "ACME" count as the same matter in sets and maps.
 * toString returns the name, so list adapters that call toString show it directly. The other
 * fields are filled from JSON and have no accessors.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Matters {

    @Expose
    @SerializedName("matterId")
    private Integer matterId;
    @Expose
    @SerializedName("clientId")
    private Integer clientId;
    @Expose
    @SerializedName("matterName")
    private String matterName;
    @Expose
    @SerializedName("classificationId")
    private Object classificationId;
    @Expose
    @SerializedName("matterTemplateId")
    private Integer matterTemplateId;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("state")
    private String state;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("employees")
    private Integer employees;
    @Expose
    @SerializedName("estimatedFee")
    private Integer estimatedFee;
    @Expose
    @SerializedName("additionalFields")
    private String additionalFields;

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public Integer getMatterId() {
        return matterId;
    }

    public String getMatterName() {
        return matterName;
    }

    @Override
    public String toString() {
        // Returns null when no name is set.
        return matterName;
    }

    @Override
    public boolean equals(Object obj) {
        // False whenever this name is null, so an object with a null name is not equal even to
        // itself.
        if (obj instanceof Matters) {

            return (this.matterName != null && this.matterName.equalsIgnoreCase(((Matters) obj).matterName));
        } else {
            return false;
        }
    }

    /**
     * Uses only the name, ignoring case, to match equals. Requires matterName to be non-null, or
     * this throws NullPointerException.
     */
    @Override
    public int hashCode() {

        // Upper-casing and then lower-casing each character makes case variants hash the same way,
        // which keeps hashCode in line with equals. Example: "Ab" and "aB" both give 31*97+98 =
        // 3105.
        int h = 0;
        for (int i = 0; i < this.matterName.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.matterName.charAt(i)));
        }
        return h;
    }
}
