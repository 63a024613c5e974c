package com.daltenex.android.location;

/**
 * One Places autocomplete prediction: the description text the user can pick.
 */
public class GPlace {

    private String description;

    public GPlace(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
