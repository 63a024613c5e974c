/*
 * Realm-persisted record, also mapped by Gson, holding a group, client and matter id with a name
 * for each. The public getters and setters never touch the fields directly; they call the
 * realmGet$ and realmSet$ methods of GCMModelRealmProxyInterface. On a plain instance those
 * methods read and write the fields here, while a Realm-managed proxy subclass overrides them to
 * use the stored object, so one accessor works for both kinds.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.GCMModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class GCMModel extends RealmObject implements Serializable, GCMModelRealmProxyInterface {


    /**
     * Each field carries its JSON key for Gson and is also persisted by Realm.
     */
    @SerializedName("groupId")
    @Expose
    private int groupId;
    @SerializedName("clientId")
    @Expose
    private int clientId;
    @SerializedName("matterId")
    @Expose
    private int matterId;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("clientName")
    @Expose
    private String clientName;
    @SerializedName("matterName")
    @Expose
    private String matterName;

    /**
     * Only a RealmObjectProxy instance, the managed subclass, needs its object context injected
     * when built; a plain new GCMModel() skips this.
     */
    public GCMModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return The groupId
     */
    public int getGroupId() {
        // Going through realmGet$ instead of the field lets a managed proxy supply the stored
        // value.
        return realmGet$groupId();

    }

    /**
     * @param groupId The groupId
     */
    public void setGroupId(int groupId) {
        // On a managed object this write goes to Realm, which accepts it only inside a write
        // transaction.
        realmSet$groupId(groupId);
    }

    /**
     * @return The clientId
     */
    public int getClientId() {
        return realmGet$clientId();
    }

    /**
     * @param clientId The clientId
     */
    public void setClientId(int clientId) {
        realmSet$clientId(clientId);
    }

    /**
     * @return The matterId
     */
    public int getMatterId() {
        return realmGet$matterId();
    }

    /**
     * @param matterId The matterId
     */
    public void setMatterId(int matterId) {
        realmSet$matterId(matterId);
    }

    /**
     * @return The groupName
     */
    public String getGroupName() {
        return realmGet$groupName();
    }

    /**
     * @param groupName The groupName
     */
    public void setGroupName(String groupName) {
        realmSet$groupName(groupName);
    }

    /**
     * @return The clientName
     */
    public String getClientName() {
        return realmGet$clientName();
    }

    /**
     * @param clientName The clientName
     */
    public void setClientName(String clientName) {
        realmSet$clientName(clientName);
    }

    /**
     * @return The matterName
     */
    public String getMatterName() {
        return realmGet$matterName();
    }

    /**
     * @param matterName The matterName
     */
    public void setMatterName(String matterName) {
        realmSet$matterName(matterName);
    }

    /**
     * These bodies serve unmanaged objects and are what a proxy replaces; the interface requires
     * every one of them, so none can be renamed or removed.
     */
    @Override
    public int realmGet$clientId() {
        return clientId;
    }

    @Override
    public String realmGet$clientName() {
        return clientName;
    }

    @Override
    public int realmGet$groupId() {
        return groupId;
    }

    @Override
    public String realmGet$groupName() {
        return groupName;
    }

    @Override
    public int realmGet$matterId() {
        return matterId;
    }

    @Override
    public String realmGet$matterName() {
        return matterName;
    }

    @Override
    public void realmSet$clientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public void realmSet$clientName(String clientName) {
        this.clientName = clientName;
    }

    @Override
    public void realmSet$groupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void realmSet$groupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void realmSet$matterId(int matterId) {
        this.matterId = matterId;
    }

    @Override
    public void realmSet$matterName(String matterName) {
        this.matterName = matterName;
    }
}
