/*
 * Keeps a group, client and matter name, fixed at construction and read back through getters.
 */
package com.daltenex.android.model;

public class ContactGCM {

    private String matter;
    private String client;

    private String group;


    /**
     * Arguments arrive group first, then client, then matter, which differs from the field order.
     */
    public ContactGCM(String group_name, String client_name, String matter_name){
        this.matter = matter_name;
        this.client = client_name;
        this.group = group_name;
    }

    public String getMatter(){
        return this.matter;
    }

    public String getGroup(){
        return this.group;
    }

    public String getClient(){
        return this.client;
    }
}
