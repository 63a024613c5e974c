/*
 * Plain holder for one selectable list row. It is used for several kinds of rows: a matter with
 * its group and client, a location, or an invitee with name, email and user id. Each constructor
 * fills only the fields for its kind and leaves the rest null or 0. The type field and the
 * selection flag are set by the caller through setters.
 */
package com.daltenex.android.model;

public class MatterModel {
    /**
     * Selection state for list UI. Defaults to false.
     */
    boolean isselected =false;
    /**
     * Row kind. Its values are set by the caller, and it defaults to 0.
     */
    int type;

    public int getNmbrOfCount() {
        return nmbrOfCount;
    }

    public void setNmbrOfCount(int nmbrOfCount) {
        this.nmbrOfCount = nmbrOfCount;
    }

    /**
     * Count shown with the row. Defaults to 0 until setNmbrOfCount is called.
     */
    int nmbrOfCount;
    String groupName, clientName, matterName, personName, locationName,personEmail,inviteeUserId;
    public MatterModel() {

    }

    /**
     * Location row; all other fields are left null or 0.
     */
    public MatterModel( String locationName ) {
        this.locationName = locationName;
    }

    /**
     * Invitee row. The user id is kept as a String here, not as an int.
     */
    public MatterModel(String personName, String personEmail, String inviteeUserId) {
        this.personName = personName;
        this.personEmail = personEmail;
        this.inviteeUserId = inviteeUserId;
    }

    /**
     * Matter row. groupId and clientId are not set here and stay 0 until their setters are called.
     */
    public MatterModel(String groupName, String clientName, String matterName,int matterId) {
        this.groupName = groupName;
        this.clientName = clientName;
        this.matterName = matterName;
        this.matterId = matterId;
    }

    public String getInviteeUserId() {
        return inviteeUserId;
    }

    public void setInviteeUserId(String inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public int getMatterId() {
        return matterId;
    }

    public void setMatterId(int matterId) {
        this.matterId = matterId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Primitive ints, so 0 cannot be told apart from an id that was never set.
     */
    int groupId,clientId,matterId;
    public void setIsselected(boolean isselected)
    {
        this.isselected = isselected;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
