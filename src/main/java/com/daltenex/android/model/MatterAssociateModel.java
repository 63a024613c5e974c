/*
 * Gson response model that links a user to a matter. The nested objects go from matter to client
 * to group, and each level has its own id and name. Apart from setMatterId, the model is
 * read-only. The three inner classes shape the nested JSON.
 */
package com.daltenex.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatterAssociateModel implements Serializable {

    @Expose
    @SerializedName("matterId")
    private Integer matterId;
    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("matterAssociateId")
    private Integer matterAssociateId;

    public void setMatterId(Integer matterId) {
        this.matterId = matterId;
    }

    /**
     * Declared as Object, so Gson fills it with generic maps, lists or primitives, whatever the
     * JSON holds. Callers must cast it themselves.
     */
    @Expose
    @SerializedName("associateData")
    private Object associateData;

    public Integer getUserId() {
        return userId;
    }

    /**
     * Typed to the inner Matter class below, not the Realm Matter in this package, because the
     * inner class shadows it.
     */
    @Expose
    @SerializedName("matter")
    private Matter matter;



    /**
     * Nested matter object. It carries clientId both directly and inside the embedded client
     * object.
     */
    public class Matter {

        @SerializedName("matterId")
        @Expose
        private Integer matterId;
        @SerializedName("matterName")
        @Expose
        private String matterName;
        @SerializedName("clientId")
        @Expose
        private Integer clientId;
        @SerializedName("client")
        @Expose
        private Client client;

        public String getMatterName() {
            return matterName;
        }

        public Integer getClientId() {
            return clientId;
        }

        public Integer getMatterId() {
            return matterId;
        }

        public Client getClient() {
            return client;
        }
    }

    /**
     * Nested client object. It holds groupId and the embedded group.
     */
    public class Client {

        @SerializedName("clientId")
        @Expose
        private Integer clientId;
        @SerializedName("clientName")
        @Expose
        private String clientName;
        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("group")
        @Expose
        private Group group;

        public String getClientName() {
            return clientName;
        }

        public Integer getClientId() {
            return clientId;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public Group getGroup() {
            return group;
        }
    }

    /**
     * Deepest level of the nesting, holding only a group id and name.
     */
    public class Group {

        @SerializedName("groupId")
        @Expose
        private Integer groupId;
        @SerializedName("groupName")
        @Expose
        private String groupName;

        public String getGroupName() {
            return groupName;
        }

        public Integer getGroupId() {
            return groupId;
        }
    }

    public Integer getMatterId() {
        return matterId;
    }

    public Integer getMatterAssociateId() {
        return matterAssociateId;
    }

    public Object getAssociateData() {
        return associateData;
    }

    public Matter getMatter() {
        return matter;
    }
}
