/*
 * Pairs a contact number string with its type label; both are set in the constructor and exposed
 * through getters.
 */
package com.daltenex.android.model;

public class PhoneNumber {
    String contact_number,type;
    boolean isMobile;
    public PhoneNumber(String contact_number, String type)
    {
        this.contact_number = contact_number;
        this.type = type;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getType() {
        return type;
    }
}
