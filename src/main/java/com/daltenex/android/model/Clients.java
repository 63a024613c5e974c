/*
 * Gson model of a client with its matter list. Several fields whose JSON type is unknown are typed
 * as Object. equals and hashCode compare clients by clientName only, ignoring case. Two Clients
 * with the same name in different case therefore count as one in a HashSet or as a HashMap key.
 * toString returns the name for display in list widgets.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Clients {

    @SerializedName("")
    private List<Clients> results;

    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds there: a string, a number, a
     * map or null.
     */
    @SerializedName("numberMobile")
    @Expose
    private Object numberMobile;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("clientId")
    @Expose
    private Integer clientId;
    @SerializedName("classificationId")
    @Expose
    private Object classificationId;
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("numberLandline")
    @Expose
    private Object numberLandline;
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("timestampCreate")
    @Expose
    private String timestampCreate;
    @SerializedName("timestampDeactivate")
    @Expose
    private Object timestampDeactivate;
    @SerializedName("timestampActivate")
    @Expose
    private Object timestampActivate;
    @SerializedName("panCardNumber")
    @Expose
    private Object panCardNumber;
    @SerializedName("createdByUserId")
    @Expose
    private Integer createdByUserId;
    @SerializedName("contactPerson")
    @Expose
    private Object contactPerson;
    @SerializedName("groupId")
    @Expose
    private Integer groupId;
    /**
     * The JSON key matterList maps to mattersList.
     */
    @SerializedName("matterList")
    @Expose
    private List<Matters> mattersList;

    public List<Matters> getMattersList() {
        return mattersList;
    }

    public void setMattersList(List<Matters> mattersList) {
        this.mattersList = mattersList;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Integer getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }


    @Override
    public String toString(){
        return clientName;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof Clients){
            Clients c = (Clients)o;
            return (c.clientName).equalsIgnoreCase(clientName);
        }
        return false;
    }

    /**
     * clientName must be non-null, or this throws a NullPointerException. Case is ignored to
     * agree with equals.
     */
    @Override
    public int hashCode() {
        // Folds each character through upper then lower case, so characters that equalsIgnoreCase
        // treats as equal add the same value. For example, Ab gives 97, then 31 times 97 plus 98,
        // which is 3105, and aB gives 3105 too.
        int h = 0;
        for (int i = 0; i < clientName.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(clientName.charAt(i)));
        }
        return h;
    }
}
