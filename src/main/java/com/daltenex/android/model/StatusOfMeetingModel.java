package com.daltenex.android.model;

/**
 * One entry of the meeting status spinner: its label and whether it can be chosen.
 */
public class StatusOfMeetingModel {

    private String name;
    private boolean active;

    public StatusOfMeetingModel(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
